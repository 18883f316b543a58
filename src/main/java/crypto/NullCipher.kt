/*
 * Implements a CipherSpi in which mode, padding, init and update calls do nothing, and any key
 * passed to init is ignored. All the output comes from the array-returning engineDoFinal. It
 * decrypts the input with the decryptor held in CiePinConfig.
 */
package crypto

import rsa.RsaDecryptor
import yj.CiePinConfig
import java.security.AlgorithmParameters
import java.security.Key
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.CipherSpi

// Only doFinal does real work: it hands the input to the configured decryptor
class NullCipher : CipherSpi() {

    override fun engineSetMode(mode: String) {}
    override fun engineSetPadding(padding: String) {}
    override fun engineGetBlockSize(): Int = 0
    override fun engineGetOutputSize(inputLen: Int): Int = 0
    override fun engineGetIV(): ByteArray = ByteArray(0)
    override fun engineGetParameters(): AlgorithmParameters? = null
    override fun engineInit(opmode: Int, key: Key, random: SecureRandom) {}
    override fun engineInit(opmode: Int, key: Key, parameters: AlgorithmParameters, random: SecureRandom) {
    }

    override fun engineInit(opmode: Int, key: Key, spec: AlgorithmParameterSpec, random: SecureRandom) {
    }
    /**
     * The input is discarded, so any data fed through update never reaches the decryptor. All
     * input must go to doFinal in a single call.
     */
    override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray = ByteArray(0)
    override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int = 0
    /**
     * This output-buffer form writes nothing and reports 0 bytes.
     */
    override fun engineDoFinal(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int = 0
    /**
     * The offset and length are ignored, so the whole input array is decrypted.
     */
    override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray {
        // CiePinConfig.decryptor must be set before this runs. A null decryptor, null input or
        // null result throws NullPointerException.
        val decryptor: RsaDecryptor = CiePinConfig.decryptor!!
        return decryptor.decrypt(input!!)!!
    }
}
