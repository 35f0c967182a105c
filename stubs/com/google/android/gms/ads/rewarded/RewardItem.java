// Stand-in for AdMob's RewardItem (play-services-ads): the reward handed to the listener; the
// project reads none of its members.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
