package com.network.api

import com.calvoro.rroadk.PetData

//account server reply: code 200 = ok
data class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)

//data API reply: status 0 = ok
data class DataResponse<T>(val status: Int, val msg: String?, val result: T?)

data class TokenBean(val token: String?)

data class PetPage(val page: Int, val total: Int, val list: List<PetData>)
