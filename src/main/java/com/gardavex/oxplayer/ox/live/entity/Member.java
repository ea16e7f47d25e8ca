/*
 * Plain holder for a viewer's uid, name and avatar URL; MemberAdapter reads only the avatar.
 */
package com.gardavex.oxplayer.ox.live.entity;

public class Member {

    private String uid;
    private String name;
    /**
     * Passed as-is to CircleImageView.setImageUrl.
     */
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
