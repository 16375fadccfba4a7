package com.zendavan.iperiodfree;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Base of the app's activities. It hands out the app-wide singletons and reports a session start
 * when the first of the app's activities starts (the app comes to the foreground) and a session
 * stop when the last one stops, so moving between the app's own screens is no session change.
 */
public class SuperActivity extends Activity {

    public interface SessionStartedListener {
        void onSessionStarted();
    }

    public interface SessionStoppedListener {
        void onSessionStopped();
    }

    // shared by all activities: the count of started ones and the session listeners
    private static int startedActivities = 0;
    private static SessionStartedListener sessionStartedListener;
    private static SessionStoppedListener sessionStoppedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ServerComm builds its Handler on the thread that makes it, so make it here on the UI thread
        get_serverComm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedActivities++;
        if (startedActivities == 1 && sessionStartedListener != null) {
            sessionStartedListener.onSessionStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedActivities--;
        if (startedActivities == 0 && sessionStoppedListener != null) {
            sessionStoppedListener.onSessionStopped();
        }
    }

    public void setOnSessionStartedListener(SessionStartedListener listener) {
        sessionStartedListener = listener;
    }

    public void setOnSessionStoppedListener(SessionStoppedListener listener) {
        sessionStoppedListener = listener;
    }

    public AppManager get_appManager() {
        return AppManager.getInstance(getApplicationContext());
    }

    public ServerComm get_serverComm() {
        return ServerComm.getInstance(getApplicationContext());
    }

    public AppRater get_appRater() {
        return new AppRater(this);
    }

    public Context getContext() {
        return this;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
