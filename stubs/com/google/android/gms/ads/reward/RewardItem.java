// Stand-in for Google Mobile Ads' RewardItem (the reward of a watched video); only its type is used.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
