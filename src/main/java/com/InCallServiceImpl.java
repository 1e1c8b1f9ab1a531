/*
 * Receives the system's in-call callbacks and turns each call event into a CP3DApp bus message: an
 * added call sends n4 with its number, an active or connecting state sends lg, and a disconnect or
 * removal sends li. Added calls are tracked in CallTracker and removed when the call ends or the
 * service unbinds. Every added call also launches VideoCallActivity, and every callback relies on
 * CP3DApp.getInstance() being set in this process.
 */
package com;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import androidx.annotation.RequiresApi;

import color.phone.theme.videotone.hd3d.R;

import app.core.VideoCallActivity;
import app.core.CallTracker;

/**
 * InCallService and Call.Callback are available only from API 23.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class InCallServiceImpl extends InCallService {

    /**
     * 单例模式
     */
    public static InCallService instance;

    /**
     * onCallAdded时存储用于注册事件
     */
    public Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            if (state == Call.STATE_ACTIVE || state == Call.STATE_CONNECTING) {
                CP3DApp.getInstance().sendEmptyMessage(R.id.lg);
            } else if (state == Call.STATE_DISCONNECTED) {
                CP3DApp.getInstance().sendEmptyMessage(R.id.li);
            }
        }
    };

    /**
     * Tells the call screen the number of a call that is added, and closes it when the call is
     * removed.
     */
    public CallTracker.CallListener callListener = new CallTracker.CallListener() {
        @Override
        public void onCallAdded(Call call) {
            Message msg = Message.obtain();
            msg.what = R.id.n4;
            // For a tel: handle the scheme-specific part is the bare number, so "tel:5551234"
            // gives "5551234". A call without a handle sends "", which showCallScreen later treats
            // as unknown.
            msg.obj = call.getDetails().getHandle() == null ? "" : call.getDetails().getHandle().getSchemeSpecificPart();
            CP3DApp.getInstance().sendMessage(msg);
        }

        @Override
        public void onCallRemoved(Call call) {
            CP3DApp.getInstance().sendEmptyMessage(R.id.li);
        }
    };

    /**
     * 注册单例
     */
    public final void registerInstance() {
        instance = this;
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);

        CallTracker tracker = CallTracker.getInstance();
        tracker.listeners.add(callListener);
        tracker.addCall(call);

        instance = this;
        // The shared callback reports state changes of this call as lg and li messages until
        // onCallRemoved unregisters it.
        call.registerCallback(callCallback);
        CP3DApp.getInstance().setCall(call);

        //如果此前无一个电话，则注册
        if (tracker.getCallCount() == 1) {
            registerInstance();
        }

        Intent intent = new Intent(this, VideoCallActivity.class);
        // The two flags are distinct bits, so adding them gives the same result as OR-ing them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION
        );
        startActivity(intent);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState callState) {
        super.onCallAudioStateChanged(callState);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callCallback);

        // Cleared on every removal, even when other calls are still tracked.
        instance = null;

        //释放资源
        CallTracker.getInstance().removeCall(call);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
    }

    //与系统断开链接
    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        // Drops every tracked call, because after unbinding no further onCallRemoved callbacks
        // arrive for them.
        CallTracker.getInstance().removeAll();
        return super.onUnbind(intent);
    }
}
