/*
 * Banner ad listener; it adds nothing to CommonListener's three callbacks.
 */
package com.dralarix.fusionsdk.ads.banner;

import com.dralarix.fusionsdk.ads.CommonListener;

public interface BannerAdListener extends CommonListener {
}
