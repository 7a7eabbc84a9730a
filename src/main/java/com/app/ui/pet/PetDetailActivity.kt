/*
 * Shows a detail screen for one pet whose name arrives in the launching intent. initJkView reads
 * that name, fills a native ad slot, sets up the status bar and back button, and shows the name.
 * initJkData then requests the pet's record on the main dispatcher using the stored appkey.
 * setViewData fills the labels, a rounded picture and eight rating bars. The request sends the
 * petName that initJkView sets, so it relies on initJkView having run first.
 */
package com.app.ui.pet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cq.camera.rzxj.R
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ViewUtils
import com.app.ui.base.BaseActivity
import com.network.api.ServiceFactory
import com.ads.loader.loadGGNative
import com.data.model.response.ResultPet

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PetDetailActivity : BaseActivity(){
    override fun setJkLayoutId(): Int = R.layout.cbmvan_ihvu
    private var detailJob: Job? = null
    override fun onPause() {
        super.onPause()
        // Stores true under isFirst on every pause, not only the first one.
        SpUtils2.set("isFirst",true)
    }
    /**
     * Starts empty and is replaced from the intent extra; the same value is shown on screen and
     * sent as the lookup key.
     */
    private var petName=""
    override fun initJkView(savedInstanceState: Bundle?) {
        SpUtils2.set("ispet_na",true)
        val ad=findViewById<FrameLayout>(R.id.nkhajsl_pweau_xfeqggy)
        loadGGNative(ad)
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.sstvvdv_rhczxp))
        StatusBarUtils.darkMode(this, true)
        findViewById<ImageView>(R.id.rndqz_mrydffd_lyer).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.cddiex_cmjqmar_mwkcye).setText("萌宠详情")
        intent?.apply {
            petName = getStringExtra("petName").toString()
        }
        findViewById<TextView>(R.id.ndsbi_pyiom).setText("宠物名称："+petName)

    }

    override fun initJkData() {
        byclassDetail()
    }

    private fun byclassDetail() {
        // This scope is not tied to the activity lifecycle. The job is kept in detailJob so
        // onDestroy can cancel it.
        detailJob= CoroutineScope( Dispatchers.Main).launch {
            try {
                val appkey = SpUtils2.getString("appkey")
                val response =
                    ServiceFactory(2).service.byclassDetail(appkey,petName)
                // Only status 0 with a non-null result updates the views; any other status leaves
                // the layout as inflated.
                if (response.status == 0) {
                    response.result?.let {
                        setViewData(it)
                    }
                }
            } catch (e: Exception) {
                // request failures are ignored
            }
        }

    }

    private fun setViewData(it: ResultPet) {
        findViewById<TextView>(R.id.mvpjsk_tlon).setText("原产地："+it.nation+"    寿命："+it.life)
        findViewById<TextView>(R.id.zwjmcpn_qpxph_wlhzwe).setText("价格："+it.price)
        // Default and error images use the same resource, so a picture still loading looks the
        // same as one that failed.
        findViewById<NetImageView>(R.id.wqtejb_thfdg_vlbbt).setDefaultImageResource( R.mipmap.bcvz_kjgjx_nmzjjai)
        findViewById<NetImageView>(R.id.wqtejb_thfdg_vlbbt).setErrorImageResource( R.mipmap.bcvz_kjgjx_nmzjjai)
        findViewById<NetImageView>(R.id.wqtejb_thfdg_vlbbt).setTransformation(
            RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))

        findViewById<NetImageView>(R.id.wqtejb_thfdg_vlbbt).setImageUrl(it.pic, ViewUtils.dp2px(80f))
        // One try wraps all eight bars, so the first failing conversion stops the rest. For
        // example, if beauty fails, sticky is already set but the six bars after it keep their
        // layout values.
        try {
            findViewById<RatingBar>(R.id.siiy_vyfsaxd).rating=it.sticky.toFloat()
            findViewById<RatingBar>(R.id.chqi_izmswp_pzimta).rating=it.beauty.toFloat()
            findViewById<RatingBar>(R.id.ndeg_qqphpl).rating=it.shout.toFloat()
            findViewById<RatingBar>(R.id.uehkvpj_jzkk).rating=it.odour.toFloat()
            findViewById<RatingBar>(R.id.ctcecxc_ikxw).rating=it.friendly.toFloat()
            findViewById<RatingBar>(R.id.pwtsw_ujxslzg).rating=it.saliva.toFloat()
            findViewById<RatingBar>(R.id.basrl_swjxg).rating=it.lint.toFloat()
            findViewById<RatingBar>(R.id.wcrmyro_pzjmxf_mvvd).rating=it.active.toFloat()
        } catch (e: Exception) {
            // ratings that cannot be shown are skipped
        }
        findViewById<TextView>(R.id.kekvwn_dbuug_wkjnlsv).setText(it.message.trim())
        findViewById<TextView>(R.id.xtuiyv_pcovb).setText(it.feed.trim())
        // A null or empty relative hides its whole container rather than showing a blank label;
        // the smart cast from isNullOrEmpty lets trim be called in the else branch.
        if (it.relative.isNullOrEmpty()){
            findViewById<RelativeLayout>(R.id.lxozsq_qvrh_aeulm).visibility=View.GONE
        }else {
            findViewById<TextView>(R.id.ditda_nbtlgo).setText(it.relative.trim())
        }
        findViewById<TextView>(R.id.vzqwnq_ryex_cuzhh).setText(it.pick.trim())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps an unfinished request from reaching setViewData after the activity
        // is destroyed.
        detailJob?.cancel()
    }
}
