/*
 * Shows the service description screen as Compose content inside a view-binding layout.
 * onCreateView inflates the layout and keeps the binding, and onDestroyView clears it.
 * onViewCreated fills the layout's compose view with ScreenContainer wrapping
 * DescrizioneServizioContent, and passes this fragment in. DescriptionText is a composable helper
 * that renders an HTML string through a classic TextView with the Titillium Web font. The
 * PagamentoViewModel is scoped to the host activity, so it is shared with other fragments of the
 * same activity.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.core.content.res.ResourcesCompat
import components.ScreenContainer
import app.ui.binding.ComposeItemBinding
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.tablet.R
import app.fenvefen.ui.BaseDescrizioneServizioFragment
import app.fenvefen.ui.PagamentoViewModel

class DescrizioneServizioFragment : BaseDescrizioneServizioFragment() {
    /**
     * activityViewModels returns the activity-scoped instance, so state survives moving between
     * fragments of this flow.
     */
    val viewModel: PagamentoViewModel by activityViewModels()

    @Composable
    fun DescriptionText(text: String, modifier: Modifier ) {
        // The TextView is configured only inside factory, which runs when the view is created. The
        // shown text is therefore the `text` value passed at that moment.
        AndroidView(factory = {
            TextView(it).apply {
                // TextView.setTextSize(float) interprets the value as sp.
                textSize = 14f
                typeface = ResourcesCompat.getFont(it, R.font.titillium_web)

                // The text goes through fromHtml twice. The first result is flattened to a String
                // before the second pass, and that result becomes the displayed text.
                this.text = HtmlCompat.fromHtml(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }, modifier = modifier)
    }

    /**
     * Non-null only between onCreateView and onDestroyView. That is why onViewCreated can use
     * `!!`.
     */
    var binding: ComposeItemBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeItemBinding.inflate(inflater, container).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.composeView as ComposeView).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not to the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenContainer(
                    isIscrizioneServizio = true
                ) {
                    DescrizioneServizioContent(this@DescrizioneServizioFragment)
                }
            }
        }
    }
}
