package com.calvoro.rroadk

//week, month and year: one text per area
data class WeekBean(
    val job: String? = null,
    val love: String? = null,
    val money: String? = null,
    val career: String? = null,
    val health: String? = null
)

typealias MonthBean = WeekBean
typealias YearBean = WeekBean
