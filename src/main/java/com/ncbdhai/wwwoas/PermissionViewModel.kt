/*
 * getMainUpdate asks the account server for a config and exposes the reply read-only through
 * getData. A reply without data becomes ConfigBean(null, 0), so observers still get a status to
 * check. A request that throws only logs, leaving the LiveData unchanged and observers uncalled.
 */
package com.ncbdhai.wwwoas

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvoro.rroadk.ChannelConfig
import com.network.api.ServiceFactory
import kotlinx.coroutines.launch

class PermissionViewModel : ViewModel() {
    private val data = MutableLiveData<ConfigBean>()

    fun getData(): LiveData<ConfigBean> = data

    fun getMainUpdate(config: ChannelConfig) {
        viewModelScope.launch {
            try {
                val result = ServiceFactory(1).service.getConfig(config)
                data.value = result.data ?: ConfigBean(null, 0)
            } catch (e: Exception) {
                // no reply: nothing to compare, so no "latest version" answer either
                Log.e("PermissionViewModel", "config request failed", e)
            }
        }
    }
}
