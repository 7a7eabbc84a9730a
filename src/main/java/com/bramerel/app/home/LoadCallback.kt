package com.bramerel.app.home

//called on a background thread
interface LoadCallback {
    fun finish(data: String)
    fun error()
}
