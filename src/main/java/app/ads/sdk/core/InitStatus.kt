package app.ads.sdk.core

/** Whether the ad SDK start succeeded (recorded by SdkInitCallback). */
object InitStatus {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
