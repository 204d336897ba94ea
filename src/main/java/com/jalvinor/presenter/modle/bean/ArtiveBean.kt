/*
 * Row with create_time and money as text, shown by ProgressActiveActivity's adapter.
 */
package com.jalvinor.presenter.modle.bean

class ArtiveBean {
    var create_time: String? = null
    var money: String? = null
}
