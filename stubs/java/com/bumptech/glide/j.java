// Stand-in for Glide's RequestManager (obfuscated, returned by c_2): hands on to the real RequestManager.
package com.bumptech.glide;

public class j {
    private final RequestManager manager;

    j(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String) */
    public i a(String model) {
        return new i(manager.load(model));
    }
}
