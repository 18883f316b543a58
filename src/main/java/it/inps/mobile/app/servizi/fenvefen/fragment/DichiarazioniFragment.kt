/*
 * Shows the declarations screen as Compose content inside a view-binding layout, built the same
 * way as the description screen. The screen is ScreenContainer wrapping DichiarazioniContent, and
 * it receives this fragment. The fragment holds two Compose boolean states, and it shares the
 * activity-scoped PagamentoViewModel.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import components.ScreenContainer
import app.ui.binding.ComposeItemBinding
import app.fenvefen.ui.BaseDichiarazioniFragment
import app.fenvefen.ui.PagamentoViewModel

class DichiarazioniFragment : BaseDichiarazioniFragment() {

    val viewModel: PagamentoViewModel by activityViewModels()
    /**
     * Both states start false and live as fields of the fragment. They therefore outlive view
     * recreation for as long as this fragment instance exists, and Compose recomposes readers when
     * their values change.
     */
    var firstToggle: MutableState<Boolean> = mutableStateOf(false)
    var secondToggle: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Cleared in onDestroyView, so the fragment does not hold the view hierarchy once it is
     * destroyed.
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
            // Disposes the composition together with the view tree's lifecycle, matching the
            // binding's lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenContainer(isIscrizioneServizio = true) {
                    DichiarazioniContent(this@DichiarazioniFragment)
                }
            }
        }
    }
}
