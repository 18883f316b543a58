/*
 * Opens GalroVex without login, steps from ServiceDescriptionFragment to GalroVexFragment4 and
 * starts a position search, then feeds it through Robolectric's shadow LocationManager. The
 * fragment in R.id.frame is the state every step reads: shown returns it, and await polls until it
 * has the wanted type. Order matters here. The location permission, and in the second job the
 * disabled providers, are set before the press that starts the search. The position fix is pushed
 * only once MapsInfoFragment is showing.
 */
package it.inps.mobile.app.servizi.galrovex

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.melbelor.GalroVexFragment4
import app.melbelor.MapsInfoFragment
import app.melbelor.ServiceDescriptionFragment
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.galrovex.activity.GalroVexActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The office finder from the home's catalogue: the INPS offices nearest to the user's position, as
 * the server lists them.
 */
@RunWith(RobolectricTestRunner::class)
class GalroVexJobsTest {
    @get:Rule
    val backend = StubServerRule()

    /**
     * Null while R.id.frame holds no fragment, which keeps await's check false instead of failing.
     */
    private fun shown(act: FragmentActivity): Fragment? = act.supportFragmentManager.findFragmentById(R.id.frame)

    /**
     * reified lets the is T check run against the real type; if waitFor times out, assertTrue
     * fails the job before the cast is reached.
     */
    private inline fun <reified T : Fragment> await(act: FragmentActivity): T {
        assertTrue(FromStart.waitFor { shown(act) is T })
        return shown(act) as T
    }

    @Test
    fun findTheOfficesNearTheUsersPosition() {
        val home = FromStart.home()
        val act = FromStart.open(home, "GalroVex", loggedIn = false) as GalroVexActivity
        await<ServiceDescriptionFragment>(act)
        act.findViewById<View>(R.id.btn_avanti).performClick()
        await<GalroVexFragment4>(act)

        // No address typed: the search starts from the device's position.
        shadowOf(act.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The search is started by a click on the whole GalroVexFragment4 view.
        shown(act)!!.requireView().performClick()
        // Runs the main looper's pending work, so the fragment change to MapsInfoFragment is
        // carried out.
        ShadowLooper.idleMainLooper()

        val sedi = await<MapsInfoFragment>(act)
        val lm = act.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is pushed only after MapsInfoFragment is showing, so it arrives while that
        // screen waits for a position.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.871; longitude = 12.481 })
        // waitFor polls until the backend's answer has filled sportelli.
        assertTrue(FromStart.waitFor { sedi.sportelli.isNotEmpty() })
        // The nearest office first.
        assertEquals(listOf("Roma Centro", "Roma Eur", "Punto INPS Aprilia"), sedi.sportelli.take(3).map { it.denominazione })
        // contatto!! fails the job with an exception if the first office has no contact.
        assertEquals("Via Ciro il Grande 21, Roma", sedi.sportelli[0].contatto!!.indirizzo)
    }

    @Test
    fun withoutAPositionTheFinderSaysSoAndAsksNothing() {
        val home = FromStart.home()
        val act = FromStart.open(home, "GalroVex", loggedIn = false) as GalroVexActivity
        await<ServiceDescriptionFragment>(act)
        act.findViewById<View>(R.id.btn_avanti).performClick()
        await<GalroVexFragment4>(act)
        shadowOf(act.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = act.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both the GPS and the network provider off, no fix can arrive, which leads to the
        // position error checked below.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shown(act)!!.requireView().performClick()

        val sedi = await<MapsInfoFragment>(act)
        // The ?. chain keeps the check false while no dialog or message view is there yet, so
        // waitFor keeps polling instead of throwing.
        assertTrue(FromStart.waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text ==
                act.getString(R.string.GalroVex_MessageDialogErrorPosition_sportelli_sede)
        })
        // Read after the dialog, so the failed search has run its course and left the list empty.
        assertTrue(sedi.sportelli.isEmpty())
    }
}
