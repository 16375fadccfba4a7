/*
 * Runs a startup account-creation screen that asks for email and password twice, checks them
 * locally and passes them to ServerComm. The "keep" extra on the launching intent drives its life:
 * true builds the form, and false finishes it, both in onCreate and in onNewIntent, so one intent
 * can open or close the screen. The two buttons are the ways forward: create account, or switch to
 * sign-in through AppManager. Back presses and touches outside are ignored, so the dialog cannot
 * be dismissed by accident.
 */
package com.zendavan.iperiodfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StartupAccountCreateDialog extends SuperActivity
{
    /**
     * Bound only when the screen opens with keep true; they stay null on the finishing path, where
     * no click can reach them.
     */
    EditText editEmail, editPassword, editEmailRepeat, editPasswordRepeat;
    Button signInButton, createButton;
    private TextView syncLbl;
    protected iPeriodApp app;
    /**
     * Written only by onNewIntent; onCreate reads keep into a local of the same name, so this
     * field is not set at creation.
     */
    boolean keep;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        app = (iPeriodApp) getApplication();
        Tracker t = app.getTracker(iPeriodApp.TrackerName.APP_TRACKER);

        t.setScreenName("CreateAcct");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics analytics = app.getAnalytics();
        analytics.dispatchLocalHits();

        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.startup_account_create_dialog);

        Intent myIntent = getIntent();
        // The launching intent must carry an extras bundle; a missing "keep" key reads as false
        // and closes the screen.
        boolean keep = myIntent.getExtras().getBoolean("keep");
        if (keep)
        {
            editEmail = (EditText) findViewById(R.id.editEmail);
            editPassword = (EditText) findViewById(R.id.editPassword);
            editEmailRepeat = (EditText) findViewById(R.id.editEmailRepeat);
            editPasswordRepeat = (EditText) findViewById(R.id.editPasswordRepeat);
            signInButton = (Button) findViewById(R.id.button_sign_in);
            // The null checks let a layout that lacks a button still load; that action is then
            // simply unavailable.
            if (signInButton != null)
            {
                signInButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showSignIn();
                    }
                });
            }
            createButton = (Button) findViewById(R.id.button_create_account);
            if (createButton != null)
            {
                createButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        attemptCreateAccount();
                    }
                });
            }

            setFinishOnTouchOutside(false);
        }
        else
        {
            // a close request (keep false) that finds no open screen ends here
            finish();
        }
    }

    /**
     * Checks run in order, and each failure shows the same message: length first, then the
     * repeats. For example, email "ab" fails the length check, and "abc" with repeat "abd" fails
     * compareTo. Email "a@b" with password "xyz" typed the same twice passes.
     */
    public void attemptCreateAccount()
    {
        AppManager appManager = get_appManager();
        if (appManager != null)
        {
            String user = editEmail.getText().toString();
            String userRepeat = editEmailRepeat.getText().toString();
            String pass = editPassword.getText().toString();
            String passRepeat = editPasswordRepeat.getText().toString();

            if (user == null || pass == null || userRepeat == null || passRepeat == null)
            {
                appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
            }
            else if (user.length() < 3 || pass.length() < 3)
            {
                appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
            }
            else if (user.compareTo(userRepeat) != 0 || pass.compareTo(passRepeat) != 0)
            {
                appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
            }
            else
            {
                // The email is saved before the request starts, so it is kept whether or not
                // creation later succeeds; commit writes synchronously.
                SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("prefLastEmail", user);
                editor.commit();
                ServerComm serverComm = get_serverComm();
                // With no ServerComm the click ends here and the user gets no message.
                if (serverComm != null)
                {
                    serverComm.attemptCreate_Thread(user, pass);
                }
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread. It kills this dialog before
     * showing the sign-in one, so the two never show at once.
     */
    public void showSignIn()
    {
        // show sign in dialog
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AppManager appManager = get_appManager();
                if (appManager != null)
                {
                    appManager.killStartupCreateAccountDialog();
                    appManager.showStartupAccountDialog();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Lets an already open instance be closed by sending a new intent with keep false.
        keep = intent.getExtras().getBoolean("keep");
        if (!keep) this.finish();
    }

    /**
     * Left empty so Back cannot close the dialog.
     */
    @Override
    public void onBackPressed()
    {
    }
}
