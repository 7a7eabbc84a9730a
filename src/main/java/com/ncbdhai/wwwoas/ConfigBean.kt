package com.ncbdhai.wwwoas

//status 1 = found; configValue holds the value as JSON text
data class ConfigBean(val configKey: String?, val configValue: String?, val status: Int)
