// Stand-in for the ads SDK's RewardItem, which no registry here serves: the app reads none of it.
package com.google.android.gms.ads.reward;

/**
 * This stub is empty, while the SDK's RewardItem declares getType and getAmount.
 */
public interface RewardItem
{
}
