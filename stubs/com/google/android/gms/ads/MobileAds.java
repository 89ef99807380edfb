// Stand-in for the ads SDK's MobileAds, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * One rewarded video ad for the whole app.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        if (rewardedVideoAd == null)
        {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
