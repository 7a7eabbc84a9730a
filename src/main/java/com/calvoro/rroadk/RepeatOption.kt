/*
 * Serializable option with an integer type and text, defaulting to type zero.
 */
package com.calvoro.rroadk

import java.io.Serializable

class RepeatOption(
    var type: Int=0,
    var data: String="不重复"
) : Serializable {

}
