/*
 * An account-creation form with the email and the password each entered twice. The input is
 * checked locally before it reaches the manager's createAccount. Success closes the screen; a
 * local or server failure shows a popup through the manager and leaves the form open. Widgets are
 * set up only when the "keep" extra is true. On each resume, the top background follows the
 * current skin.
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

public class SettingsAccountCreateAccount extends SuperActivity {

	boolean keep;

	RelativeLayout topLayout;

	private EditText userEdit;
	private EditText userEditRepeat;
	private EditText passEdit;
	private EditText passEditRepeat;
	private Button createButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settings_account_create_account);

		Intent intent = getIntent();
		boolean keep = intent.getExtras().getBoolean("keep");

		// Every field used by handleCreateButtonClick and updateDisplay is assigned in this
		// branch. In the keep-false branch, finish() runs before onResume would be reached.
		if (keep) {

			topLayout = (RelativeLayout) findViewById(R.id.top_layout_2);

			createButton = (Button) findViewById(R.id.button_create);
			createButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					handleCreateButtonClick();
				}
			});

			userEdit = (EditText) findViewById(R.id.edit_user);
			userEditRepeat = (EditText) findViewById(R.id.edit_user_repeat);
			passEdit = (EditText) findViewById(R.id.edit_pass);
			passEditRepeat = (EditText) findViewById(R.id.edit_pass_repeat);

		} else {
			// a close request (keep false) that finds no open screen ends here
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keep = intent.getExtras().getBoolean(
				"keep");
		if (!keep) {
			finish();
		}
	}

	private void handleCreateButtonClick() {
		AppManager appManager = get_appManager();

		if (appManager != null) {

			String user = userEdit.getText().toString();
			String userRepeat = userEditRepeat.getText().toString();
			String pass = passEdit.getText().toString();
			String passRepeat = passEditRepeat.getText().toString();
			boolean created;

			if (user != null &&
					pass != null &&
					userRepeat != null &&
					passRepeat != null) {

				// The email and the password each need at least 3 characters. Each must then equal
				// its repeat exactly, and compareTo is case-sensitive. For example, "abc" and
				// "ABC" do not match and give the parameter-error popup.
				if (user.length() >= 3 &&
						pass.length() >= 3) {

					if (user.compareTo(userRepeat) == 0 &&
							pass.compareTo(passRepeat) == 0) {

						// createAccount's result decides the outcome. True closes this screen;
						// false shows the server-error popup, which is a different message from
						// the one used for local input errors.
						created = appManager.createAccount(user, pass);

						if (created) {
							finish();
						} else {
							appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_error));
						}
					} else {
						appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
					}

				} else {
					appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
				}

			} else {
				appManager.showPopupMsgDialog(getResources().getString(R.string.settings_create_account_server_param_error));
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		this.updateDisplay();
	}

	public void updateDisplay() {
		// The manager is fetched with getInstance(this) here, unlike the click handler, which uses
		// get_appManager.
		AppManager appManager = AppManager.getInstance(this);

		if (appManager != null) {

			Skin curSkin = appManager.getCurSkin();

			if (curSkin != null) {

				if (curSkin.imgBasename != null) {

					int imgResourceId = getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, this.getPackageName());

					// topLayout is assigned in onCreate's keep branch, the only path that reaches
					// onResume.
					topLayout.setBackgroundResource(imgResourceId);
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
		}, 2000 /*ms*/);
	}

}
