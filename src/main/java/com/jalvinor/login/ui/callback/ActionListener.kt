/*
 * Declares a two-action listener interface, also aliased as LoginCallback.
 */
package com.jalvinor.login.ui.callback

interface ActionListener {

    fun onPrimary()

    fun onSecondary()
}
typealias LoginCallback = ActionListener
