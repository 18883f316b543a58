package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.tablet.R
import androidx.navigation.fragment.findNavController

class HomeServiceClickAction(val fragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        // If the cookies hold "newSCCS" (a session), open the service description;
        // otherwise launch login through the fragment's launcher.
        val token = fragment.cookies
        if (token.contains("newSCCS", false)) {
            fragment.findNavController().navigate(
                R.id.action_homeFragment_to_descrizioneServizioFragment
            )
        } else {
            val loginIntent = Intent(fragment.activity, LoginActivityV2::class.java)
            fragment.activityResultLauncher.launch(loginIntent)
        }
    }
}
