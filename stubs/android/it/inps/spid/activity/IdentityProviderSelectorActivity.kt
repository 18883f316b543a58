// Stand-in for the SPID SDK's identity-provider selector (it.inps.spid): SPID sign-in can't be had
// here. Only the members the app calls: the current selection and opening its provider.
package it.inps.spid.activity

import androidx.appcompat.app.AppCompatActivity

class IdentityProviderSelectorActivity : AppCompatActivity() {

    /** The provider chosen in the list; none until the user picks one. */
    val selection = Selection()

    class Selection {
        var provider: String? = null
    }

    /** No provider's sign-in page can be reached: the selector closes without a result. */
    fun openProvider(provider: String?) {
        setResult(RESULT_CANCELED)
        finish()
    }
}
