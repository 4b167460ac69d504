/*
 * Full-screen picker over the saved texts kept in Global. Each row's swipe menu offers edit, which
 * opens EditTextActivity with the row index, and delete, which asks for confirmation, removes the
 * text and saves. Tapping a row appends that text to the target chosen by the "position" extra,
 * saves the report, refreshes PictureListActivity's list through its static shareInstance, and
 * closes. onResume reloads the list so texts added or edited in EditTextActivity appear on return.
 * The header view is shown only while the list is empty.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Report;

import java.util.ArrayList;

/**
 * Lists saved texts; tapping one appends it to a photo description or, when position is
 * Report.Header_Tag, to the report header text.
 */
public class LoadTextForPhotoActivity extends Activity {

    /**
     * Visible only when there are no saved texts, kept in step after every load and delete.
     */
    View header;
    TextAdapter textAdapter;
    Global globalVariables;
    SwipeMenuListView listView;
    /**
     * Target from the intent: a photo position or Report.Header_Tag; stays -1 when the intent has
     * no extras.
     */
    int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_saved_texts);

        globalVariables = (Global) getApplicationContext();
        globalVariables.restoreData();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
        }

        // Item order sets the index seen in onMenuItemClick: 0 is edit, 1 is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x14, 0x63,
                        0x88)));
                // set item width
                openItem.setWidth(dp2px(80));
                // set item title
                openItem.setTitle(getString(R.string.edit));
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x24, 0x24,
                        0x24)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set item title
                deleteItem.setTitle(getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);


            }
        };

        listView = (SwipeMenuListView) findViewById(R.id.listView);

        textAdapter = new TextAdapter(this);
        // The adapter reads straight from the list Global returns; later loads reassign this
        // field.
        textAdapter.posts = globalVariables.getSavedTexts();

        header = findViewById(R.id.headerView);
        if (textAdapter.posts.size() == 0) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.INVISIBLE);
        }

        listView.setAdapter(textAdapter);

        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // open
                        Intent intent = new Intent(LoadTextForPhotoActivity.this, EditTextActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                    case 1:
                        // delete
                        new AlertDialog.Builder(LoadTextForPhotoActivity.this)
                                .setTitle(getString(R.string.app_name))
                                .setMessage(getString(R.string.warning_delete_text))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            // Removes by row index, persists, then reloads the
                                            // list and header state; any exception here is caught
                                            // and the dialog just closes.
                                            globalVariables.getSavedTexts().remove(position);
                                            globalVariables.saveData();
                                            textAdapter.posts = globalVariables.getSavedTexts();
                                            if (textAdapter.posts.size() == 0) {
                                                header.setVisibility(View.VISIBLE);
                                            } else {
                                                header.setVisibility(View.INVISIBLE);
                                            }
                                            textAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // set creator
        listView.setMenuCreator(creator);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int textPosition, long id) {

                // Ignores taps when there are no saved texts.
                if (textAdapter.posts != null && textAdapter.posts.size() > 0) {
                    Report r = Report.sharedReport(LoadTextForPhotoActivity.this);
                    String text;
                    Photo p = null;
                    // Header_Tag means the report header text is edited instead of a photo
                    // description
                    if (position != Report.Header_Tag) {
                        // Reads the field, not the row, to find which photo's description to
                        // extend.
                        p = r.photoByPosition(position);
                        text = p.descriptions;
                    } else {
                        text = r.headerText;
                    }

                    if (text == null) {
                        text = "";
                    }

                    // Appends after a space and trims. For example, "Crack in wall" plus "Needs
                    // repair" gives "Crack in wall Needs repair"; an empty target becomes " Needs
                    // repair", trimmed to "Needs repair".
                    text += " " + textAdapter.posts.get(textPosition % textAdapter.posts.size());
                    text = text.trim();

                    if (position != Report.Header_Tag) {
                        p.descriptions = text;
                    } else {
                        r.headerText = text;
                    }

                    // Timestamp first, then the report is written to the database.
                    r.lastUpdated = Report.nowToTimestamp();
                    Report.save2DB(LoadTextForPhotoActivity.this);

                    // Updates the picture list through its static instance so the new description
                    // shows without reloading it.
                    PictureListActivity.shareInstance.adapter.notifyDataSetChanged();

                    finish();
                }
            }


        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads after returning from EditTextActivity, since texts may have been added or
        // changed there.
        textAdapter.posts = globalVariables.getSavedTexts();
        if (textAdapter.posts.size() == 0) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.INVISIBLE);
        }

        // Setting the adapter again redraws every row from the reloaded list.
        listView.setAdapter(textAdapter);
    }

    /**
     * Converts density-independent pixels for the current screen, e.g. 80 dp at density 2.0 gives
     * 160 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void addNewTextButtonClicked(View buttonView) {

        Intent intent = new Intent(LoadTextForPhotoActivity.this, EditTextActivity.class);
        // Passes -1 where the swipe edit action passes a row index.
        intent.putExtra("position", -1);
        startActivity(intent);
    }

    public void closeButtonClicked(View buttonView) {
        finish();
    }

    /**
     * Minimal adapter over the saved strings: getItem returns null and getItemId 0, so rows are
     * identified only by position.
     */
    public class TextAdapter extends BaseAdapter {
        Context mContext;
        public ArrayList<String> posts = null;

        public TextAdapter(Context c) {
            mContext = c;
            fInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Reports zero rows while posts is still null.
            return posts != null ? posts.size() : 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public LayoutInflater fInflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_cell, null);
            TextView titleText = (TextView) view.findViewById(R.id.textView);
            // Modulo keeps the index within the list; for an in-range position it is the position
            // itself.
            titleText.setText(this.posts.get(position % posts.size()));
            return view;
        }
    }
}
