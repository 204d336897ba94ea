package com.jalvinor.utils.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Turns text into a QR bitmap by rendering ZXing's bit matrix one pixel at a time. It can also put
 * a centred logo on a copy of a finished code.
 */
object QrCodeEncoder {

    /** A black-on-white QR code of text, width x height pixels; null when text cannot be encoded. */
    fun encodeQrCode(text: String, width: Int, height: Int): Bitmap? {
        val matrix = try {
            // UTF-8 lets non-ASCII text encode, and a margin of 1 keeps a quiet zone one module
            // wide.
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
                    mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        } catch (e: WriterException) {
            return null
        }
        // Pixel index it maps to column it % width and row it / width. With width 200, index 450
        // is x 50, y 2.
        val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    fun encodeAsBitmap(text: String, width: Int, height: Int) = encodeQrCode(text, width, height)

    /** Draws logo in the middle of the code, a fifth of its width. */
    fun addLogo(qr: Bitmap, logo: Bitmap): Bitmap? {
        // Draws on a mutable copy, so the code that was passed in is left unchanged.
        val result = qr.copy(Bitmap.Config.ARGB_8888, true)
        // For a 500-pixel square code, the logo is scaled into a 100-pixel square whose corner is
        // at 200,200.
        val size = qr.width / 5
        val left = (qr.width - size) / 2
        val top = (qr.height - size) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        return result
    }
}
