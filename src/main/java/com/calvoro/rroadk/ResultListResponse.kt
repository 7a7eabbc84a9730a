/*
 * Response envelope holding msg, status and a non-null ResultListBean result.
 */
package com.calvoro.rroadk

data class ResultListResponse(
    val msg: String,
    var result: ResultListBean,
    val status: Int
)
