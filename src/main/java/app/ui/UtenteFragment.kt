/*
 * A fragment that inflates the user tab, binds its two required containers and gives each button a
 * listener object built from this fragment and an index. Public methods open NextMainActivity for
 * a user type, open a news detail, and show news titles from newsList or a no-news message.
 * binding is non-null only between onCreateView and onDestroyView, and listener only between
 * onAttach and onDetach, so code reading them outside those windows sees null.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.home.activity.DettaglioNewsActivity
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R

/**
 * The user tab of the older home (R/home/activity/MainActivity), written from its callers: one
 * button per user area, each opening NextMainActivity with the area's user type; logout/login;
 * the latest news. It receives the app version under [versionKey], the cookie and whether the
 * telematic desk is shown (MELBELOR_TELEMATICO).
 */
class UtenteFragment : Fragment() {

    /** The views the listeners read. */
    class Binding(val root: LinearLayout, val badgeContainer: FrameLayout, val newsView: LinearLayout)

    /**
     * The host activity implements this; onAttach picks it up only when the context implements it.
     */
    interface UtenteListener {
        fun onLogoutRequested()
        fun onServiceListRequested(codice: String, servizi: ArrayList<Servizio>)
    }

    val logTag: String = "UtenteFragment"
    val TAG: String = logTag
    val versionKey = "KEY_VERSIONE_APP"
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    var binding: Binding? = null
    var listener: UtenteListener? = null
    /** Unread notifications, passed on to NextMainActivity as numNotifiche. */
    var notificationCount = 0
    /**
     * No backing field, so this always equals notificationCount at the moment it is read.
     */
    val currentTag: Int get() = notificationCount
    /** The primary news shown by the tab, and the others kept for later. */
    var newsList: ArrayList<News> = ArrayList()
    var pendingNews: ArrayList<News> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without UtenteListener leaves listener null instead of throwing.
        listener = context as? UtenteListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        val view = inflater.inflate(R.layout.fragment_utente, container, false)
        // Both containers are required, so a layout without one fails here with the ID's resource
        // name rather than later at first use.
        val badgeContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.badge_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.badge_container))
        val newsView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.news_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.news_view))
        // The cast needs fragment_utente's root to be a LinearLayout, otherwise
        // ClassCastException.
        binding = Binding(view as LinearLayout, badgeContainer, newsView)
        // Buttons share listener classes and differ only in the index passed with this fragment;
        // for example, MenuClickListener2 is built with 0, 1 and 2.
        view.findViewById<MaterialButton>(R.id.btn_lavoratore).setOnClickListener(ViewClickDispatcher(this, 0))
        view.findViewById<MaterialButton>(R.id.btn_disoccupato).setOnClickListener(MenuClickListener2(this, 0))
        view.findViewById<MaterialButton>(R.id.btn_area_personale).setOnClickListener(MenuClickListener2(this, 1))
        view.findViewById<MaterialButton>(R.id.btn_famiglia).setOnClickListener(FragmentClickListener(this, 1))
        view.findViewById<MaterialButton>(R.id.btn_pensionato).setOnClickListener(ServiceActionClickListener(this, 0))
        view.findViewById<MaterialButton>(R.id.btn_login).setOnClickListener(FragmentClickListener(this, 0))
        val notifiche = view.findViewById<MaterialButton>(R.id.btn_notifiche)
        // The notifications button reuses a menu listener by calling onMenuItemClick directly with
        // a null item.
        notifiche.setOnClickListener { NotificheMenuClickListener(0, this).onMenuItemClick(null) }
        // This listener is called on every global layout pass of the tree until it is removed.
        notifiche.viewTreeObserver.addOnGlobalLayoutListener(StyleButtonOnLayout(this, notifiche))
        view.findViewById<MaterialButton>(R.id.btn_news_1).setOnClickListener(ServiceActionClickListener(this, 2))
        view.findViewById<MaterialButton>(R.id.btn_news_2).setOnClickListener(FragmentClickListener(this, 2))
        view.findViewById<MaterialButton>(R.id.btn_news_3).setOnClickListener(MenuClickListener2(this, 2))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the views lets them be collected while the fragment itself lives on, for
        // example on the back stack.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // The host is gone after detach, and keeping it would hold a dead activity.
        listener = null
    }

    /**
     * Opens the home of the given user type: the type is stored where NextMainActivity reads it
     * (KEY_TIPO_UTENTE), the unread count travels as numNotifiche.
     */
    fun openNextMain(count: Int, tipoUtente: String) {
        // requireContext throws IllegalStateException if this is called while the fragment is
        // detached.
        val context = requireContext()
        // apply writes to disk later, but the in-memory preferences already hold the value, so the
        // activity started next reads the new type.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("KEY_TIPO_UTENTE", tipoUtente).apply()
        startActivity(Intent(context, NextMainActivity::class.java).putExtra("numNotifiche", count))
    }

    /** Opens the news at [index] of the tab's list; nothing happens while it is not loaded. */
    fun openNewsDetail(index: Int) {
        // With two news loaded, index 2 also returns here, just as an empty list does.
        val news = newsList.getOrNull(index) ?: return
        // This putExtra overload needs News to be Parcelable or Serializable.
        startActivity(Intent(requireContext(), DettaglioNewsActivity::class.java).putExtra("KEY_ARTICOLO_SELEZIONATO", news))
    }

    /** Shows the titles of the first three news on their buttons. */
    fun showNews() {
        // There is no view before onCreateView or after onDestroyView, so there is nothing to
        // update.
        val view = view ?: return
        val ids = intArrayOf(R.id.btn_news_1, R.id.btn_news_2, R.id.btn_news_3)
        for (i in ids.indices) {
            // Missing news clear their button: with one news loaded, the second and third buttons
            // get empty text.
            view.findViewById<MaterialButton>(ids[i]).text = newsList.getOrNull(i)?.titolo ?: ""
        }
    }

    /** Tells the user that no news is available. */
    fun showNoNews() {
        // Only the first button gets the message; the other two keep the text they had.
        view?.findViewById<MaterialButton>(R.id.btn_news_1)?.text = getString(R.string.msg_news_non_disponibili)
    }
}

/** The same screen under the name the news callbacks give it. */
typealias HomeMenuFragment = UtenteFragment
