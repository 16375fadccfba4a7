package com.zendavan.iperiodfree.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendavan.iperiodfree.R;

/**
 * A RadioGroup whose RadioButton children are drawn as the segments of one control, with the
 * checked segment highlighted.
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct RadioButton children declared in the layout are styled.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setButtonDrawable(null);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.segment_button);
                button.setPadding(pad, pad / 2, pad, pad / 2);
            }
        }
    }
}
