/*
 * Sends SMS-code and login requests through ServiceFactory(1).service in viewModelScope and
 * reports back through two LiveData fields. userBean receives the profile after a successful
 * login. userBeanError receives the server message, a fixed fallback text, or a network-error text
 * when the call throws. The caller's params map is changed in place: it gains phone, plus type or
 * code.
 */
package com.app.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvoro.rroadk.UserProfile
import com.network.api.ServiceFactory
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    val userBean = MutableLiveData<UserProfile?>()
    val userBeanError = MutableLiveData<String?>()

    fun getSMS(params: MutableMap<String, Any>, phone: String, type: String) {
        params["phone"] = phone
        params["type"] = type
        viewModelScope.launch {
            try {
                val result = ServiceFactory(1).service.getSMS(params)
                // A successful send posts nothing; only a code other than 200 is reported.
                if (result.code != 200) userBeanError.value = result.msg ?: "验证码发送失败"
            } catch (e: Exception) {
                userBeanError.value = "网络请求错误，请检查网络状态"
            }
        }
    }

    // The server answers "token过期" for an expired or unknown token; LoginActivity then fetches a new one.
    fun login(params: MutableMap<String, Any>, phone: String, code: String) {
        params["phone"] = phone
        params["code"] = code
        viewModelScope.launch {
            try {
                val result = ServiceFactory(1).service.login(params)
                if (result.code == 200 && result.data != null) userBean.value = result.data
                else userBeanError.value = result.msg ?: "登录失败"
            } catch (e: Exception) {
                userBeanError.value = "网络请求错误，请检查网络状态"
            }
        }
    }
}
