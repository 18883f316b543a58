/*
 * Hosts a Compose screen in a fragment view inflated from ComposeItemBinding, passing the fragment
 * to VisualizzaDichiarazioniContent2 so the content can reach it and its activity-scoped
 * PagamentoViewModel. The binding lives from onCreateView until onDestroyView, and onViewCreated,
 * which runs between them, asserts it is non-null.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.VisualizzaDichiarazioniBaseFragment
import app.ui.binding.ComposeItemBinding
import theme.AppTheme

class VisualizzaDichiarazioniFragment : VisualizzaDichiarazioniBaseFragment() {
    private var binding: ComposeItemBinding? = null
    /**
     * Activity-scoped, so this screen shares one PagamentoViewModel instance with the other
     * fragments of the activity that use activityViewModels.
     */
    val viewModel: PagamentoViewModel by activityViewModels()


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, because the fragment instance may
        // remain on the back stack without a view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.composeView as ComposeView).apply {
            // Ties disposal of the composition to the view lifecycle owner's destruction, so the
            // content is torn down together with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme(withBackground = true) {
                   VisualizzaDichiarazioniContent2(this@VisualizzaDichiarazioniFragment)
                }
            }
        }
    }
}
