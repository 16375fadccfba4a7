/*
 * A password-reset screen. If the entered email has at least 3 characters, it asks the manager to
 * trigger a reset for that email and then closes. Shorter input leaves the screen open without any
 * message. On each resume, the top background follows the current skin.
 */
package com.zendavan.iperiodfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendavan.iperiodfree.objects.Skin;

public class SettingsAccountForgotPassword extends SuperActivity {

	boolean keep;

	RelativeLayout topLayout;

	private EditText userEdit;
	private Button forgotButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settings_account_forgot_password);

		Intent intent = getIntent();
		boolean keep = intent.getExtras().getBoolean("keep");

		// The button and fields are wired only when keep is true. With keep false, no click
		// handler exists, so the reset action cannot run.
		if (keep) {

			forgotButton = (Button) findViewById(R.id.button_forgot);
			forgotButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					handleForgotButtonClick();
				}
			});

			userEdit = (EditText) findViewById(R.id.edit_user);

			topLayout = (RelativeLayout) findViewById(R.id.top_layout_2);

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keep = intent.getExtras().getBoolean("keep");
		if (!keep) {
			finish();
		}
	}

	private void handleForgotButtonClick() {
		AppManager appManager = get_appManager();

		if (appManager != null) {

			String user = userEdit.getText().toString();

			// Input of 2 characters or fewer, such as "ab", is ignored silently, and the screen
			// stays open.
			if (user != null &&
					user.length() >= 3) {

				// The reset is triggered first and the screen closes right after, whatever the
				// manager does with the request.
				appManager.triggerForgotPassword(user);
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		this.refreshView();
	}

	public void refreshView() {
		AppManager appManager = get_appManager();

		if (appManager != null) {
			Skin curSkin = appManager.getCurSkin();

			if (curSkin != null) {
				if (curSkin.imgBasename != null) {

					int imgResourceId = getResources().getIdentifier("drawable/" + curSkin.imgBasename, null,
							this.getPackageName());
					// topLayout is checked for null here because onCreate assigns it only when
					// keep is true.
					if (topLayout != null) {
						topLayout.setBackgroundResource(imgResourceId);
					}
				}
			}

		}

	}

	/**
	 * The toast is cancelled after 2000 ms.
	 */
	private void showToastMessage(String toMessage) {
		final Toast toast = Toast.makeText(getApplicationContext(), toMessage, Toast.LENGTH_SHORT);
		toast.show();

		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 2000 /* ms */);
	}

}
