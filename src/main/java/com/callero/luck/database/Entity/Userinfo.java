/*
 * A database entity with five string properties. DbManager finds a row by scanning for a matching
 * account, and on save it copies the old row's id so that the put replaces that row.
 */
package com.callero.luck.database.Entity;

import io.objectbox.annotation.Entity;

/**
 * Another user's profile, looked up by account (the user id without "bingo"), stored through
 * UserinfoCursor.
 */
@Entity
public class Userinfo {
    /**
     * Stays 0 until stored; a put with 0 inserts a new row, and UserinfoCursor writes the new id
     * back here.
     */
    public long id;

    /**
     * The store does not keep this unique; only the id copy in DbManager.saveUserinfo keeps one
     * row per account. A null account throws in getUserinfo's equals call.
     */
    private String account;
    private String nickname;
    private String icon;
    private String sex;
    private String money;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
