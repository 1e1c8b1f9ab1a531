// Stand-in for Facebook Audience Network's AudienceNetworkAds: tells whether this is the SDK's ":adnw" ads process.
package com.facebook.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * True when the current process is the one the SDK runs its ad activities in, whose name ends
     * with ":adnw".
     */
    public static boolean isInAdsProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName != null && info.processName.endsWith(":adnw");
                }
            }
        }
        return false;
    }
}
