/*
 * Shows a description and a tappable card inside the navigation flow. onCreateView inflates the
 * layout, checks that tv_descrizione and video_card both exist and wraps them in a
 * ListLayoutBinding. onViewCreated then fills the text from the navigation arguments, read as
 * UrlHolder, and routes card clicks to a ClickDispatcher. The binding exists only between
 * onCreateView and onDestroyView.
 */
package it.inps.mobile.app.servizi.gestionenaspi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.ui.binding.ListLayoutBinding
import it.inps.mobile.app.tablet.R
import app.dratavia.ClickDispatcher
import app.base.SecureCacheFragment
import galviria.UrlHolder

class VideosFragment : SecureCacheFragment() {

    private var binding: ListLayoutBinding? = null
    val viewModel by navArgs<UrlHolder>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.gestionenaspi_videos_fragment, container, false)
        // id della prima vista mancante, usato nel messaggio di errore
        var missingId = R.id.tv_descrizione
        val descrizioneView = ViewBindings.findChildViewById(view, R.id.tv_descrizione) as MaterialTextView?
        if (descrizioneView != null) {
            missingId = R.id.video_card
            val videoCard = ViewBindings.findChildViewById(view, R.id.video_card) as MaterialCardView?
            if (videoCard != null) {
                binding = ListLayoutBinding(view as LinearLayout, descrizioneView, videoCard, 3)
                return binding!!.rootLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view on the back stack, and keeping the
        // binding would hold the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView either set the binding or threw, so the !! holds during this callback.
        val binding = binding!!
        (binding.listView as MaterialTextView).setText(viewModel.descrizione)
        (binding.scrollView as MaterialCardView).setOnClickListener(ClickDispatcher(this, 2))
    }
}
