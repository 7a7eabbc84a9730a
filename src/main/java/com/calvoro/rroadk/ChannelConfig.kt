/*
 * Mutable holder for three optional string settings, all null until assigned.
 */
package com.calvoro.rroadk

class ChannelConfig {
    var appSource : String ? = null
    var channelName :String ? = null
    var configKey : String? = null
}
