/*
 * Answer listing rows of create_time and money.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PackageDetalModle : BaseModle() {
    /**
     * lateinit: reading list before it is set throws.
     */
    lateinit var list: List<PackBean>

    class PackBean {
        var create_time: String? = null
        var money: String? = null
    }
}
