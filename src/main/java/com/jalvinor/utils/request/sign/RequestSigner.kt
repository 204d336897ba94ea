/*
 * Signs and encodes the same UTF-8 bytes. The 32-byte MAC becomes 64 hex characters.
 */
package com.jalvinor.utils.request.sign

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The request's `content` query: Base64 of the JSON, ".", and the lowercase hex HMAC-SHA256 of
 * the JSON under key.
 */
object RequestSigner {

    fun encode(json: String, key: String): String {
        val data = json.toByteArray(Charsets.UTF_8)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val hex = mac.doFinal(data).joinToString("") { "%02x".format(it) }
        // URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks, so the value fits a
        // query.
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP) + "." + hex
    }
}
