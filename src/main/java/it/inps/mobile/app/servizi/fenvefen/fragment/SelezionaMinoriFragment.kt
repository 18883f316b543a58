/*
 * Shows a list of DettaglioScheda entries that reach this fragment as a JSON string in its
 * navigation arguments. onViewCreated decodes that string with Gson into a typed list, wraps it in
 * Compose snapshot state and passes both the list and the fragment to SelezionaMinoriListContent.
 * The binding is created in onCreateView and cleared in onDestroyView, and onViewCreated relies on
 * it still being set. showTitleAndText is a reusable composable row of title, body, divider and a
 * round forward button.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.SelezionaMinoriBaseFragment
import app.fenvefen.ui.SelezionaMinoriFragmentArgs
import app.ui.binding.ComposeItemBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import theme.AppTheme

class SelezionaMinoriFragment : SelezionaMinoriBaseFragment() {
    private var binding: ComposeItemBinding? = null
    private val viewModel: PagamentoViewModel by activityViewModels()
    companion object{
        const val initialIndex = 0
    }

    /**
     * Reads the navigation arguments from the fragment's arguments bundle when first accessed,
     * here in onViewCreated, not at construction.
     */
    val dataHolder: SelezionaMinoriFragmentArgs by navArgs()


    /**
     * Stacks the title in black above the body text with 4dp between children, then a light grey
     * 1dp divider and a forward button aligned to the column's end.
     */
    @Composable
    fun showTitleAndText(title: String, text: String) {
        Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(text = title, color = Color.Black)
            Text(text = text)
            Divider(
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                color = Color.LightGray,
                thickness = 1.dp
            )
            Row(modifier = Modifier
                .align(Alignment.End)
                .clickable { }) {
                // Size is applied before padding, so the 50dp slot leaves a 34dp circle (50 minus
                // 8 on each side) for the surface's shape and accent colour;
                // RoundedCornerShape(100) rounds each corner by 100 percent, turning the square
                // into a circle.
                Surface(
                    modifier = Modifier
                        .size(50.dp)
                        .padding(8.dp),
                    shape = RoundedCornerShape(100),
                    color = colorResource(id = R.color.colorAccent)
                ) {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services skip it.
                    Icon(imageVector = Icons.Filled.ArrowForward, contentDescription = null)
                }
            }
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The TypeToken subclass keeps the generic element type at runtime; passing only
        // List::class would lose it to erasure and Gson would fill the list with maps instead of
        // DettaglioScheda objects.
        val type: java.lang.reflect.Type =
                object : TypeToken<List<DettaglioDomanda.DettaglioScheda>>() {}.type
        // Malformed JSON makes Gson throw JsonSyntaxException, which propagates out of
        // onViewCreated.
        val schede: List<DettaglioDomanda.DettaglioScheda> = Gson().fromJson(dataHolder.schedeMinoriJson, type)
        // Copies the parsed list into a snapshot state list so composables reading it recompose
        // when items are added, removed or replaced. It is rebuilt from the argument JSON each
        // time the view is created, so changes made to it do not carry over to a recreated view.
        val schedeState = schede.toMutableStateList()

        (binding!!.composeView as ComposeView).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme(withBackground = true) {
                    SelezionaMinoriListContent(schedeState, this@SelezionaMinoriFragment)
                }
            }
        }
    }
}
