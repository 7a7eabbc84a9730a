/*
 * Shows a paged, pull-to-refresh list of pets fetched with a stored app key, with two tabs that
 * switch the request type. queryPegList is the only loading path: it first makes sure the key
 * exists, fetching it through KeyInfro, whose callback calls queryPegList again. It then requests
 * one page in a lifecycle coroutine and either replaces or appends the adapter data. The page and
 * type fields are shared state changed by tab clicks, refresh, load-more and queryPegList itself.
 * Most user actions run only inside a loadInter callback, so their effect waits until that
 * callback fires.
 */
package com.pellarex.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.StatusBarUtils
import com.common.utils.SpUtils2
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.cq.camera.rzxj.R
import com.app.ui.base.BaseActivity
import com.app.ui.pet.PetDetailActivity
import com.app.ui.pet.PetListAdapter
import com.network.api.ServiceFactory
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.calvoro.rroadk.PetData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PetListActivity : BaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    private var petListJob: Job? = null

    var petListAdapter: PetListAdapter? = null

    private var pagesize = 10
    /**
     * One-based page number sent to byclassList. queryPegList advances it itself after a load
     * called with aginLoad true.
     */
    var page = 1
    /**
     * Set to 1 or 0 by the two tabs and sent to byclassList. Refresh does not reset it, so refresh
     * reloads the current tab.
     */
    var type = 1
    /**
     * Backing list handed to the adapter. Each successful response reassigns it.
     */
    private var datas = mutableListOf<PetData>()
    override fun setJkLayoutId(): Int {
        return R.layout.xcvhynl_gfzs_ukrcgky
    }


    override fun initJkView(savedInstanceState: Bundle?) {
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.sstvvdv_rhczxp))
        StatusBarUtils.darkMode(this, false)
        loadGGNative(this, findViewById<FrameLayout>(R.id.nkhajsl_pweau_xfeqggy))

        petListAdapter = PetListAdapter()

        findViewById<RecyclerView>(R.id.mdgmbvh_swdkvca_zilvpw)?.adapter = petListAdapter
        findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp).setEnableRefresh(true)
        // Load-more starts off and is switched on only by a response whose total still exceeds
        // page times pagesize.
        findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp)
            .setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp)
            .setOnLoadMoreListener(this)
        findViewById<ImageView>(R.id.rndqz_mrydffd_lyer).setOnClickListener {

            finish()

        }


        findViewById<LinearLayout>(R.id.gwxptg_axpt_derwg).setOnClickListener {

            loadInter(this) {

                // The two indicator images are toggled as a pair, so exactly one tab shows as
                // selected.
                findViewById<ImageView>(R.id.nnkypae_hqteqj_rvwv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.fthsu_xjldvy_hnggqi).visibility =
                    View.INVISIBLE
                page = 1
                type = 1
                queryPegList(true)
            }

        }

        findViewById<LinearLayout>(R.id.dbnv_munxhde).setOnClickListener {

            loadInter(this) {

                findViewById<ImageView>(R.id.nnkypae_hqteqj_rvwv).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.fthsu_xjldvy_hnggqi).visibility = View.VISIBLE

                page = 1
                type = 0

                queryPegList(true)
            }

        }

        // The position is checked against the adapter's current data before indexing. The detail
        // screen receives only the pet's name under "petName".
        petListAdapter!!.setOnItemClickListener { adapter, view, position ->

            if (position < petListAdapter?.data!!.size) {
                loadInter(this){
                    startActivity(Intent(this, PetDetailActivity::class.java).putExtra("petName", petListAdapter?.data!![position].name))
                }
            }
        }


    }


    override fun initJkData() {
        queryPegList(true)

    }

    /**
     * Each of the four callbacks stores its values in SpUtils2. Only jishuInfro restarts loading,
     * which resumes the list once the app key arrives.
     */
    private fun getAccountInfro() {
        KeyInfro.getAcccount(
            "rzxj",
            false,
            "chunqikj",
            object : AccountCallBack {
                // 接口相关信息
                override fun jishuInfro(key: String?) {
                    SpUtils2.set("appkey", key)
                    queryPegList(true)
                }

                // 保存 ak、sk
                override fun zijieInfro(ak: String?, sk: String?) {
                    SpUtils2.set("ak", ak)
                    SpUtils2.set("sk", sk)
                }

                // 铃声相关
                override fun callshowInfro(key: String?) {

                    SpUtils2.set("callshow_ak", key)

                }

                // 百度相关
                override fun baiduInfro(ak: String?, sk: String?) {

                    SpUtils2.set("baidu_ak", ak)
                    SpUtils2.set("baidu_sk", sk)

                }

            })
    }

    fun queryPegList(aginLoad: Boolean) {
        // This only warns. Execution still continues to the key check and request below.
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }

        // An empty or missing key sends the call through getAccountInfro instead of requesting the
        // list.
        if (SpUtils2.getString("appkey").isNullOrEmpty()) {
            getAccountInfro()
        } else {
            // Tied to the activity, so every request still running is cancelled at destroy.
            petListJob = lifecycleScope.launch(Dispatchers.Main) {
                // Any exception from the request or its handling is swallowed, so the list and the
                // load-more state stay as they were.
                try {
                    val service = ServiceFactory(2).service
                    val response = service.byclassList(SpUtils2.getString("appkey"), type, page, pagesize)
                    // Only status 0 with a non-null result changes anything. Any other response is
                    // ignored.
                    if (response.status == 0 && response.result != null) {
                        // A first page fetched with aginLoad true replaces the list. Every other
                        // response is appended.
                        if (response.result!!.page == 1 && aginLoad) {
                            datas.clear()
                            datas = response.result!!.list as MutableList<PetData>
                            petListAdapter!!.setNewInstance(datas)
                        } else {
                            datas.addAll(response.result!!.list)
                            // 按名称去重
                            val seenNames = HashSet<String>()
                            // HashSet.add returns false for names already seen, so the earliest
                            // entry of each name survives. For example, names A, B, A, C become A,
                            // B, C.
                            val uniqueList = datas.filter { seenNames.add(it.name) }
                            datas = uniqueList as MutableList<PetData>
                            petListAdapter!!.setNewInstance(datas)

                        }

                        // For total 25, page 2 gives 20 > 25, false, so
                        // load-more stays on; page 3 gives 30 > 25, so it turns off.
                        if (page * pagesize > response.result!!.total) {
                            findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp).setEnableLoadMore(false)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp).setEnableLoadMore(true)
                        }

                        // A call with aginLoad true fetches two pages in sequence. Starting from
                        // page 1, page 1 replaces the list, page becomes 2, and page 2 is
                        // appended, leaving page at 2.
                        if (aginLoad) {
                            page++
                            queryPegList(false)
                        }
                    }


                } catch (e: java.lang.Exception) {
                    // 请求失败时忽略
                }


            }


        }

    }

    /**
     * The spinner is stopped right after the request is launched, not when it returns.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadInter(this) {
            page = 1
            queryPegList(true)
            refreshLayout.finishRefresh()
        }


    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadInter(this) {
            // With page at 2 after the first load, this moves to 3. queryPegList(true) then
            // appends pages 3 and 4, because a non-first page always takes the append branch.
            page++
            queryPegList(true)
            refreshLayout.finishLoadMore()

        }

    }


    /**
     * Cancelling here stops the latest in-flight request before its handler can touch views of the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // petListJob holds only the most recently started request job.
        petListJob?.cancel()

    }
}
