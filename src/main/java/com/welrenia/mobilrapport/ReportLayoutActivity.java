/*
 * Shows the three report layouts as a list, puts a check mark on the one in use and stores a new
 * choice on tap. The stored report type counts from 1, while list positions and getSelectedLayout
 * count from 0. The tap handler adds 1 and Global subtracts it, so tapping position 2 stores type
 * 3, which reads back as 2. After storing, the adapter is told to redraw so the mark moves at
 * once.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Report;

/**
 * Lists the three report layouts, marks the one in use and stores the one chosen; Preview renders
 * with it.
 */
public class ReportLayoutActivity extends Activity {

	/**
	 * TITLES and DESCRIPTIONS are read at the same position, so both must keep the same length and
	 * order; getCount uses only TITLES.
	 */
	static final int[] TITLES = {R.string.layout_01_title, R.string.layout_02_title, R.string.layout_03_title};
	static final int[] DESCRIPTIONS = {R.string.layout_01_desc, R.string.layout_02_desc, R.string.layout_03_desc};

	Global globalVariables;
	LayoutAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_layouts);
		globalVariables = (Global) getApplicationContext();

		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new LayoutAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored types count from 1: type 1 is the first layout
				Report.setDefaultReportType(position + 1, ReportLayoutActivity.this);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Plays the back animations, the reverse of the push pair that opens screens.
	 */
	public void backButtonClicked(View buttonView) {
		finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	/**
	 * An inner class, so getView can reach globalVariables and the activity's getString.
	 */
	class LayoutAdapter extends BaseAdapter {
		Context context;

		LayoutAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return TITLES.length;
		}

		public Object getItem(int position) {
			return getString(TITLES[position]);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Reuses a recycled row when the list offers one. Every field, the check mark
			// included, is set again below, so a reused row never keeps an old mark.
			if (row == null) {
				row = LayoutInflater.from(context).inflate(R.layout.layout_cell, parent, false);
			}
			((TextView) row.findViewById(R.id.title)).setText(TITLES[position]);
			((TextView) row.findViewById(R.id.subTitle)).setText(DESCRIPTIONS[position]);
			// INVISIBLE rather than GONE keeps the mark's space in every row.
			row.findViewById(R.id.checkView).setVisibility(
					globalVariables.getSelectedLayout() == position ? View.VISIBLE : View.INVISIBLE);
			return row;
		}
	}
}
