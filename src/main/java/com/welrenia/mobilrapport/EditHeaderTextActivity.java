package com.welrenia.mobilrapport;

import android.app.Activity;
import android.content.Context;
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
import com.welrenia.mobilrapport.objs.Report;

/**
 * Popup for editing the report header, with a slider that shows how much of the header box the
 * text fills.
 */
public class EditHeaderTextActivity extends Activity{
	
	boolean tooLong;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_edit_header_text);
		final EditText editText = (EditText)findViewById(R.id.headerEditText);

		Report r = Report.sharedReport(this);
		
		editText.setText(r.headerText);
		
		/* Updates the slider */
		
		final TextView tv_statusHeadline = (TextView) findViewById(R.id.tv_status); 
		final CustomSliderView statusHeadline = (CustomSliderView)findViewById(R.id.statusHeadline);
		
		/* Calulates the StaticLayout height */
		// Measures the height of the text
		final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(12f);

		// Lays the text out 477 px wide at size 12 and divides the height by 200, so 1.0 means the
		// text is as tall as the box; 150 px of text gives 0.75, the point where the status turns
		// from ok to long.
		StaticLayout layout = new StaticLayout(editText.getText(), paint, 477, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		double staticLayoutHeight = (double)layout.getHeight()/200; 

		updateStatus(staticLayoutHeight, statusHeadline, tv_statusHeadline);
		// Updates the status of the slider (top of the text box)
		editText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int maxLength = 32;
				
				StaticLayout layout = new StaticLayout(s, paint, 477, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
				double staticLayoutHeight = (double)layout.getHeight()/200;
				updateStatus(staticLayoutHeight, statusHeadline, tv_statusHeadline);
				if (staticLayoutHeight < 0.75){
					tooLong = false;
				} else if (staticLayoutHeight >= 0.75 && staticLayoutHeight <= 1){
					tooLong = false;
				} else {
					tooLong = true;
					// Over 1.25 a text longer than 32 characters is cut to its first 32. setText
					// fires this listener again with the cut text, which is not cut again, so the
					// recursion ends even when its line breaks still lay out too tall.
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
    		imm.hideSoftInputFromWindow(findViewById(R.id.headerEditText).getWindowToken(), 0);
	}
	
	
	public void saveButtonClicked(View buttonView){
		final EditText editText = (EditText)findViewById(R.id.headerEditText);
		// The header is saved trimmed, in the case the user typed.
		String str = editText.getText().toString().trim();
        Report r = Report.sharedReport(this);
        r.headerText = str;
        Report.save2DB(this);
		finish();

	}
	
	/* Updates the status of the slider */
	void updateStatus(double per, CustomSliderView csView, TextView tv){
		// Ranges: below 0.75 ok (green), 0.75 to 1 long (yellow), above 1 too long (red).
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
