// Stand-in for the SVGA animation player's parsed animation. The real player is a renderer that is
// not served here; this entity only holds the bytes that SVGAParser read.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] bytes;

    SVGAVideoEntity(byte[] bytes) {
        this.bytes = bytes;
    }
}
