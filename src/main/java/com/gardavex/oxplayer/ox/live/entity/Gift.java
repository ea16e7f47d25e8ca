/*
 * Mutable holder for one gift: its id, name, image and svga source, its count and value, its
 * sender and send time, two combo counters and an optional preloaded bitmap.
 */
package com.gardavex.oxplayer.ox.live.entity;

import android.graphics.Bitmap;

public class Gift {

    private String giftId;
    private String giftName;
    private String giftImg;
    private String giftSvga;
    /**
     * How many gifts this single send carries. GiftControl adds it to a shown banner's hitCombo,
     * or to a queued gift from the same sender with the same id.
     */
    private int giftCount;
    private double giftValue;
    /**
     * Together with giftId, this identifies a combo in GiftControl; both fields must be non-null
     * there, because equals is called on them.
     */
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private long sendGiftTime;
    private boolean currentStart;
    /**
     * Running total shown as "×N" on a banner; Slot.show resets it to giftCount when the banner
     * appears.
     */
    private int hitCombo;
    private int jumpCombo;
    /**
     * When set, the gift grid and the banner draw this bitmap instead of loading giftImg.
     */
    private Bitmap bitmap;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftSvga() {
        return giftSvga;
    }

    public void setGiftSvga(String giftSvga) {
        this.giftSvga = giftSvga;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public double getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(double giftValue) {
        this.giftValue = giftValue;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    public void setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
    }

    public long getSendGiftTime() {
        return sendGiftTime;
    }

    public void setSendGiftTime(long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
    }

    public boolean isCurrentStart() {
        return currentStart;
    }

    public void setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
    }

    public int getHitCombo() {
        return hitCombo;
    }

    public void setHitCombo(int hitCombo) {
        this.hitCombo = hitCombo;
    }

    public int getJumpCombo() {
        return jumpCombo;
    }

    public void setJumpCombo(int jumpCombo) {
        this.jumpCombo = jumpCombo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
