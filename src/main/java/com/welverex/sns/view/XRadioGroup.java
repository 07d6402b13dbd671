/*
 * After inflation, every RadioButton in the subtree gets one shared listener. That listener tracks
 * the checked id, unchecks the previous button and notifies the group's listener. This gives
 * single-choice behaviour across nested layouts.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts: checking one (by a tap or by
 * setChecked) unchecks the one checked before and tells the listener.
 */
public class XRadioGroup extends LinearLayout {
    /**
     * Holds the id of the checked button, or NO_ID when none is checked yet.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while this class unchecks the previous button, so the resulting callback is ignored
     * instead of handled again.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events are ignored, so the listener hears only about newly checked buttons.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                // findViewById searches the whole subtree, so a button nested several layouts deep
                // is still found by its id.
                View previous = findViewById(checkedId);
                protectFromCheckedChange = true;
                ((RadioButton) previous).setChecked(false);
                protectFromCheckedChange = false;
            }
            // Buttons must have distinct ids. Two with the same id would be treated as one, and
            // the previous one would not be unchecked.
            checkedId = button.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(XRadioGroup.this, checkedId);
            }
        }
    };

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens once the children exist. Buttons added later are not bound, so they do
        // not take part in the group.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                // A button checked in XML sets the starting id without calling the listener. If
                // several are checked, the last one found wins.
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
