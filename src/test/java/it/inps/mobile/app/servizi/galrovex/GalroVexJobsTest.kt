package it.inps.mobile.app.servizi.galrovex

import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.AddressListFragment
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
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/**
 * The office finder from the home's catalogue: an address typed by the user, the place the device's
 * geocoder finds for it, and the INPS offices nearest to that place as the server lists them.
 */
@RunWith(RobolectricTestRunner::class)
class GalroVexJobsTest {
    @get:Rule
    val backend = StubServerRule()

    @org.junit.Before fun log() { org.robolectric.shadows.ShadowLog.stream = System.out }

    private fun shown(act: FragmentActivity): Fragment? = act.supportFragmentManager.findFragmentById(R.id.frame)

    private inline fun <reified T : Fragment> await(act: FragmentActivity): T {
        assertTrue(FromStart.waitFor { shown(act) is T })
        return shown(act) as T
    }

    @Test
    fun findTheOfficesNearAnAddress() {
        val home = FromStart.home()
        val act = FromStart.open(home, "GalroVex", loggedIn = false) as GalroVexActivity
        await<ServiceDescriptionFragment>(act)
        act.findViewById<View>(R.id.btn_avanti).performClick()
        await<GalroVexFragment4>(act)

        val place = Address(Locale.ITALY).apply {
            setAddressLine(0, "Viale Aldo Ballarin, Roma")
            latitude = 41.829
            longitude = 12.47
        }
        shadowOf(Geocoder(act)).setFromLocation(listOf(place))
        act.findViewById<EditText>(R.id.etCercaIndirizzo).setText("Viale Aldo Ballarin")
        shown(act)!!.requireView().performClick()

        await<AddressListFragment>(act)
        assertTrue(FromStart.waitFor { act.findViewById<ListView>(R.id.listView1)?.adapter?.count == 1 })
        val list = act.findViewById<ListView>(R.id.listView1)
        list.performItemClick(list.getChildAt(0), 0, 0)
        ShadowLooper.idleMainLooper()

        val sedi = await<MapsInfoFragment>(act)
        assertTrue(FromStart.waitFor { sedi.sportelli.isNotEmpty() })
        // The nearest office first: Roma Eur is at the place found, Roma Centro next.
        assertEquals(listOf("Roma Eur", "Roma Centro"), sedi.sportelli.take(2).map { it.denominazione })
        assertEquals("Viale Aldo Ballarin 42, Roma", sedi.sportelli[0].contatto!!.indirizzo)
    }
}
