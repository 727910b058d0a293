/*
 * Stand-in for the push host's client (Firebase Instance ID), which is not served in a form this
 * code can use. The push host calls onTokenRefresh when the device's token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
