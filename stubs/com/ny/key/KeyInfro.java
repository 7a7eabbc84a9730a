// Stand-in for the vendor key service: hands the data-API key to AccountCallBack.jishuInfro. The key
// comes from the system property "rzxj.dataKey" (default "local-data-key"), the same setting the local
// backend checks the appkey against. It hands out no other keys.
package com.ny.key;

public final class KeyInfro {
    public static void getAcccount(String appId, boolean flag, String account, AccountCallBack callBack) {
        callBack.jishuInfro(System.getProperty("rzxj.dataKey", "local-data-key"));
    }
}
