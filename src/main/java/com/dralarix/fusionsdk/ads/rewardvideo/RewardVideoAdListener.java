/*
 * Reward video ad listener; it adds nothing to CommonListener's three callbacks.
 */
package com.dralarix.fusionsdk.ads.rewardvideo;

import com.dralarix.fusionsdk.ads.CommonListener;

public interface RewardVideoAdListener extends CommonListener {
}
