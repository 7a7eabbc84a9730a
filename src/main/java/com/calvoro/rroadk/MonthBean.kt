package com.calvoro.rroadk

//month: one text per area
data class MonthBean(
    val job: String? = null,
    val love: String? = null,
    val money: String? = null,
    val career: String? = null,
    val health: String? = null
)
