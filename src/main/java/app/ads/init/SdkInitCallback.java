/*
 * Receives the TTAdSdk initialization result, records it in InitStatus and forwards it to an
 * optional ClassifyListener, posting both outcomes to the UI thread whatever thread the SDK
 * reports on.
 */
package app.ads.init;

import android.util.Log;

import com.androidx.provider.callback.ClassifyListener;
import com.androidx.utils.PlateThreadUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.sdk.core.InitStatus;

public class SdkInitCallback implements TTAdSdk.Callback {

    /**
     * May be null; both callbacks check it before use.
     */
    public final ClassifyListener listener;

    public SdkInitCallback(ClassifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void fail(int code, final String msg) {
        PlateThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("new androidx component:", "init gm failed " + msg);
                // Status is set before the listener runs, so a listener reading InitStatus already
                // sees the new value.
                InitStatus.setInitialized(false);
                if (listener != null) {
                    listener.error(msg);
                }
            }
        });
    }

    @Override
    public void success() {
        PlateThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs whether the SDK reports itself ready when this runnable executes, not when
                // success was called.
                Log.e("new androidx component:", "init gm success " + TTAdSdk.isSdkReady());
                InitStatus.setInitialized(true);
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }
}
