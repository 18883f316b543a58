// Stand-in for the PIN/biometric SDK's activity-result contract (the SDK is not served). The
// request goes out as an implicit intent; the answer comes back in the same PinResult form.
package pincontract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import pinresult.PinAction
import pinresult.PinResult

class PinResultContract : ActivityResultContract<PinResult, PinResult?>() {
    override fun createIntent(context: Context, input: PinResult): Intent =
        Intent("pinresult.action." + input.pinAction.name)
            .putExtra("isBiometricAllowed", input.isBiometricAllowed)

    override fun parseResult(resultCode: Int, intent: Intent?): PinResult? =
        if (resultCode == Activity.RESULT_OK && intent != null)
            PinResult(PinAction.valueOf(intent.getStringExtra("pinAction") ?: PinAction.AUTH.name),
                intent.getBooleanExtra("isBiometricAllowed", false), intent.getStringExtra("pin"), true)
        else null
}
