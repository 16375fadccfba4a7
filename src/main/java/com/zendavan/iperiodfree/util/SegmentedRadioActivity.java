/*
 * An Activity that shows a toast naming the selected view: month, list or day. It is registered to
 * listen for radio-group selection changes, and any checked id other than those three shows
 * nothing.
 */
package com.zendavan.iperiodfree.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zendavan.iperiodfree.R;

public class SegmentedRadioActivity extends Activity implements RadioGroup.OnCheckedChangeListener
{
	SegmentedRadioGroup segmentText;
	SegmentedRadioGroup segmentImg;
	Toast mToast;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The checked id is compared with the three button ids in turn. The same toast object is
		// reused, so each new selection replaces its text before showing it.
		if (checkedId == R.id.button_month)
		{
			mToast.setText("Month View");
			mToast.show();
		} else if (checkedId == R.id.button_list)
		{
			mToast.setText("List View");
			mToast.show();
		} else if (checkedId == R.id.button_day)
		{
			mToast.setText("Day View");
			mToast.show();
		}
	}
}
