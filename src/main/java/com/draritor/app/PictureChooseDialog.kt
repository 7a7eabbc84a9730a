/*
 * onCreateView builds the grid in code: it inflates the layout, then adds one square ImageView per
 * entry of the fixed resource array. Each cell wraps its own id in a PictureBean and passes it to
 * whatever listener setOnChooseListener stored. That listener is held only in a field, so it must
 * be set on this instance before any tap, and a fragment recreated by the framework starts with
 * none. A tap does not close the dialog.
 */
package com.draritor.app

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cq.camera.rzxj.R

/**
 * Offers the built-in notebook pictures in a grid; a tap hands the chosen one to the listener.
 */
class PictureChooseDialog : DialogFragment() {

    interface OnChooseListener {
        fun checkImage(picture: PictureBean)
    }

    private var onChooseListener: OnChooseListener? = null

    fun setOnChooseListener(listener: OnChooseListener) {
        onChooseListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.star_picture_choose, container, false)
        val grid = view.findViewById<GridLayout>(R.id.star_picture_grid)
        // Cells are 96 dp in pixels, with a twelfth of that as margin on every side; at density
        // 2.0 that is 192 px squares with 16 px margins.
        val size = (96 * resources.displayMetrics.density).toInt()
        for (iconId in PICTURES) {
            val image = ImageView(requireContext())
            image.scaleType = ImageView.ScaleType.FIT_XY
            image.setImageResource(iconId)
            image.setOnClickListener { onChooseListener?.checkImage(PictureBean(iconId)) }
            grid.addView(image, GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(size / 12, size / 12, size / 12, size / 12)
            })
        }
        return view
    }

    /**
     * Adds the fragment with a commit that skips the saved-state check, so calling this after the
     * host saved its state does not throw, but the add can be lost if that state is restored.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        private val PICTURES = intArrayOf(
            R.mipmap.star_note_pic_1, R.mipmap.star_note_pic_2, R.mipmap.star_note_pic_3, R.mipmap.star_note_pic_4
        )

        fun newInstance(activity: Activity): PictureChooseDialog = PictureChooseDialog()
    }
}
