package com.calvoro.rroadk

//星象
data class ResultBean(
    val astroid: Int,
    val astroname: String,
    var today: TodayBean? = null,
    var tomorrow: TomorrowBean? = null,
    var week: WeekBean? = null,
    var month: MonthBean? = null,
    var year: YearBean? = null
)
