/*
 * Response model with three optional content strings plus optional tb and url fields, all null by
 * default.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class BooksModle : BaseModle() {
    var content1: String? = null
    var content2: String? = null
    var content3: String? = null
    var tb: String? = null
    var url: String? = null
}
