/*
 * Shows the shoot-mode sheet, creating it and its listener on the first tap and storing it on the
 * activity so later taps reuse it. Picking a mode records it, refreshes the watermark and closes
 * the sheet, while removing the mode clears it and empties the watermark area.
 */
package com.bramerel.camera.ui

import android.widget.FrameLayout
import com.cq.camera.rzxj.R
import com.bramerel.camera.ui.dialog.SelectModeSheetDialog
import com.ads.loader.loadFull
import com.calvoro.rroadk.ShootMode

class ShootModeClickAction(private val activity: CameraActivity) : () -> Unit {
    override fun invoke() {//拍照模式选择标签点击
        if (activity.sheetDialog == null) {
            activity. sheetDialog = SelectModeSheetDialog(activity)
            activity. sheetDialog?.setOnSelectModeListener(object :
                SelectModeSheetDialog.OnSelectModeListener {
                override fun onselectMode(mode: ShootMode) {
                    // The chosen mode takes effect only when loadFull runs this block.
                    loadFull(activity) {
                        activity. curMode = mode//记录当前选择的模式
                        activity. refreshMark()
                        activity.sheetDialog?.dismiss()
                    }
                }

                // Unlike selection, removal leaves the sheet open.
                override fun onRemoveMode() {
                    activity. curMode = null//清除当前选择的模式
                    // 移除水印
                    activity.findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb).removeAllViews()
                }


            })
        }

        activity.sheetDialog?.show()

    }


}
