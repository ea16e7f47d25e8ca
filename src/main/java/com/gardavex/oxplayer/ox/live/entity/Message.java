/*
 * Plain holder for one floating comment. DanmakuLayout shows img as the avatar, then the name
 * followed by a colon, then the message.
 */
package com.gardavex.oxplayer.ox.live.entity;

public class Message {

    private String uid;
    /**
     * Loaded through CircleImageView.setImageUrl as the bubble's avatar.
     */
    private String img;
    private String name;
    private String message;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
