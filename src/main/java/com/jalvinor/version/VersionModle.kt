/*
 * Holds the server's version response: download URL, update type, description and version code.
 */
package com.jalvinor.version

import com.jalvinor.base.modle.BaseModle

class VersionModle : BaseModle() {
    val url: String? = null
    val type: Int = 0
    val describe: String? = null
    val versions: Int = 0
}
