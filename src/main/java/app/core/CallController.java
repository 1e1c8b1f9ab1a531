/*
 * A singleton that forwards tone starts and stops to the call held by CP3DApp.
 */
package app.core;

import android.telecom.Call;

import com.CP3DApp;

/**
 * Sends the in-call dial pad's keys to the current call as DTMF tones.
 */
public class CallController {

    public static final CallController INSTANCE = new CallController();

    public void playDtmfTone(char digit) {
        // The call is looked up on every press. With no current call, the key does nothing.
        Call call = CP3DApp.getInstance().getCall();
        if (call != null) {
            call.playDtmfTone(digit);
        }
    }

    public void stopDtmfTone() {
        Call call = CP3DApp.getInstance().getCall();
        if (call != null) {
            call.stopDtmfTone();
        }
    }
}
