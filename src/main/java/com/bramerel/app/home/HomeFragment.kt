/*
 * Builds a home screen whose tappable views each open a web page or another screen, always from
 * inside the callback passed to loadInter. Five entries also pass through checkLogin and then
 * toFunctionalDisplayActivity. That method uses the BasisTask switches and a per-type timestamp in
 * SpUtils2 to decide whether to open FunctionSelectActivity directly or to show a
 * SpecialEffectDialog first. The dialog's sure path goes through toNext with the video flag, where
 * loadFull must call back before the timestamp is saved and the screen opens. The "isFirst4"
 * preference links initJkView and onResume so that the native ad container is filled once after
 * the views are set up.
 */
package com.bramerel.app.home

import android.content.Intent
import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.androidx.basis.BasisTask
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.LocalDataStore
import com.common.utils.SpUtils2
import com.app.ui.web.WebHelper
import com.app.main.ui.StartActivity
import com.bramerel.app.tool.ToolActivity
import com.lanrevik.oosidjfks.ftyruas.FeedbackActivity
import com.bramerel.app.home.dialog.SpecialEffectDialog
import com.app.feature.comic.compose.FunctionSelectActivity
import com.app.ui.base.BaseFragment2
import com.bramerel.app.feature.FeatureActivity
import com.draritor.app.NotebookListActivity
import com.ads.loader.checkLogin
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : BaseFragment2(){

    private var useSpecialEffectDialog: SpecialEffectDialog? = null

    override fun setJkLayoutResId(): Int = R.layout.jkwmv_xxpv_wddkh

    override fun initJkView() {
        // Re-arms the one-time native ad load in onResume whenever initJkView runs.
        SpUtils2.set("isFirst4", true)

        with(requireView().findViewById<AppCompatTextView>(R.id.euhvpf_kjfpxh_ghpafv)) {
            // Assignment replaces the paint's existing flags, leaving only the underline flag set.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // The page opens only once loadInter invokes this callback, and the title and
                    // trailing 1 are passed to WebHelper.showWeb as they are.
                    requireActivity().loadInter {
                        WebHelper.showWeb(
                            requireActivity(),
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案",
                            1
                        )
                    }
                }
            })
        }

        with(requireView().findViewById<AppCompatTextView>(R.id.cyeobgc_yoyx_albulf)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        // Anko turns each pair into an intent extra, so FeedbackActivity receives
                        // "jubao_type" = 11.
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            FeedbackActivity::class.java,
                            arrayOf("jubao_type" to 11)
                        )
                    }
                }
            })
        }

        with(requireView().findViewById<RelativeLayout>(R.id.myxd_kyqg_ancjxet)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Order matters: checkLogin runs inside the loadInter callback, and
                    // toFunctionalDisplayActivity runs only inside the checkLogin callback, so
                    // type 13 reaches it only after both have called back.
                    requireActivity().loadInter {
                        requireActivity().checkLogin {
                            toFunctionalDisplayActivity(13)
                        }
                    }
                }
            })
        }

        // This is the same chain as above, and the image entries differ only in the type they pass
        // along (10, 4, 12, 3).
        with(requireView().findViewById<ImageView>(R.id.tvcqcum_ektcyw)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        requireActivity().checkLogin {
                            toFunctionalDisplayActivity(10)
                        }
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.txkybm_ptku_jfbhfau)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        requireActivity().checkLogin {
                            toFunctionalDisplayActivity(4)
                        }
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.wigez_yvlq)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        requireActivity().checkLogin {
                            toFunctionalDisplayActivity(12)
                        }
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.ohyxbv_eyyxuas)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        requireActivity().checkLogin {
                            toFunctionalDisplayActivity(3)
                        }
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.nnuckt_ckqmfld_zitczyn)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        // emptyArray() means the started activity receives no extras, unlike the
                        // feedback entry.
                        AnkoInternals.internalStartActivity(requireActivity(), FeatureActivity::class.java, emptyArray())
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.kbrm_kgepb)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        AnkoInternals.internalStartActivity(requireActivity(), ToolActivity::class.java, emptyArray())
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.ftoxzoy_lxiier)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        AnkoInternals.internalStartActivity(requireActivity(), StartActivity::class.java, emptyArray())
                    }
                }
            })
        }

        with(requireView().findViewById<ImageView>(R.id.olbu_yuvvic_gpigim)) {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        AnkoInternals.internalStartActivity(requireActivity(), NotebookListActivity::class.java, emptyArray())
                    }
                }
            })
        }


    }

    /**
     * Left empty, since all wiring happens in initJkView.
     */
    override fun initJkData() {

    }


    // Opens the function screen directly once unlocked, otherwise offers the unlock dialog first.
    private fun toFunctionalDisplayActivity(type: Int) {
        // When either BasisTask switch is off, the stored unlock state is ignored and the function
        // screen opens directly.
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {

            // Any positive stored value counts as unlocked, whatever its age. For example, once
            // type 4 has been unlocked, a later tap on that entry calls toNext(4, false) and skips
            // the dialog.
            val time: Long = SpUtils2.getLong("home_func_unlock_$type")
            if (time > 0) {
                toNext(type, false)
            } else {
                // The count is read once, when the dialog is created, into a one-element array so
                // the listener can update it. Repeated tryIt calls on the same dialog increment
                // from that snapshot.
                val x = intArrayOf(
                    LocalDataStore.getInstance().getParam("tryCount", 0) as Int
                )
                // Reading activity once into a local avoids requireActivity throwing when the
                // fragment is detached. In that case no dialog appears and nothing opens.
                val activity = activity
                if (activity != null) {
                    // Each locked tap creates a new dialog that replaces the stored reference.
                    useSpecialEffectDialog = SpecialEffectDialog(activity, type, false, false)
                    useSpecialEffectDialog?.setOnSelectButtonListener(object :
                        SpecialEffectDialog.OnSelectQuitListener {
                        override fun sure() {
                            // Passing true makes toNext run loadFull and record the unlock.
                            toNext(type, true)
                        }

                        // tryIt opens the function without recording an unlock, so the next tap
                        // shows the dialog again. It only raises the persisted "tryCount".
                        override fun tryIt() {
                            val element = x[0]
                            x[0] = element + 1
                            LocalDataStore.getInstance().setParam("tryCount", x[0])
                            toNext(type, false)
                        }
                    })
                    useSpecialEffectDialog?.show()
                }
            }

        } else {
            toNext(type, false)
        }

    }

    private fun toNext(type: Int, isShowVideo: Boolean) {
        // The switches are checked again here, so if they were turned off after the dialog
        // appeared, sure() opens the screen without recording the unlock.
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff() && isShowVideo) {
            requireActivity().loadFull {
                // The timestamp is written only inside the loadFull callback and before the screen
                // starts, so an unlock is stored only when loadFull calls back.
                SpUtils2.set("home_func_unlock_$type", System.currentTimeMillis())
                startActivity(
                    Intent(
                        requireActivity(),
                        FunctionSelectActivity::class.java
                    ).putExtra("type", type)
                )
            }
        } else {
            // On the non-video path the screen opens immediately and SpUtils2 is left unchanged.
            startActivity(
                Intent(
                    requireActivity(),
                    FunctionSelectActivity::class.java
                ).putExtra("type", type)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after initJkView.
        if (SpUtils2.getBoolean("isFirst4")) {
            SpUtils2.set("isFirst4", false)
            // The flag is cleared before the load starts, so later resumes skip this call whatever
            // the load's outcome.
            requireActivity().loadGGNative(requireView().findViewById<FrameLayout>(R.id.lsmsz_fhgkcq_ryjoj))
        }
    }
}
