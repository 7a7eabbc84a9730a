package com.calvoro.rroadk

// A watermark mode of the camera; type 1..6 picks the watermark template.
data class ShootMode(val type: Int, val name: String)
