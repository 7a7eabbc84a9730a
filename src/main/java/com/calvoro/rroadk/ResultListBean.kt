/*
 * Paging wrapper whose list of SmileBean items stays null unless set.
 */
package com.calvoro.rroadk

data class ResultListBean(
    val total: String,
    val pagenum: String,
    val pagesize: String,
    var list: MutableList<SmileBean>? = null
) {

}
