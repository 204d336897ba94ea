/*
 * Event object posted on RxBus that pairs a code with a message; BaseObserver compares responses
 * against Number_exit_Code.
 */
package com.jalvinor.base.modle

class BaseStatusBean(var mCode: Int, var msg: String) {
    companion object {
        const val Click_Article = 1000
        const val Login_No_Code = 10002
        const val Login_No_Number = 10012
        const val Number_exit_Code = 30001
        const val share_Code = 80001
    }
}
