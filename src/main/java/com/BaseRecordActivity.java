/*
 * Keeps an optional VideoRecorder and VideoPlayerView in public fields that this class never
 * assigns itself, and ties them to the activity lifecycle: pause stops the recorder's preview,
 * resume restarts it, and onDestroy stops it, releases the recorder and then releases the player.
 * Every use checks for null first, so the activity runs with either field unset. jump works apart
 * from both and starts an endless hop-and-spin animation on any view.
 */
package com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.core.AppContextHolder;
import app.core.BaseActivity;
import app.core.VideoPlayerView;
import app.core.VideoRecorder;

/**
 * Activity that owns a recorder preview and a player view, and ties their lifetimes to its own
 * lifecycle callbacks.
 */
public class BaseRecordActivity extends BaseActivity<AppContextHolder> implements View.OnTouchListener {
    public VideoRecorder recorder;
    public VideoPlayerView playerView;

    /**
     * Every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void pause() {
        // The preview is stopped on pause and restarted on resume, and only when a recorder has
        // been assigned.
        super.pause();
        if (null != recorder) {
            recorder.stopPreview();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (null != recorder) {
            recorder.restartPreview();
        }
    }

    /**
     * Values start from the view's current translation, so a view already at translationX 10 moves
     * 10 → 40 → 10. Rotation always runs 0 → 90 → 0, whatever the view's rotation is.
     */
    public void jump(View v) {
        float x = v.getTranslationX();
        float y = v.getTranslationY();
        AnimatorSet set = new AnimatorSet();
        // Each property goes out and back in one cycle, for example translationX 0 → 30 → 0 and
        // translationY 0 → -80 → 0. A repeat count of -1 makes each animator loop forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", x, x + 30, x);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "translationY", y, y - 80, y);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(v, "rotation", 0, 90, 0);
        animator.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        animator3.setRepeatCount(-1);
        set.playTogether(animator2, animator, animator3);
        // The set's duration overrides each child's own duration, so each cycle lasts 600 ms.
        set.setDuration(600);
        set.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != recorder) {
            recorder.stopPreview();
            recorder.releaseRecorder();
        }
        // The player is released only when the playerView actually holds one.
        if (null != playerView && null != playerView.getPlayer()) {
            playerView.releasePlayer();
        }

    }

    /**
     * Returning false leaves the event unconsumed, so the view's other touch and click handling
     * still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
