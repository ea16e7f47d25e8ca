package com.gardavex.oxplayer.ox.live.widget;

public class CustormAnim {
}
