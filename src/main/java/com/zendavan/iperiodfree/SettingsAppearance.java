/*
 * Lists the manager's active skins, one row per skin. Each row shows the skin's localized name and
 * a thumbnail drawable named after its basename plus "_t". Tapping a row makes that skin current
 * by its preview index and repaints the top background straight away; onResume repaints it too.
 * The skin list is copied once in onCreate, and everything is set up only when the "keep" extra is
 * true.
 */
package com.zendavan.iperiodfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zendavan.iperiodfree.adapters.ListItemSettingsAdapter;
import com.zendavan.iperiodfree.objects.SettingsEntry;
import com.zendavan.iperiodfree.objects.Skin;

import java.util.ArrayList;

public class SettingsAppearance extends SuperActivity {

	boolean keep;
	private static final String TAG = "SettingsAppearance";

	ListItemSettingsAdapter mAdapter;
	private ArrayList<SettingsEntry> mAdapterEntries;
	ListView settingsList;
	LinearLayout topLayout;
	private ArrayList<Skin> activeSkinList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settings_appearance);

		Intent intent = getIntent();
		boolean keep = intent.getExtras().getBoolean("keep");

		if (keep) {

			AppManager appManager = get_appManager();
			if (appManager != null) {
				settingsList = (ListView) findViewById(R.id.settings_list);
				mAdapterEntries = new ArrayList<SettingsEntry>();
				activeSkinList = new ArrayList<Skin>();

				topLayout = (LinearLayout) findViewById(R.id.top_layout);
				ArrayList<Skin> skinArray = appManager.getActiveSkinArr();

				// A null array leaves activeSkinList empty, so the screen shows no rows.
				if (skinArray != null) {
					for (int i = 0; i < skinArray.size(); i++) {
						activeSkinList.add(skinArray.get(i));
					}
				}

				populateSettingsEntries();

				settingsList.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
						final View view,
						int position, long id) {
						handleListClick(
							position);
					}
				});

				mAdapter = new ListItemSettingsAdapter(this, mAdapterEntries);
				settingsList.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		this.updateDisplay();
	}

	public void updateDisplay() {
		AppManager appManager = AppManager.getInstance(this);

		if (appManager != null) {
			Skin curSkin = appManager.getCurSkin();

			if (curSkin != null) {

				if (curSkin.imgBasename != null) {

					int imgResourceId = getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, this.getPackageName());

					if (topLayout != null) {
						topLayout.setBackgroundResource(imgResourceId);
					}
				}
			}
		}
	}

	void handleListClick(int position) {
		AppManager appManager = AppManager.getInstance(this);

		if (appManager != null) {
			SettingsEntry cEntry = mAdapterEntries.get(position);

			if (cEntry != null) {

				// Action holds the skin's previewIndex, not the row position. The manager is
				// therefore told which skin to use by that index, and the background is repainted
				// right away.
				appManager.setCurSkinByPreviewInd(cEntry.action);
				updateDisplay();

			}
		}
	}

	private void populateSettingsEntries() {

		// Null skins are skipped, so row positions can differ from indices in the skin array. For
		// example, if entry 1 is null, row 1 is the skin from index 2.
		for (int i = 0; i < activeSkinList.size(); i++) {
			Skin cSkin = activeSkinList.get(i);

			if (cSkin != null) {
				SettingsEntry cEntry = new SettingsEntry();
				// For a basename "blue", the row icon is "drawable/blue_t" and the background set
				// later is "drawable/blue".
				cEntry.setVal(cSkin.localizedName, "", "drawable/" + cSkin.imgBasename + "_t", cSkin.previewIndex);
				mAdapterEntries.add(cEntry);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keep = intent.getExtras().getBoolean(
			"keep");
		// An intent delivered to the running screen closes it when keep is false and otherwise
		// leaves it open.
		if (!keep) {
			finish();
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
