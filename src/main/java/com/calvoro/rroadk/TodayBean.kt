/*
 * Holds one day's reading as nullable fields, all null by default, so any subset can be supplied.
 */
package com.calvoro.rroadk

//today and tomorrow: ratings 0-5 as text, health 0-5
data class TodayBean(
    val summary: String? = null,
    val love: String? = null,
    val money: String? = null,
    val career: String? = null,
    val health: Int? = null,
    val star: String? = null,
    val color: String? = null,
    val number: String? = null,
    val presummary: String? = null
)

/**
 * This is the same type as TodayBean, so instances can be swapped freely.
 */
typealias TomorrowBean = TodayBean
