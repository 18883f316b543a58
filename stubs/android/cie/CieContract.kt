// Stand-in for the sign-in SDK's activity-result contract (SPID/CIE sign-in is not rebuilt): the
// request intent goes out as given; the answer is read as a SpidResult (status name and the
// cookies/accounts lists in the extras); the result is typed as the callbacks that take it.
package cie

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import spid.SpidPayload
import spid.SpidResult
import spid.SpidStatus

class CieContract : ActivityResultContract<Intent, Any?>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        if (resultCode != Activity.RESULT_OK) return SpidResult(SpidStatus.USER_CANCELLED, null)
        val status = intent?.getStringExtra("status")?.let { SpidStatus.valueOf(it) } ?: SpidStatus.GENERIC_ERROR
        return SpidResult(status, SpidPayload(intent?.getStringArrayListExtra("accounts"), intent?.getStringArrayListExtra("cookies")))
    }
}
