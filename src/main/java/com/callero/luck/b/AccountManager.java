package com.callero.luck.b;

/** The account (phone number) being signed in. */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();
    private String account;

    public static AccountManager getInstance() {
        return instance;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
