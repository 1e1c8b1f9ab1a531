/*
 * Drives the recorder through a press-and-hold gesture. refreshLayout creates the recorder and
 * wires the views. Pressing starts recording and stamps recordStart, and a self-repeating message
 * then moves the progress bar every 100 ms. Lifting the finger or reaching the limit both end in
 * stopRecording, and pausing the page drops a recording in progress.
 */
package app.core;

import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import color.phone.theme.videotone.hd3d.R;

import com.BaseRecordActivity;

/**
 * The recorder page (com.cp3.cp3A26): the camera preview, recording while the button is held (at
 * most 15 s), switching between the back and front camera; a finished recording is saved as a
 * custom theme (800000+ front, 900000+ back) and the page closes.
 */
public class VideoRecordActivity extends BaseRecordActivity {
    /**
     * In milliseconds; it is also the highest value given to the progress bar.
     */
    public static final long MAX_DURATION = 15000L;
    public long recordStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void refreshLayout() {
        // The recorder takes the display rotation that is current when the layout is built.
        recorder = new VideoRecorder(getWindowManager().getDefaultDisplay().getRotation());
        recorder.setVideoDirectory(Environment.getExternalStorageDirectory().getPath() + "/sc6c/cus/s");
        recorder.setSurfaceView(findViewById(ViewIds.main_surface_view));
        findViewById(ViewIds.main_press_control).setOnTouchListener(this);
        findViewById(ViewIds.iv_back).setOnClickListener(v -> finish());
        findViewById(ViewIds.iv_switch_camera).setOnClickListener(v -> {
            // Switching needs an open camera and is refused while recording.
            if (recorder.camera != null && !recorder.isRecording()) {
                recorder.switchCamera();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true for the down event is what lets the view receive the later up or
            // cancel.
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends the recording just like lifting the finger.
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                return true;
        }
        return false;
    }

    public void startRecording() {
        // Repeated presses and a closed camera are ignored.
        if (recorder.camera == null || recorder.isRecording()) {
            return;
        }
        recorder.toggleRecording();
        // Starting can fail, so the timer only begins once the recorder reports it is recording.
        if (recorder.isRecording()) {
            recordStart = SystemClock.uptimeMillis();
            sendMessage(ViewIds.msg_update_video_record_progress);
        }
    }

    /**
     * Ends the recording and hands it to the caller module, which stores it as a theme.
     */
    public void stopRecording() {
        if (!recorder.isRecording()) {
            return;
        }
        // Pending ticks are dropped before stopping, so no progress update follows the stop.
        removeMessage(ViewIds.msg_update_video_record_progress);
        recorder.toggleRecording();
        long id = recorder.saveRecordedVideo((SessionHost) ResourceContext.getInstance().getModule("caller6_module"));
        // A negative id means the save failed, and the page then stays open.
        if (id >= 0) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ViewIds.msg_update_video_record_progress && recorder != null && recorder.isRecording()) {
            long elapsed = SystemClock.uptimeMillis() - recordStart;
            ((ProgressBar) findViewById(ViewIds.progress_horizontal)).setProgress((int) Math.min(elapsed, MAX_DURATION));
            // Example: 3200 ms elapsed sets progress 3200 and schedules the next tick; at 15000 or
            // more, the recording stops.
            if (elapsed >= MAX_DURATION) {
                stopRecording();
            } else {
                sendMessageDelayed(ViewIds.msg_update_video_record_progress, 100L);
            }
        }
    }

    /**
     * Leaving the page during a recording drops it.
     */
    @Override
    public void pause() {
        if (recorder != null && recorder.isRecording()) {
            removeMessage(ViewIds.msg_update_video_record_progress);
            // The recording is discarded rather than saved, and the camera is locked again before
            // the base pause runs.
            recorder.stopRecordingAndClean();
            recorder.camera.lock();
        }
        super.pause();
    }
}
