/*
 * Builds a full-width sheet pinned to the bottom of the screen and inflates one text row per fixed
 * watermark mode into a list. Row taps and the remove button both go to the registered listener.
 * The dialog never dismisses itself or records a choice, so the listener decides what happens
 * next. The listener is read at click time, so it can be set before or after show().
 */
package com.bramerel.camera.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.calvoro.rroadk.ShootMode
import com.cq.camera.rzxj.R

//底部弹出的水印模式选择框：选择一个水印，或移除水印
class SelectModeSheetDialog(activity: Activity) : Dialog(activity) {
    interface OnSelectModeListener {
        fun onselectMode(mode: ShootMode)
        fun onRemoveMode()
    }

    /**
     * The order of this list is the row order on screen, top to bottom.
     */
    private val modes = listOf(
        ShootMode(1, "时间水印"), ShootMode(2, "地点水印"), ShootMode(3, "打卡水印"),
        ShootMode(4, "工作水印"), ShootMode(5, "日期水印"), ShootMode(6, "简约水印")
    )
    private var onSelectModeListener: OnSelectModeListener? = null

    fun setOnSelectModeListener(listener: OnSelectModeListener) {
        onSelectModeListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.camera_dialog_mode)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val list = findViewById<LinearLayout>(R.id.camera_mode_list)
        modes.forEach { mode ->
            val row = layoutInflater.inflate(R.layout.camera_item_mode, list, false) as TextView
            row.text = mode.name
            row.setOnClickListener { onSelectModeListener?.onselectMode(mode) }
            list.addView(row)
        }
        // When no listener is set, row taps and remove taps both do nothing.
        findViewById<TextView>(R.id.camera_mode_remove).setOnClickListener { onSelectModeListener?.onRemoveMode() }
    }
}
