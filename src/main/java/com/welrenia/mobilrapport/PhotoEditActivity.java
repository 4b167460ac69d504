/*
 * Edits one photo's description in the shared current report. The "position" extra picks the photo
 * and defaults to 0 when missing. A null photo leaves the field empty and makes save just close.
 * Saving trims the text and refuses an empty result with an alert. Otherwise it stamps the
 * report's lastUpdated, writes the report to the database and redraws the picture list if one is
 * open.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Report;

/**
 * Edits the description of the photo at the "position" extra of the current report.
 */
public class PhotoEditActivity extends Activity {

	EditText editText;
	Photo photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_photo);

		// photoByPosition can give null, and every later use of photo checks for that.
		photo = Report.sharedReport(this).photoByPosition(getIntent().getIntExtra("position", 0));
		editText = (EditText) findViewById(R.id.photoDescription2);
		if (photo != null) {
			editText.setText(photo.descriptions);
			editText.setSelection(editText.getText().length());
		}
	}

	public void closeButtonClicked(View buttonView) {
		finish();
	}

	public void backButtonClicked(View buttonView) {
		finish();
	}

	public void hideKeyboardButtonClicked(View buttonView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void saveButtonClicked(View buttonView) {
		// Because of the trim, input of only spaces counts as empty and gets the warning, and the
		// stored text never has spaces at its ends.
		String text = editText.getText().toString().trim();
		if (text.length() == 0) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.warning_input_photodesc));
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
			return;
		}
		if (photo != null) {
			Report report = Report.sharedReport(this);
			photo.descriptions = text;
			// The timestamp is set before save2DB so that the written report carries the new
			// update time.
			report.lastUpdated = Report.nowToTimestamp();
			Report.save2DB(this);
			// The description was changed on the Photo object itself, so an open picture list is
			// only told to redraw and is given no new data.
			if (PictureListActivity.shareInstance != null) {
				PictureListActivity.shareInstance.adapter.notifyDataSetChanged();
			}
		}
		finish();
	}
}
