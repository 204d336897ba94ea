package com.jalvinor.utils.data

/** One request parameter, sent as {"key":…,"value":…}. */
data class Param(val key: String, val value: String)
