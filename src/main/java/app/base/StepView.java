/*
 * A stepper indicator that moves forward on a timer. startAutoStep shows step 1, and scheduleStep
 * then posts each next step stepIntervalMs later. stopAutoStep cancels the pending post and resets
 * to 0.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;

import com.badoualy.stepperindicator.StepperIndicator;

/**
 * @Function: 自动步进进度条
 */

public class StepView extends StepperIndicator {

    public Runnable completionCallback;
    public boolean autoStepping;
    /**
     * Delay in milliseconds, read on each post, so a change applies from the next step.
     */
    public int stepIntervalMs = 3500;
    // 当前等待执行的步进任务
    private Runnable pendingStep;

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始自动步进
     */
    public void startAutoStep(Runnable callback) {
        this.completionCallback = callback;
        autoStepping = true;
        scheduleStep(1);
    }

    /**
     * 是否开始自动步进
     */
    public boolean isAutoStepping() {
        return autoStepping;
    }

    public final void scheduleStep(final int currentStep) {
        setCurrentStep(currentStep);
        // Only the latest runnable is kept, so stopAutoStep can cancel it. The runnable reads the
        // step when it runs.
        pendingStep = () -> {
            if (getCurrentStep() < getStepCount()) {
                // With 4 steps and a callback, steps go 1, 2, 3, then jump to 4 and the callback
                // runs. Without a callback, the timer reaches 4 and stops.
                if (completionCallback != null && getCurrentStep() + 1 == getStepCount()) {
                    setCurrentStep(getStepCount());
                    completionCallback.run();
                    completionCallback = null;
                    autoStepping = false;
                } else {
                    scheduleStep(getCurrentStep() + 1);
                }
            }
        };
        postDelayed(pendingStep, stepIntervalMs);
    }

    /**
     * 停止自动步进
     */
    public void stopAutoStep() {
        removeCallbacks(pendingStep);
        completionCallback = null;
        autoStepping = false;
        // Step 0 comes before the first step that startAutoStep shows.
        setCurrentStep(0);
    }
}
