/*
 * Mutable holder for an app source and WxUnionid, both nullable strings.
 */
package com.calvoro.rroadk

class WxLoginInfo{
    var appSource : String ? = null
    var WxUnionid : String ? = null
}
