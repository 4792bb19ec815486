package inapp.serializers;

import com.android.volley.toolbox.ImageLoader;

public interface ImageLoadListener extends ImageLoader.ImageListener {
    /**
     * ImageResponseListener calls this only with containers that hold a bitmap.
     */
    void onImageLoaded(ImageLoader.ImageContainer imageContainer);

    // Volley's own callback: a container that holds a bitmap is handed on as loaded
    @Override
    default void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        if (imageContainer != null && imageContainer.getBitmap() != null) onImageLoaded(imageContainer);
    }
}
