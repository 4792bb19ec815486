package inapp.serializers;

import com.android.volley.toolbox.ImageLoader;

public interface ImageLoadListener extends ImageLoader.ImageListener {
    /**
     * ImageResponseListener calls this only with containers that hold a bitmap.
     */
    void onImageLoaded(ImageLoader.ImageContainer imageContainer);
}
