package com.gardavex.oxplayer.ox.exo.player;

public class L {

    public static void e(String msg) {
    }
}
