/*
 * Shows a three-column vertical grid built from ItemDataSource and waits for a tap. A tap runs
 * loadFull, and only its callback saves the chosen 1-based position under "star_position" in
 * SpUtils2 and closes the screen. A native ad is placed in star_pick_ad_container once initJkData
 * runs.
 */
package com.app.main.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cq.camera.rzxj.R
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative

//星星选择Activity
class StarPickActivity : BaseActivity() {

    override fun setJkLayoutId(): Int = R.layout.activity_star_pick

    override fun initJkView(savedInstanceState: Bundle?) {
        // Both flags are written true each time this screen's view is set up, whether or not
        // anything is picked.
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.star_pick_root))
        StatusBarUtils.darkMode(this, true)

        findViewById<ImageView>(R.id.star_pick_back).setOnClickListener {
            finish()
        }
        val mAdapter = ItemAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            //展示插屏广告
            loadFull(this) {
                // The adapter position is zero-based, so the first cell saves 1 and the fourth
                // (row two, column one) saves 4.
                SpUtils2.set("star_position", position + 1)
                adapter.notifyDataSetChanged()
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.star_pick_list).layoutManager = GridLayoutManager(this,3,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.star_pick_list).adapter = mAdapter

        mAdapter.setNewInstance(ItemDataSource.getList())
    }

    override fun initJkData() {
        //加载原生广告
        loadGGNative(findViewById<FrameLayout>(R.id.star_pick_ad_container))
    }

}
