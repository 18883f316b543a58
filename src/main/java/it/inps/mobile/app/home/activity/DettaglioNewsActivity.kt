/*
 * Shows one news item: items of type "2" show their HTML text in a text view, and every other item
 * shows a PDF that a coroutine downloads and that is then drawn one page at a time. onCreate reads
 * the News from the intent, sets up the toolbar, picks one of the two branches, fills in date and
 * title and computes pageWidth. renderSinglePage draws currentPage at pageWidth times zoomLevel
 * into a bitmap on the IO pool. It then shows the bitmap and resets the page label and button
 * states on the main thread. Nothing is drawn while pdfRenderer is null.
 */
package it.inps.mobile.app.home.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import databinding.ActivityDettaglioNewsBinding
import app.dialog.NewsExceptionHandler
import app.dialog.PdfDownloadCoroutine
import app.network.StringUtils
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.text.HtmlCompat

class DettaglioNewsActivity : BaseActivity() {
    val logTag = "DettaglioNewsActivity"
    var currentNews: News? = null

    val binding by lazy {
        ActivityDettaglioNewsBinding.inflate(layoutInflater)
    }

    var pdfRenderer: android.graphics.pdf.PdfRenderer? = null
    @Volatile
    var currentPage = INITIAL_INDEX
    /**
     * Bitmap width in pixels at zoom 1.0. It is set at the end of onCreate.
     */
    var pageWidth = 0
    @Volatile
    var zoomLevel = 1.0f

    /** The screen's action bar set-up; null when the theme gives no action bar. */
    val toolbarHelper: ToolbarHelper?
        get() = supportActionBar?.let { ToolbarHelper(this, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // This throws if there are no extras or if the extra is not a News, so the starting intent
        // must carry it.
        currentNews = intent.extras!!.getSerializable("KEY_ARTICOLO_SELEZIONATO") as News

        // Setup Toolbar
        toolbarHelper?.apply {
            enableBack()
            showTitle()
            showLogo()
            showMenu()
        }

        // Setup Content based on News Type
        currentNews?.let { news ->
            with(binding) {
                // Only type "2" takes the text path; any other value, null included, takes the PDF
                // path.
                if (news.tipologia.equals("2", ignoreCase = true)) {
                    toolbarHelper?.contentView?.findViewById<AppCompatTextView>(R.id.textView1)?.text = getString(R.string.news)

                    progressBar.hide()
                    ivTipoNews.setImageResource(R.drawable.news_azzurro)
                    tvTesto.visibility = View.VISIBLE

                    val formattedText = StringUtils.valueOrDefault(tvTesto.context, news.html, null)
                    // The HTML is parsed twice. The first pass turns escaped markup such as
                    // "&lt;b&gt;" into "<b>", and the second pass turns that into styled text.
                    val htmlText = HtmlCompat.fromHtml(formattedText, 0).toString()

                    tvTesto.text = HtmlCompat.fromHtml(htmlText, 0)

                } else {

                    toolbarHelper?.contentView?.findViewById<AppCompatTextView>(R.id.textView1)?.text = getString(R.string.comunicato)

                    ivTipoNews.setImageResource(R.drawable.megafono_azzurro)
                    pdfPreviewScrollView.visibility = View.VISIBLE
                    pdfControlsLayout.visibility = View.VISIBLE
                    progressBar.show()

                    Log.i(logTag, "link comunicato -> ${news.link}")
                    val link = news.link
                    val exceptionHandler = NewsExceptionHandler(this@DettaglioNewsActivity)
                    // Running in lifecycleScope cancels the download when the activity is
                    // destroyed. Failures go to NewsExceptionHandler.
                    lifecycleScope.launch(
                        Dispatchers.IO + exceptionHandler,
                    ) {
                        PdfDownloadCoroutine(
                            link,
                            this@DettaglioNewsActivity,
                            exceptionHandler
                        ).start(this)
                    }
                }
            }
        }

        // Setup Date and Title ("n.d." when empty)
        with(binding) {
            tvData.text = StringUtils.valueOrDefault(this@DettaglioNewsActivity, currentNews?.data, null)
            tvTitolo.text = StringUtils.valueOrDefault(this@DettaglioNewsActivity, currentNews?.titolo, null)

            // This leaves a 16dp margin on each side. For example, 1080 px wide at density 3 gives
            // 1080 − 96 = 984.
            pageWidth = pdfPreviewScrollView.context.resources.displayMetrics.widthPixels -
                    (pdfPreviewScrollView.context.resources.displayMetrics.density * 32).toInt()
        }
    }

    suspend fun renderSinglePage() = withContext(Dispatchers.IO) {
        val renderer = pdfRenderer ?: return@withContext

        // Two renders may run at once on the IO pool, so opening, drawing and closing a page is
        // done under the renderer's lock.
        val bitmap = synchronized(renderer) {
            val page = renderer.openPage(currentPage)
            val width = pageWidth * zoomLevel
            // The height keeps the page's aspect ratio. With pageWidth 984 and zoom 1.2, a 612×792
            // page gives 1180×1528.
            val bitmap = Bitmap.createBitmap(
                width.toInt(), (width / page.width * page.height).toInt(), Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            // A white fill makes areas the page leaves transparent show as white.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            bitmap
        }

        // View changes must run on the main thread. This also re-enables the buttons that the
        // handlers disabled.
        withContext(Dispatchers.Main) {
            binding.pdfViewContainer.setImageBitmap(bitmap)
            binding.lblCurrentPage.text = "${currentPage + 1}/${renderer.pageCount}"

            pdfRenderer?.let {
                val totalPages = it.pageCount
                // With one page, both navigation buttons stay off. Otherwise each button is on
                // only if a page exists in its direction.
                if (totalPages == 1) {
                    binding.btnPrevPage.isEnabled = false
                    binding.btnNextPage.isEnabled = false
                } else {
                    binding.btnPrevPage.isEnabled = currentPage != 0
                    binding.btnNextPage.isEnabled = (currentPage + 1) < totalPages
                }

                // These limits match the ones the zoom handlers check, so a button is off once
                // another step would leave the range.
                binding.btnZoomOut.isEnabled = (zoomLevel > 0.8f)
                binding.btnZoomIn.isEnabled = (zoomLevel < 2.0f)
            } ?: let {
                binding.btnZoomOut.isEnabled = false
                binding.btnZoomIn.isEnabled = false
                binding.btnPrevPage.isEnabled = false
                binding.btnNextPage.isEnabled = false
            }
        }
    }

    /**
     * Disabling the pressed button prevents repeated taps until the render finishes. On the last
     * page the same page is drawn again.
     */
    fun nextPage(view: View) {
        view.isEnabled = false
        pdfRenderer?.let { renderer ->
            if ((currentPage + 1) < renderer.pageCount) {
                currentPage++
            }
            lifecycleScope.launch { withContext(Dispatchers.IO) { renderSinglePage() } }
        }
    }

    /**
     * This mirrors nextPage: page 0 is drawn again instead of going below zero.
     */
    fun prevPage(view: View) {
        view.isEnabled = false
        pdfRenderer?.let {
            if (currentPage > 0) {
                currentPage--
            }
            lifecycleScope.launch { withContext(Dispatchers.IO) { renderSinglePage() } }
        }
    }

    /**
     * The render is only launched inside the limit, so at the top this button stays disabled.
     */
    fun zoomIn(view: View) {
        view.isEnabled = false
        pdfRenderer?.let {
            if (zoomLevel < 2.0f) {
                zoomLevel += 0.2f
                lifecycleScope.launch { withContext(Dispatchers.IO) { renderSinglePage() } }
            }
        }
    }

    /**
     * This mirrors zoomIn for the lower limit of about 0.8.
     */
    fun zoomOut(view: View) {
        view.isEnabled = false
        pdfRenderer?.let {
            if (zoomLevel > 0.8f) {
                zoomLevel -= 0.2f
                lifecycleScope.launch { withContext(Dispatchers.IO) { renderSinglePage() } }
            }
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }
}
