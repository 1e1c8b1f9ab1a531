/*
 * Tracks the active telecom calls in one shared list and registers itself as the callback of each
 * added call, so RTT and video-call changes reach it. It forwards adds, removals and RTT events to
 * every registered CallListener. When a call first reports a non-null video call, one
 * VideoCallCallback is registered on it and stored per call so removeAll can unregister it later.
 * A call must go through addCall before its events arrive here, since that is where the tracker
 * registers itself on the call.
 */
package app.core;

import android.os.Build;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.util.ArrayMap;
import android.util.ArraySet;

import androidx.annotation.RequiresApi;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CallTracker extends Call.Callback {

    /**
     * Created eagerly at class load; getInstance always returns this same object.
     */
    public static final CallTracker instance = new CallTracker();

    /**
     * Kept in insertion order; the contains checks in addCall and removeCall keep each call in the
     * list at most once.
     */
    public List<Call> calls = new LinkedList<>();
    /**
     * Holds at most one callback per call; removeCall leaves entries here, and only removeAll
     * clears them.
     */
    public Map<Call, VideoCallCallback> videoCallbacks = new ArrayMap<>();
    /**
     * ArraySet ignores a second add of the same listener object, so a listener is not notified
     * twice.
     */
    public Set<CallListener> listeners = new ArraySet<>();

    public static CallTracker getInstance() {
        return instance;
    }

    public void removeAll() {
        // Iterates over a copy because removeCall removes from calls; looping over calls itself
        // would make the LinkedList iterator throw ConcurrentModificationException.
        for (Call call : new LinkedList<>(calls)) {
            removeCall(call);
        }

        // If a call's getVideoCall now returns null, no unregister is attempted, but its entry is
        // still dropped by the clear below.
        for (Call call : videoCallbacks.keySet()) {
            InCallService.VideoCall videoCall = call.getVideoCall();
            if (videoCall != null) {
                videoCall.unregisterCallback(videoCallbacks.get(call));
            }
        }
        videoCallbacks.clear();
    }

    public void addCall(Call call) {
        // A repeated add is ignored, so listeners hear onCallAdded once per call and the tracker
        // is registered on the call only once.
        if (calls.contains(call)) {
            return;
        } else {
            calls.add(call);
            // Registering here is what routes the call's RTT and video-call callbacks to the
            // overrides below.
            call.registerCallback(this);
            for (CallListener callListener : listeners) {
                callListener.onCallAdded(call);
            }
        }
    }

    public void removeCall(Call call) {
        if (!calls.contains(call)) {
            return;
        } else {
            // The call is removed and the tracker unregistered before listeners are told, so a
            // listener calling getCallCount sees the reduced count.
            calls.remove(call);
            call.unregisterCallback(this);
            for (CallListener callListener : listeners) {
                if (callListener != null) {
                    callListener.onCallRemoved(call);
                }
            }
        }
    }

    public int getCallCount() {
        return this.calls.size();
    }

    @Override
    public void onRttInitiationFailure(Call call, int reason) {
        for (CallListener callListener : listeners) {
            callListener.onRttFailure(call, reason);
        }
    }

    @Override
    public void onRttRequest(Call call, int id) {
        for (CallListener callListener : listeners) {
            callListener.onRttRequested(call, id);
        }
    }

    @Override
    public void onRttStatusChanged(Call call, boolean enabled, Call.RttCall rttCall) {
        // The enabled flag selects which listener method runs; the RttCall object itself is not
        // passed on.
        if (enabled) {
            for (CallListener callListener : listeners) {
                callListener.onRttStarted(call);
            }
        } else {
            for (CallListener callListener : listeners) {
                callListener.onRttStopped(call);
            }
        }
    }

    @Override
    public void onVideoCallChanged(Call call, InCallService.VideoCall videoCall) {
        // Only the first non-null video call per call is hooked; a later change to a different
        // VideoCall is skipped because the call is already a key.
        if (videoCall != null && !videoCallbacks.containsKey(call)) {
            VideoCallCallback videoCallCallback = new VideoCallCallback(call);
            videoCall.registerCallback(videoCallCallback);
            videoCallbacks.put(call, videoCallCallback);
        }
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class CallListener {

        public void onCallAdded(Call call) {
        }

        public void onCallRemoved(Call call) {
        }

        public void onRttRequested(Call call, int id) {
        }

        public void onRttStarted(Call call) {
        }

        public void onRttStopped(Call call) {
        }

        public void onRttFailure(Call call, int reason) {
        }

    }

    /**
     * Inner, not static, so each instance is tied to the tracker; it keeps the call it was created
     * for.
     */
    public class VideoCallCallback extends InCallService.VideoCall.Callback {

        public Call call;

        public VideoCallCallback(Call call) {
            this.call = call;
        }

        @Override
        public void onSessionModifyRequestReceived(VideoProfile profile) {
            String msg = "onSessionModifyRequestReceived: videoState = " + profile.getVideoState() + " call = " + this.call;
        }

        @Override
        public void onSessionModifyResponseReceived(int status, VideoProfile requestedProfile, VideoProfile responseProfile) {
            String msg = "onSessionModifyResponseReceived: status = " + status + " videoState = " + responseProfile.getVideoState() + " call = " + this.call;
        }

        @Override
        public void onCallSessionEvent(int event) {
        }

        @Override
        public void onPeerDimensionsChanged(int width, int height) {
        }

        @Override
        public void onVideoQualityChanged(int videoQuality) {
        }

        @Override
        public void onCallDataUsageChanged(long dataUsage) {
        }

        @Override
        public void onCameraCapabilitiesChanged(VideoProfile.CameraCapabilities cameraCapabilities) {
        }
    }

}
