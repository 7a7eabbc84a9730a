/*
 * Holds an immutable pair: a name and a picture string.
 */
package com.calvoro.rroadk

data class PetData(val name: String, val pic: String)
