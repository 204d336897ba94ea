/*
 * Keeps the list that activities join and leave; exitApp finishes every listed one and then
 * empties the list.
 */
package com.jalvinor.utils.app

import android.app.Activity

/**
 * The running activities, added on create and removed on destroy.
 */
object ActivityStack {
    val instance get() = this
    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every running activity. */
    fun exitApp() {
        // Walks a copy, so a remove made while finishing cannot change the list being iterated.
        ArrayList(activities).forEach { it.finish() }
        activities.clear()
    }
}
