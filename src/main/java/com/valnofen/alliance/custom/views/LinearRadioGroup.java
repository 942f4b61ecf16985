/*
 * Keeps a single selection across RadioButtons nested at any depth inside its LinearLayouts. After
 * inflation, collect walks the view tree once, records each RadioButton and gives it a shared
 * listener. When a button becomes checked, that listener unchecks every other button and then
 * reports the checked button's id.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton可以放在其中的各层LinearLayout里（充值金额排成几行），一次只选中一个，
 * 选中变化时通知OnCheckedChangeListener。
 */
public class LinearRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(LinearRadioGroup group, int checkedId);
	}

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private OnCheckedChangeListener listener;
	private boolean changing;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecks fire this listener again with isChecked false, so they return here; the
			// flag also blocks re-entry while the loop runs.
			if (changing || !isChecked) {
				return;
			}
			changing = true;
			for (RadioButton rb : buttons) {
				if (rb != button) {
					rb.setChecked(false);
				}
			}
			changing = false;
			if (listener != null) {
				listener.onCheckedChanged(LinearRadioGroup.this, button.getId());
			}
		}
	};

	public LinearRadioGroup(Context context) {
		super(context);
	}

	public LinearRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Buttons added after inflation are not collected, so they stay outside the
		// single-selection rule.
		collect(this);
	}

	private void collect(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(childListener);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public int getRadioButtonCount() {
		return buttons.size();
	}

	public RadioButton getRadioButton(int index) {
		return buttons.get(index);
	}
}
