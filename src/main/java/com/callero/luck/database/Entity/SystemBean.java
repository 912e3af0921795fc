/*
 * Holds one record of string and int settings that ObjectBox stores as the SystemBean entity. The
 * id field is public and every other field is private. SystemBeanCursor reads and writes the
 * private fields only through the getters and setters, while the id getter reads the id field
 * directly. The fields are declared in the same order as the properties in SystemBean_.
 */
package com.callero.luck.database.Entity;

import io.objectbox.annotation.Entity;

@Entity
public class SystemBean {
    /**
     * Defaults to 0, which SystemBeanCursor.put sends as the key. After each put it holds the id
     * that the store returned.
     */
    public long id;


    /**
     * Any String field may be null. The cursor then sends property id 0 for it, so no value is
     * written, not even an empty one.
     */
    private String shield;
    private String yebinyun;
    private String putgift;
    private String putshop;
    /**
     * The four int fields are primitive, so they default to 0. The cursor writes them on every
     * put, even when they were never set.
     */
    private int quietlyNews;
    private int quietlyPhoto;
    private int chattime;
    private int ordertime;

    private String checkkeyStatus;
    private String checkkeySecretid;
    private String checkkeySecretkey;
    private String checkkeyTextid;
    private String checkkeyImageid;

    private String chattips;
    private String goddesspower;
    private String goddessown;
    private String keywords;

    /**
     * Called by SystemBeanCursor.put to supply the key for its final collect call.
     */
    public long getId() {
        return id;
    }

    /**
     * SystemBeanCursor.put calls this after each write with the id that the store returned.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getYebinyun() {
        return yebinyun;
    }

    public void setYebinyun(String yebinyun) {
        this.yebinyun = yebinyun;
    }

    public String getPutgift() {
        return putgift;
    }

    public void setPutgift(String putgift) {
        this.putgift = putgift;
    }

    public String getPutshop() {
        return putshop;
    }

    public void setPutshop(String putshop) {
        this.putshop = putshop;
    }

    public int getChattime() {
        return chattime;
    }

    public void setChattime(int chattime) {
        this.chattime = chattime;
    }

    public int getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(int ordertime) {
        this.ordertime = ordertime;
    }

    public String getChattips() {
        return chattips;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public void setGoddesspower(String goddesspower) {
        this.goddesspower = goddesspower;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public void setGoddessown(String goddessown) {
        this.goddessown = goddessown;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getQuietlyNews() {
        return quietlyNews;
    }

    public void setQuietlyNews(int quietlyNews) {
        this.quietlyNews = quietlyNews;
    }

    public int getQuietlyPhoto() {
        return quietlyPhoto;
    }

    public void setQuietlyPhoto(int quietlyPhoto) {
        this.quietlyPhoto = quietlyPhoto;
    }

    public String getCheckkeyStatus() {
        return checkkeyStatus;
    }

    public void setCheckkeyStatus(String checkkeyStatus) {
        this.checkkeyStatus = checkkeyStatus;
    }

    public String getCheckkeySecretid() {
        return checkkeySecretid;
    }

    public void setCheckkeySecretid(String checkkeySecretid) {
        this.checkkeySecretid = checkkeySecretid;
    }

    public String getCheckkeySecretkey() {
        return checkkeySecretkey;
    }

    public void setCheckkeySecretkey(String checkkeySecretkey) {
        this.checkkeySecretkey = checkkeySecretkey;
    }

    public String getCheckkeyTextid() {
        return checkkeyTextid;
    }

    public void setCheckkeyTextid(String checkkeyTextid) {
        this.checkkeyTextid = checkkeyTextid;
    }

    public String getCheckkeyImageid() {
        return checkkeyImageid;
    }

    public void setCheckkeyImageid(String checkkeyImageid) {
        this.checkkeyImageid = checkkeyImageid;
    }
}
