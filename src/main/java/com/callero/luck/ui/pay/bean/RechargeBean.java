/*
 * Serializable holder for one recharge package. Every field is a String with a getter and setter,
 * so bean-based JSON binding fills it by property name. Being Serializable, it can travel in an
 * Intent or Bundle. EarnAttachment extends it, so the same fields are also sent as the JSON of an
 * IM attachment.
 */
package com.callero.luck.ui.pay.bean;

import java.io.Serializable;

/** A recharge package as the server lists it (JSON keys = field names). */
public class RechargeBean implements Serializable {
    /**
     * A field stays null when its key is missing; renaming a field or accessor changes its JSON
     * key. RechargeMoneyAct2 reads the cash key directly from the raw JSON, so that key must not
     * change.
     */
    private String appid, cash, chooseid, countdown, desc, grade, ico, label, money, paymark, paytype, porid, ratio, smatch, subtitle, tags, title, tmatch;

    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getCash() { return cash; }
    public void setCash(String cash) { this.cash = cash; }
    public String getChooseid() { return chooseid; }
    public void setChooseid(String chooseid) { this.chooseid = chooseid; }
    public String getCountdown() { return countdown; }
    public void setCountdown(String countdown) { this.countdown = countdown; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getIco() { return ico; }
    public void setIco(String ico) { this.ico = ico; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getPaymark() { return paymark; }
    public void setPaymark(String paymark) { this.paymark = paymark; }
    public String getPaytype() { return paytype; }
    public void setPaytype(String paytype) { this.paytype = paytype; }
    public String getPorid() { return porid; }
    public void setPorid(String porid) { this.porid = porid; }
    public String getRatio() { return ratio; }
    public void setRatio(String ratio) { this.ratio = ratio; }
    public String getSmatch() { return smatch; }
    public void setSmatch(String smatch) { this.smatch = smatch; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTmatch() { return tmatch; }
    public void setTmatch(String tmatch) { this.tmatch = tmatch; }
}
