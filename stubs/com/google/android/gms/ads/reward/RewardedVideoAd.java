// Stand-in for the Google Mobile Ads SDK (not served by any registry): the rewarded-video ad type.
// The app only declares a field of this type and never calls it, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
