/*
 * Screen for picking and editing the six headlines of the current report's project. onResume
 * rebuilds the button states from the shared Report and its project; each button's tag holds its
 * index 0 to 5, parsed as an int by the click handlers. Select buttons store the chosen index in
 * the report and save it to the database, but only for a headline that already has text. Edit
 * buttons open one reused Popup whose text field shows a length meter against 32 characters;
 * saving writes through Global.setHeadline and Global.saveData, then refreshes the buttons.
 * Navigation goes through the parent MainActivity: previous switches to tab 1, next to tab 3, and
 * next is blocked until the selected headline has a value.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.CustomSliderView;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

public class HeadlineActivity extends Activity {

	Button selectButton1, selectButton2, selectButton3, selectButton4,
			selectButton5, selectButton6;
	Button editButton1, editButton2, editButton3, editButton4, editButton5,
			editButton6;
	TextView projectInfo;
	Global globalVariables;
	/**
	 * One popup reused for every edit; its index field records which headline is open and is read
	 * back when saving.
	 */
	Popup editHeadline;
	/**
	 * Assigned only in editButtonClicked, so backButtonClicked and saveButtonClicked assume the
	 * popup was opened first.
	 */
	EditText editText;
	/**
	 * Set by the text watcher: true while the text is longer than 32 characters.
	 */
	boolean tooLong;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline);
		
		globalVariables = (Global)getApplicationContext();
		// Loads persisted app data before any project or headline lookup below.
		globalVariables.restoreData();
		
		projectInfo = (TextView)findViewById(R.id.projectInfo);
		
		editButton1 = (Button)findViewById(R.id.editButton1);
		editButton2 = (Button)findViewById(R.id.editButton2);
		editButton3 = (Button)findViewById(R.id.editButton3);
		editButton4 = (Button)findViewById(R.id.editButton4);
		editButton5 = (Button)findViewById(R.id.editButton5);
		editButton6 = (Button)findViewById(R.id.editButton6);
		
		selectButton1 = (Button) findViewById(R.id.selectButton1);
		selectButton2 = (Button) findViewById(R.id.selectButton2);
		selectButton3 = (Button) findViewById(R.id.selectButton3);
		selectButton4 = (Button) findViewById(R.id.selectButton4);
		selectButton5 = (Button) findViewById(R.id.selectButton5);
		selectButton6 = (Button) findViewById(R.id.selectButton6);
		
		editHeadline = new Popup(this, R.layout.popup_headline);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume so headline or project changes made on other tabs show up.
		updateHeadlineButton();
	}

	public void updateHeadlineButton() {
		// With no shared report nothing is touched and the buttons keep their previous state.
		Report r = Report.sharedReport(this);
		if(r != null){
			Project project = globalVariables.getProjectById(r.projectId);
			
			// Clears all selections and labels first, so nothing from a previously shown project
			// remains when a headline is unset.
			selectButton1.setSelected(false);
			selectButton2.setSelected(false);
			selectButton3.setSelected(false);
			selectButton4.setSelected(false);
			selectButton5.setSelected(false);
			selectButton6.setSelected(false);
			editButton1.setText(R.string.click_to_edit);
			editButton2.setText(R.string.click_to_edit);
			editButton3.setText(R.string.click_to_edit);
			editButton4.setText(R.string.click_to_edit);
			editButton5.setText(R.string.click_to_edit);
			editButton6.setText(R.string.click_to_edit);
			if(project != null){
				projectInfo.setText(project.number+" - "+project.name);
	
				// The project field only decides whether to relabel the button; the label text
				// itself comes from Global.headlineByIndex.
				if (project.headline1 != null) {
					editButton1.setText(globalVariables.headlineByIndex(0));
				}
				if (project.headline2 != null) {
					editButton2.setText(globalVariables.headlineByIndex(1));
				}
				if (project.headline3 != null) {
					editButton3.setText(globalVariables.headlineByIndex(2));
				}
				if (project.headline4 != null) {
					editButton4.setText(globalVariables.headlineByIndex(3));
				}
				if (project.headline5 != null) {
					editButton5.setText(globalVariables.headlineByIndex(4));
				}
				if (project.headline6 != null) {
					editButton6.setText(globalVariables.headlineByIndex(5));
				}
	
				// Indices outside 0 to 5 leave every select button unselected.
				if (r.selectedHealine == 0) {
					selectButton1.setSelected(true);
				} else if (r.selectedHealine == 1) {
					selectButton2.setSelected(true);
				} else if (r.selectedHealine == 2) {
					selectButton3.setSelected(true);
				} else if (r.selectedHealine == 3) {
					selectButton4.setSelected(true);
				} else if (r.selectedHealine == 4) {
					selectButton5.setSelected(true);
				} else if (r.selectedHealine == 5) {
					selectButton6.setSelected(true);
				}
			}else{
				projectInfo.setText("");
			}
		}
	}

	/**
	 * This activity runs as a tab child, so getParent is cast to MainActivity to change tabs.
	 */
	public void previousButtonClicked(View buttonView){
		((MainActivity)this.getParent()).switchTab(1);
	}
	
	public void nextButtonClicked(View buttonView) {
		Report r = Report.sharedReport(this.getApplicationContext());
		// Checks the currently selected index; an empty or missing value shows a warning and stays
		// on this tab.
		String headline = globalVariables.headlineValueByIndex(r.selectedHealine);
		if(headline == null || headline.equals("")){
			AlertDialog alert = new AlertDialog.Builder(this).create();
	        alert.setTitle(getString(R.string.app_name));
	        alert.setMessage(getString(R.string.warning_choose_title));
	
	        alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	
	        alert.show();
			return;
		}
		
		((MainActivity)this.getParent()).switchTab(3);
	}

	public void editButtonClicked(View buttonView) {
		
		// The tag string gives the headline index, e.g. "2" edits the third headline.
		int position = Integer.parseInt(buttonView.getTag().toString());
		editHeadline.index = position;
		editHeadline.show();
		
		// The field is looked up after show, on the popup's own views.
		editText = (EditText)editHeadline.findViewById(R.id.headline);
		Report r = Report.sharedReport(this);
		if (r != null) {
			editText.setText(globalVariables.headlineValueByIndex(position));
			final TextView tv_statusHeadline = (TextView)editHeadline.findViewById(R.id.tv_status);
			final CustomSliderView statusHeadline = (CustomSliderView)editHeadline.findViewById(R.id.statusHeadline);
			final double MAX_COUNT_HEADLINE = 32;
			// Length ratio against 32 characters, e.g. 24 characters gives 0.75, the start of the
			// "long" band.
			double fraction = editText.getText().length() / MAX_COUNT_HEADLINE;
			updateStatus(fraction, statusHeadline, tv_statusHeadline);
			
			// Each open of the popup registers this watcher on the same EditText.
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					double fraction = s.length() / MAX_COUNT_HEADLINE;
					updateStatus(fraction, statusHeadline, tv_statusHeadline);
					// Text far beyond the limit is cut back to the maximum length
					if(fraction < 0.75){
						tooLong = false;
					}else if(fraction >= 0.75 && fraction <= 1){
						tooLong = false;
					}else{
						tooLong = true;
						if(fraction > 1.25){
							
							editText.setText(s.toString().substring(0,32));
							// setText moves the cursor to the start, so it is put back at the end.
							editText.setSelection(editText.getText().toString().length());
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}
	
	/**
	 * Same thresholds as the watcher: under 0.75 green "ok", 0.75 to 1 yellow "long", above 1 red
	 * "too long"; the slider also gets the raw ratio, which can exceed 1.
	 */
	void updateStatus(double per, CustomSliderView csView, TextView textView){
		csView.setPerCent(per);
		if(per < 0.75){
			textView.setText(getResources().getString(R.string.headline_ok));
			textView.setTextColor(getResources().getColor(R.color.green));
		}
		else if(per >= 0.75 && per <= 1){
			textView.setText(getResources().getString(R.string.headline_long));
			textView.setTextColor(getResources().getColor(R.color.yellow));
		}else{
			textView.setText(getResources().getString(R.string.headline_tolong));
			textView.setTextColor(getResources().getColor(R.color.red));
		}
	}

	public void selectButtonClicked(View buttonView) {
		/*
		 * Unselect every button first and Select the current clicked button
		 */
		int position = Integer.parseInt(buttonView.getTag().toString());
		Report r = Report.sharedReport(this);
		if (r != null ) {
			
			// Only a headline that already has text can be selected; otherwise a warning is shown
			// and the stored selection is unchanged.
			String headline = globalVariables.headlineByIndex(position);
			if(headline != null && headline.length() != 0){
				selectButton1.setSelected(false);
				selectButton2.setSelected(false);
				selectButton3.setSelected(false);
				selectButton4.setSelected(false);
				selectButton5.setSelected(false);
				selectButton6.setSelected(false);
				
				// Deselects all six first so exactly one button shows as selected.
				buttonView.setSelected(true);
				
				r.selectedHealine = position;
				// The timestamp is set before save2DB so the stored report carries the update
				// time.
				r.lastUpdated = Report.nowToTimestamp();
				Report.save2DB(this);
			}else{
				AlertDialog alert = new AlertDialog.Builder(this).create();
		        alert.setTitle(getString(R.string.app_name));
		        alert.setMessage(getString(R.string.warning_input_headline));
	
		        alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
	
		        alert.show();
			}
		}

	}
	
	public void closeButtonClicked(View buttonView){
		editHeadline.dismiss();
	}
	
	public void hideKeyboardButtonClicked(View buttonView){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the popup field's window token, since the keyboard belongs to the popup window and
		// not the activity.
		imm.hideSoftInputFromWindow(editHeadline.findViewById(R.id.headline).getWindowToken(), 0);
	}
	
	public void backButtonClicked(View buttonView){

	    // Clears the field before dismissing; nothing is written to Global, so the stored headline
	    // stays as it was.
	    editText.setText("");
	    editHeadline.dismiss();
	}

	public void saveButtonClicked(View buttonView){
		String headline = editText.getText().toString();
		// Only an empty headline is rejected here; a text of 33 to 40 characters, which the
		// watcher leaves in place, is saved as entered.
		if (headline.length() == 0) {
	        AlertDialog alert = new AlertDialog.Builder(this).create();
	        alert.setTitle(getString(R.string.app_name));
	        alert.setMessage(getString(R.string.warning_input_headline));

	        alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });

	        alert.show();
		}else{
			Report r = Report.sharedReport(this);
			if(r != null){
				// Stores the text at the index the popup was opened with, then persists it before
				// refreshing the buttons.
				globalVariables.setHeadline(headline, editHeadline.index);
				globalVariables.saveData();
				
				updateHeadlineButton();
				editHeadline.dismiss();
			}
		}
	}
}
