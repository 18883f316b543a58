// Stand-in for the CIE card SDK's RSA step (the card is not read here): what turns a challenge
// into the card's answer, set on CiePinConfig while a card session runs.
package rsa

interface RsaDecryptor {
    fun decrypt(input: ByteArray): ByteArray?
}
