/*
 * Adapts Volley image callbacks to an ImageLoadListener. Responses without a bitmap are dropped,
 * and errors pass straight through. The cache status and load manager are stored in public fields,
 * but neither callback reads them.
 */
package inapp.serializers;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Forwards Volley image responses and errors to an {@link ImageLoadListener}.
 * Responses without a bitmap are ignored.
 */
public final class ImageResponseListener implements ImageLoader.ImageListener {
    public final ImageCacheStatus cacheStatus;
    public final ImageLoadManager imageLoadManager;
    public final ImageLoadListener listener;

    public ImageResponseListener(ImageCacheStatus imageCacheStatus, ImageLoadManager imageLoadManager, String cacheKey, ImageLoadListener imageLoadListener) {
        this.cacheStatus = imageCacheStatus;
        this.imageLoadManager = imageLoadManager;
        this.listener = imageLoadListener;
    }

    @Override
    public final void onResponse(final ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        // Volley can call back with a null container or an empty placeholder before the image
        // arrives; both stop here, so onImageLoaded only ever sees a bitmap.
        if ((imageContainer != null ? imageContainer.getBitmap() : null) == null) {
            return;
        }
        this.listener.onImageLoaded(imageContainer);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The listener takes errors through the ImageListener method it inherits, because
        // ImageLoadListener extends that interface.
        this.listener.onErrorResponse(volleyError);
    }
}
