package com.zendavan.iperiodfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zendavan.iperiodfree.database.DBHelper;
import com.zendavan.iperiodfree.objects.CheckSyncRet;
import com.zendavan.iperiodfree.objects.SessStartRet;
import com.zendavan.iperiodfree.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * A singleton that runs each backend call on its own thread and routes the parsed result to
 * handler by message code. The codes are 0 session start, 2 forgot password, 3 and 9 login, 4
 * logout, 5 and 10 create account, 6 check sync and 7 restore file saved.
 */
public class ServerComm {
	private static final String TAG = "ServerComm";

	//
	//-- private members
	//
	private static ServerComm _instance;	
	private static Context _context;
	private SessStartRet _sessStartRet;	
	private CheckSyncRet _checkSyncRet;
	private int _action = 0;
	private String _sessionId;
	private String _userId;
	private String acctEmail;
	private String acctPass;

	private String _tok;
	private int loginError;
	private String _backupToResponse;

	private BackendResponseUtils _backendResponseUtils;
	private DBHelper dbHelper;

	/**
	 * This constructor leaves the static _context untouched, so it depends on getInstance having
	 * set one already.
	 */
	public ServerComm() {
		this._backendResponseUtils = new BackendResponseUtils();
	}
	
	private ServerComm(Context _mcontext) {
		_context = _mcontext;
		this._backendResponseUtils = new BackendResponseUtils();
	}

	/**
	  * Static method to get ServerComm instance
	  * @return ServerComm
	  *
	  */
	public static ServerComm getInstance(Context _mcontext){	
		// Only the first non-null context is kept. Later calls with another context still get the
		// instance bound to the first one.
		if (_context == null)
		{
			_context = _mcontext;
		}
		if (_instance == null){
			_instance = new ServerComm(_context);  
		}
		return _instance;
	}	
	//
	//-- private supporting methods
	//

	// Every endpoint hangs off one base URL. The iperiod.server setting (a system property) points
	// the app at another server; without it the app uses its own backend.
	private static String backendUrl(String page) {
		return System.getProperty("iperiod.server", "https://www.cyclebackend.example/iperiod/") + page;
	}

	private Handler handler = new Handler() {
		// handleMessage runs on the Looper of the thread that built this ServerComm, because the
		// Handler is created without a Looper argument. Worker threads pass results only through
		// fields such as _sessStartRet, _tok, loginError and _checkSyncRet, so each field must be
		// assigned before its sendEmptyMessage call. Codes 1 and 8 match no case and have no
		// effect.
		@Override
		public void handleMessage(Message msg) {
			AppManager _appManager = AppManager.getInstance(_context);

			switch (msg.what) {
			case 0: // session start backend response processing
				// process response data

				if (
                    ((_sessStartRet.masterCmdInt & 0x0400) > 0) // version has been EOL'd
				   ) 
				{
					// The flag is committed before System.exit so it is on disk when the process
					// ends. commit writes synchronously, while apply may not finish before exit.
					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("VERSION_EOL", "1");
					editor.commit();

					showToastMessage("this beta version has been de-activiated");

					_appManager.showPopupMsgDialog("this beta version has been de-activiated");

					// exit here and do not process any additional info
					System.exit(0);
				}

				// check to see if restore from server is needed
				if (_sessStartRet.backupRecs > 0) 		
				{
					// processSessionStart sets backupRecs to -1 when the backup line has fewer
					// than three fields, so no restore check runs then.
					_appManager.checkRestoreFromServer(_sessStartRet.backupTimestamp, _sessStartRet.backupRecs, _sessStartRet.backupFlags);
				}

				break; //eof-Case 0
			case 2: // forgot password. This now brings this back to the login screen
				if (_appManager != null)
					_appManager.killSettingsForgotPassword();	
				break;
			case 3: // default login (existing acct) backend response processing
				// process response data
				if (_appManager != null)
				{
					// loginError is written only by processLogin. If the reply has no usable
					// lines, it keeps the value from the previous call.
					if (loginError != 0)
					{
						if (loginError == 11011) // email not verified
						{
							_appManager.showPopupMsgDialog("Please verify your email address. Look for an email from iPeriod and click on the link to verify your email, then try logging in again.");
						}
						else
						{
							_appManager.showPopupMsgDialog("An error occurred logging into your account. Please double check your registered email/password, try again in a few minutes or email us at support@cyclebackend.example.");
						}
					}
					else // success
					{
						// remove the settings (login) dialog
						_appManager.killSettingsAccount();
						// save this login info to the phone
						if ((_tok != null) && (_tok.length() > 12))
						{
							// Only a token longer than 12 characters is stored. processLogin
							// returns "" on failure, which fails this test, so nothing is saved
							// and no backup sync starts.
							SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("androidTok", _tok);
							editor.commit();		

							// got a token - init the backup
							_appManager.checkBackupSync(_tok);
						}
					}
				}

				break; //eof-Case 3				 						
			case 4: // default logout backend response processing
				// process response data
				if (_appManager != null)
				{
					_appManager.killSettingsAccount();

					// This runs whenever the logout request finished without an exception.
					// processLogout ignores the reply, so the token (and a password that an earlier
					// version stored) are removed whatever the server answered.
					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("androidTok");
					editor.remove("prefLastPW");
					editor.commit();		
				}
				break; //eof-Case 4				 						
			case 5: // default create acct backend response processing
				// process response data
				if (_appManager != null)
				{
					if (loginError != 0)
					{
						if (loginError == 1111) // device already registered
						{
							_appManager.showPopupMsgDialog("Error - this device is already registered with another account. Please login using that email address.");
						}
						else
						if (loginError == 1008) // account exists
						{
							_appManager.showPopupMsgDialog("Error - this email is already registered with an account. Please login instead.");
						}
						else
						{
							_appManager.showPopupMsgDialog("An error occurred creating your account. Please try again in a few minutes or email us at support@cyclebackend.example.");							
						}
					}
					else // success
					{
						// remove the settings (login) dialog
						_appManager.killSettingsCreateAccount();
						_appManager.showStartupAccountDialog();
						_appManager.showPopupMsgDialog("Please verify your email address. Look for an email from iPeriod and click on the link to verify your email, then try logging in.");
					}
				}

				break; //eof-Case 5				 						
			case 6: // check sync (at login data check) backend response processing
				// process response data
				// check to see if restore from server is needed
				if (_checkSyncRet.backupRecs > 0) 
				{
					// checkRestoreFromServer runs on an AsyncTask worker here, unlike case 0,
					// which calls it on the handler's thread. The counts travel as strings and are
					// parsed back in doInBackground.
					new AsyncCheckRestoreFromServer().execute(_checkSyncRet.backupTimestamp, ""+_checkSyncRet.backupRecs, ""+_checkSyncRet.backupFlags);				
				}
				break; //eof-Case 6
			case 7: // restore response received
				try {
					File saveF = _context.getCacheDir();
					if (saveF == null) 
					{
						// cancel the restore popup
						if (_appManager != null)
							_appManager.hideSyncDialog();
					}
					else
					{						
						// This name must match the file restoreFromServer_Thread writes into the
						// cache directory.
						File arFile = new File(_context.getCacheDir(), "restore.ar");
						if (arFile != null) 
						{
							// A cached file of 100 bytes or less is treated as having no restore
							// data and only closes the sync dialog.
							if (arFile.length() > 100) 
							{
								_appManager.restoreFromZipPackage(arFile.getCanonicalPath());
							}
							else
							{
								// cancel the restore popup
								if (_appManager != null)
									_appManager.hideSyncDialog();
							}
						}
						else
						{
							// cancel the restore popup
							if (_appManager != null)
								_appManager.hideSyncDialog();
						}
					}
				}
				catch(Exception e)
				{
					Log.e(TAG, e.getMessage(), e);
					
					// cancel the restore popup
					if (_appManager != null)
						_appManager.hideSyncDialog();
				}
				break;
			case 9: // default login (existing acct) NS backend response processing
				// process response data
				if (_appManager != null)
				{
					if (loginError != 0)
					{
						if (loginError == 11011) // email not verified
						{
							_appManager.showPopupMsgDialog("Please verify your email address. Look for an email from iPeriod and click on the link to verify your email, then try logging in again.");
						}
						else
						{
							_appManager.showPopupMsgDialog("An error occurred logging into your account. Please double check your registered email/password, try again in a few minutes or email us at support@cyclebackend.example.");
						}
					}
					else // success
					{
						// save this login info to the phone
						if ((_tok != null) && (_tok.length() > 12))
						{
							// remove the settings (login) dialog
							_appManager.killStartupAccountDialog();

							// This applies the same 12-character rule. The startup dialog closes
							// only when a token is actually stored.
							SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("androidTok", _tok);
							editor.commit();		

							// got a token - init the backup
							_appManager.checkBackupSync(_tok);
						}
					}
				}

				break; //eof-Case 9								 						
			case 10: // default create acct NS backend response processing
				// process response data
				if (_appManager != null)
				{
					if (loginError != 0)
					{
						if (loginError == 1111) // device already registered
						{
							_appManager.showPopupMsgDialog("Error - this device is already registered with another account. Please login using that email address.");
						}
						else
						if (loginError == 1008) // account exists
						{
							_appManager.showPopupMsgDialog("Error - this email is already registered with an account. Please login instead.");
						}
						else
						{
							_appManager.showPopupMsgDialog("An error occurred creating your account. Please try again in a few minutes or email us at support@cyclebackend.example.");							
						}
					}
					else // success
					{
						// remove the settings (login) dialog
						_appManager.killStartupCreateAccountDialog();
						_appManager.showStartupAccountDialog();
						_appManager.showPopupMsgDialog("Please verify your email address. Look for an email from iPeriod and click on the link to verify your email, then try logging in.");
					}
				}

				break; //eof-Case 10								 						
			}
		}
	};

	//
	//======================================== PUBLIC
	//
	
	private void showToastMessage(String msg)
	{
		// The toast is cancelled after 2000 ms. new Handler() here requires the calling thread to
		// have a Looper.
		final Toast toast = Toast.makeText(_context, msg, Toast.LENGTH_SHORT);
		toast.show();
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() {
				toast.cancel(); 
			} 
		}, 2000);		
	}

	public void startupSession_Thread()
	{
		Thread t = new Thread() {

			public void run() {
				try {
					AppManager _appManager = AppManager.getInstance(_context);
					// reset the offline time counter
					if (_appManager != null)
					{
						// The elapsed-time counter restarts with every session start.
						// stopSession_Thread reads it and then resets it again.
						_appManager.resetAppElapsedTime();
						_appManager.startContinueAppElapsedTime();
					}

					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ipo9.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);
					boolean isFreshInstall = false;

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
					_sessionId = Utils.getSessionID(_context);
					// This check runs before the put below writes the key, so only the first start
					// after install sends o as "1".
					if (!prefs.contains("androidFreshInstall"))
					{
						isFreshInstall = true;
					}

					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("deviceIdScramble", devIdScramble);
					editor.putString("androidFreshInstall", "0"); // - now that app was opened
					// The id is saved so stopSession_Thread can send the same session id, which it
					// reads back from these prefs.
					editor.putString("sessionId", _sessionId);
					editor.commit();

					// parameters
					String a = _sessionId;
					String b = devIdScramble;
					String c = "IPEMA";
					String d = "F";
					String e = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
					String f = Utils.getTimeZone();
					String g = "1";
					String h = "AND";
					String i = prefs.getString("androidTok", "");
					String j = Utils.getDeviceModel();
					String k = Utils.getDeviceOSVer();
					String l = Utils.getMacAddress(_context);
					String m = Utils.getDeviceCustName();
					String n = Utils.getCurLang();
					String o = "0";
					if (isFreshInstall) {
						o = "1";
					}

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 
					// SO_TIMEOUT is the socket read timeout in milliseconds (15000 = 15 s); it
					// does not limit connection setup. The request's own params take precedence
					// over the client's.
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("a", a));
					nvps.add(new BasicNameValuePair("b", b));
					nvps.add(new BasicNameValuePair("c", c));
					nvps.add(new BasicNameValuePair("d", d));
					nvps.add(new BasicNameValuePair("e", e));
					nvps.add(new BasicNameValuePair("f", f));
					nvps.add(new BasicNameValuePair("g", g));
					nvps.add(new BasicNameValuePair("h", h));
					nvps.add(new BasicNameValuePair("i", i));
					nvps.add(new BasicNameValuePair("j", j));
					nvps.add(new BasicNameValuePair("k", k));
					nvps.add(new BasicNameValuePair("l", l));
					nvps.add(new BasicNameValuePair("m", m));
					nvps.add(new BasicNameValuePair("n", n));
					nvps.add(new BasicNameValuePair("o", o));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();					

					// This is assigned before message 0 because case 0 reads _sessStartRet on the
					// handler's thread.
					_sessStartRet = _backendResponseUtils.processSessionStart(stream);

					handler.sendEmptyMessage(0); //Message to the Handler for further processing	                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}


	public void stopSession_Thread()
	{
		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ipc.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
					String sessionId = prefs.getString("sessionId", "");

					// get the current stats for the data web app user interface (stat dat written at session stop)
					int avgCycleLen = -1;
					double avgDurLen = -1;
					// These defaults are sent when AppManager is unavailable: -1 for unknown
					// values and 999 for days until the next period.
					int daysUntil = 999;
					int dayOfCycle = -1;
					long elapsedAppTimeSecs = -1;

					AppManager _appManager = AppManager.getInstance(_context);
					if (_appManager != null)
					{
						avgCycleLen = _appManager.getAvgCycleLen();
						avgDurLen = _appManager.getAvgDurtion();
						daysUntil = _appManager.daysUntilNextExpectedPeriod();
						dayOfCycle = _appManager.getDayOfCycle();
						elapsedAppTimeSecs = _appManager.elapsedAppTimeSecs();

						// The counter is reset after reading so the next report counts from zero.
						_appManager.resetAppElapsedTime();
					}

					// parameters
					String a = sessionId;
					String b = devIdScramble;
					String c = "0";
					String d = "0";
					String e = ""+elapsedAppTimeSecs;
					String f = ""+dayOfCycle;
					String g = ""+avgCycleLen;
					String h = ""+avgDurLen;
					String i = ""+daysUntil;

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("a", a));
					nvps.add(new BasicNameValuePair("b", b));
					nvps.add(new BasicNameValuePair("c", c));
					nvps.add(new BasicNameValuePair("d", d));
					nvps.add(new BasicNameValuePair("e", e));
					nvps.add(new BasicNameValuePair("f", f));
					nvps.add(new BasicNameValuePair("g", g));
					nvps.add(new BasicNameValuePair("h", h));
					nvps.add(new BasicNameValuePair("i", i));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();		

					// The loop ends only when readLine returns null, so the value returned is null
					// unless reading throws partway through.
					_sessionId = _backendResponseUtils.processSessionStop(stream);
					handler.sendEmptyMessage(1); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	/**
	 * Sends the reset request without reading the reply. Message 2 follows any request that
	 * completes without an exception.
	 */
	public void forgotPassword_Thread(String _email)
	{
		// The thread reads acctEmail when it runs, not the parameter. A second call before the
		// thread starts therefore changes the address sent.
		acctEmail = _email;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ireset.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("id", id));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// no result needed
					stream.close();

					handler.sendEmptyMessage(2); //Message to the Handler for further processing                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	/**
	 * This uses the same endpoint and form as login_Thread. Only the message code differs (9 here,
	 * 3 there), and that code decides which dialog handleMessage closes.
	 */
	public void attemptSignIn_Thread(String _email, String _pass)
	{
		// As with forgotPassword_Thread, the thread reads acctEmail and acctPass from the fields
		// when it runs.
		acctEmail = _email;
		acctPass = _pass;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ilogin_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;
					String pass = acctPass;

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("passwd", pass));
					nvps.add(new BasicNameValuePair("id", id));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// process token from login, set loginError global var
					_tok = _backendResponseUtils.processLogin(stream);

					// processLogin has already set loginError by the time this message is sent,
					// together with _tok.
					handler.sendEmptyMessage(9); //Message to the Handler for further processing                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	public void login_Thread(String _email, String _pass)
	{
		acctEmail = _email;
		acctPass = _pass;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ilogin_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;
					String pass = acctPass;

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("passwd", pass));
					nvps.add(new BasicNameValuePair("id", id));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// process token from login, set loginError global var
					_tok = _backendResponseUtils.processLogin(stream);

					handler.sendEmptyMessage(3); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	public void logout_Thread(String _email, String _pass)
	{
		acctEmail = _email;
		// A null password (none is stored) keeps the one this run signed in with.
		if (_pass != null) acctPass = _pass;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ilogout.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;
					String pass = acctPass;

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(7000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(7000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("passwd", pass));
					nvps.add(new BasicNameValuePair("id", id));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// no return data to process
					_backendResponseUtils.processLogout(stream);

					handler.sendEmptyMessage(4); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	/**
	 * This is the same request as createAccount_Thread but reports with message 10 instead of 5,
	 * so a different dialog is closed on success.
	 */
	public void attemptCreate_Thread(String _email, String _pass)
	{
		acctEmail = _email;
		acctPass = _pass;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("isetup_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;
					String pass = acctPass;
					String dn = Utils.getDeviceCustName();

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					int tzgmtoff = Utils.getUTCOffsetSecs();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("passwd", pass));
					nvps.add(new BasicNameValuePair("id", id));
					nvps.add(new BasicNameValuePair("gdr", "0"));
					nvps.add(new BasicNameValuePair("dn", dn));
					nvps.add(new BasicNameValuePair("tzgmtoff", ""+tzgmtoff));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// process token from login, set loginError global var
					_tok = _backendResponseUtils.processLogin(stream);

					handler.sendEmptyMessage(10); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	public void createAccount_Thread(String _email, String _pass)
	{
		acctEmail = _email;
		acctPass = _pass;

		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("isetup_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String email = acctEmail;
					String pass = acctPass;
					String dn = Utils.getDeviceCustName();

					// setup the url
					HttpPost httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 				    

					// Add your data
					List<NameValuePair> nvps  = new ArrayList<NameValuePair>();
					int tzgmtoff = Utils.getUTCOffsetSecs();
					nvps.add(new BasicNameValuePair("email", email));
					nvps.add(new BasicNameValuePair("passwd", pass));
					nvps.add(new BasicNameValuePair("id", id));
					nvps.add(new BasicNameValuePair("gdr", "0"));
					nvps.add(new BasicNameValuePair("dn", dn));
					nvps.add(new BasicNameValuePair("tzgmtoff", ""+tzgmtoff));

					// Construct the POST Request
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// process token from login, set loginError global var
					_tok = _backendResponseUtils.processLogin(stream);

					handler.sendEmptyMessage(5); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	/**
	 * The parameter _tok shadows the field, so the thread sends the token passed in, not the one
	 * from the last login. The same applies in emailAlert_Thread, backupToServer_Thread and
	 * restoreFromServer_Thread.
	 */
	public void checkSync_Thread(String _tok)
	{
		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("check_sync.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String tok = _tok;

					// setup the url
					HttpGet httpget = new HttpGet(url+"?id="+id+"&tok="+tok);

					// add header
					httpget.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 
					httpget.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 				    

					// Send the request to server
					response = httpclient.execute(httpget);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// process the server backup status
					_checkSyncRet = _backendResponseUtils.processCheckSync(stream);

					// _checkSyncRet is assigned first because case 6 reads it.
					handler.sendEmptyMessage(6); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	// emailAlert_Thread
	public void emailAlert_Thread(String _tok, final String expectdate)
	{
		Thread t = new Thread() {

			public void run() {
				try {
					Log.e(TAG, "---------------------- emailAlert_Thread() ----------------------------- " + expectdate);

					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("emailalerts_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					SharedPreferences prefs = _context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

					// parameters
					String id = devIdScramble;
					String tok = _tok;

					// setup the url
					URI uri;
					// Only expectdate goes through URLEncoder with UTF-8. id and tok are appended
					// to the query as they are.
					HttpGet httpget = null;
					// Create the URI
					uri = new URI(url+"?id="+id+"&tok="+tok+"&e="
					+ URLEncoder.encode(expectdate,"utf-8"));

					Log.e(TAG, "->sending URL: " + url);

					httpget = new HttpGet(uri);

					// add header
					httpget.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 
					httpget.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000)); 				    

					// Send the request to server
					response = httpclient.execute(httpget);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// asynch call, no handler return message needed
					_backendResponseUtils.processEmailAlert(stream);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		};	
		t.start();		
	}

	private void uploadFile( String filePath, String fileName) {
		try {
			InputStream inputStream = new FileInputStream(new File(filePath));
			try {
				// to byte array
				byte[] data = IOUtils.toByteArray(inputStream);

				// send file
				HttpClient httpClient = new DefaultHttpClient(); 
				HttpPost httpPost = new HttpPost("http://api.example.com/ping.php");
				InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(data), fileName);

				MultipartEntity multipartEntity = new MultipartEntity();
				multipartEntity.addPart("file", inputStreamBody);

				httpPost.setEntity(multipartEntity);

				httpClient.execute(httpPost);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}     
	}

	/**
	 * upload.ar must already exist in the cache directory when the thread starts. A missing file
	 * ends in the catch, which hides the sync dialog. The whole file is read into memory, and its
	 * CRC-32 is sent as crc.
	 */
	public void backupToServer_Thread(String _tok, final int dbRecs)
	{
		Thread t = new Thread() {

			public void run() {
				try {
					String craftedArchiveFile = _context.getCacheDir().getCanonicalPath() + "/upload.ar";

					// Create the upload file
					// inputStream to byte array
					InputStream inputStream = new FileInputStream(new File(craftedArchiveFile));
					// to byte array
					byte[] data = IOUtils.toByteArray(inputStream);
					inputStream.close();

					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("ou_ar_auto_and.php");
					HttpResponse response;

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					// parameters
					String a = devIdScramble;
					String b = _tok;
					// An empty string is sent instead of passing null to StringBody.
					if (_tok == null) b = "";
					String c = "android";
					long calcdchecksum = Utils.computeCrc32(craftedArchiveFile);

					// setup the url
					HttpPost httppost = null;
					httppost = new HttpPost(url);

					// add header
					httppost.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(45000)); 
					// This sets a 45000 ms read timeout, three times the 15000 used by the session
					// and sync calls.
					httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(45000)); 				    

					// Prepare the multipart http post data
					InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(data), craftedArchiveFile);
					MultipartEntity multipartEntity = new MultipartEntity();
					multipartEntity.addPart("udid", new StringBody(a));
					multipartEntity.addPart("tok", new StringBody(b));
					multipartEntity.addPart("recs", new StringBody(""+dbRecs));
					multipartEntity.addPart("flgs", new StringBody("0"));
					multipartEntity.addPart("platform", new StringBody(c));
					multipartEntity.addPart("crc", new StringBody(""+calcdchecksum));
					multipartEntity.addPart("uploadedfile", inputStreamBody);

					// Construct the POST Request
					httppost.setEntity(multipartEntity);

					// Send the request to server
					response = httpclient.execute(httppost);

					// Get the POST Reply
					InputStream stream = response.getEntity().getContent();

					// processBackupToServer stores the returned timestamp in prefs itself. Message
					// 8 then matches no handler case.
					_backupToResponse = _backendResponseUtils.processBackupToServer(stream, _context, dbRecs);

					handler.sendEmptyMessage(8); //Message to the Handler for further processing	                    				                    	       

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);

					AppManager _appManager = AppManager.getInstance(_context);
					// cancel the sync popup
					if (_appManager != null)
						_appManager.hideSyncDialog();
				}
			}
		};	



		t.start();		
	}


	public void restoreFromServer_Thread(String _tok)
	{
		Thread t = new Thread() {

			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String url = backendUrl("irestore_and.php");
					HttpResponse response;
					// This 8192-byte array also sets the size of both buffered streams below.
					byte[] buffer = new byte[8192];

					String devId = Utils.getAndroidDeviceId(_context);
					String devIdScramble = Utils.buildDeviceIdScramble(devId);

					// parameters
					String id = devIdScramble;
					String tok = _tok;

					// setup the url
					HttpGet httpget = new HttpGet(url+"?id="+id+"&tok="+tok);

					// add header
					httpget.setHeader("Content-Transfer-Encoding", "8bit"); 

					// set the timeout
					httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(45000)); 
					httpget.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(45000)); 				    

					// Save restore to app cache dir
					File saveF = _context.getCacheDir();
					// Without a cache directory, nothing is requested, no message is sent and the
					// sync dialog stays open.
					if (saveF != null)
					{
						String savePath = saveF.getCanonicalPath();

						// Send the request to server (and save in cache folder)
						response = httpclient.execute(httpget);

						// create a buffered input stream with a specified buffer size
						BufferedInputStream bin = new BufferedInputStream(response.getEntity().getContent(), buffer.length);

						// This overwrites any earlier restore.ar.
						BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(savePath + "/" + "restore.ar"), buffer.length);
						try
						{
							int size = 0;
							// read in from the buffered input stream
							while ((size = bin.read(buffer, 0, buffer.length)) != -1) 
							{
								// write from the buffered output stream                          
								bout.write(buffer, 0, size);
							}
						}
						finally
						{
							bin.close();
							// Flush and close finish before message 7 is sent, so case 7 measures
							// the complete file.
							bout.flush();
							bout.close();                    
						} 

						handler.sendEmptyMessage(7); //Message to the Handler for further processing	                    				                    	       
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);

					AppManager _appManager = AppManager.getInstance(_context);
					// cancel the sync popup
					if (_appManager != null)
						_appManager.hideSyncDialog();
				}
			}

		};	
		t.start();		
	}

	//--------------------------------------------------------------------------
	//-- response data class
	//--------------------------------------------------------------------------
	public class BackendResponseUtils {
		/**
		 * Parsers for backend replies. Replies are line based, and fields within a line are
		 * separated by the literal |0^0|. Both | and ^ are regex metacharacters, which is why
		 * split escapes them. This inner class writes the outer loginError.
		 */
		private static final String TAG = "BackendResponseUtils";

		public SessStartRet processSessionStart(InputStream stream)
		{

			SessStartRet r = new SessStartRet();
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

				String userInput;
				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) {
					try {
						if (curLineNum == 0) { // first line
							if (!userInput.startsWith("0")) {
								// error, exit here
								break;
							}
						}
						else if (curLineNum == 1) // masterCmdInt
						{
							String[] dArr = userInput.split("\\|0\\^0\\|");
							if (dArr.length >= 1) {
								r.masterCmdInt = Integer.parseInt(dArr[0]);
							}
						}
						else if (curLineNum == 2) // labelStrings0
						{
							// users translations (may be blank), not used
						}
						else if (curLineNum == 3) // popupTitle^popupMsg^popupButtonLbl^popupButtonLink
						{
							String[] dArr = userInput.split("\\|0\\^0\\|");
							// All four popup fields are set together or not at all.
							if (dArr.length >= 4) {
								r.popupTitle = new String(dArr[0]);
								r.popupMsg = new String(dArr[1]);
								r.popupButtonLbl = new String(dArr[2]);
								r.popupButtonLink = new String(dArr[3]);
							}
						}
						else if (curLineNum == 4) // backup timestamp, recs, flags
						{
							// These are reset first so a short or malformed backup line reads as
							// no backup: recs -1, flags 0.
							r.backupTimestamp = "";
							r.backupRecs = -1;
							r.backupFlags = 0;
							String[] dArr = userInput.split("\\|0\\^0\\|");
							if (dArr.length >= 3) {
								// process timestamp
								String ts = dArr[0].trim();
								// Only digits are kept; for example, " 12:34:56 " becomes
								// "123456".
								String numberOnly= ts.replaceAll("[^0-9]", "");

								r.backupTimestamp = new String(numberOnly);
								// process recs
								r.backupRecs = Integer.parseInt(dArr[1].trim());
								// process flags
								r.backupFlags = Integer.parseInt(dArr[2].trim());
							}
						}
					} catch (Exception e)
					{
						Log.d(TAG, "processSessionStart: Exception caught processing data" + e);
					}

					i++;
					curLineNum = i;
				}
			}catch(Exception e)
			{
				Log.d(TAG, "Exception caught" + e);
			}
			return r;


		}
		public String processSessionStop(InputStream stream)
		{
			String userInput = "";
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(stream));

				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) {
					i++;
					curLineNum = i;
				}	
			}catch(Exception e)
			{
				Log.d(TAG, "processSessionStop: Exception caught" + e);
			}
			return userInput;		
		}
		public String processLogin(InputStream stream)
		{

			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

				String userInput;
				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) {
					try {
						Log.e(TAG, "processLogin: Resp (" + curLineNum + ") received");
						if (curLineNum == 0) { //error
							if (!userInput.startsWith("0")) { // error
								String numberOnly= userInput.trim().replaceAll("[^0-9]", "");
								loginError = Integer.parseInt(numberOnly.trim());
								break;
							}
						}
						else if (curLineNum == 1) { //token
							loginError = 0; // no error

							return userInput;
						}
					} catch (Exception e) {
						Log.d(TAG, "processLogin: Exception caught processing data" + e);
					} 
					i++;
					curLineNum = i;
				}
			}catch(Exception e)
			{
				Log.d(TAG, "processLogin: Exception caught" + e);
			} 
			return "";
		}
		/**
		 * This ignores the stream and always returns "0".
		 */
		public String processLogout(InputStream stream)
		{
			return "0";
		}
		public CheckSyncRet processCheckSync(InputStream stream)
		{
			CheckSyncRet r = new CheckSyncRet();
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

				String userInput;
				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) 
				{
					if (curLineNum == 0) // backup timestamp, recs, flags
					{
						try {
							String[] dArr = userInput.split("\\|0\\^0\\|");
							if (dArr.length >= 3) 
							{
								// process timestamp
								String ts = dArr[0].trim();
								String numberOnly= ts.replaceAll("[^0-9]", "");

								r.backupTimestamp = new String(numberOnly);

								// process recs
								r.backupRecs = Integer.parseInt(dArr[1]);
								// process flags
								r.backupFlags = Integer.parseInt(dArr[2]);
							}
						} catch (Exception e) {
							Log.d(TAG, "processSessionStart: Exception caught processing data" + e);
						}
					}
					i++;
					curLineNum = i;
				}
			}catch(Exception e)
			{
				Log.d(TAG, "Exception caught" + e);
			}
			return r;
		}

		/**
		 * This always returns 0. A first line not starting with "0" is only logged.
		 */
		public int processEmailAlert(InputStream stream)
		{

			BufferedReader in;
			try {
				Log.d(TAG, "ENTRY: processEmailAlert");
				in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

				String userInput;
				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) {
					try {
						Log.e(TAG, "processEmailAlert: Resp (" + curLineNum + ") is: " + userInput);
						if (curLineNum == 0) {
							if (!userInput.startsWith("0")) { // error
								String numberOnly= userInput.trim().replaceAll("[^0-9]", "");
								int _error = Integer.parseInt(numberOnly.trim());
								Log.e(TAG, "processEmailAlert: -->ERROR: " + _error);
								break;
							}
						}
					} catch (Exception e) {
						Log.d(TAG, "processLogin: Exception caught processing data" + e);
					} 
					i++;
					curLineNum = i;
				}
			}catch(Exception e)
			{
				Log.d(TAG, "processLogin: Exception caught" + e);
			} 
			return 0;
		}

		public String processBackupToServer(InputStream stream, Context _mycontext, int numDbRecs)
		{
			String retVal = "";
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

				String userInput;
				int i = 0;
				int curLineNum = 0;
				while ((userInput = in.readLine()) != null) {
					try {
						if (curLineNum == 0)
						{
							retVal = new String(userInput);
						}
						else if (curLineNum == 1)
						{
							String ts = new String(userInput);
							// update the offline data last backup time stamp and in-flight (pending) timestamp
							SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("PENDING_LOCAL_LAST_BACKUP_TIMESTAMP", ts);
							editor.putInt("PENDING_LOCAL_LAST_BACKUP_RECS", numDbRecs);
							// also upd current local table if here
							editor.putString("LOCAL_LAST_BACKUP_TIMESTAMP", ts);
							editor.putInt("LOCAL_LAST_BACKUP_RECS", numDbRecs);
							editor.commit();
						}
					} catch (Exception e) {
						Log.d(TAG, "processSessionStart: Exception caught processing data" + e);
					}
					i++;
					curLineNum = i;
				}
			}catch(Exception e)
			{
				Log.d(TAG, "Exception caught" + e);
			}
			return retVal;
		}
	}

	//--- Async task
	private class AsyncCheckRestoreFromServer extends AsyncTask<String, Integer, Long> {

		
		/**
		 * params hold the timestamp, recs and flags as strings, built from ints in case 6. This
		 * always returns 0.
		 */
		@Override
		protected Long doInBackground(String... params) {
			long totalSize = 0;
			// params: timestamp, recs, flags
			int recs = Integer.parseInt(params[1]);
			int flgs = Integer.parseInt(params[2]);
			
			AppManager _appManager = AppManager.getInstance(_context);
			_appManager.checkRestoreFromServer(params[0], recs, flgs);		
			
			return totalSize;
			
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Long result) {

		}

	}

}
