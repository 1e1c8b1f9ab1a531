/*
 * Callbacks of a RewardChannel, each given the channel that raised it; onFailed also gets an error
 * code and message.
 */
package app.core;

public interface RewardListener {
    void onReady(RewardChannel adSource);

    void onDisplayed(RewardChannel adSource);

    void onDismissed(RewardChannel adSource);

    void onLoaded(RewardChannel adSource);

    void onFailed(RewardChannel adSource, int code, String msg);

    void onRewarded(RewardChannel adSource);

    void onClicked(RewardChannel adSource);
}
