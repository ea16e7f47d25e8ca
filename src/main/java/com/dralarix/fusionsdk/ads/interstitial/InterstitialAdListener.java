/*
 * Interstitial ad listener; it adds nothing to CommonListener's three callbacks.
 */
package com.dralarix.fusionsdk.ads.interstitial;

import com.dralarix.fusionsdk.ads.CommonListener;

public interface InterstitialAdListener extends CommonListener {
}
