/*
 * Sends the SportelliSede analytics event for confirming a booking slot.
 */
package app.melbelor

import app.network.PiwikUtils

suspend fun trackConfermaPrenotazioneSlot() {
    PiwikUtils.sendPiwik2("SportelliSede", "ConfermaPrenotazioneSlotAM")
}
