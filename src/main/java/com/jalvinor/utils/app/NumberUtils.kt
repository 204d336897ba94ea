/*
 * Formats with Locale.US so the decimal separator is always a dot: 2.5 gives "2.50" and "3.14159"
 * gives "3.1416".
 */
package com.jalvinor.utils.app

import java.util.Locale

object NumberUtils {
    val instance get() = this

    /** A phone number has 11 digits. */
    fun isValidLength(phone: String) = phone.length == 11

    fun formatTwoDecimals(value: Double) = String.format(Locale.US, "%.2f", value)

    fun formatFourDecimals(value: String) = String.format(Locale.US, "%.4f", value.toDouble())
}
