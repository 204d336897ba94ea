/*
 * Both file overloads funnel into save, which writes a quality-100 JPEG into the public pictures
 * folder and creates that folder if needed. The overload taking only a context and a bitmap adds
 * the image to the gallery instead of writing a file.
 */
package com.jalvinor.utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Writes bitmaps as JPEG files into the public pictures folder, or into the gallery.
 */
object BitmapFileSaver {

    /**
     * Does not use the context; the file goes to the same folder as the other file overload.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): File? = save(bitmap, fileName)

    /** Re-encodes the image at imagePath; null when it cannot be read. */
    fun saveBitmap(imagePath: String): File? =
            BitmapFactory.decodeFile(imagePath)?.let { save(it, File(imagePath).nameWithoutExtension + ".jpg") }

    /** Adds the bitmap to the gallery. */
    fun saveBitmap(context: Context, bitmap: Bitmap) {
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "image_" + System.currentTimeMillis(), null)
    }

    /**
     * Overwrites a file of the same name, so saving "photo.png" by path replaces any earlier
     * "photo.jpg". Any exception while opening or writing gives null.
     */
    private fun save(bitmap: Bitmap, fileName: String): File? {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }
    }
}
