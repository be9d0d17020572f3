/*
 * Shows a profile read back from a QR image. readQr loads the picture, runs zxing's QR reader over
 * it and returns the encoded text. onCreate passes that text to EncryptionHelper to decrypt, then
 * to Gson to build a UserObject, and shows its fields one per line. Any exception along the way
 * ends in the catch and shows the fallback line instead: no readable image, no QR code in it, text
 * that fails to decrypt, or JSON that fails to parse.
 */
package com.draviro.phaneroo.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.draviro.phaneroo.activities.helper.EncryptionHelper
import com.draviro.phaneroo.activities.models.UserObject
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Reads a profile QR code. The camera is a device and is not driven here: the image comes from
 * the intent's data, else it is the QR that GenerateQrCodeActivity saved.
 */
class ScanQrCodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        text.text = try {
            val user = Gson().fromJson(EncryptionHelper.getInstance().decryptionString(readQr()).decryptMsg(), UserObject::class.java)
            "${user.fullName}\n${user.phonenumber}\n${user.email}\n${user.country}\n${user.residence}\n${user.affiliation}\n" +
                "${user.marital_status}\n${user.department}\n${user.secondary_department}\n${user.age}\n${user.date_joined}\n${user.gender}"
        } catch (e: Exception) {
            "No profile QR code found"
        }
    }

    private fun readQr(): String {
        // When the intent has no data, or the resolver returns no stream for it, the elvis falls
        // back to the fixed file.
        val stream = intent.data?.let { contentResolver.openInputStream(it) }
            ?: java.io.FileInputStream(Environment.getExternalStorageDirectory().toString() + "/img.jpg")
        val bitmap = stream.use { BitmapFactory.decodeStream(it) }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return QRCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    companion object {
        @JvmStatic
        fun getScanQrCodeActivity(callingClassContext: Context): Intent = Intent(callingClassContext, ScanQrCodeActivity::class.java)
    }
}
