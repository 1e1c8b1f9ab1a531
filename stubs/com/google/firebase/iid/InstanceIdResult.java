// Stand-in for Firebase Instance ID's InstanceIdResult: the token of this app instance.
package com.google.firebase.iid;

import androidx.annotation.NonNull;

public interface InstanceIdResult {

    @NonNull
    String getToken();
}
