package com.zendavan.iperiodfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendavan.iperiodfree.database.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric: starts it through its manifest, runs the
 * activities it starts as one task (CLEAR_TOP and SINGLE_TOP reach an open instance through
 * onNewIntent, results go back to the caller), sends it to the background and back, and ends the
 * process (the app's singletons) so that a new start reads what was stored.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity class opened, in order. */
    public final List<Class<?>> opened = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    public AppHost() {
        newProcess();
    }

    /** Forgets the app's static state, as a new process would. */
    public static void newProcess() {
        Object db = ReflectionHelpers.getStaticField(DBHelper.class, "db");
        if (db != null) {
            ((android.database.sqlite.SQLiteDatabase) db).close();
        }
        ReflectionHelpers.setStaticField(DBHelper.class, "db", null);
        ReflectionHelpers.setStaticField(AppManager.class, "_instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "_mycontext", null);
        ReflectionHelpers.setStaticField(ServerComm.class, "_instance", null);
        ReflectionHelpers.setStaticField(ServerComm.class, "_context", null);
        ReflectionHelpers.setStaticField(SuperActivity.class, "startedActivities", 0);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** No network: the app skips its server calls and the sign-in dialog. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A date as the app keeps it, from "yyyy-MM-dd". */
    public static Calendar day(String date) {
        String[] f = date.split("-");
        return new GregorianCalendar(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the launcher activity and runs the main looper past the startup posts. */
    public FullscreenActivity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        open(Robolectric.buildActivity(FullscreenActivity.class, launch), -1);
        idle(1300);
        return main();
    }

    /** Starts the app without network and closes its "add at least two periods" popup with OK. */
    public FullscreenActivity launchOfflinePastPopup() {
        offline();
        launch();
        click(find(InfoPopupDialog.class).findViewById(R.id.okButton));
        return main();
    }

    public FullscreenActivity main() {
        return (FullscreenActivity) stack.get(0).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        return (T) stack.get(stack.size() - 1).get();
    }

    /** The open activity of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls) return (T) c.get();
        }
        return null;
    }

    /** Runs the main looper for that long, handling what the app starts and finishes. */
    public void idle(long millis) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Waits (up to 15 s) for the app's worker threads, running the main looper meanwhile. */
    public void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }

    /** Runs posted work, then the activities started and finished, until nothing is left. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Robolectric hands the started intents back newest first; Android runs them in order
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; !stack.isEmpty() && (next = shadowOf(main()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                start(next.intent, next.requestCode);
                changed = true;
            }
            if (changed) continue;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) return; // nothing here handles it (e.g. the store page)
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.getClass() == cls && !a.isFinishing()) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).get().finish();
                        close(stack.size() - 1);
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        stack.get(stack.size() - 1).pause();
        open(Robolectric.buildActivity(cls, intent), requestCode);
    }

    private void open(ActivityController<? extends Activity> c, int requestCode) {
        opened.add(c.get().getClass());
        c.create();
        if (c.get().isFinishing()) {
            c.destroy();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
            return;
        }
        stack.add(c);
        requestCodes.put(c.get(), requestCode);
        c.start().postCreate(null).resume().visible();
    }

    private void close(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity a = c.get();
        boolean wasTop = index == stack.size();
        if (wasTop) c.pause();
        c.stop().destroy();
        Integer requestCode = requestCodes.remove(a);
        if (requestCode != null && requestCode >= 0 && !stack.isEmpty()) {
            ShadowActivity shadow = shadowOf(a);
            shadowOf(main()).receiveResult(a.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
    }

    /** The user leaves the app: every activity stops. */
    public void background() {
        settle();
        stack.get(stack.size() - 1).pause();
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).stop();
        settle();
    }

    /** The user comes back to the app. */
    public void foreground() {
        for (ActivityController<? extends Activity> c : stack) c.restart();
        stack.get(stack.size() - 1).resume();
        settle();
    }

    /** Waits until no thread is running the app's code (its server calls). */
    public void waitForAppThreads() {
        waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() == Thread.currentThread()) continue;
                for (StackTraceElement e : t.getValue()) {
                    if (e.getClassName().startsWith("com.zendavan.iperiodfree.")) return false;
                }
            }
            return true;
        });
    }

    /** The process ends after the app was left and its work finished; the next launch starts from what was stored. */
    public void kill() {
        background();
        waitForAppThreads();
        for (int i = stack.size() - 1; i >= 0; i--) stack.remove(i).destroy();
        newProcess();
    }

    /** A finger down and up on a view, as a tap on the bottom tab buttons delivers it. */
    public void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The button (or other text view) on the activity's screen that shows that word. */
    public static View button(Activity a, String label) {
        List<View> views = new ArrayList<>();
        views.add(a.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) views.add(g.getChildAt(i));
            }
        }
        throw new AssertionError("no " + label + " on " + a);
    }

    /** A finger drags a wheel picker up by that many items. */
    public void dragWheel(View wheel, int items) {
        int h = (Integer) ReflectionHelpers.callInstanceMethod(wheel, "getItemHeight");
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= items; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 10, 500 - i * h, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + items * 10 + 10, MotionEvent.ACTION_UP, 10, 500 - items * h, 0));
        idle(500);
    }

    /** A tap on a view (performClick), then the app's follow-up work. */
    public void click(View v) {
        v.performClick();
        settle();
    }
}
