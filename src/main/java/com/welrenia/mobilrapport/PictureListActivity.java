/*
 * Lists the shared Report's photos with thumbnails and descriptions, and for layout 2 shows a
 * report header row above them. The adapter wraps report.photos itself, so changes Report makes to
 * that list appear after notifyDataSetChanged. Each row button stores its position as a tag, so
 * the shared listeners know which photo to act on. Editing, text loading and header editing are
 * forwarded to the TabGroupActivity parent, which is also sent back to picture selection whenever
 * no photos remain. The static shareInstance exposes the most recently created instance.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.Utils;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Report;

import java.util.ArrayList;

public class PictureListActivity extends Activity {

	public static String _log = "PictureListActivity";

	PhotoAdapter adapter;
	ListView listView;
	ViewGroup headerView;
	TextView headerText;
	/**
	 * Created in onCreate; the row listeners set its index before forwarding, so the popup refers
	 * to the tapped photo.
	 */
	public Popup editPhoto;

	Global globalVariables;

	/**
	 * Scratch slot used by getView for one row at a time and cleared after each use.
	 */
	Bitmap thumbnail;

	/**
	 * Set in onCreate and null before the first instance is created.
	 */
	static PictureListActivity shareInstance;

	public static PictureListActivity shareInstance() {
		return shareInstance;
	}

	public class PhotoAdapter extends ArrayAdapter<Photo> {

		Context context = null;
		ArrayList<Photo> list = null;

		public PhotoAdapter(Context context, int textViewResourceId, ArrayList<Photo> items) {
			super(context, textViewResourceId, items);
			this.context = context;
			this.list = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			View rowView = convertView;
			Photo photoInfo = list.get(position);
			ViewHolder viewHolder;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.photo_cell, null, false);

				viewHolder = new ViewHolder();
				viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);

				viewHolder.deleteButton = (Button) rowView.findViewById(R.id.deleteButton);
				viewHolder.loadTextsButton = (Button) rowView.findViewById(R.id.loadTextsButton);
				viewHolder.description = (TextView) rowView.findViewById(R.id.photoDescription);

				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			// decodeFile gives null for a missing or unreadable file, and the catch turns other
			// failures into null too; setting a null bitmap clears the image, so a recycled row
			// never keeps the previous photo's thumbnail.
			try {
				thumbnail = BitmapFactory.decodeFile(Global.getThumbnailPath(photoInfo.index));
			} catch (Exception e) {
				thumbnail = null;
			}
			viewHolder.thumbnail.setImageBitmap(thumbnail);

			thumbnail = null;

			// The position passed to getView indexes report.photos even when a header is added,
			// because the ListView's wrapping adapter handles the header row. The listeners are
			// shared, so the tag is their only way to know the row.
			viewHolder.deleteButton.setTag(position);
			viewHolder.deleteButton.setOnClickListener(mDeleteListener);

			viewHolder.loadTextsButton.setTag(position);
			viewHolder.loadTextsButton.setOnClickListener(mLoadTextsListener);

			// An empty description shows a placeholder prompt instead of blank text.
			viewHolder.description.setText(photoInfo.descriptions.length() == 0 ? getString(R.string.add_text_to_image) : photoInfo.descriptions);
			viewHolder.description.setFocusable(true);
			viewHolder.description.setTag(position);
			viewHolder.description.setOnClickListener(mEditListener);
			return rowView;
		}

		public class ViewHolder {
			public ImageView thumbnail;
			public Button deleteButton;
			public Button loadTextsButton;
			public TextView description;
		}
	}

	private OnClickListener mDeleteListener = new OnClickListener() {
		public void onClick(View v) {
			// ---retrieve the index of photo---
			final int position = Integer.parseInt(v.getTag().toString());
			// The confirmation dialog is built on the parent activity rather than this child
			// activity.
			AlertDialog alert = new AlertDialog.Builder(getParent()).create();
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.warning_delete_photo));
			alert.setButton2(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The photo is removed, the report is stamped and saved, and only then is the
					// list refreshed; if that was the last photo, the parent returns to picture
					// selection.
					Report report = Report.sharedReport(PictureListActivity.this);
					report.deletePhoto(position);
					report.lastUpdated = Report.nowToTimestamp();
					Report.save2DB(PictureListActivity.this);

					adapter.notifyDataSetChanged();

					dialog.dismiss();

					if (report.photos.size() == 0) {
						TabGroupActivity parent = (TabGroupActivity) getParent();
						parent.backToSelectPicture();
					}
				}
			});
			alert.setButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();

		}
	};

	private OnClickListener mLoadTextsListener = new OnClickListener() {
		public void onClick(View v) {
			// ---retrieve the index of photo---
			int position = Integer.parseInt(v.getTag().toString());
			PictureListActivity.this.editPhoto.index = position;

			TabGroupActivity.sharedTabGroupActivity.loadTextForPhoto(position);
		}
	};

	private OnClickListener mEditListener = new OnClickListener() {
		public void onClick(View v) {
			// ---retrieve the index of photo---
			int position = Integer.parseInt(v.getTag().toString());
			PictureListActivity.this.editPhoto.index = position;

			TabGroupActivity.sharedTabGroupActivity.editPhoto(position);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picturelist);
		shareInstance = this;
		globalVariables = (Global) getApplicationContext();
		globalVariables.restoreData();

		// Built on the parent's context; its index is filled in by the row listeners before each
		// edit or text load.
		editPhoto = new Popup(getParent(), R.layout.popup_photo);

		listView = (ListView) findViewById(R.id.photoList);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated against the list for layout parameters but not attached; tag -1 keeps the
		// header apart from photo positions 0 and up.
		headerView = (ViewGroup) inflater.inflate(R.layout.report_header, listView, false);
		headerText = (TextView) headerView.findViewById(R.id.headerText);
		headerView.setTag(-1);

		Report report = Report.sharedReport(this);

		adapter = new PhotoAdapter(this, R.layout.photo_cell, report.photos);

		// the report header is only shown for layout 2
		if (globalVariables.getSelectedLayout() == 2) {
			// A null or empty header text shows the "add general comment" prompt instead.
			if (report.headerText != null && report.headerText.length() > 0)
				headerText.setText(report.headerText);
			else
				headerText.setText(getString(R.string.add_general_report_comment));

			listView.addHeaderView(headerView);
		} else {
			listView.removeHeaderView(headerView);
		}
		listView.setAdapter(adapter);

		// Tapping the header text hands editing to the parent, which owns the report header
		// editor.
		headerText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				TabGroupActivity parent = (TabGroupActivity) getParent();
				parent.editReportHeader();
			}
		});

		// Clears the header text to an empty string and saves the report; the header row itself
		// stays in the list.
		headerView.findViewById(R.id.deleteButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				headerText.setText(getString(R.string.add_general_report_comment));
				Report.sharedReport(PictureListActivity.this).headerText = "";
				Report.save2DB(PictureListActivity.this);
			}
		});

		headerView.findViewById(R.id.loadTextsButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Header_Tag stands for the report header rather than a photo position.
				TabGroupActivity.sharedTabGroupActivity.loadTextForPhoto(Report.Header_Tag);
			}
		});
	}

	@Override
	public void onResume() {
		Report report = Report.sharedReport(this);
		// With no report or no photos there is nothing to list, so the parent returns to picture
		// selection.
		if (report == null || report.photos.size() == 0) {
			TabGroupActivity parent = (TabGroupActivity) getParent();
			parent.backToSelectPicture();
		}

		if (globalVariables.getSelectedLayout() == 2) {
			// The layout may have changed while away; the header is added or removed only when its
			// presence does not already match. Older platforms add a header only while the list
			// has no adapter, so the adapter is taken off and set again around it.
			if (listView.getHeaderViewsCount() == 0) {
				if (report.headerText != null && report.headerText.length() > 0)
					headerText.setText(report.headerText);
				else
					headerText.setText(getString(R.string.add_general_report_comment));

				listView.setAdapter(null);
				listView.addHeaderView(headerView);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else {
			// The layout is no longer 2, so a header left from an earlier visit is removed.
			if (listView.getHeaderViewsCount() > 0) {
				listView.removeHeaderView(headerView);
				adapter.notifyDataSetChanged();
			}
		}

		super.onResume();
	}

	/**
	 * Going back to add photos is blocked at 40 or more; from 30 to 39 a warning is shown but the
	 * user still goes back. For example, 35 photos gives the warning and then the picture
	 * selection screen, while 40 gives only the limit alert.
	 */
	public void previousButtonClicked(View buttonView) {
		if (Report.sharedReport(this).photos.size() >= 40) {
			Utils.showAlert(getParent(), null, getString(R.string.alert_limit_photos_number), getString(R.string.ok));
		} else {
			if (Report.sharedReport(this).photos.size() >= 30) {
				Utils.showAlert(getParent(), null, getString(R.string.warning_limit_photos_number), getString(R.string.ok));
			}

			TabGroupActivity parent = (TabGroupActivity) getParent();
			parent.backToSelectPicture();
		}
	}

	/**
	 * Moves on to tab 4 of MainActivity only when the report holds at least one photo; otherwise
	 * an alert asks for a photo.
	 */
	public void nextButtonClicked(View buttonView) {
		Report report = Report.sharedReport(this);
		if (report.photos.size() == 0) {
			AlertDialog alert = new AlertDialog.Builder(getParent()).create();
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.warning_select_photo));
			alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		} else {
			MainActivity.shareInstance().switchTab(4);
		}
	}
}
