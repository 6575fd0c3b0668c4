package com.sydezo.successfulpeople.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import notify.NotifyUtils;
import app.util.AppUtils;
import app.util.PrefsUtils;

public class OptionsFragment extends Fragment {

	private MainActivity activity;
	private int textSize;
	private TextView textSizeLabel;
	private LinearLayout notifyContainer;
	private String[] colorValues;
	/**
	 * Six pickers. Each picker's tag is its index, which also picks its entry in colorValues, so
	 * colorValues needs at least six entries.
	 */
	private final ImageView[] colorViews = new ImageView[6];

	// this listener will be called when we change the background color
	// each ImageView has tag which specifies its color from the array
	View.OnClickListener mColorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			String color = OptionsFragment.this.colorValues[index];
			// Color.parseColor throws IllegalArgumentException on a malformed string. The parsed
			// int, not the string, is saved under BGColor.
			int colorValue = Color.parseColor(color);
			OptionsFragment.this.activity.setNavBackground(colorValue);
			OptionsFragment.this.getView().setBackgroundColor(colorValue);
			// save pref
			PrefsUtils.setIntPref(OptionsFragment.this.getActivity(), "BGColor", colorValue);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity) this.getActivity()).logScreenView("Options fragment");
		// activate menu options
		this.setHasOptionsMenu(true);
		// if application orientation changed this fragment won't be created anew..
		this.setRetainInstance(true);
		// activate back arrow in action bar
		ActionBar supportActionBar = ((MainActivity) this.getActivity()).getSupportActionBar();
		if (supportActionBar != null)
			supportActionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// load last size for text
		this.activity = (MainActivity) this.getActivity();
		// A default of 20 applies when TextSize has never been saved.
		this.textSize = PrefsUtils.getIntPref(this.getActivity(), "TextSize", 20);
		// load layout
		View view = inflater.inflate(R.layout.options, container, false);
		// change background for saved color
		AppUtils.applyBackgroundColor(this.getActivity(), view);
		// text size label
		this.textSizeLabel = view.findViewById(R.id.textSizeLabel);
		this.textSizeLabel.setText(String.valueOf(this.textSize));
		// seek bar
		SeekBar seekBar = view.findViewById(R.id.seekBar);
		// SeekBar progress is text size minus 8, so a size of 20 gives progress 12.
		// onProgressChanged adds the 8 back.
		seekBar.setProgress(this.textSize - 8);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/*** Callback on changed progress of SeekBar
			 * @param seekBar SeekBar object
			 * @param progress current change state
			 * @param fromUser true - user change, false - auto apply to state (wasn't clicked by user on this SeekBar) */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 gives size 8. This runs for programmatic changes too, not only user
				// ones.
				OptionsFragment.this.textSize = 8 + progress;
				OptionsFragment.this.textSizeLabel.setText(String.valueOf(OptionsFragment.this.textSize));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
		// notify option
		boolean showNotify = PrefsUtils.getBooleanPref(this.getActivity(), "ShowNotify", true);
		this.notifyContainer = view.findViewById(R.id.notifyContainer);
		this.setNotifyVisible(showNotify);
		Button button = view.findViewById(R.id.infoButton);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		button.setVisibility(NotifyUtils.isAvailable() ? View.VISIBLE : View.INVISIBLE);
		button.setOnClickListener(v -> this.onInfoClick(v));
		CheckBox checkBox = view.findViewById(R.id.notifyCheck);
		checkBox.setChecked(showNotify);
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> this.onNotifyToggled(buttonView, isChecked));
		// for color pickers
		this.colorValues = this.getResources().getStringArray(R.array.colorValues);
		// find all pickers and setup them
		this.colorViews[0] = view.findViewById(R.id.colorPicker1);
		this.colorViews[1] = view.findViewById(R.id.colorPicker2);
		this.colorViews[2] = view.findViewById(R.id.colorPicker3);
		this.colorViews[3] = view.findViewById(R.id.colorPicker4);
		this.colorViews[4] = view.findViewById(R.id.colorPicker5);
		this.colorViews[5] = view.findViewById(R.id.colorPicker6);
		for (int i = 0; i < this.colorViews.length; i++) {
			this.colorViews[i].setTag(i);
			this.colorViews[i].setOnClickListener(this.mColorListener);
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Text size is persisted only here, not on each seek change.
		PrefsUtils.setIntPref(this.getActivity(), "TextSize", this.textSize);
	}

	private void onInfoClick(View v) {
		NotifyUtils.showInfo(this.getContext());
	}

	private void onNotifyToggled(CompoundButton buttonView, boolean isChecked) {
		// The pref is saved before notifications are scheduled or cancelled.
		PrefsUtils.setBooleanPref(this.getActivity(), "ShowNotify", isChecked);
		if (isChecked)
			NotifyUtils.scheduleNotifications(this.getContext());
		else
			NotifyUtils.cancelNotifications(this.getContext());
		this.setNotifyVisible(isChecked);
	}

	private void setNotifyVisible(boolean visible) {
		// INVISIBLE keeps the container's space, so the layout does not shift when it is toggled.
		this.notifyContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
