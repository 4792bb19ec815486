/*
 * Bridges an image load callback into Compose state. A successful load writes the container's
 * bitmap into the shared MutableState, so the composable holding it recomposes, and a failed load
 * writes a decoded error drawable instead.
 */
package co.syvitro.opal.sdk.inapp

import ai.opal.sdk.inapp.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import inapp.serializers.ImageLoadListener

class BitmapLoadListener(private val bitmapState: MutableState<Bitmap?>,
                         private val context: Context): ImageLoadListener {

    override fun onImageLoaded(response: ImageLoader.ImageContainer?) {
        // A null container leaves the state untouched, so the caller keeps its spinner.
        response?.let { r -> bitmapState.value = r.bitmap }
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Show the error placeholder when loading fails
        bitmapState.value = BitmapFactory.decodeResource(context.resources, R.drawable.image_error)
    }
}
