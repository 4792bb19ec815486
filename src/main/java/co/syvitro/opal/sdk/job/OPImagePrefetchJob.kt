/*
 * Prefetches in-app images into the shared ImageLoadManager cache as a WorkManager job.
 * scheduleJob stores the URL array in the input Data under the key "urls" and enqueues the request
 * as unique work named TAG. doWork reads that array back and posts one task to the main thread.
 * The task loads each URL that is not yet cached and only logs the result of each load.
 */
package co.syvitro.opal.sdk.job

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import co.syvitro.opal.sdk.util.Statics
import co.syvitro.opal.sdk.util.helper.Logger
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import inapp.serializers.ImageLoadListener
import inapp.serializers.ImageLoadManager
import java.util.concurrent.TimeUnit

@Keep
class OPImagePrefetchJob(
    appContext: Context,
    workerParams: WorkerParameters
) : TBOpalJob(appContext, workerParams) {

    override fun doWork(): Result {
        Logger.internal().w(TAG, "doWork()")
        val urls = inputData.getStringArray("urls")
        // A missing "urls" entry gives null, so the job does nothing and still reports success.
        if (urls != null) {
            // Images are requested from the main thread; only uncached ones are loaded
            Handler(Looper.getMainLooper()).post {
                urls.forEach { url ->
                    try {
                        val imageLoadManager: ImageLoadManager = ImageLoadManager.getInstance(applicationContext)
                        if (!imageLoadManager.getCacheStatus(url).isCached) {
                            imageLoadManager.loadImage(url, object :
                                ImageLoadListener {
                                override fun onImageLoaded(container: ImageLoader.ImageContainer?) {
                                    Logger.internal().d(TAG, "ImageLoaded $url")
                                }

                                override fun onErrorResponse(error: VolleyError) {
                                    Logger.internal().e(TAG, "ImageError $url")
                                }
                            })
                        }
                    } catch (exception: Exception) {
                        Logger.internal().e(TAG, "Exception ${exception.message}")
                    }
                }
            }
        }
        // Success is returned as soon as the task is posted, without waiting for any load, so load
        // errors never make WorkManager retry.
        return Result.success()
    }

    @Keep
    companion object {

        /**
         * Used as the log tag, the work tag and the unique work name.
         */
        @Keep
        @JvmStatic
        val TAG: String = "${TBOpalJob.PREFIX}IN_APP_IMAGE_PREFETCH"

        @Keep
        @JvmStatic
        fun scheduleJob(context: Context, urls: Array<String?>) {
            // Retries back off exponentially, starting from Statics.EXPONENTIAL_BACKOFF
            // milliseconds.
            OneTimeWorkRequest.Builder(OPImagePrefetchJob::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    Statics.EXPONENTIAL_BACKOFF,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(
                    Data.Builder()
                        .putStringArray("urls", urls)
                        .build()
                )
                .addTag(TAG)
                .build()
                .also {
                    // REPLACE under the fixed name TAG cancels any prefetch that is still pending
                    // or running, so only the newest URL list is kept.
                    WorkManager.getInstance(context)
                        .beginUniqueWork(TAG, ExistingWorkPolicy.REPLACE, it)
                        .enqueue()
                }
        }
    }
}
