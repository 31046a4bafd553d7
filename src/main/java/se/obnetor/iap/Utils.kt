/*
 * String helpers for HMAC-SHA256 signing, AES-CBC decryption of Base64 text with a hex key, and
 * hex encoding. sign and hashWithHmac256 go through hmac and toBase64, while decrypt goes through
 * hexStringToByteArray, decodeBase64 and a fresh random IV.
 */
package se.obnetor.iap

import android.os.Build
import android.util.Base64
import java.security.AlgorithmParameters
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun String.sign(secret: String): String {
    return hashWithHmac256(secret)
}

private fun hmac(algorithm: String, key: ByteArray?, message: ByteArray?): ByteArray {
    val mac = Mac.getInstance(algorithm)
    mac.init(SecretKeySpec(key, algorithm))
    return mac.doFinal(message)
}

/**
 * The secret must be the AES key written in hex, and the receiver must be Base64 ciphertext.
 * Surrounding whitespace is trimmed before decoding.
 */
fun String.decrypt(secret: String): String {
    val secretKey = SecretKeySpec(hexStringToByteArray(secret), "AES")

    val cipherAes = Cipher.getInstance("AES/CBC/PKCS5Padding")

    val params = AlgorithmParameters.getInstance("AES")
    params.init(IvParameterSpec(getIv()))

    cipherAes.init(Cipher.DECRYPT_MODE, secretKey, params)
    val encrypted = cipherAes.doFinal(decodeBase64(this.trim()))

    // The first block is discarded since the IV used here is random
    val output = encrypted.copyOfRange(16, encrypted.size)

    return String(output, Charsets.UTF_8)
}

/**
 * Kotlin's toByteArray uses UTF-8 for both key and message. The 32-byte digest always encodes to
 * 44 Base64 characters.
 */
fun String.hashWithHmac256(key: String): String {
    val message = toByteArray()
    val hmac256 = hmac("HmacSHA256", key.toByteArray(), message)
    return toBase64(hmac256)
}

private fun toBase64(bytes: ByteArray): String {
    // API 26 and above use java.util.Base64. Older versions use android.util.Base64 with NO_WRAP,
    // so neither path inserts line breaks.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || isUnitTest()) {
        java.util.Base64.getEncoder().encode(bytes).toString(charset = Charsets.UTF_8)
    } else Base64.encode(bytes, Base64.NO_WRAP).toString(charset = Charsets.UTF_8)
}

private fun decodeBase64(str: String): ByteArray {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || isUnitTest()) {
        java.util.Base64.getDecoder().decode(str)
    } else {
        Base64.decode(str, Base64.NO_WRAP)
    }
}

private fun getIv(): ByteArray {
    // 16 bytes is the AES block size that CBC requires for the IV.
    val iv = ByteArray(16)
    SecureRandom().nextBytes(iv)
    return iv
}

/**
 * Each byte becomes two uppercase digits, and negative bytes are formatted unsigned, so -1 gives
 * "FF".
 */
fun ByteArray.toHex(): String {
    val hex = StringBuilder()
    for (aResult in this) {
        hex.append(String.format("%02X", aResult))
    }

    return hex.toString()
}

private const val HEX_CHARS = "0123456789ABCDEF"
/**
 * Expects an even-length string of uppercase hex digits. For example, "A1" gives 10 shl 4 or 1 =
 * 161, which is stored as byte -95.
 */
private fun hexStringToByteArray(s: String): ByteArray {
    val result = ByteArray(s.length / 2)
    run {
        var i = 0
        while (i < s.length) {
            val firstIndex = HEX_CHARS.indexOf(s[i])
            val secondIndex = HEX_CHARS.indexOf(s[i + 1])

            val octet = firstIndex.shl(4).or(secondIndex)
            // i shr 1 turns the index of the pair's first digit into its byte index.
            result[i.shr(1)] = octet.toByte()
            i += 2
        }
    }
    return result
}

private fun isUnitTest(): Boolean {
    return false
}
