/*
 * Lists the stored notes, newest first, in a two-column staggered grid, and opens the editor for a
 * new or tapped note. It passes itself to NotebookEditActivity.actionStart as the
 * DiaryEditListener. The editor's edit and delete callbacks then reload the list from
 * NotebookStorage. On destroy it clears the editor's listener if it still points here.
 */
package com.draritor.app

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter

class NotebookListActivity () : BaseActivity(), DiaryEditListener {

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.ecnnbn_ccik_wjkckb))
        StatusBarUtils.darkMode(this, true)

        // Both flags are written as true each time this screen opens.
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)

        findViewById<ImageView>(R.id.rndqz_mrydffd_lyer).setOnClickListener {
            finish()
        }

        loadGGNative(findViewById<FrameLayout>(R.id.lsmsz_fhgkcq_ryjoj))

        // A new note gets the time of this click from currentDate, and the editor is opened inside
        // loadInter's block.
        ClickUtils.doubleClick(
            findViewById<ImageView>(R.id.mropeau_hcveqc_pomwi),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(this@NotebookListActivity) {
                        NotebookEditActivity.actionStart(
                            this@NotebookListActivity,
                            NotebookItem(time = currentDate),
                            this@NotebookListActivity
                        )
                    }
                }
            })

        findViewById<RecyclerView>(R.id.qzcnuo_arhymb).layoutManager =
            object : StaggeredGridLayoutManager(2, VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        notebookAdapter = NotebookAdapter()
        findViewById<RecyclerView>(R.id.qzcnuo_arhymb).adapter = notebookAdapter
        notebookAdapter?.addChildClickViewIds(R.id.ajjz_dulxxul_jqet)
        // position indexes realList, which showAdapter keeps equal to the list handed to the
        // adapter.
        notebookAdapter?.setOnItemClickListener { adapter, view, position ->
            loadInter(this@NotebookListActivity) {
                NotebookEditActivity.actionStart(
                    this@NotebookListActivity,
                    realList[position],
                    this@NotebookListActivity
                )
            }
        }
    }
    

    override fun initJkData() {
        showAdapter()
    }

    override fun setJkLayoutId(): Int {
        return R.layout.fmplvkp_nwrvq
    }


    private var notebookAdapter: NotebookAdapter? = null
    private var deleteNotebookDialog: NotebookDeleteDialog? = null



    /**
     * Read at each tap on 添加, so every new item gets the time of its own click.
     */
    private val currentDate get() = NotebookStorage.getCurrentDate()
    override fun edit(status: String) {
        // Only the "add" status reloads the list; any other status leaves it as it is.
        if (status == "add") {
            showAdapter()
        }
    }

    /**
     * A newest-first copy of the stored notes, replaced on each showAdapter call.
     */
    var realList: List<NotebookItem> = mutableListOf()
    override fun delete() {
        showAdapter()
    }

    /**
     * Reads storage fresh on every call, so notes saved by the editor show up. insertNotebook
     * appends the saved item last, so reversing puts the latest saved note at the top. An empty
     * list also sets the empty-state layout.
     */
    private fun showAdapter() {
        // Newest entries first
        realList = NotebookStorage.getNotebookList().reversed()

        if (realList.isNotEmpty()) {
            notebookAdapter?.setList(realList)
        } else {
            notebookAdapter?.setList(realList)
            notebookAdapter?.setEmptyView(R.layout.xtte_yzhmtlx_dlxkt)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The editor's listener is static; a closed list lets go of it.
        if (NotebookEditActivity.editDiaryInterface === this) NotebookEditActivity.editDiaryInterface = null
    }
}
