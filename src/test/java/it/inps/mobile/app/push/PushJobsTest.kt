package it.inps.mobile.app.push

import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import database.MapHelper
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push messages: the messaging cloud can't be had here, so a RemoteMessage built with Firebase's
 * own builder is handed to the app's service as the platform would deliver it.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    @get:Rule
    val server = StubServerRule()

    private fun receive(data: Map<String, String>) {
        val msg = RemoteMessage.Builder("push@fcm.googleapis.com").setData(data).build()
        Robolectric.buildService(PushNotificationsService::class.java).create().get().onMessageReceived(msg)
    }

    /**
     * Firebase's event reaches the service; a full message is stored in the app's notifications and
     * posted, and its tap opens the notification.
     */
    @Test
    fun messageIsStoredAndPosted() {
        val home = FromStart.home()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(home.packageName)
        assertEquals(PushNotificationsService::class.java.name, home.packageManager.resolveService(event, 0)!!.serviceInfo.name)
        receive(mapOf("codeName" to "PagamentiLD", "serviceName" to "Pagamenti lavoro domestico",
            "isAuthRequired" to "true", "titolo" to "Pagamento disposto", "descrizione" to "Il pagamento di marzo è disposto",
            "idNotifica" to "42"))
        val stored = MapHelper(home).getAllNotifications().single()
        assertEquals(listOf("Pagamento disposto", "Il pagamento di marzo è disposto", "PagamentiLD", "Pagamenti lavoro domestico", true),
            listOf(stored.titolo, stored.testo, stored.codeName, stored.serviceName, stored.isAuthRequired))
        val posted = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("notificheINPS", posted.channelId)
        assertEquals("Pagamento disposto", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MostraNotificheInpsActivity::class.java.name, tap.component!!.className)
        assertEquals("42", (tap.getSerializableExtra("notification") as Notification).idNotifica)
    }

    /**
     * Tapped after login, the notification opens its screen, which names the gateway's notification
     * service and list method (endpoint.properties) for its request.
     */
    @Test
    fun tappedNotificationNamesItsService() {
        val home = FromStart.login(FromStart.home())
        receive(mapOf("codeName" to "PagamentiLD", "serviceName" to "Pagamenti lavoro domestico",
            "isAuthRequired" to "true", "titolo" to "Pagamento disposto", "descrizione" to "Il pagamento di marzo è disposto",
            "idNotifica" to "42"))
        val posted = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntent
        val screen = Robolectric.buildActivity(MostraNotificheInpsActivity::class.java, tap).setup().get()
        assertEquals(listOf("sgw_servizio_gestione_notifiche_inps", "sgw_gestione_notifiche_metodo_getelenconotifiche"),
            listOf(screen.serviceName, screen.nomeMetodo))
    }

    /** A message with a single data key is neither stored nor posted. */
    @Test
    fun oneKeyMessageIsIgnored() {
        val home = FromStart.home()
        receive(mapOf("titolo" to "Pagamento disposto"))
        assertTrue(MapHelper(home).getAllNotifications().isEmpty())
        assertTrue(shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
