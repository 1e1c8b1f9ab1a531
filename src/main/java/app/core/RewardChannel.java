/*
 * An ad channel of a scene; its ad events go to the listener set with setListener.
 */
package app.core;

/**
 * A rewarded channel: its ad is shown full screen by show() and may grant a reward.
 */
public abstract class RewardChannel extends ChannelInfo {
    public RewardListener listener;

    public RewardChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public abstract void show();
}
