package com.jalvinor.base.params

import com.jalvinor.base.config.AppConfig
import com.jalvinor.utils.data.JsonUtils
import com.jalvinor.utils.data.Param
import java.util.ArrayList

object ParamSigner {
    val instance get() = this

    /**
     * Appends the channel parameter and converts the list with [JsonUtils.toJson].
     *
     * @param parameters parameters to send
     * @return the converted parameters, channel included
     */
    fun sign(parameters: ArrayList<Param>): String {
        // Adds to the caller's list, so signing the same list twice sends channel twice.
        parameters.add(Param("channel", AppConfig.channel.toString()))
        return JsonUtils.toJson(parameters)
    }

}
