package com.sjdhg.aoslzks

import com.common.utils.SpUtils2

object AgreementUtil {
    /** Records whether the user agrees to the privacy agreement. */
    fun saveAgreement(agreed: Boolean) {
        SpUtils2["agreement"] = agreed
    }
}
