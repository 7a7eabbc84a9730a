/*
 * Holds a tag copied from the constructor in init, plus untyped nullable data.
 */
package com.calvoro.rroadk

class TagData(tag: String) {
    var tag: String = ""
    var data: Any? = null

    init {
        this.tag = tag
    }
}
