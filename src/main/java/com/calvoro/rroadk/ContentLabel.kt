/*
 * Data class pairing a mutable content string with a mutable lable string.
 */
package com.calvoro.rroadk

data class ContentLabel(var content: String, var lable: String)
