/*
 * Native ad listener; it adds nothing to CommonListener's three callbacks.
 */
package com.dralarix.fusionsdk.ads.nativ;

import com.dralarix.fusionsdk.ads.CommonListener;

public interface NativeAdListener extends CommonListener {
}
