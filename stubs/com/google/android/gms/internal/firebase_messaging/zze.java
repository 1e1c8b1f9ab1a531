// Stand-in for Firebase Messaging's internal Handler base (zze): a plain Handler on the given Looper.
package com.google.android.gms.internal.firebase_messaging;

import android.os.Handler;
import android.os.Looper;

public class zze extends Handler {

    public zze(Looper looper) {
        super(looper);
    }
}
