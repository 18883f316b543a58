/*
 * Shows one social page in a web view and lets a tap on it open the matching social app or link.
 * newInstance packs the url and three flags into the arguments, and onCreate reads them back.
 * onCreateView builds the binding, which onViewCreated then uses to log one analytics event per
 * enabled flag, pick a WebViewClient by whether the Facebook or Twitter app is installed, attach
 * the tap handler and load the url. The binding is shared state that exists only between
 * onCreateView and onDestroyView.
 */
package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.network.PiwikUtils
import app.pagamenti.PagamentoUtils
import app.ui.binding.WebProgressBinding
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 */
class SocialFragment : Fragment() {
    /**
     * Page to load; it stays null when no arguments were supplied, and then onViewCreated loads
     * nothing.
     */
    private var url: String? = null
    /**
     * Read from resources in onCreate and appended to the Facebook app url when a tap opens the
     * app.
     */
    private var backupFacebookUrl: String? = null
    private var facebookEnabled: Boolean = false
    private var twitterEnabled: Boolean = false
    private var youtubeEnabled: Boolean = false
    /**
     * Both installed flags are set by the package lookup in onViewCreated and read by the tap
     * handler; only a true value lets a tap start the app intent.
     */
    private var facebookInstalled: Boolean = false
    private var twitterInstalled: Boolean = false
    private val TAG = "Fragsocial"
    private val URL_KEY = "URLSOCIAL"
    /**
     * Holds the inflated views and is non-null only from onCreateView until onDestroyView, so
     * every binding!! access must happen inside that window.
     */
    private var binding: WebProgressBinding? = null
    /**
     * The companion reads these keys through an instance, so newInstance and onCreate use the same
     * strings.
     */
    private val FACEBOOK_KEY = "KEY_FACEBOOK"
    private val TWITTER_KEY = "TWITTER"
    private val YOUTUBE_KEY = "YOUTUBE"

    val FINGER_RELEASED = 0
    val FINGER_TOUCHED = 1
    val FINGER_DRAGGING = 2
    val FINGER_UNDEFINED = 3

    /**
     * Looks up both required views and wraps them in the binding; if either is missing, it throws
     * with the resource name of the first absent one, checking the progress bar first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_social, container, false)
        val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
        val wvSocialPage = view.findViewById<WebView>(R.id.wv_social_page)
        if (progressBar != null && wvSocialPage != null) {
            binding = WebProgressBinding(view as FrameLayout, progressBar, wvSocialPage)
            return view
        }
        val missingId: String = view.resources.getResourceName(if (progressBar == null) R.id.progress_bar else R.id.wv_social_page)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be freed, because the retained fragment outlives
        // its views.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Because the instance is retained across configuration changes, the fields read here keep
        // their values when the view is rebuilt.
        retainInstance = true
        val args = arguments

        if (args != null) {
            url = args.getString(URL_KEY)
            // Missing booleans default to false, so a fragment built without arguments enables no
            // service.
            facebookEnabled = args.getBoolean(FACEBOOK_KEY, false)
            twitterEnabled = args.getBoolean(TWITTER_KEY, false)
            youtubeEnabled = args.getBoolean(YOUTUBE_KEY, false)
            backupFacebookUrl = getString(R.string.url_backup_facebook)
        }


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each enabled flag sends its own event on a background dispatcher, so several events go
        // out if several flags are set.
        if (twitterEnabled) {
            lifecycleScope.launch(Dispatchers.Default) {
                PiwikUtils.instance.sendPiwik2("Social", "Twitter")
            }
        }
        if (facebookEnabled) {
            lifecycleScope.launch(Dispatchers.Default) {
                PiwikUtils.instance.sendPiwik2("Social", "Facebook")
            }
        }
        if (youtubeEnabled) {
            lifecycleScope.launch(Dispatchers.Default) {
                PiwikUtils.instance.sendPiwik2("Social", "Youtube")
            }
        }

        PagamentoUtils.appendAndLog(StringBuilder("-> "), url, "url social")

        if (facebookEnabled) {
            binding!!.wvSocialPage.setPadding(0, 0, 0, 0)
            // The display width in pixels feeds the initial zoom computed below.
            val display = requireActivity().windowManager.defaultDisplay

            val metrics = DisplayMetrics()

            display.getMetrics(metrics)

            // scale the page relative to a 500px wide layout
            val scale = (metrics.widthPixels.toDouble() / 500 * 100).toInt();

            // On a display 1080 px wide, scale = 1080 / 500 * 100 = 216, so the page opens at 216%
            // scale.
            binding!!.wvSocialPage.setInitialScale(scale)
        }
        // Facebook takes precedence over Twitter; with only youtube set, the web view keeps its
        // default client.
        if (facebookEnabled) {
            try {
                // The lookup throws NameNotFoundException when the package is absent, which routes
                // to the plain web client; the returned info is not used.
                val info = view.context.packageManager.getApplicationInfo("com.facebook.katana", 0)
                facebookInstalled = true
                // This client returns true from shouldOverrideUrlLoading, so the web view does not
                // follow links inside the page.
                binding!!.wvSocialPage.webViewClient = FacebookAppWebViewClient()
            } catch (e: PackageManager.NameNotFoundException) {
                facebookInstalled = false
                // This client returns false, so the web view follows links itself.
                binding!!.wvSocialPage.webViewClient = FacebookWebViewClient()
            }

        } else if (twitterEnabled) {

            try {
                val info = view.context.packageManager.getApplicationInfo("com.twitter.android", 0)
                twitterInstalled = true
                binding!!.wvSocialPage.webViewClient = TwitterAppWebViewClient()
            } catch (e: PackageManager.NameNotFoundException) {
                twitterInstalled = false
                binding!!.wvSocialPage.webViewClient = TwitterWebViewClient()
            }

        }

        binding!!.wvSocialPage.setOnTouchListener(object : View.OnTouchListener {
            var touchDownX = 0f
            var touchDownY = 0f

            // Records where the finger went down and, on release, compares the distance moved on
            // each axis.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX = event.x
                        touchDownY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        val touchUpX = event.x
                        val touchUpY = event.y
                        // Example: down at (100, 200) and up at (105, 208) gives differences of 5
                        // and 8, both at most 10, so it counts as a tap; up at (100, 230) gives 30
                        // on y, and nothing opens.
                        val diffX = Math.abs(touchDownX - touchUpX)
                        val diffY = Math.abs(touchDownY - touchUpY)
                        // a tap opens the social app, a drag does not
                        if (diffX <= 10 && diffY <= 10) {
                            // Facebook and Twitter start their app only when it was found
                            // installed; the youtube link opens regardless.
                            if (facebookEnabled) {
                                if (facebookInstalled) {
                                    // The app url resource is prefixed to the backup Facebook url
                                    // to form one link.
                                    val url = getString(R.string.url_app_facebook) + backupFacebookUrl
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url)))
                                }
                            } else if (twitterEnabled) {
                                if (twitterInstalled) {
                                    val url = getString(R.string.url_app_twitter)
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url)))
                                }
                            } else if (youtubeEnabled) {
                                val url = getString(R.string.url_backup_youtube)
                                startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)))

                                // Only the youtube branch consumes the event and skips the code
                                // below.
                                return true
                            }
                        }
                    }
                }
                // Every other event asks the parent not to intercept and then returns false, so
                // the web view still handles the touch itself.
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }


        })

        binding!!.wvSocialPage.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                // The spinner is hidden once loading reaches 100 percent; the catch covers a call
                // that arrives after the views are gone.
                if (newProgress == 100) {
                    try {
                        binding!!.progressBar.hide()
                    } catch (e: Exception) {
                        // the view may already be destroyed
                    }

                }
            }
        })

        // JavaScript is enabled before loading, so it applies to the first page.
        binding!!.wvSocialPage.settings.javaScriptEnabled = true
        if (url != null) {
            binding!!.wvSocialPage.loadUrl(url!!)
        }


    }

    private class FacebookAppWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true
        }

    }

    private class FacebookWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }

    }

    /**
     * These are the Twitter counterparts of the two Facebook clients, chosen the same way by the
     * installed check.
     */
    private class TwitterAppWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true
        }

    }

    private class TwitterWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }

    }


    companion object {
        /**
         * Flags default to false; several can be true, but onViewCreated picks one client in the
         * order Facebook, then Twitter.
         */
        fun newInstance(url: String?, facebookEnabled: Boolean = false, twitterEnabled: Boolean = false,
                        youtubeEnabled: Boolean = false): SocialFragment {
            val ret: SocialFragment = SocialFragment()
            val args: Bundle = Bundle()
            args.putString(ret.URL_KEY, url)
            args.putBoolean(ret.TWITTER_KEY, twitterEnabled)
            args.putBoolean(ret.YOUTUBE_KEY, youtubeEnabled)
            args.putBoolean(ret.FACEBOOK_KEY, facebookEnabled)
            ret.arguments = args

            return ret
        }

    }
}// Required empty public constructor

/** The binding holds the social page as its web view. */
private val WebProgressBinding.wvSocialPage: android.webkit.WebView get() = webView
