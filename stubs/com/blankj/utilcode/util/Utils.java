// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.Utils): hands out the running Application.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    public static Application getApp() {
        // The app never calls init, so the framework's ActivityThread is asked for its Application.
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
