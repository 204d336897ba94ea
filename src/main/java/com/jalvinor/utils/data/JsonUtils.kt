/*
 * Serialises any object to JSON through one shared Gson instance.
 */
package com.jalvinor.utils.data

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun toJson(obj: Any): String = gson.toJson(obj)
}
