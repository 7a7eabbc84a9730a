package com.calvoro.rroadk

//week: one text per area
data class WeekBean(
    val job: String? = null,
    val love: String? = null,
    val money: String? = null,
    val career: String? = null,
    val health: String? = null
)
