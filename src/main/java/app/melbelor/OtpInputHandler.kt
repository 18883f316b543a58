/*
 * Passes each entered OTP code to VerificaOtpFragment, logging under its tag and setting
 * codiceOtp's value.
 */
package app.melbelor

import android.util.Log

internal class OtpInputHandler( verificaOtpFragment: VerificaOtpFragment) : (String) -> Unit {

    private val viewModel: VerificaOtpFragment = verificaOtpFragment

    override fun invoke(codiceOtp: String) {
        Log.d(viewModel.tag, "codice OTP digitato")
        viewModel.codiceOtp.value = codiceOtp
    }
}
