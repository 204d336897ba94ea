package com.jalvinor.utils.data

import com.google.gson.Gson

object JsonUtils {

    fun toJson(obj: Any): String = Gson().toJson(obj)
}
