/*
 * Encrypts or decrypts one string per instance. encryptionString or decryptionString stores it in
 * message, and encryptMsg or decryptMsg then works on that stored value, so the setter must come
 * first. getInstance returns a new instance on each call, so callers never share a message.
 */
package com.draviro.phaneroo.activities.helper

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) over the profile JSON that goes into the QR code. The message is the
 * random IV followed by the cipher text, in Base64.
 */
class EncryptionHelper private constructor() {
    private var message: String = ""

    fun encryptionString(plain: String): EncryptionHelper {
        message = plain
        return this
    }

    fun encryptMsg(): String {
        // A fresh random IV on each call makes the output differ every time for the same profile.
        // For example, 100 bytes of JSON pad to 112, plus the 16-byte IV gives 128 bytes, or 172
        // Base64 characters.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(message.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decryptionString(encrypted: String): EncryptionHelper {
        message = encrypted
        return this
    }

    fun decryptMsg(): String {
        val bytes = Base64.decode(message, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private val KEY = SecretKeySpec("Phaneroo#Profile".toByteArray(Charsets.UTF_8), "AES")

        @JvmStatic
        fun getInstance(): EncryptionHelper = EncryptionHelper()
    }
}
