/*
 * Runs the startup sign-in screen: it takes an email and password, checks their length, saves the
 * email and passes both to ServerComm. As in the create-account screen, a "keep" extra of true
 * builds the form and false finishes the activity, both at creation and on a new intent. The
 * create and skip buttons route through AppManager, which kills this dialog and either opens the
 * create-account dialog or stops there. Back presses and touches outside are ignored.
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

public class StartupAccountSigninDialog extends SuperActivity
{
    EditText editEmail, editPassword;
    Button signInButton, createButton, skipButton;
    private TextView syncLbl;
    protected iPeriodApp app;
    /**
     * Set only in onNewIntent; onCreate uses a local variable with the same name.
     */
    boolean keep;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        app = (iPeriodApp) getApplication();
        Tracker t = app.getTracker(iPeriodApp.TrackerName.APP_TRACKER);

        t.setScreenName("StartupSignin");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics analytics = app.getAnalytics();
        analytics.dispatchLocalHits();

        // Must come before setContentView, which is why it follows the analytics calls and
        // precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.startup_account_dialog);

        Intent myIntent = getIntent();
        // A missing "keep" key reads as false, so the screen finishes at once; the intent must
        // still have an extras bundle.
        boolean keep = myIntent.getExtras().getBoolean("keep");
        if (keep)
        {
            editEmail = (EditText) findViewById(R.id.editEmail);
            editPassword = (EditText) findViewById(R.id.editPassword);
            signInButton = (Button) findViewById(R.id.button_sign_in);
            if (signInButton != null)
            {
                signInButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        attemptSignIn();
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
                        showCreateAccount();
                    }
                });
            }
            skipButton = (Button) findViewById(R.id.button_skip);
            if (skipButton != null)
            {
                skipButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        skip();
                    }
                });
            }

            // Together with the empty onBackPressed, this keeps the dialog open until a button is
            // used.
            setFinishOnTouchOutside(false);
        }
        else
        {
            // a close request (keep false) that finds no open screen ends here
            finish();
        }
    }

    /**
     * Unlike account creation, there is no repeat field to match; both values only need three or
     * more characters. For example, "me@x" with "pw" fails on the password, and both failure
     * checks show the same invalid-email message.
     */
    public void attemptSignIn()
    {
        AppManager appManager = get_appManager();
        if (appManager != null)
        {
            String user = editEmail.getText().toString();
            String pass = editPassword.getText().toString();

            if (user == null || pass == null)
            {
                appManager.showPopupMsgDialog(getResources().getString(R.string.settings_invalid_email_pass));
            }
            else if (user.length() < 3 || pass.length() < 3)
            {
                appManager.showPopupMsgDialog(getResources().getString(R.string.settings_invalid_email_pass));
            }
            else
            {
                // The email is stored before the sign-in request starts, so the last typed address
                // persists even if sign-in fails.
                SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("prefLastEmail", user);
                editor.commit();
                ServerComm serverComm = get_serverComm();
                if (serverComm != null)
                {
                    serverComm.attemptSignIn_Thread(user, pass);
                }
            }
        }
    }

    /**
     * Kills this dialog first and then shows the create-account one on the UI thread, the mirror
     * of showSignIn there.
     */
    public void showCreateAccount()
    {
        // show create account dialog
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AppManager appManager = get_appManager();
                if (appManager != null)
                {
                    appManager.killStartupAccountDialog();
                    appManager.showStartupCreateAccountDialog();
                }
            }
        });
    }

    /**
     * Only kills this dialog and opens nothing else, so startup goes on with no account.
     */
    public void skip()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AppManager appManager = get_appManager();
                if (appManager != null)
                {
                    appManager.killStartupAccountDialog();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A later intent with keep false closes the open instance.
        keep = intent.getExtras().getBoolean("keep");
        if (!keep) this.finish();
    }

    /**
     * Empty, so Back does nothing here.
     */
    @Override
    public void onBackPressed()
    {
    }
}
