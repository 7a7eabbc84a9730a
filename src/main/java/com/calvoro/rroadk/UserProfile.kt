/*
 * User state with integer flags defaulting to zero, plus nullable token and end time.
 */
package com.calvoro.rroadk

class UserProfile{
    var useDays :Int = 0
    var isVip : Int = 0
    var isBoundPhone : Int = 0
    var token: String? = null
    var isNewbieGuide: Int = 0
    var vipEndTime :String? = null
}
