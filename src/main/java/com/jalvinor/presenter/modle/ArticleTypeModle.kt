/*
 * Response holding a nullable list of DataBean entries, each pairing a category_id with a name.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ArticleTypeModle : BaseModle() {
    var data: List<DataBean>? = null

    class DataBean(var category_id: Int = 0, var name: String? = null)
}
