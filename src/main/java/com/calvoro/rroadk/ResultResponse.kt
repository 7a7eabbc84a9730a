/*
 * Response envelope whose result, a ResultBean imported as Result, may be null.
 */
package com.calvoro.rroadk

import com.calvoro.rroadk.ResultBean as Result

data class ResultResponse(
    val msg: String,
    val result: Result?,
    val status: Int
)
