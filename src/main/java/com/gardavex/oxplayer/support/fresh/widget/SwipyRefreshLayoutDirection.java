/*
 * Edges a SwipyRefreshLayout may refresh from; BOTH allows top and bottom.
 */
package com.gardavex.oxplayer.support.fresh.widget;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
