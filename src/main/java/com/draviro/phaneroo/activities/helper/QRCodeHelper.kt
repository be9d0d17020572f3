/*
 * Builds a square black-and-white QR bitmap. The setters fill in the content, error correction
 * level and quiet-zone margin, each returning the helper for chaining. getQRCOde then encodes with
 * those hints and paints one pixel per matrix cell.
 */
package com.draviro.phaneroo.activities.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Draws a QR code bitmap with zxing, as wide as half the screen. */
class QRCodeHelper private constructor(context: Context) {
    /**
     * Half the screen's shorter side, but at least 200 pixels: 1080 by 2340 gives 540, while 320
     * by 480 gives 160, which is raised to 200.
     */
    private val size = maxOf(200, minOf(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels) / 2)
    private var content = ""
    private var level = ErrorCorrectionLevel.L
    private var margin = 4

    fun setContent(content: String): QRCodeHelper { this.content = content; return this }

    fun setErrorCorrectionLevel(level: ErrorCorrectionLevel): QRCodeHelper { this.level = level; return this }

    fun setMargin(margin: Int): QRCodeHelper { this.margin = margin; return this }

    fun getQRCOde(): Bitmap {
        val hints = mapOf(EncodeHintType.ERROR_CORRECTION to level, EncodeHintType.MARGIN to margin, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        // Index it walks the matrix row by row: x is it % width and y is it / width.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): QRCodeHelper = QRCodeHelper(context)
    }
}
