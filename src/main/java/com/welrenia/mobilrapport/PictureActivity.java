/*
 * Shows the picture-choice screen and forwards its camera and picture buttons to the parent's
 * takePhoto and choosePhoto; getParent() is cast to TabGroupActivity, so this must run as that
 * activity's child.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welrenia.mobilrapport.libs.Global;

public class PictureActivity extends Activity {

	Global globalVariables;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		globalVariables = (Global) getApplicationContext();
		globalVariables.restoreData();

	}

	public void cameraButtonClicked(View buttonView) {
		TabGroupActivity parent = (TabGroupActivity) getParent();
		parent.takePhoto();
	}

	public void pictureButtonClicked(View buttonView) {
		TabGroupActivity parent = (TabGroupActivity) getParent();
		parent.choosePhoto();
	}
}
