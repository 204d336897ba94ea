/*
 * Common fields that every server answer inherits; msg starts as an empty string.
 */
package com.jalvinor.base.modle

open class BaseModle {
    var status: Int = 0
    var code: Int = 0
    var msg = ""
    var qq: String? = null
}
