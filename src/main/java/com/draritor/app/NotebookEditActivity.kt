/*
 * Shows a screen for writing or editing one notebook entry and saving it to NotebookStorage.
 * actionStart puts the entry and an optional listener into companion fields before launching, and
 * initJkData reads them from there, not from the intent. So the screen only works when opened
 * through actionStart. Text watchers keep the add button enabled only while both inputs have text.
 * Saving copies the inputs, id, time and picture back into that same shared entry, inserts it,
 * notifies the listener and closes. pictureBean holds the current picture, and toPictureState
 * makes the three image views match it.
 */
package com.draritor.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.notebookId

class NotebookEditActivity : BaseActivity() {

    /**
     * Created on the first toDialog call and reused after that; each call sets a new choose
     * listener on it.
     */
    private var notebookPictureDialog: PictureChooseDialog? = null
    private var diaryId = 0
    /**
     * Copied from the entry and written back on save; this screen never changes it.
     */
    private var time: IntArray? = null
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Null means no picture is chosen. toPictureState uses it to pick which views show, and
     * toAddNotebook saves it as is.
     */
    private var pictureBean: PictureBean? = null

    override fun setJkLayoutId(): Int {
        return R.layout.lyko_fldkus
        
    }

    override fun onPause() {
        super.onPause()
        SpUtils2.set("isFirst", true)
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        val mTitleBar = findViewById<RelativeLayout>(R.id.qhnhb_zoff)
        StatusBarUtils.setPaddingSmart(this, mTitleBar)
        StatusBarUtils.darkMode(this, true)
        SpUtils2.set("isFirst8", true)
        val backButton = findViewById<ImageView>(R.id.krgasdk_xdljfe)

        // Closes without saving, because only toAddNotebook writes the inputs back to
        // notebookBean.
        ClickUtils.doubleClick(backButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        val choosePictureButton = findViewById<ImageView>(R.id.fusioc_wobdag)

        ClickUtils.doubleClick(choosePictureButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@NotebookEditActivity, actionSubscribe = {
                    toDialog()
                })
            }
        })
        val deleteButton = findViewById<ImageView>(R.id.offbpei_akswqhf)

        ClickUtils.doubleClick(deleteButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@NotebookEditActivity, actionSubscribe = {
                    val notebookDeleteDialog = NotebookDeleteDialog(this@NotebookEditActivity)
                    notebookDeleteDialog.setOnDeleteListener(object : NotebookDeleteDialog.OnClickListener {
                        override fun delete() {
                            // Removes the entry from storage first, then notifies the listener,
                            // then closes.
                            NotebookStorage.deleteNotebookList(notebookBean!!)
                            editDiaryInterface?.delete()
                            finish()
                        }
                    })
                    notebookDeleteDialog.show()
                })
            }
        })
        val titleInput = findViewById<InputTextView>(R.id.blzh_ptcgfvd)

        val titleWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Both watchers check both fields, so a change to either one updates the button. For
            // example, title "a" with empty content disables it.
            override fun afterTextChanged(s: Editable?) {
                val addButton = findViewById<TextView>(R.id.wfxs_dzyof_lgim)

                addButton.isEnabled = isCanAddNotebook()
            }
        }
        titleInput.addTextChangedListener(titleWatcher)
        val contentInput = findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks)

        val contentWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val addButton = findViewById<TextView>(R.id.wfxs_dzyof_lgim)

                addButton.isEnabled = isCanAddNotebook()
            }
        }
        contentInput.addTextChangedListener(contentWatcher)
        val addButton = findViewById<TextView>(R.id.wfxs_dzyof_lgim)

        ClickUtils.doubleClick(addButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Checks the title before the content and stops at the first empty field with a
                // toast, so loadFull is never reached with an empty field.
                if (TextUtils.isEmpty(findViewById<InputTextView>(R.id.blzh_ptcgfvd).text.toString())) {
                    ToastUtils.showShort("请编辑云签标题")
                    return
                }
                if (TextUtils.isEmpty(findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks).text.toString())) {
                    ToastUtils.showShort("请编辑云签内容")
                    return
                }
                loadFull(this@NotebookEditActivity, actionSubscribe = {
                    toAddNotebook()
                })
            }
        })
        val changePictureButton = findViewById<ImageView>(R.id.itambuy_rwhugze)

        ClickUtils.doubleClick(changePictureButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Clearing the picture shows the choose button again; saving after this stores a
                // null picture.
                pictureBean = null
                toPictureState()
            }
        })
    }

    override fun initJkData() {
        val item = notebookBean
        // A new entry (id 0) hides the delete button and takes the next free id
        if (item != null && item.id == 0) {
            findViewById<ImageView>(R.id.offbpei_akswqhf).visibility = View.INVISIBLE
            diaryId = if (NotebookStorage.getNotebookList().size == 0) {
                1
            } else {
                // notebookId holds the highest id saved. If it is 5 and the list is not empty, the
                // new entry gets 6. An empty list always restarts at 1, whatever notebookId holds.
                notebookId + 1
            }
            time = item.time
        } else {
            findViewById<ImageView>(R.id.offbpei_akswqhf).visibility= View.VISIBLE
            // A null notebookBean also lands here, giving id 0, a null time and empty inputs.
            diaryId = item?.id ?: 0
            time = item?.time
            title = item?.title
            content = item?.content
            pictureBean = item?.pictureBean
            // An existing entry with no picture gets the default mipmap, so the preview shows, and
            // saving stores that default.
            if (pictureBean == null) {
                pictureBean = PictureBean(R.mipmap.qvggzy_imwv_wobpwd)
            }
            findViewById<InputTextView>(R.id.blzh_ptcgfvd).setText(title)
            findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks).setText(content)
            // Focus is cleared after setText so neither filled input starts focused.
            findViewById<InputTextView>(R.id.blzh_ptcgfvd).clearFocus()
            findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks).clearFocus()
        }
        // Runs for both branches; a new entry has a null pictureBean here, so the choose button
        // shows.
        toPictureState()
    }

    private fun isCanAddNotebook(): Boolean {
        // True only when both inputs are non-empty; text made only of spaces counts as filled.
        return findViewById<InputTextView>(R.id.blzh_ptcgfvd).text.run {
            (this.isNotEmpty()) && (findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks).text.run {
                this.isNotEmpty()
            })
        }
    }

    /**
     * Writes the edited values into the shared notebookBean before inserting it. notebookId keeps
     * the highest id saved, so the next new entry takes an id past every one in use.
     */
    private fun toAddNotebook() {
        // With notebookId 6, saving a new entry with id 7 raises it to 7. Re-saving an old entry
        // with id 3 leaves it at 6.
        notebookId = maxOf(notebookId, diaryId)
        // Changes the same object passed to actionStart, so the caller's reference sees the new
        // values.
        notebookBean?.also {
            it.id = diaryId
            it.time = time
            it.title = findViewById<InputTextView>(R.id.blzh_ptcgfvd).text.toString()
            it.content = findViewById<InputTextView>(R.id.tcnew_pbrlm_lmks).text.toString()
            it.pictureBean = pictureBean

        }

        notebookBean?.let {
            NotebookStorage.insertNotebook(it)
        }
        // The listener gets "add" for both new and edited entries.
        editDiaryInterface?.edit("add")
        finish()
    }

    private fun toDialog() {
        if (notebookPictureDialog == null) {
            notebookPictureDialog = PictureChooseDialog.newInstance(this)
        }
        notebookPictureDialog?.let {
            // The listener is replaced on every call, so it always writes to this activity's
            // pictureBean.
            it.setOnChooseListener(object : PictureChooseDialog.OnChooseListener {
                override fun checkImage(picture: PictureBean) {
                    // The dialog closes first; the picked picture is stored and shown only inside
                    // the loadInter callback.
                    notebookPictureDialog!!.dismiss()
                    loadInter(this@NotebookEditActivity, actionSubscribe = {
                        pictureBean = picture
                        toPictureState()
                    })
                }
            })
            // The dialog is not shown once the activity is finishing.
            if (!isFinishing) {
                it.showAllowingStateLoss(supportFragmentManager, "notebookPictureDialog")
            }
        }
    }

    private fun toPictureState() {
        // The preview and change button show only together, and the choose button shows only when
        // they are hidden.
        if (pictureBean == null) {
            findViewById<ImageView>(R.id.otdiy_rfmkfdb).visibility = View.GONE
            findViewById<ImageView>(R.id.itambuy_rwhugze).visibility = View.GONE
            findViewById<ImageView>(R.id.fusioc_wobdag).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.otdiy_rfmkfdb).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.otdiy_rfmkfdb).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.itambuy_rwhugze).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.fusioc_wobdag).visibility = View.GONE
            // iconId is used as a drawable resource id for the preview.
            val picture = pictureBean!!.iconId
            findViewById<ImageView>(R.id.otdiy_rfmkfdb).setImageResource(picture)
        }
    }


    companion object {
        /**
         * A static field, so it outlives any one screen and holds the last entry passed to
         * actionStart.
         */
        private var notebookBean: NotebookItem? = null
        var editDiaryInterface: DiaryEditListener? = null
        /**
         * Stores both arguments before starting the activity, because initJkData reads them from
         * these fields. A later call replaces both values, including setting the listener to null
         * when it is left out.
         */
        fun actionStart(activity: Activity, notebookBean: NotebookItem, editDiaryInterface: DiaryEditListener? = null) {
            NotebookEditActivity.notebookBean = notebookBean
            NotebookEditActivity.editDiaryInterface = editDiaryInterface
            Intent(activity, NotebookEditActivity::class.java).also {
                activity.startActivity(it)
            }
        }
    }
}
