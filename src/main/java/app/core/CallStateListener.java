/*
 * Turns telephony call-state changes into messages sent through the CP3DApp instance, and sets its
 * caller component's state to 1 while ringing, 2 once off hook and 0 when idle. The wasRinging
 * flag carries state from one callback to the next, so an off-hook event can tell a call that rang
 * first from one that did not. Every callback returns at once while CP3DApp.getInstance() is null.
 */
package app.core;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

public class CallStateListener extends PhoneStateListener {

    /**
     * Set on ringing and cleared on idle; the off-hook case reads it to choose between the R.id.lj
     * message and the R.id.ll message that carries the number.
     */
    public boolean wasRinging = false;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (CP3DApp.getInstance() == null) {
            return;
        }

        switch (state) {
            // 响铃
            case TelephonyManager.CALL_STATE_RINGING: {
                wasRinging = true;

                // 来电
                Message message = Message.obtain();
                message.obj = phoneNumber;
                message.what = R.id.ln;
                CP3DApp.getInstance().getCallerComponent().setState(1);
                // The ringing message is delayed 1000 ms when notification access is missing and
                // 500 ms when it is granted.
                if (!AccessChecker.hasNotificationAccess(CP3DApp.getInstance())) {
                    CP3DApp.getInstance().sendMessageDelayed(message, 1000L);
                } else {
                    CP3DApp.getInstance().sendMessageDelayed(message, 500L);
                }
            }
            break;

            // 接通电话
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                CP3DApp.getInstance().sendEmptyMessage(R.id.lm);
                CP3DApp.getInstance().getCallerComponent().setState(2);
                // A call that rang first gets the empty R.id.lj message after 100 ms. An off-hook
                // state reached without ringing sends R.id.ll with the number after 500 ms.
                if (wasRinging) {
                    CP3DApp.getInstance().sendEmptyMessageDelayed(R.id.lj, 100L);
                } else {
                    Message message = Message.obtain();
                    message.obj = phoneNumber;
                    message.what = R.id.ll;
                    CP3DApp.getInstance().sendMessageDelayed(message, 500L);
                }
            }
            break;

            // 挂断电话
            case TelephonyManager.CALL_STATE_IDLE: {
                CP3DApp.getInstance().cancel(R.id.li);
                CP3DApp.getInstance().getCallerComponent().setState(0);

                Message message = Message.obtain();
                message.obj = phoneNumber;
                message.what = R.id.lh;
                CP3DApp.getInstance().sendMessageDelayed(message, 500L);
                // Cleared last, so the next off-hook event that is not preceded by a new ringing
                // event takes the not-rung branch.
                wasRinging = false;
            }
            break;
        }
    }

    /**
     * Only defers to the superclass; service-state changes have no other effect here.
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }
}
