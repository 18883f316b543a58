/*
 * Presents an X509 certificate as an RSAPrivateKey that holds no private material. The encoded
 * form is empty, the format is null and the private exponent throws. Only the modulus is real.
 */
package crypto

import java.math.BigInteger
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey

class CertificatePrivateKey internal constructor(val certificate:X509Certificate) : RSAPrivateKey {
    override fun getAlgorithm():String = "RSA"

    override fun getEncoded():ByteArray = byteArrayOf()

    override fun getFormat():String? = null

    /**
     * The cast throws if the certificate's public key is not RSA.
     */
    override fun getModulus():BigInteger = (certificate.publicKey as RSAPublicKey).modulus

    override fun getPrivateExponent():BigInteger {
        throw UnsupportedOperationException()
    }
}
