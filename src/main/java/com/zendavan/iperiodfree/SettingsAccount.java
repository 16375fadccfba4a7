/*
 * A sign-in screen with two states, chosen by whether the manager returns an authenticated email.
 * When signed in, it shows the account line and a logout button. When signed out, it shows the
 * email and password fields plus the forgot-password and create-account buttons. The same button
 * logs out or logs in depending on that state. The last email used for a login attempt is saved in
 * the "defaultPreferences" shared preferences and refills the email field. Widgets are only looked
 * up when the "keep" extra is true; otherwise the screen finishes at once.
 */
package com.zendavan.iperiodfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavan.iperiodfree.objects.Skin;

public class SettingsAccount extends SuperActivity {

	boolean keep;
	
	RelativeLayout topLayout;

	private TextView accountText;
	private EditText userEdit;
	private EditText passEdit;
	private Button loginOutButton;
	private Button forgotButton;
	private Button createButton;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settings_account);
		
		Intent intent = getIntent();
		boolean keep = intent.getExtras().getBoolean(
				"keep");

		// refreshView uses these widgets without null checks. That holds because calling finish()
		// in onCreate, in the keep-false case, means onResume is never reached.
		if (keep) {
			
			accountText = (TextView) findViewById(R.id.text_view_account);
			
			loginOutButton = (Button) findViewById(R.id.button_sign_in);
			loginOutButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					handleLoginOutButtonClick();
				}
			});
			
			forgotButton = (Button) findViewById(R.id.button_forgot_password);
			forgotButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					handleForgotButtonClick();
				}
			});
			
			createButton = (Button) findViewById(R.id.button_create_account);
			createButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					handleCreateButtonClick();
				}
			});
			
			
			userEdit = (EditText) findViewById(R.id.edit_user);
			passEdit = (EditText) findViewById(R.id.edit_pass);
			
			topLayout = (RelativeLayout) findViewById(R.id.top_layout_2);
			
			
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
					
					// A basename with no matching drawable gives id 0, which clears the background
					// rather than failing.
					int imgResourceId = getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, this.getPackageName());
					if (topLayout != null) {
						topLayout.setBackgroundResource(imgResourceId);
					}
				}
			}
			
			String authEmail = appManager.getAuthenticated();
			
			// A non-null email counts as signed in. That state swaps the button text to logout and
			// hides every sign-in control.
			if (authEmail != null) {
				loginOutButton.setText(R.string.settings_account_logout);
				userEdit.setVisibility(android.view.View.GONE);
				passEdit.setVisibility(android.view.View.GONE);
				forgotButton.setVisibility(android.view.View.GONE);
				createButton.setVisibility(android.view.View.GONE);
				
				accountText.setText(this.getResources().getString(R.string.settings_account_account) + ":" + " " + authEmail);
				
				accountText.setVisibility(android.view.View.VISIBLE);
				
			} else {
				userEdit.setVisibility(android.view.View.VISIBLE);
				passEdit.setVisibility(android.view.View.VISIBLE);
				// The password field is emptied on every refresh, so no earlier entry is left
				// showing after a sign-out or a return to this screen.
				passEdit.setText("");
				
				forgotButton.setVisibility(android.view.View.VISIBLE);
				createButton.setVisibility(android.view.View.VISIBLE);
				
				accountText.setVisibility(android.view.View.GONE);
				
				SharedPreferences settings = this.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
				
				// The email field is prefilled only when a previous login attempt saved an email.
				// Otherwise whatever the field already holds is left as it is.
				if (settings.contains("prefLastEmail")) {
					userEdit.setText(settings.getString("prefLastEmail", ""));
				}
				
			}
		}
		
	}
	
	private void handleLoginOutButtonClick() {
		AppManager appManager = get_appManager();
		
		if (appManager != null) {
			String authEmail = appManager.getAuthenticated();

			// Signed in: the logout uses the email saved at the last login attempt, or an empty
			// string if none was saved.
			if (authEmail != null) {
				// Logout!
			
				final SharedPreferences settings = this.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
				String userName = settings.getString("prefLastEmail", "");
				// No password is stored; null lets the sign-out send the one this run signed in with.
				String passWord = settings.getString("prefLastPW", null);
				
				appManager.logout(userName, passWord);
				
			
			} else {
				String userName = userEdit.getText().toString();
				String passWord = passEdit.getText().toString();
				boolean authed;
				
				if (userName != null &&
					passWord != null) {
					
					// Both the email and the password need at least 3 characters. For example,
					// "ab" with any password shows the invalid-input toast and never reaches the
					// manager.
					if (userName.length() >= 3 &&
						passWord.length() >= 3) {
						final SharedPreferences settings = this.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
			  		
						final SharedPreferences.Editor editor = settings.edit();
					  		
						// The email is saved before the login call, so it is prefilled next time
						// even if this login fails. commit writes it synchronously.
						editor.putString("prefLastEmail", userName);
							
						editor.commit();
						
						// Only a failed login gives feedback here. A successful one leaves the
						// screen as it is until refreshView next runs.
						authed = appManager.login(userName, passWord);
						
						if (!authed) {
							showToastMessage(this.getResources().getString(R.string.settings_login_error));
						}
					} else {
						showToastMessage(this.getResources().getString(R.string.settings_invalid_email_pass));
					}
				} else {
					showToastMessage(this.getResources().getString(R.string.settings_invalid_email_pass));
				}
				
			}
		}
	}
	
	private void handleForgotButtonClick() {
		AppManager appManager = get_appManager();
		
		if (appManager != null) {
			// The manager opens the forgot-password flow and this screen finishes. The
			// create-account handler below follows the same pattern.
			appManager.launchForgotPassword();
			finish();
		}
	}
	
	private void handleCreateButtonClick() {
		AppManager appManager = get_appManager();
		
		if (appManager != null) {
			appManager.launchCreateAccount();
			finish();
		}
	}
	
	
	
	
	/**
	 * The toast is cancelled after 2000 ms, about the length of LENGTH_SHORT.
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
