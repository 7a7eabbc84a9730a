package com.ncbdhai.wwwoas

//status 1 = found; configValue holds the value as JSON text
data class ConfigBean(val configValue: String?, val status: Int)
