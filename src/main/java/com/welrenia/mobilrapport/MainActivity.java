/*
 * Builds the tab host, keeps a static handle to itself and lets tab screens switch tabs or open
 * the order screen. onCreate loads the stored state through the application object before any tab
 * is added, so each tab screen finds the profile and projects already in memory. The order of
 * addTab calls fixes the indexes that switchTab takes: 0 profile, 1 projects, 2 headlines, 3
 * pictures, 4 preview.
 */
package com.welrenia.mobilrapport;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;

/**
 * The main screen: five tabs, profile, projects, headlines, pictures and preview. The tab screens
 * reach it through getParent() or shareInstance().
 */
public class MainActivity extends TabActivity {

	/**
	 * Set in each onCreate, so it holds the most recently created main screen and is null until
	 * one exists.
	 */
	static MainActivity shareInstance;
	Global globalVariables;
	TabHost tabHost;

	public static MainActivity shareInstance() {
		return shareInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		shareInstance = this;

		globalVariables = (Global) getApplicationContext();
		globalVariables.restoreData();

		tabHost = getTabHost();
		addTab("profile", RegisterActivity.class, R.string.profile, R.drawable.new_tab0);
		addTab("projects", ProjectActivity.class, R.string.project, R.drawable.new_tab1);
		addTab("headlines", HeadlineActivity.class, R.string.headline, R.drawable.new_tab2);
		addTab("pictures", TabGroupActivity.class, R.string.add_photo, R.drawable.new_tab3);
		addTab("preview", Preview2Activity.class, R.string.preview, R.drawable.new_tab4);
		tabHost.setCurrentTab(0);
	}

	private void addTab(String tag, Class<?> screen, int title, int icon) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.title)).setText(title);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(icon);
		// Each tab runs its own activity from this intent, hosted inside this screen, so the tab
		// screen's getParent() is this activity.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, screen)));
	}

	public void switchTab(int index) {
		tabHost.setCurrentTab(index);
	}

	public void sendOrder() {
		startActivity(new Intent(this, OrderActivity.class));
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
}
