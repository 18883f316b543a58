package parser

/** The OTP check's reply handler, under the name the OTP screen uses for it. */
typealias VerificaOtpHandler = app.xml5.OtpHandler
