/*
 * Sums file lengths under both cache folders and reports megabytes of 1048576 bytes. Clearing
 * deletes what each folder holds but keeps the folders.
 */
package com.jalvinor.utils.data

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's internal and external cache folders.
 */
object CacheUtils {
    val instance get() = this

    fun getTotalCacheSize(context: Context): String {
        val size = size(context.cacheDir) + size(context.externalCacheDir)
        // For example, 2097152 bytes gives "2.00M", and an empty or absent cache gives "0M".
        return if (size == 0L) "0M" else String.format(Locale.US, "%.2fM", size / 1048576.0)
    }

    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun size(dir: File?): Long = dir?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
}
