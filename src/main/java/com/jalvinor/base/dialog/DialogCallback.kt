/*
 * Hooks for a dialog's confirm and cancel outcomes.
 */
package com.jalvinor.base.dialog

interface DialogCallback {
    fun onConfirm()
    fun onCancel()
}
