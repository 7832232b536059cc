/*
 * Routes several unrelated library and app callbacks through one class: each overridden method
 * casts the held target to the type it needs and acts on it, and the kind field picks between two
 * listener events. The apply path sends a gzip-compressed JSON upload by HTTP POST. It turns the
 * outcome into a status, an optional redirect URL and a wait time from the server. The other paths
 * hide a gallery layout after an animation, notify player or analytics listeners, recompute vsync
 * timing when the default display changes, and emit the camera filter list to an observer.
 */
package app.bridge

import android.animation.Animator
import android.view.Display
import android.view.View
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.firebase.encoders.EncodingException
import com.telladex.android.zooo.R
import com.telladex.android.zooo.adapter.FilterAdapter
import com.telladex.android.zooo.model.CameraFilterItem
import com.telladex.android.zooo.ui.GalleryActivity
import com.telladex.base.animation.base.ZooAni
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Holds one target and a kind. Every method casts target without checking, so an instance must
 * only be used through the interface whose cast matches the target it was built with, or a
 * ClassCastException follows. kind is read only by invoke.
 */
class DelegatingCallback(
        val target: Any,
        val kind: Int
) : Function<Any?, Any?, IOException>, ListenerSet.Event<Any?>, VideoFrameReleaseHelper.DisplayHelper.Listener,
        ObservableOnSubscribe<Any>, ZooAni.AnimatorCallback {

    /**
     * input must be a request for the same backend. The result's code is the HTTP status, or a
     * synthetic 500 when the host can't be reached, or a synthetic 400 when writing the body
     * fails.
     */
    override fun apply(input: Any?): Any? {
        val `this` = target as CctTransportBackend
        val request = input as CctTransportBackend.Request
        Logging.i("CctTransportBackend", "Making request to: %s", request.url)
        val url = request.url
        val urlConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds while the read timeout comes from the
        // backend, so only the read side varies per backend.
        urlConnection.connectTimeout = 30000
        urlConnection.readTimeout = `this`.readTimeout
        urlConnection.doOutput = true
        // Redirects are not followed automatically, so a 3xx status reaches the check below and
        // its Location can be handed back to the caller.
        urlConnection.instanceFollowRedirects = false
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.5"))
        // The body is gzip-compressed below, so this header announces it; Accept-Encoding lets the
        // server compress its reply, which is handled when reading.
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Getting the output stream makes HttpURLConnection connect, so connection failures
        // surface inside this block along with encoding failures.
        try {
            val os: OutputStream = urlConnection.outputStream
            os.use {
                // The nested use blocks close the gzip stream first and then the connection
                // stream, so the compressed body is finished before the response is read.
                GZIPOutputStream(os).use { gzipOutputStream -> `this`.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(gzipOutputStream))) }
            }
        } catch (socketException: ConnectException) {
            // Both connection failures map to status 500 with no redirect URL and a wait of 0.
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", socketException)
            return CctTransportBackend.Response(500, null, 0)
        } catch (socketException: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", socketException)
            return CctTransportBackend.Response(500, null, 0)
        } catch (ioException: EncodingException) {
            // These catches must stay after the connection ones: ConnectException and
            // UnknownHostException are IOExceptions, so putting the IOException catch first would
            // report them as 400.
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", ioException)
            return CctTransportBackend.Response(400, null, 0)
        } catch (ioException: IOException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", ioException)
            return CctTransportBackend.Response(400, null, 0)
        }
        // Reading the status waits for the server's reply. An IOException here or while reading
        // the body is not caught and leaves through the exception type that Function declares.
        val responseCode = urlConnection.responseCode
        Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
        Logging.d("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", urlConnection.getHeaderField("Content-Encoding"))
        // For 301, 302 and 307 the Location header becomes the redirect URL and the wait stays 0.
        // Other 3xx codes fall through to the non-200 branch.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val redirectUrl = urlConnection.getHeaderField("Location")
            return CctTransportBackend.Response(responseCode, URL(redirectUrl), 0)
        }
        // Any other non-200 status is returned with no redirect, a wait of 0, and no body read.
        if (responseCode != 200) {
            return CctTransportBackend.Response(responseCode, null, 0)
        }
        val inputStream: InputStream = urlConnection.inputStream
        inputStream.use {
            // The reply is unzipped only when the server reports gzip; any other or missing
            // encoding is read as plain JSON.
            val contentEncoding: String? = urlConnection.getHeaderField("Content-Encoding")
            val stream: InputStream = if ("gzip" == contentEncoding) GZIPInputStream(inputStream) else inputStream
            stream.use { inputStream ->
                val logResponse = LogResponse.fromJson(BufferedReader(InputStreamReader(inputStream)))
                // Only the server's next-request wait is kept from the parsed reply. For example,
                // a reply asking for 5000 ms yields Response(200, null, 5000).
                return CctTransportBackend.Response(responseCode, null, logResponse.nextRequestWaitMillis)
            }
        }
    }

    /**
     * Runs as an animator callback on the gallery screen and sets the bottom layout to GONE rather
     * than INVISIBLE, so it stops taking up space in the layout.
     */
    override fun call(animator: Animator) {
        val `this` = target as GalleryActivity
        `this`.binding.layoutBottom.visibility = View.GONE
    }

    /**
     * ListenerSet calls this once for each registered listener. Kind 1 expects an ExoPlayerImpl
     * target with player listeners and passes the player's media metadata. Every other kind
     * expects an EventTime target with analytics listeners and reports a released DRM session.
     */
    override fun invoke(member: Any?) {
        return when (kind) {
            1 -> {
                val _player = target as ExoPlayerImpl
                val _member = member as Player.EventListener
                _member.onMediaMetadataChanged(_player.mediaMetadata)
            }
            else -> {
                val _target = target as AnalyticsListener.EventTime
                val _member = member as AnalyticsListener
                _member.onDrmSessionReleased(_target)
            }
        }
    }

    /**
     * A null display means the refresh rate can't be read, so both vsync fields are set to
     * C.TIME_UNSET instead of computed values.
     */
    override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        val `this` = target as VideoFrameReleaseHelper
        if (defaultDisplay != null) {
            val defaultDisplayRefreshRate = defaultDisplay.refreshRate.toDouble()
            // The vsync period in nanoseconds is one second divided by the refresh rate, then
            // truncated; 60 Hz gives 1e9 / 60 = 16,666,666 ns.
            `this`.vsyncDurationNs = (1000000000 / defaultDisplayRefreshRate).toLong()
            // The offset is 80% of the period in integer arithmetic; at 60 Hz that is 16,666,666 *
            // 80 / 100 = 13,333,332 ns.
            `this`.vsyncOffsetNs = `this`.vsyncDurationNs * 80L / 100
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            `this`.vsyncDurationNs = C.TIME_UNSET
            `this`.vsyncOffsetNs = C.TIME_UNSET
        }
    }

    /**
     * Emits the whole filter catalogue as one list through onNext. Each item pairs a thumbnail
     * drawable with a name and passes false as its first flag. The L entries take their last flag
     * from the adapter's filterLock preference, and every other entry passes false there.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // The adapter is used only for its preferences.
        val `this` = target as FilterAdapter
       // Consumers receive the entries in list order, so they stay as written, including B3 placed
       // after B6 and L11 to L15 placed after the B group.
       emitter.onNext(arrayListOf<CameraFilterItem>(
               CameraFilterItem(R.drawable.thumb_0, "ORIGIN", false, false),
               CameraFilterItem(R.drawable.thumb_a1, "A1", false, false),
               CameraFilterItem(R.drawable.thumb_a2, "A2", false, false),
               CameraFilterItem(R.drawable.thumb_a3, "A3", false, false),
               CameraFilterItem(R.drawable.thumb_a4, "A4", false, false),
               CameraFilterItem(R.drawable.thumb_a5, "A5", false, false),
               CameraFilterItem(R.drawable.thumb_a6, "A6", false, false),
               CameraFilterItem(R.drawable.thumb_a7, "A7", false, false),
               CameraFilterItem(R.drawable.thumb_a8, "A8", false, false),
               CameraFilterItem(R.drawable.thumb_a9, "A9", false, false),
               CameraFilterItem(R.drawable.thumb_a10, "A10", false, false),
               CameraFilterItem(R.drawable.thumb_l1, "L1", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l2, "L2", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l3, "L3", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l4, "L4", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l5, "L5", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l6, "L6", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l7, "L7", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l8, "L8", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l9, "L9", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l10, "L10", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_b1, "B1", false, false),
               CameraFilterItem(R.drawable.thumb_b2, "B2", false, false),
               CameraFilterItem(R.drawable.thumb_b4, "B4", false, false),
               CameraFilterItem(R.drawable.thumb_b5, "B5", false, false),
               CameraFilterItem(R.drawable.thumb_b6, "B6", false, false),
               CameraFilterItem(R.drawable.thumb_b3, "B3", false, false),
               CameraFilterItem(R.drawable.thumb_b7, "B7", false, false),
               CameraFilterItem(R.drawable.thumb_b8, "B8", false, false),
                CameraFilterItem(R.drawable.thumb_b9, "B9", false, false),
               CameraFilterItem(R.drawable.thumb_b10, "B10", false, false),


               CameraFilterItem(R.drawable.thumb_l11, "L11", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l12, "L12", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l13, "L13", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l14, "L14", false, `this`.getPreferences().filterLock),
               CameraFilterItem(R.drawable.thumb_l15, "L15", false, `this`.getPreferences().filterLock),

               CameraFilterItem(R.drawable.thumb_c1, "C1", false, false),
               CameraFilterItem(R.drawable.thumb_c2, "C2", false, false),
               CameraFilterItem(R.drawable.thumb_c3, "C3", false, false),
               CameraFilterItem(R.drawable.thumb_c4, "C4", false, false),
               CameraFilterItem(R.drawable.thumb_c5, "C5", false, false),
               CameraFilterItem(R.drawable.thumb_c6, "C6", false, false),
               CameraFilterItem(R.drawable.thumb_c7, "C7", false, false),
               CameraFilterItem(R.drawable.thumb_c8, "C8", false, false),
               CameraFilterItem(R.drawable.thumb_c9, "C9", false, false),
               CameraFilterItem(R.drawable.thumb_c10, "C10", false, false),

               CameraFilterItem(R.drawable.thumb_d1, "D1", false, false),
               CameraFilterItem(R.drawable.thumb_d2, "D2", false, false),
               CameraFilterItem(R.drawable.thumb_d3, "D3", false, false),
               CameraFilterItem(R.drawable.thumb_d4, "D4", false, false),
               CameraFilterItem(R.drawable.thumb_d5, "D5", false, false),
               CameraFilterItem(R.drawable.thumb_d6, "D6", false, false),
               CameraFilterItem(R.drawable.thumb_d7, "D7", false, false),
               CameraFilterItem(R.drawable.thumb_d8, "D8", false, false),
               CameraFilterItem(R.drawable.thumb_d9, "D9", false, false),
               CameraFilterItem(R.drawable.thumb_d10, "D10", false, false),

               CameraFilterItem(R.drawable.thumb_e1, "E1", false, false),
               CameraFilterItem(R.drawable.thumb_e2, "E2", false, false),
               CameraFilterItem(R.drawable.thumb_e3, "E3", false, false),
               CameraFilterItem(R.drawable.thumb_e4, "E4", false, false),
               CameraFilterItem(R.drawable.thumb_e5, "E5", false, false),
               CameraFilterItem(R.drawable.thumb_e6, "E6", false, false),
               CameraFilterItem(R.drawable.thumb_e7, "E7", false, false),
               CameraFilterItem(R.drawable.thumb_e8, "E8", false, false),
               CameraFilterItem(R.drawable.thumb_e9, "E9", false, false),
               CameraFilterItem(R.drawable.thumb_e10, "E10", false, false),

               CameraFilterItem(R.drawable.thumb_f1, "F1", false, false),
               CameraFilterItem(R.drawable.thumb_f2, "F2", false, false),
               CameraFilterItem(R.drawable.thumb_f3, "F3", false, false),
               CameraFilterItem(R.drawable.thumb_f4, "F4", false, false),
               CameraFilterItem(R.drawable.thumb_f5, "F5", false, false),
               CameraFilterItem(R.drawable.thumb_f6, "F6", false, false)
       ))
    }


}
