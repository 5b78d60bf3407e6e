package garlerix.ads;

/**
 * Receives the result of rewarded ads for the placement that holds the unit.
 */
public interface GarleRixAdsWrapperListener {
    /**
     @param placement
     @param isReward
     激励视频关闭后的回调
     */
    void OnRewardAdsClosed(String placement, boolean isReward);
}
