package com.callero.luck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.callero.luck.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (see README): starts the stub server in this JVM, starts the manifest's launcher activity,
 * runs the steps of -Dstart.do (";"-separated: type:ID=TEXT, code:ID=PHONE (types the code the server logged
 * for PHONE), tap:ID-or-TEXT (ID#N: the Nth child of ID), swipe:ID=N (the pager to page N), pull:ID=down|up (a finger
 * drags the view), pick:FILE (answers the open picker), back, restart (opens the app again)), prints the visible
 * screen after each step and writes target/screen.png. A screen left behind pauses and stops, and comes back when the
 * one above it closes; a closed screen is destroyed and hands its result to the one that started it. back goes to a
 * showing dialog first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private Activity current;
    private final List<Activity> screens = new ArrayList<>();
    /** What moves each screen through its life. */
    private final Map<Activity, ActivityController<? extends Activity>> lives = new HashMap<>();
    /** How each screen was started, by the screen that started it. */
    private final Map<Activity, IntentForResult> startedFor = new HashMap<>();
    private final Map<Activity, Activity> startedBy = new HashMap<>();
    /** The last start that no screen of the app took (a picker). */
    private IntentForResult asked;
    private Intent launcher;
    private StubServer server;

    @Test
    public void start() throws Exception {
        server = StubServer.start(8765);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        // the user allows the permissions the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        launcher = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        open(launcher, null);
        print("start");
        for (String step : System.getProperty("start.do", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            run(step.trim());
            settle();
            print(step.trim());
        }
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        current.getWindow().getDecorView().draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private void open(Intent intent, IntentForResult started) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opener = current;
        // the screen left behind pauses, the new one comes up, then the one left behind stops
        ActivityController<? extends Activity> left = opener == null || opener.isDestroyed() ? null : lives.get(opener);
        if (left != null) left.pause();
        ActivityController<? extends Activity> life = Robolectric.buildActivity(type, intent).setup();
        if (left != null) left.stop();
        current = life.get();
        lives.put(current, life);
        screens.add(current);
        if (started != null) {
            startedFor.put(current, started);
            startedBy.put(current, opener);
        }
        settle();
    }

    private void run(String step) throws Exception {
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("type:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("code:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(server.codeFor(arg.substring(arg.indexOf('=') + 1)));
        } else if (step.startsWith("tap:")) {
            // a touch goes to the nearest clickable view that holds the one touched, or to the list row that does
            View v = find(arg);
            while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
            } else if (v.isEnabled()) { // a disabled view ignores the touch
                v.performClick();
            }
        } else if (step.startsWith("swipe:")) {
            ((ViewPager) find(arg.substring(0, arg.indexOf('=')))).setCurrentItem(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)), false);
        } else if (step.startsWith("pull:")) {
            pull(find(arg.substring(0, arg.indexOf('='))), arg.endsWith("=down") ? 1 : -1);
        } else if (step.startsWith("pick:")) {
            shadowOf(current).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
        } else if (step.equals("back")) {
            // the back key goes to a showing dialog first (it closes if it can be cancelled)
            Dialog dialog = dialog();
            if (dialog != null) dialog.onBackPressed();
            else current.onBackPressed();
        } else if (step.equals("restart")) {
            open(launcher, null);
        }
    }

    /** A finger drags across the middle half of the view (dir 1: down, -1: up), through the window's touch handling. */
    private void pull(View v, int dir) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() / 2f - dir * v.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = from + dir * v.getHeight() / 2f * Math.min(i, 9) / 9;
            MotionEvent ev = MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(ev);
            ev.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The top dialog that shows over the current screen, if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == current) return shown.get(i);
        }
        return null;
    }

    /** A view of the showing dialog or the current screen, by id name, text or hint; one on the screen comes first. */
    private View find(String key) {
        Dialog dialog = dialog();
        for (boolean onScreen : new boolean[] {true, false}) {
            View v = dialog == null ? null : search(dialog.getWindow().getDecorView(), key, onScreen);
            if (v == null) v = search(current.getWindow().getDecorView(), key, onScreen);
            if (v != null) return v;
        }
        if (key.matches(".+#\\d+")) {
            return ((ViewGroup) find(key.substring(0, key.lastIndexOf('#')))).getChildAt(Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)));
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private View search(View v, String key, boolean onScreen) {
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        if (key.equals(name(v)) || v instanceof TextView
                && (TextUtils.equals(key, ((TextView) v).getText()) || TextUtils.equals(key, ((TextView) v).getHint()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), key, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the HTTP calls answer, then follows the activity the screen started, if any. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the screen's clock goes on too
        }
        IntentForResult started = shadowOf(current).getNextStartedActivityForResult();
        shadowOf(current).getNextStartedActivity(); // the same start, as the other list holds it
        Intent next = started == null ? null : started.intent;
        ResolveInfo handler = next == null ? null : current.getPackageManager().resolveActivity(next, 0);
        if (next != null && next.getComponent() == null && handler != null) {
            next = new Intent(next).setClassName(current, handler.activityInfo.name); // a link the app handles itself
        }
        if (next != null && next.getComponent() != null) {
            open(next, started);
        } else {
            if (started != null) asked = started;
            // a closed screen is destroyed and hands its result to the screen that started it for one (which may
            // call the server again); the one below it comes back
            boolean again = false; // settle again: a screen given a result or brought back may call the server
            for (int i = screens.size() - 1; i >= 0; i--) {
                Activity closed = screens.get(i), opener = startedBy.get(closed);
                if (!closed.isFinishing()) continue;
                screens.remove(i);
                lives.remove(closed).close();
                if (opener != null && !opener.isFinishing() && startedFor.get(closed).requestCode >= 0) {
                    shadowOf(opener).receiveResult(startedFor.get(closed).intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                    again = true;
                }
            }
            if (current.isFinishing() && !screens.isEmpty()) {
                current = screens.get(screens.size() - 1);
                lives.get(current).restart().resume();
                again = true;
            }
            if (again) settle();
        }
    }

    private void print(String step) {
        System.out.println("== after " + step + ": " + current.getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null) dump(dialog.getWindow().getDecorView(), "  [dialog] ");
        dump(current.getWindow().getDecorView(), "  ");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence hint = ((TextView) v).getHint();
            System.out.println(indent + name(v) + " \"" + ((TextView) v).getText() + "\"" + (hint != null ? " (" + hint + ")" : ""));
        } else if (v.getId() != View.NO_ID && !(v instanceof ViewGroup)) {
            System.out.println(indent + name(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }
}
