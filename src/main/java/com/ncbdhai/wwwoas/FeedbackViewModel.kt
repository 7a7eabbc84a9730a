/*
 * Each getFeedback call posts exactly one text to feedback: the server's msg when present, else a
 * success or failure text chosen by code 200, or a network-error text when the call throws.
 */
package com.ncbdhai.wwwoas

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvoro.rroadk.FeedbackRequest
import com.network.api.ServiceFactory
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            feedback.value = try {
                val result = ServiceFactory(1).service.feedback(request)
                result.msg ?: if (result.code == 200) "反馈成功" else "反馈失败"
            } catch (e: Exception) {
                "网络请求错误，请检查网络状态"
            }
        }
    }
}
