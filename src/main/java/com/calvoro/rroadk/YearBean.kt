package com.calvoro.rroadk

//year: one text per area
data class YearBean(
    val job: String? = null,
    val love: String? = null,
    val money: String? = null,
    val career: String? = null,
    val health: String? = null
)
