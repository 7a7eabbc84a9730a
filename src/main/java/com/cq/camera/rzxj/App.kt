/*
 * Sets up the process once at startup: it publishes the application context, starts the basis
 * task, registers three view-model factories with Koin, and starts the ad SDK. The order matters,
 * because the helpers read appContext.
 */
package com.cq.camera.rzxj

import android.app.Application
import android.util.Log
import app.ads.init.SdkInitCallback
import com.androidx.basis.BasisTask
import com.androidx.provider.callback.ClassifyListener
import com.app.ui.login.LoginViewModel
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.common.utils.appContext
import com.ncbdhai.wwwoas.FeedbackViewModel
import com.ncbdhai.wwwoas.PermissionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Hands the application context to the helpers, starts Koin with the view models and the ad SDK.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // This is set first because SpUtils2, ToastUtils and the other helpers read appContext and
        // would fail before it is initialised.
        appContext = this
        BasisTask.init(this)
        // Koin throws if it is started twice, so the start is skipped when a global context
        // already exists.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                modules(module {
                    viewModel { LoginViewModel() }
                    viewModel { FeedbackViewModel() }
                    viewModel { PermissionViewModel() }
                })
            }
        }
        // The callbacks only log, so startup does not wait for or depend on the ad SDK.
        TTAdSdk.start(SdkInitCallback(object : ClassifyListener {
            override fun error(msg: String?) {
                Log.e("App", "ad sdk init failed: $msg")
            }

            override fun success() {
                Log.i("App", "ad sdk ready")
            }
        }))
    }
}
