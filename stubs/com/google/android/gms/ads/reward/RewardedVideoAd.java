// Stand-in for the ads SDK's RewardedVideoAd, which no registry here serves. It never has an ad:
// every load fails, and only a caller holding the listener can deliver a load or a reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
    /**
     * The error code of a load that found no ad.
     */
    static final int ERROR_CODE_NO_FILL = 3;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener()
    {
        return listener;
    }

    /**
     * Reports, as a later callback on the main thread, that no ad was found.
     */
    public void loadAd(String adUnitId, AdRequest request)
    {
        final RewardedVideoAdListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (target != null)
                {
                    target.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * There is never a loaded ad to show.
     */
    public void show()
    {
    }

    /**
     * Pause, resume and destroy do nothing here, whereas the SDK's versions act on its loaded ad.
     */
    public void pause(Context context)
    {
    }

    public void resume(Context context)
    {
    }

    public void destroy(Context context)
    {
    }
}
