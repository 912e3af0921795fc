// Stand-in for the NIM SDK's NoDisturbConfig: whether push do-not-disturb is on.
package com.netease.nimlib.sdk.settings.model;

public class NoDisturbConfig {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
