/*
 * Holds one feed row's id, cover picture and title, with empty defaults.
 */
package com.jalvinor.ui.vedio

class SmallVedioBean {
    var picture = ""
    var title: String = ""
    var id: Int = 0
}
