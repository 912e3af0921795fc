/*
 * Wraps the app-local broadcast manager so each action name has at most one registered receiver,
 * tracked in a map by action. register replaces any earlier receiver for the same action. send
 * delivers one string extra under the key "String".
 */
package com.callero.luck.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/** In-app broadcasts by action name; one receiver per action. */
public class BroadcastHelper {

    private static BroadcastHelper instance;
    private final LocalBroadcastManager manager;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastHelper(Context context) {
        // Takes the application context, so the singleton keeps no reference to an Activity or
        // other short-lived context passed in.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public void register(String action, BroadcastReceiver receiver) {
        // Without this, registering an action twice would leave the first receiver registered but
        // gone from the map, so it could never be unregistered.
        unregister(action);
        receivers.put(action, receiver);
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    public void send(String action, String value) {
        manager.sendBroadcast(new Intent(action).putExtra("String", value));
    }
}
