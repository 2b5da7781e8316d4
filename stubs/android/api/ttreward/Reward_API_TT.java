/*
 * Stand-in for the reward-video ad service: no ad network is reached. The video "plays" and
 * completes at once, and the listener hears loaded, show, complete, reward and close in that order.
 * After skipNext is set, the next video is skipped: loaded, show, skipped and close.
 */
package api.ttreward;

import android.app.Activity;

public class Reward_API_TT {
    private static Reward_API_TT sInstance;
    public static boolean skipNext;

    public static synchronized Reward_API_TT getInstance() {
        if (sInstance == null) {
            sInstance = new Reward_API_TT();
        }
        return sInstance;
    }

    public void LoadTTReward(Activity activity, String appId, String codeId, String userId,
                             String rewardName, int rewardAmount, int orientation,
                             boolean showDownloadBar, int adCount, TTRewardListener listener) {
        listener.onLoaded();
        listener.onShow();
        if (skipNext) {
            skipNext = false;
            listener.onSkippedVideo();
        } else {
            listener.onVideoComplete();
            listener.onRewardVerify(true, rewardAmount, rewardName);
        }
        listener.onClose();
    }

    public interface TTRewardListener {
        void onVideoBarClick();

        void onLoaded();

        void onShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onClose();

        void onSkippedVideo();

        void onError(int code, String message);
    }
}
