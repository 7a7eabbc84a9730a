// Stand-in for the vendor "basis" ad-wall SDK: it shows no ad and no wall. Its switches and ad-slot
// entries come from system properties (all off / absent by default):
//   basis.totalW, basis.insideL = "true"  -> isTotalWOnoff(), isInsideLOnoff()
//   basis.task.<n> = "true"               -> exeTaskEventResultBoolen(any, n)
//   basis.entry.<pid> = <luck id>         -> getBasisEntryByPID(pid)
// decryption() decodes nothing: it returns its argument unchanged. BASIS_* are opaque slot keys.
// wallOpen(): the stand-in has no wall page, so the wall ends at once: it posts PlateWallMsg(111), the
// "wall closed" message the settings screen waits for to re-read whether the wall got enabled.
package com.androidx.basis;

import android.app.Activity;
import android.app.Application;

import com.androidx.basis.fore.ent.BasisEntry;
import com.androidx.utils.PlateInsideActivityUtil;
import com.androidx.wall.PlateWallMsg;

import org.greenrobot.eventbus.EventBus;

public final class BasisTask {
    public static final String BASIS_ZERO = "pid0";
    public static final String BASIS_ONE = "pid1";
    public static final String BASIS_TWO = "pid2";
    public static final String BASIS_THREE = "pid3";
    public static final String BASIS_FOUR = "pid4";

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance());
    }

    public static String decryption(String s) {
        return s;
    }

    public static BasisEntry getBasisEntryByPID(String pid) {
        String luckId = System.getProperty("basis.entry." + pid);
        return luckId == null ? null : new BasisEntry(luckId);
    }

    public static boolean isTotalWOnoff() {
        return "true".equals(System.getProperty("basis.totalW"));
    }

    public static boolean isInsideLOnoff() {
        return "true".equals(System.getProperty("basis.insideL"));
    }

    public static boolean exeTaskEventResultBoolen(Object obj, int n) {
        return "true".equals(System.getProperty("basis.task." + n));
    }

    public static void wallOpen(Activity activity, boolean flag) {
        EventBus.getDefault().post(new PlateWallMsg(111));
    }
}
