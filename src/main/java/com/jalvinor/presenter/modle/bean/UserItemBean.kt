/*
 * Holds one list row: a title with text content, an icon resource id, or text plus a flag.
 */
package com.jalvinor.presenter.modle.bean

class UserItemBean {
    var id: Int = 0
    var title: String? = null
    var create_time: String? = null
    var content: String? = null
    var isColor: Boolean = false
    var resId: Int = 0

    constructor()

    constructor(title: String, content: String) {
        this.title = title
        this.content = content
    }

    /**
     * Overloads are told apart by the second argument's type: a String sets content, an Int sets
     * resId; fields not passed keep null, 0 or false.
     */
    constructor(title: String, resId: Int) {
        this.title = title
        this.resId = resId
    }

    constructor(title: String, content: String, isColor: Boolean) {
        this.title = title
        this.content = content
        this.isColor = isColor
    }
}
