// Stand-in for the ByteDance ad SDK's entry class: it loads and shows no ad. start() reports success,
// or failure when the system property "ttad.fail" is set (its value is the message).
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static volatile boolean ready;

    public interface Callback {
        void fail(int code, String msg);

        void success();
    }

    public static void start(Callback callback) {
        String fail = System.getProperty("ttad.fail");
        ready = fail == null;
        if (fail != null) {
            callback.fail(-1, fail);
        } else {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
