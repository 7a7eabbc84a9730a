/*
 * Holds an optional image resource id and a view type defaulting to 1.
 */
package com.calvoro.rroadk

data class ViewTypeItem(var imageRes: Int? = null, var viewType: Int = 1)
