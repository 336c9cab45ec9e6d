/*
 * Hosts a WebView showing the driver cabinet page and keeps it in step with app state.
 * onViewCreated sets up back navigation, the camera permission, saved WebView state, settings, a
 * JavaScript bridge and the page and chrome clients. It then combines the router's page events
 * with the driver profile flow, so each unhandled page event reloads the cabinet URL with the
 * current theme and an optional page. FilteredFlow writes driverId and authKey into the fragment,
 * and JsBridge hands them to page scripts only while the current page URL has the cabinet origin.
 * CustomChromeClient handles fullscreen video, file choosing and page permission requests.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import com.dorrania.multipassme.databinding.FragmentRitmLkBinding
import com.dorrania.multipassme.helpers.viewBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import timber.log.Timber

class RitmLkFragment : Fragment(R.layout.fragment_ritm_lk) {
    private val binding by viewBinding(FragmentRitmLkBinding::bind)

    private val viewModel by activityViewModels<SettingsViewModel>()

    private var api: Router? = null

    /**
     * Volatile because FilteredFlow writes these on the collecting coroutine, while the WebView
     * calls the JsBridge methods that read them on its own background thread.
     */
    @Volatile private var driverId: String? = null
    @Volatile private var authKey: String? = null
    @Volatile private var pageUrl: String? = null

    private val toast by lazy { App.appComponent!!.toaster() }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // NOP
        }

    /**
     * Holds the WebView's pending file callback from onShowFileChooser until the launcher result
     * arrives. It is cleared after delivery, so each callback is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooserLauncher =
        registerForActivityResult(FileChooserContract()) { filePathArray ->
            filePathCallback?.onReceiveValue(filePathArray)
            filePathCallback = null
        }

    override fun onDestroyView() {
        // Stops and destroys the WebView before its view goes away, and resets the requested
        // orientation to unspecified.
        binding.wvRitm.stopLoading()
        binding.wvRitm.destroy()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val webViewBundle = Bundle()
        binding.wvRitm.saveState(webViewBundle)
        // The key must match the one onViewCreated reads to restore the WebView history.
        outState.putBundle("WebViewBundleKey", webViewBundle)
    }

    @SuppressLint("SetJavaScriptEnabled", "SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireActivity()) {
            onBackPressedDispatcher.let {
                // While the WebView has history, Back steps back within it. Otherwise the callback
                // disables itself and calls onBackPressed, so the press reaches the next handler
                // or the default behaviour.
                it.addCallback(viewLifecycleOwner, true) {
                    if (binding.wvRitm.canGoBack()) {
                        binding.wvRitm.goBack()
                    } else {
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        }

        api = App.appComponent!!.router()
        // Asks for CAMERA up front and ignores the result; camera requests from the page are
        // decided separately in onPermissionRequest.
        permissionLauncher.launch(Manifest.permission.CAMERA)

        savedInstanceState?.let {
            it.getBundle("WebViewBundleKey")?.let { webViewBundle ->
                binding.wvRitm.restoreState(webViewBundle)
            }
        }
        // Passing false clears only the in-memory cache, not the disk files; together with
        // LOAD_NO_CACHE the page is always fetched from the network.
        binding.wvRitm.clearCache(false)

        binding.wvRitm.settings.apply {
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            textZoom = 100
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Page scripts reach JsBridge as the global object android_function.
        binding.wvRitm.addJavascriptInterface(JsBridge(), "android_function")

        binding.wvRitm.webViewClient = PageClient()
        binding.wvRitm.webChromeClient = CustomChromeClient()

        // On a fresh start with no unhandled page pending, request the start page
        val ritmLkPages = api!!.ritmLkPages.replayCache
        if (ritmLkPages.all { it.isHandled } && savedInstanceState == null) {
            Timber.i("no ritmLkPage, should open start page")
            // The empty page string makes the collector below build the URL without a page
            // parameter.
            api!!.ritmLkPages.tryEmit(Event(""))
        }
        // combine emits only when both sources have a value, so nothing loads until FilteredFlow
        // has passed on a profile with both credentials. Later profiles send the latest page event
        // again, and it is skipped whenever getContentIfNotHandled returns null.
        ExtensionsKt.launchUpdate(combine(
            api!!.ritmLkPages,
            FilteredFlow(viewModel.driverProfile.asFlow(), this)
        ) { ritmLkPage, _ -> ritmLkPage }, viewLifecycleOwner, FlowCollector { ritmLkPage ->
                val ritmLkPage = ritmLkPage.getContentIfNotHandled() ?: return@FlowCollector
                if (ritmLkPage.isNotEmpty()) {
                    Timber.i("got ritmLkPage: $ritmLkPage")
                }
                // For page "trips" in dark theme the URL ends with
                // ?reqRouteMultipass=1&theme=dark&page=trips; for an empty page the page parameter
                // is left out.
                val ritmLkPageParam = if (ritmLkPage.isEmpty()) "" else "&page=$ritmLkPage"
                val ritmLkTheme = if (viewModel.isDarkTheme) "dark" else "light"
                binding.wvRitm.loadUrl("${AppConfig.cabinetUrl}?reqRouteMultipass=1&theme=$ritmLkTheme$ritmLkPageParam")
            })
    }

    /**
     * Requires the cabinet's exact scheme, host and port, so other schemes, ports, hosts and
     * subdomains all fail.
     */
    private fun isRitmLkOrigin(uri: Uri?): Boolean {
        val cabinet = Uri.parse(AppConfig.cabinetUrl)
        // A null uri fails. Uri.port is -1 when the URL gives no explicit port, so a cabinet URL
        // without a port matches only URLs that also omit it; for example, an explicit :443 does
        // not match.
        return uri != null && uri.scheme == cabinet.scheme && uri.host == cabinet.host && uri.port == cabinet.port
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Records the URL of each page load as it starts; JsBridge checks this to decide
            // whether the page gets the credentials.
            pageUrl = url
            Timber.i("onPageStarted, url: $url")
        }
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            Timber.e("onReceivedError, code: $errorCode, description: $description, url: $failingUrl")

        }
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Timber.e("onReceivedHttpError, code: ${errorResponse?.statusCode}, reason: ${errorResponse?.reasonPhrase}, url: ${request?.url}")
        }
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val scheme = request.url.scheme

            // Every http or https link the page navigates to, including the cabinet's own links,
            // opens in an external ACTION_VIEW app and is blocked here. Other schemes, and any
            // link whose activity start fails, return false, so the WebView loads them itself.
            // loadUrl calls from this fragment do not pass through here.
            if (scheme == "https" || scheme == "http") {
                return try {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    Timber.i("starting ACTION_VIEW for url ${request.url}")
                    true
                } catch (e: Exception) {
                    Timber.e("starting ACTION_VIEW for url ${request.url} failed: $e")
                    false
                }
            }

            return false
        }
    }

    private inner class CustomChromeClient : WebChromeClient() {
        private var customView: View? = null
        /**
         * Saved when a fullscreen view is shown, so that onHideCustomView can restore the decor
         * view's system UI flags and the orientation.
         */
        private var originalSystemUiVisibility = 0
        private var originalOrientation = 0
        private var customViewCallback: CustomViewCallback? = null

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Timber.d("onConsoleMessage: ${consoleMessage?.message()}")
            return false
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            (requireActivity().window.decorView as FrameLayout).removeView(customView)
            customView = null
            requireActivity().window.decorView.systemUiVisibility = originalSystemUiVisibility
            requireActivity().requestedOrientation = originalOrientation
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            if (request == null) return
            // Only the cabinet origin gets the resources it asks for, all of them at once, such as
            // the camera; a request from any other origin is denied in full.
            if (isRitmLkOrigin(request.origin)) {
                request.grant(request.resources)
            } else {
                request.deny()
            }
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            if (customView != null) {
                // If a view is already showing, a second show hides it and does not display the
                // new view.
                onHideCustomView()
                return
            }
            customView = view
            originalSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
            originalOrientation = requireActivity().requestedOrientation
            customViewCallback = callback
            (requireActivity().window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            // A chooser that is still pending is answered with null first, so the earlier request
            // does not stay open; the new callback is then stored for the launcher result.
            this@RitmLkFragment.filePathCallback?.onReceiveValue(null)
            this@RitmLkFragment.filePathCallback = filePathCallback

            try {
                fileChooserLauncher.launch(fileChooserParams)
            } catch (e: Exception) {
                Timber.e("onShowFileChooser failed: $e")
                toast.show(R.string.show_file_chooser_error, Toast.LENGTH_LONG)
                // If the launch fails, the callback is dropped and false is returned, so the
                // WebView does not wait for an answer through it.
                this@RitmLkFragment.filePathCallback = null
                return false
            }
            return true
        }
    }

    private inner class JsBridge {
        /**
         * Both methods return null unless the last started page URL has the cabinet origin, so
         * pages from other origins in this WebView get no driver id or key.
         */
        @JavascriptInterface
        fun getDriverID() = driverId.takeIf { isRitmLkOrigin(pageUrl?.let { Uri.parse(it) }) }

        @JavascriptInterface
        fun getKeyAuthMPM() = authKey.takeIf { isRitmLkOrigin(pageUrl?.let { Uri.parse(it) }) }
    }

    // Stores the driver credentials for the JS bridge and passes on only profiles that have both
    class FilteredFlow(
        private val source: kotlinx.coroutines.flow.Flow<DriverProfile?>,
        private val fragment: RitmLkFragment,
    ) : kotlinx.coroutines.flow.Flow<DriverProfile> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<DriverProfile>) {
            // A null profile, or one without a driverId, is skipped. A driverId with no authKey is
            // stored but not emitted, and the authKey stored from an earlier profile stays in
            // place.
            source.collect { record ->
                record?.driverId?.let {
                    fragment.driverId = it
                    record.authKey?.let { authKey ->
                        fragment.authKey = authKey
                        collector.emit(record)
                    }
                }
            }
        }
    }
}
