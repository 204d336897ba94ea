/*
 * Fixed numeric ids for analytics events, each getter always returning the same number.
 */
package com.jalvinor.base.constant

/**
 * Ids of the analytics events (MobclickAgent.onEvent).
 */
object EventIds {
    fun indexEvent() = 1001
    fun communityEvent() = 1002
    fun videoEvent() = 1003
    fun persionEvent() = 1004
    fun wechatFriendDefault() = 1005
    fun wechatFriendAlt() = 1006
    fun momentsDefault() = 1007
    fun momentsAlt() = 1008
    fun guideEventId() = 1009
    fun incomeEventId() = 1010
    /**
     * A property rather than a function, so Java reads it as getTeacherClick().
     */
    val teacherClick = 1011
}
