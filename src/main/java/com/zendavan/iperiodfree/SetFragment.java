/*
 * Builds the settings menu as a fragment with three fixed rows, each tagged with an action number.
 * A tap routes that number to the account, appearance or stats activity. The inflated view is kept
 * in rootView and returned again on later onCreateView calls. The adapter is attached in
 * onActivityCreated, once the list exists. On every resume, the current skin's image is set as the
 * background of the top layout.
 */
package com.zendavan.iperiodfree;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendavan.iperiodfree.adapters.ListItemSettingsAdapter;
import com.zendavan.iperiodfree.objects.SettingsEntry;
import com.zendavan.iperiodfree.objects.Skin;

import java.util.ArrayList;

public class SetFragment extends Fragment {
  View rootView;
  ListItemSettingsAdapter mAdapter;
  private ArrayList<SettingsEntry> mAdapterEntries;
  ListView settingsList;
  LinearLayout topLayout;
  
  public SetFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

	// With no container the fragment has nowhere to be placed, so no view is built.
	if (container == null) {
	    return null;
	  }
	
	// Returning the cached view means populateSettingsEntries runs only on the first inflation, so
	// the rows are never added twice.
	if (rootView != null) {
	    return rootView;
	  }
	
    rootView = inflater.inflate(R.layout.set_view, container, false);

        
    topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
    
    settingsList = (ListView) rootView.findViewById(R.id.settings_list);
    mAdapterEntries = new ArrayList<SettingsEntry>();
    
    populateSettingsEntries();
     
    settingsList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				handleListClick(
						position);
			}
    });      

    
    return rootView;
  }
  
  public void popupSettingsAccount() {
		// CLEAR_TOP with SINGLE_TOP brings an existing instance forward so it receives onNewIntent
		// instead of being recreated. keep=true tells that screen to stay open rather than finish.
		// The stats screen gets neither the flags nor the extra.
		Intent i = new Intent(rootView.getContext(), SettingsAccount.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("keep", true);
		startActivity(i);
  }
  
  public void popupSettingsStats() {
		Intent i = new Intent(rootView.getContext(), SettingsStats.class);
		startActivity(i);
  }
  
  public void popupSettingsAppearance() {
		Intent i = new Intent(rootView.getContext(), SettingsAppearance.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("keep", true);
		startActivity(i);
  }
  
  void handleListClick(int position) {
		AppManager appManager = AppManager.getInstance(this.getActivity());
		
		if (appManager != null) {
			// Position comes from the list backed by mAdapterEntries, so 0, 1 and 2 are the rows
			// in the order populateSettingsEntries added them. Action values other than 0 to 2
			// fall through the switch and do nothing.
			SettingsEntry cEntry = mAdapterEntries.get(position);
			
			if (cEntry != null) {
				
				switch (cEntry.action) {
				case 0:
					popupSettingsAccount();
					break;
				case 1:
					popupSettingsAppearance();
					break;
				case 2:
					popupSettingsStats();
					break;
				}
			}
		}
  }
  
  private void populateSettingsEntries() {
	  SettingsEntry cEntry = new SettingsEntry();
	  // The last argument becomes the row's action: 0 opens account, 1 opens appearance and 2
	  // opens stats in handleListClick.
	  cEntry.setVal(this.getResources().getString(R.string.settings_accounts), "iPeriod", "drawable/settings_account", 0);
	  mAdapterEntries.add(cEntry);
	  
	  cEntry = new SettingsEntry();
	  cEntry.setVal(this.getResources().getString(R.string.settings_appearance), this.getResources().getString(R.string.settings_appearance_skins), "drawable/appearance", 1);
	  mAdapterEntries.add(cEntry);
	  
	  cEntry = new SettingsEntry();
	  cEntry.setVal(this.getResources().getString(R.string.settings_stats), this.getResources().getString(R.string.settings_stats_periods), "drawable/periods_fertility", 2);
	  mAdapterEntries.add(cEntry);
  }
  
  
  
  @Override
	public void onActivityCreated(Bundle savedInstanceState) {
	   
		super.onActivityCreated(savedInstanceState);
		
		// This must run after onCreateView, which is where settingsList and mAdapterEntries are
		// created.
		mAdapter = new ListItemSettingsAdapter(this.getActivity(), mAdapterEntries);
		settingsList.setAdapter(mAdapter);
		this.updateDisplay();
	}
  
  @Override
  public void onResume () {
	  super.onResume();
	  this.updateDisplay();
  }
	
  public void updateDisplay() {
		AppManager appManager = AppManager.getInstance(this.getActivity());

		if (appManager != null) {
			
			Skin curSkin = appManager.getCurSkin();

			if (curSkin != null) {
				
				if (curSkin.imgBasename != null) {
				
					// getIdentifier looks up "drawable/" plus the basename in this package, so a
					// basename "blue" resolves "drawable/blue". It returns 0 when no such drawable
					// exists, and setBackgroundResource(0) removes the background.
					int imgResourceId = rootView.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, rootView.getContext().getPackageName());
					
					topLayout.setBackgroundResource(imgResourceId);
				}
			}
		}
	}

}
