/*
 * Shows a wardrobe screen with six top-level category tabs, a vertical list of sub-categories on
 * the left and a two-column grid of saved items on the right. A tab tap refills the left list
 * through wardrobeCategories, which also resets mParentId and mSelectId. initRecyclerView then
 * rebuilds the grid by filtering oldWardrobeList, the last copy read from WardrobeRepository, by
 * those two ids. Picking a left entry narrows the grid to one sub-category. Tapping a grid item
 * opens a reused delete dialog that removes the item from its section, saves that section and
 * reloads the list. A separate entry dialog leads to the camera or the import screen after a
 * permission check.
 */
package com.zenlara.closet.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cq.camera.rzxj.R
import com.bramerel.camera.ui.CameraActivity
import com.draritor.app.NotebookDeleteDialog as DeleteWardrobeDialog
import com.zenlara.closet.AlbumSection
import com.zenlara.closet.PicSelectActivity as ImportPhotoActivity
import com.zenlara.closet.WardrobeRepository
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.checkManagePermisssionOnActivitResult
import com.ads.loader.checkPermisssion
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.ads.loader.manageExternalStorageRequestCode
import com.ads.loader.permissionCarme
import com.ads.loader.permissionExternal

class WardrobeActivity : BaseActivity() {
    /**
     * Created in initJkView and handed to every grid that initRecyclerView builds, so each rebuilt
     * grid shares this one adapter instance.
     */
    private var wardrobeRightAdapter:WardrobeRightAdapter?=null
    /**
     * Built on the first call to showWardrobeEnterDialog and kept for later shows.
     */
    private var wardrobeEnterDialog:WardrobeEnterDialog?=null
    var wardrobeLeftAdapter:WardrobeLeftAdapter?=null
    /**
     * Top-level category whose sections the grid shows; it starts at 0, matching the list that
     * initJkData loads.
     */
    private var mParentId:Int=0
    /**
     * The single list object that wardrobeCategories clears, refills and returns, so left-list
     * positions index into it.
     */
    private var dataList = mutableListOf<AlbumSection>()
    /**
     * Sub-category filter for the grid; -1 means every sub-category of mParentId is shown.
     */
    var mSelectId:Int=-1
    /**
     * Last snapshot of WardrobeRepository.getWardrobeList(), refreshed in onResume and after each
     * delete; initRecyclerView filters only this list.
     */
    var oldWardrobeList=arrayListOf<AlbumSection>()
    /**
     * Created on the first grid-item tap and reused after that.
     */
    var deleteWardrobeDialog:DeleteWardrobeDialog?=null

    override fun onPause() {
        super.onPause()
        // Both flags are set to true on every pause, whatever their earlier value.
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)
    }
    override fun initJkView(savedInstanceState: Bundle?) {

        StatusBarUtils.setPaddingSmart(this,findViewById(R.id.rcbic_njudtvz))
        StatusBarUtils.darkMode(this)
        loadGGNative(this, findViewById(R.id.ygjsf_gizcuou_cczof))
        // The left list is vertical and has its item animator removed below, so setList and
        // setSelected changes appear without the default change animation.
        var layoutManager=LinearLayoutManager(this)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ozmro_wlww).layoutManager=layoutManager
        findViewById<RecyclerView>(R.id.ozmro_wlww).itemAnimator=null
        // Both adapters are created before any listener below is registered; the ?. calls on a
        // still-null adapter would skip registration without any error.
        wardrobeLeftAdapter= WardrobeLeftAdapter()
        findViewById<RecyclerView>(R.id.ozmro_wlww).adapter=wardrobeLeftAdapter
        wardrobeRightAdapter= WardrobeRightAdapter()

        findViewById<ImageView>(R.id.rndqz_mrydffd_lyer).setOnClickListener { finish() }
        // The six tab handlers follow one pattern: load that tab's sub-categories (index 0 to 5),
        // show its own indicator image, hide the other five and rebuild the grid. For example, the
        // third tab calls wardrobeCategories(2), which gives five entries, mParentId 2 and
        // mSelectId -1, so the grid lists the items of every section whose parentId is 2.
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.txin_iqmxlsr_lhna),object: ClickUtils.OnEvent {
            override fun onEventClick() =
              loadInter(this@WardrobeActivity) {
                wardrobeLeftAdapter?.setList(wardrobeCategories(0))
                findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.GONE
                findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.GONE
                findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.GONE
                findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.GONE
                findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.GONE
                // Must run after wardrobeCategories so the grid filters by the new mParentId and
                // the reset mSelectId.
                initRecyclerView()
              }
        })
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.emrrjf_pfvtps), object : ClickUtils.OnEvent {
            override fun onEventClick() =
              loadInter(this@WardrobeActivity) {
                 wardrobeLeftAdapter?.setList(wardrobeCategories(1))
                  findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.GONE
                  findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.VISIBLE
                  findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.GONE
                  findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.GONE
                  findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.GONE
                  findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.GONE
                  initRecyclerView()
              }
        })
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.lywprn_wwovpbf), object : ClickUtils.OnEvent {
            override fun onEventClick() =
              loadInter(this@WardrobeActivity) {
                 wardrobeLeftAdapter?.setList(wardrobeCategories(2))
                  findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.GONE
                  findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.GONE
                  findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.VISIBLE
                  findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.GONE
                  findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.GONE
                  findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.GONE
                  initRecyclerView()
              }
        })
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.jeuaa_xebdxvw), object : ClickUtils.OnEvent {
            override fun onEventClick() =
                loadInter(this@WardrobeActivity) {
                     wardrobeLeftAdapter?.setList(wardrobeCategories(3))
                        findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.GONE
                    findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.GONE
                    findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.GONE
                    findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.VISIBLE
                    findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.GONE
                    findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.GONE
                    initRecyclerView()
                }
        })
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.eduappu_qzsjzy), object : ClickUtils.OnEvent {
            override fun onEventClick() =
                loadInter(this@WardrobeActivity) {
                     wardrobeLeftAdapter?.setList(wardrobeCategories(4))
                        findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.GONE
                    findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.GONE
                    findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.GONE
                    findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.GONE
                    findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.VISIBLE
                    findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.GONE
                    initRecyclerView()
                }
        })
        ClickUtils.doubleClick(findViewById<FrameLayout>(R.id.neyk_cgrk), object : ClickUtils.OnEvent {
            override fun onEventClick() =
                loadInter(this@WardrobeActivity) {
                       wardrobeLeftAdapter?.setList(wardrobeCategories(5))
                        findViewById<ImageView>(R.id.xmkz_qiryjlj).visibility= View.GONE
                    findViewById<ImageView>(R.id.yueuke_meqsa_ltqqqc).visibility= View.GONE
                    findViewById<ImageView>(R.id.rxjgbni_wiffvb_mdkuq).visibility= View.GONE
                    findViewById<ImageView>(R.id.yfghrj_acsou_shkid).visibility= View.GONE
                    findViewById<ImageView>(R.id.riokz_xlnmm).visibility= View.GONE
                    findViewById<ImageView>(R.id.bchj_muhzufp_qyth).visibility= View.VISIBLE
                    initRecyclerView()
                }
        })
        // Opens the chooser between camera capture and photo import.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.hiadkf_jlkn), object : ClickUtils.OnEvent {
            override fun onEventClick() =
                loadInter(this@WardrobeActivity) {
                    showWardrobeEnterDialog()
                }
        })

        // This handler only updates the filter and the highlighted row and does not rebuild the
        // grid; the left-list hook that calls initRecyclerView is the setThen callback below.
        wardrobeLeftAdapter?.setOnItemClickListener { adapter, view, position ->
            loadInter(this) {
                // position indexes dataList, which was last filled by wardrobeCategories. Entry 0
                // has id -1, so picking it clears the sub-category filter.
                mSelectId=dataList[position].id
                wardrobeLeftAdapter?.setSelected(position)
            }
        }
        // Rebuilds the grid from the current mParentId and mSelectId whenever the left adapter
        // invokes this callback.
        wardrobeLeftAdapter?.setThen { view, position -> initRecyclerView() }
        // Each grid-item tap shows the delete dialog for the tapped item.
        wardrobeRightAdapter?.setThen{ view, item->
                if (deleteWardrobeDialog==null){
                    deleteWardrobeDialog= DeleteWardrobeDialog(this)
                }
            // The dialog is built once and reused, but the listener is replaced on every show.
            // That way delete() always acts on the item from the latest tap.
            deleteWardrobeDialog!!.setOnDeleteListener(object : DeleteWardrobeDialog.OnClickListener{
                    override fun delete() {
                        runOnUiThread {
                            // The item is found through its grandparentId, matched to a section's
                            // parentId, and its parentId, matched to the section's id. For
                            // example, an item with grandparentId 3 and parentId 1 is removed from
                            // the section with parentId 3 and id 1, and that section is then
                            // passed to insertWardrobe.
                            if (oldWardrobeList.isNotEmpty()){
                                // only the first matching category loses the item
                                for (oldWardrobe in oldWardrobeList) {
                                    if (oldWardrobe.parentId==item.grandparentId&&oldWardrobe.id==item.parentId){
                                        oldWardrobe.wardrobes.remove(item)
                                        WardrobeRepository.insertWardrobe(oldWardrobe)
                                        break
                                    }
                                }
                            }
                            // Reloading after the write means the grid below filters the stored
                            // state rather than the in-memory list that was just edited.
                            oldWardrobeList=WardrobeRepository.getWardrobeList()
                        }
                        // When delete() is called on the UI thread, runOnUiThread runs the block
                        // above at once, so this rebuild sees the reloaded list.
                        initRecyclerView()
                        deleteWardrobeDialog?.dismiss()
                    }
                })
            deleteWardrobeDialog!!.show()
        }

    }

    /**
     * Layout that supplies every view id looked up in this activity.
     */
    override fun setJkLayoutId(): Int = R.layout.fxeyb_vdejj_gwegsz

    override fun initJkData() {
        // Starts on top-level category 0 with no sub-category filter, because wardrobeCategories
        // sets mParentId to 0 and mSelectId to -1 as a side effect.
        wardrobeLeftAdapter?.setNewInstance(wardrobeCategories(0))


    }
    override fun onResume() {
        super.onResume()
        // On the main thread runOnUiThread runs the block immediately, so oldWardrobeList is fresh
        // before initRecyclerView below filters it.
        runOnUiThread {
            oldWardrobeList = (WardrobeRepository.getWardrobeList())
        }
        initRecyclerView()
    }
    /**
     * Rebuilds the grid; it is called after every tab change, after the setThen callback, after
     * each delete and on resume.
     */
    fun initRecyclerView(){
        // Each call drops the previous grid, detached from the shared adapter, and attaches a new
        // RecyclerView with that adapter. This leaves exactly one grid in the container.
        (findViewById<LinearLayout>(R.id.fvfiyp_watgxdm_vyrpg).getChildAt(0) as? RecyclerView)?.adapter = null
        findViewById<LinearLayout>(R.id.fvfiyp_watgxdm_vyrpg).removeAllViews()

            // A GridLayoutManager with span count 2 gives two columns, and the grid wraps its
            // content height inside the vertical container.
            var  recyclerView= RecyclerView(this)
            var layoutManager = GridLayoutManager(this, 2)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = wardrobeRightAdapter
            var listLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.fvfiyp_watgxdm_vyrpg).addView(recyclerView, listLP)



                // With mSelectId -1 the grid gets the items of every section under mParentId,
                // joined in oldWardrobeList order; otherwise only sections matching both ids
                // count. For example, mParentId 1 and mSelectId 2 keep only sections with parentId
                // 1 and id 2. No match yields an empty list, which still replaces the previous
                // grid data.
                if (mSelectId==-1){
                    var list= arrayListOf<AlbumSection>()
                    if (oldWardrobeList.isNotEmpty()){
                        oldWardrobeList.forEach {
                            if (it.parentId==mParentId){
                                list.addAll(it.wardrobes)
                            }
                        }
                    }
                    wardrobeRightAdapter?.setList(list)
                }else{
                    var list= arrayListOf<AlbumSection>()
                    if (oldWardrobeList.isNotEmpty()){
                        oldWardrobeList.forEach {
                            if (it.parentId==mParentId&&it.id==mSelectId){
                                list.addAll(it.wardrobes)
                            }
                        }
                    }
                    wardrobeRightAdapter?.setList(list)
                }

    }
    fun showWardrobeEnterDialog(){
        // The dialog is created once, but the listener below is set again on each call.
        if (wardrobeEnterDialog==null){
            wardrobeEnterDialog= WardrobeEnterDialog(this)
        }
        wardrobeEnterDialog!!.setOnClickListener(object : WardrobeEnterDialog.OnClickListener{
            // Camera and import each start only inside their checkPermisssion callback, which uses
            // its own request code, 1 or 4.
            override fun capture() {
                checkPermisssion(this@WardrobeActivity,permissionCarme,1){
                    loadInter(this@WardrobeActivity) {
                        startActivity(Intent(this@WardrobeActivity,CameraActivity::class.java).putExtra("isTake",true))
                    }
                }
            }

            override fun import_() {
                checkPermisssion(this@WardrobeActivity,permissionExternal,4){
                    loadInter(this@WardrobeActivity) {
                        startActivity(Intent(this@WardrobeActivity,ImportPhotoActivity::class.java))
                    }
                }
            }
        })
        wardrobeEnterDialog!!.show()

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // For this request code the import screen opens through the same loadInter path as
            // import_, inside the checkManagePermisssionOnActivitResult callback; other request
            // codes get only the super handling.
            if (requestCode== manageExternalStorageRequestCode){
                checkManagePermisssionOnActivitResult {
                    loadInter(this) {
                        startActivity(Intent(this,ImportPhotoActivity::class.java))
                    }
                }

            }
    }
    // Fills dataList with the sub-categories of the given top-level category
    fun wardrobeCategories(parentId:Int):MutableList<AlbumSection>{
        // initRecyclerView filters by these values, so they must be set before the grid is
        // rebuilt. A new top-level category starts on its 全部 entry.
        mParentId=parentId
        mSelectId=-1
        dataList.clear()
        // Each case adds an id -1 entry first, then ids counting up from 0, and passes the same
        // number as parentId as the last argument. Tabs 0 to 5 give 7, 6, 5, 4, 6 and 6 entries.
        // Any other parentId leaves dataList empty, so the left list shows nothing.
        when(parentId){
            0 -> {
                    dataList.add(AlbumSection(-1,"全部","",0))
                    dataList.add(AlbumSection(0,"短袖","",0))
                    dataList.add(AlbumSection(1,"长袖","",0))
                    dataList.add(AlbumSection(2,"卫衣","",0))
                    dataList.add(AlbumSection(3,"毛衣","",0))
                    dataList.add(AlbumSection(4,"秋衣","",0))
                    dataList.add(AlbumSection(5,"其他","",0))
                }
            1 ->{
                dataList.add(AlbumSection(-1,"全部","",1))
                dataList.add(AlbumSection(0,"短下装","",1))
                dataList.add(AlbumSection(1,"长裤","",1))
                dataList.add(AlbumSection(2,"长裙","",1))
                dataList.add(AlbumSection(3,"棉裤","",1))
                dataList.add(AlbumSection(4,"其他","",1))
            }
            2 ->{
                dataList.add(AlbumSection(-1,"全部","",2))
                dataList.add(AlbumSection(0,"夏装套装","",2))
                dataList.add(AlbumSection(1,"长袖连衣裙","",2))
                dataList.add(AlbumSection(2,"秋装套装","",2))
                dataList.add(AlbumSection(3,"冬装套装","",2))
            }
            3 ->{
                dataList.add(AlbumSection(-1,"全部","",3))
                dataList.add(AlbumSection(0,"薄外套","",3))
                dataList.add(AlbumSection(1,"厚外套","",3))
                dataList.add(AlbumSection(2,"羽绒服","",3))
            }
            4 ->{
                dataList.add(AlbumSection(-1,"全部","",4))
                dataList.add(AlbumSection(0,"包包","",4))
                dataList.add(AlbumSection(1,"围巾","",4))
                dataList.add(AlbumSection(2,"毛呢帽","",4))
                dataList.add(AlbumSection(3,"鸭舌帽","",4))
                dataList.add(AlbumSection(4,"其他","",4))

            }
            5 ->{
                dataList.add(AlbumSection(-1,"全部","",5))
                dataList.add(AlbumSection(0,"帆布鞋","",5))
                dataList.add(AlbumSection(1,"马丁靴","",5))
                dataList.add(AlbumSection(2,"凉拖鞋","",5))
                dataList.add(AlbumSection(3,"运动鞋","",5))
                dataList.add(AlbumSection(4,"其他","",5))

            }
        }
        // Returns dataList itself rather than a copy, so a later call changes the object an
        // earlier caller received.
        return dataList
    }
}
