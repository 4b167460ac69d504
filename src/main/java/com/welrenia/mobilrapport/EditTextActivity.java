/*
 * Edits one entry of the saved-texts list held by the Global application object, or adds a new
 * one. The position extra picks the entry to edit. As the user types, the text is laid out at
 * width 208 and size 12, and its height divided by 200 drives the slider and a status label. Past
 * 1.25, text longer than 32 characters is cut to 32. Saving rejects empty input, skips text that
 * matches any saved entry ignoring case, and otherwise replaces or appends the entry and persists
 * the list.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.CustomSliderView;
import com.welrenia.mobilrapport.libs.Global;

import java.util.ArrayList;

public class EditTextActivity extends Activity{
    /**
     * -1, or any index outside the list, means a new entry is appended on save.
     */
    int position = -1;	
	Global globalVariables;
	boolean tooLong;
	EditText editText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_edit_text);
		globalVariables = (Global) getApplicationContext();
		// Reloads persisted data so the list read below reflects what was saved last.
		globalVariables.restoreData();
		
		editText = (EditText)findViewById(R.id.photoDescription2);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
			// Bundle.getInt returns 0 when the key is absent, so extras without "position" edit
			// the first entry.
			position = extras.getInt("position");
			if (position >= 0 && position < globalVariables.getSavedTexts().size()){
				String text = globalVariables.getSavedTexts().get(position);
				editText.setText(text);
			}
        }
        
		/* Updates the slider */
		
		final TextView tv_statusHeadline = (TextView) findViewById(R.id.tv_status); 
		final CustomSliderView statusHeadline = (CustomSliderView)findViewById(R.id.statusHeadline);
		
		/* Calulates the StaticLayout height */
		// Measures the height of the text
		final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(12f);

		StaticLayout layout = new StaticLayout(editText.getText(), paint, 208, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// Layout height in pixels over 200, e.g. a 150-pixel layout gives 0.75, which shows the
		// yellow state.
		double staticLayoutHeight = (double)layout.getHeight()/200;
		final int maxLength = 32;

		// Sets the status for the initial text before any typing happens.
		updateStatus(staticLayoutHeight, statusHeadline, tv_statusHeadline);
		// Updates the status of the slider (top of the text box)
		editText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Measured from the new text on every change, at the same width and paint as the
				// initial measurement.
				StaticLayout layout = new StaticLayout(s, paint, 208, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
				double staticLayoutHeight = (double)layout.getHeight()/200;
				updateStatus(staticLayoutHeight, statusHeadline, tv_statusHeadline);
				if (staticLayoutHeight < 0.75){
					tooLong = false;
				} else if (staticLayoutHeight >= 0.75 && staticLayoutHeight <= 1){
					tooLong = false;
				} else {
					tooLong = true;
					// Past 1.25 a text longer than 32 characters is cut to 32; the cut text fires
					// this listener again but is not cut again, so it stops there.
					if (staticLayoutHeight > 1.25 && s.length() > maxLength){ 
						editText.setText(s.toString().substring(0, Math.min(maxLength, s.length())));				
						editText.setSelection(editText.getText().toString().length());						
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// End update the slider status
		
       
	}
	
	
	public void closeButtonClicked(View buttonView){
		finish();
	}

	public void backButtonClicked(View buttonView){
		finish();
	}

	public void hideKeyboardButtonClicked(View buttonView){
        InputMethodManager imm = (InputMethodManager)getSystemService(
    		      Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(findViewById(R.id.photoDescription2).getWindowToken(), 0);
	}
	
	
	public void saveButtonClicked(View buttonView){
		// Checked before trimming.
		if (editText.getText().toString().length() == 0) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.warning_input_photodesc));
			
			alert.setButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

			alert.show();
		} else {
			// The lowercase copy is only compared; the stored value keeps the user's case and is
			// trimmed.
			String str = editText.getText().toString().trim().toLowerCase();
			boolean flag = false;
			ArrayList<String> texts = globalVariables.getSavedTexts();
			// The scan includes the entry being edited, so an edit that changes only letter case
			// matches itself and nothing is saved.
			for (String s:texts){
				if (s.equalsIgnoreCase(str)){
					flag = true;
					break;
				}
			}

			if (!flag){
				if (position >= 0 && position < globalVariables.getSavedTexts().size()){
					// Remove and re-add at the same index keep the list order.
					globalVariables.getSavedTexts().remove(position);
					globalVariables.getSavedTexts().add(position, editText.getText().toString().trim());
				} else {  
					globalVariables.getSavedTexts().add(editText.getText().toString().trim());
				}
				// Persisted only when the list changed; the screen closes either way.
				globalVariables.saveData();
			}
			finish();
		}
	}
	
	/* Updates the status of the slider */
	void updateStatus(double per, CustomSliderView csView, TextView tv){
		// Below 0.75 shows ok in green, 0.75 to 1 inclusive shows long in yellow, and above 1
		// shows too long in red.
		csView.setPerCent(per);
		if(per < 0.75){
			tv.setText(getResources().getString(R.string.headline_ok));
			tv.setTextColor(getResources().getColor(R.color.green));
		}else if(per >= 0.75 && per <= 1){
			tv.setText(getResources().getString(R.string.headline_long));
			tv.setTextColor(getResources().getColor(R.color.yellow));
		}else{
			tv.setText(getResources().getString(R.string.headline_tolong));
			tv.setTextColor(getResources().getColor(R.color.red));
		}
	}
}
