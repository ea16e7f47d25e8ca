/*
 * Splash ad listener; it adds nothing to CommonListener's three callbacks.
 */
package com.dralarix.fusionsdk.ads.splash;

import com.dralarix.fusionsdk.ads.CommonListener;

public interface SplashAdListener extends CommonListener {
}
