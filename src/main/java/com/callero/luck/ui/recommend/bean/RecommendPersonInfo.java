/*
 * Holds one recommended user's profile as plain string fields, each read and written through a
 * matching getter and setter. Being Serializable, a whole instance can be written out and read
 * back with Java serialization.
 */
package com.callero.luck.ui.recommend.bean;

import java.io.Serializable;

public class RecommendPersonInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances written earlier readable after this class is
	 * recompiled, as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 122227425L;

	/**
	 * Every field is a String, including ones that look numeric or boolean such as Age, Level and
	 * the Is* flags, so callers must parse or compare the text themselves.
	 */
	private String Userid;
	private String Nickname;
	private String Icon;
	private String Dispaly;
	private String Show;
	private String Age;
	private String Sex;
	private String Txtsign;
	private String Voicesign;
	private String Isauth;
	private String Isvip;
	private String Level;
	/**
	 * Compared as text, so a check must look for the exact strings "true" or "false"; a null value
	 * matches neither.
	 */
	private String attention;// 是否关注过 true or false

	public String getUserid() {
		return Userid;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDispaly() {
		return Dispaly;
	}

	public void setDispaly(String dispaly) {
		Dispaly = dispaly;
	}

	public String getShow() {
		return Show;
	}

	public void setShow(String show) {
		Show = show;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getTxtsign() {
		return Txtsign;
	}

	public void setTxtsign(String txtsign) {
		Txtsign = txtsign;
	}

	public String getVoicesign() {
		return Voicesign;
	}

	public void setVoicesign(String voicesign) {
		Voicesign = voicesign;
	}

	public String getIsauth() {
		return Isauth;
	}

	public void setIsauth(String isauth) {
		Isauth = isauth;
	}

	public String getIsvip() {
		return Isvip;
	}

	public void setIsvip(String isvip) {
		Isvip = isvip;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
}
