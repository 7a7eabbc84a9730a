// Stand-in for the vendor key service's callback (see KeyInfro): only jishuInfro is ever called.
package com.ny.key

interface AccountCallBack {
    fun jishuInfro(key: String?)
    fun zijieInfro(ak: String?, sk: String?) {}
    fun callshowInfro(key: String?) {}
    fun baiduInfro(ak: String?, sk: String?) {}
}
