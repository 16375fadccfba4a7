/*
 * Shows a titleless popup with the app manager's current popup message, steered by a boolean
 * "keep" extra on each intent it receives. On creation, keep true fills the text view and wires
 * the OK button to close the popup, while keep false or a null message finishes at once. Later
 * intents reach the running popup through onNewIntent, which either closes it or refreshes the
 * text. Back presses and outside touches are both ignored.
 */
package com.zendavan.iperiodfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class InfoPopupDialog extends SuperActivity {
    /**
     * Holds the "keep" flag from the latest intent delivered through onNewIntent.
     */
    boolean 		keep;
    private TextView syncLbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_popup_dialog);
        Intent intent = getIntent();
        Bundle epBundle = intent.getExtras();
        boolean keep = epBundle.getBoolean("keep");
        if (keep) {
            AppManager _appManager = get_appManager();
            if (_appManager != null) {
                String msg = _appManager.getPopupMsg();
                // With no message there is nothing to show, so the popup closes before it appears.
                if (msg == null) {

                    finish();
                } else {
                    TextView textView = (TextView) findViewById(R.id.textViewMsg);
                    if (textView != null)
                        textView.setText(msg);
                    else {
                        finish();
                    }
                    Button okButton = (Button) this.findViewById(R.id.okButton);
                    if (okButton != null) {
                        okButton.setOnClickListener( new Button.OnClickListener()
                                                     {
                                                         public void onClick(View v) {
                                                             finish();
                                                         }
                                                     }
                        );
                    }

                }
            }
            // Touches outside the window do not dismiss it; with the back key also disabled, only
            // OK or a keep-false intent closes the popup.
            setFinishOnTouchOutside(false);
        } else {
            // a close request (keep false) that finds no open screen ends here
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A popup that is already showing gets this intent instead of a new instance; "keep" false
        // is the signal to close it, and true shows the app manager's current message.
        Bundle epBundle = intent.getExtras();
        keep = epBundle.getBoolean("keep");
        if (!keep) {

            finish();
        } else {
            ((TextView) findViewById(R.id.textViewMsg)).setText(get_appManager().getPopupMsg());
        }
    }
    public void onBackPressed () {
        // Disable hardware Back key
    }
}
