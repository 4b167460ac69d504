/*
 * Shows the stored projects in a list and routes the user from a project to its reports, or
 * straight to a new report. onCreate restores the shared data from the application-wide Global
 * object and binds ProjectAdapter to its project list; every later change goes through that object
 * and is followed by saveData and an adapter redraw. A tap on a row opens the project's report
 * list or creates a first report, and a long press puts that row into delete mode through the
 * shared deletePosition field. A popup collects the number and name for a new project, with live
 * length feedback from registerListeners and updateStatus.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.CustomSliderView;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

import java.util.ArrayList;

public class ProjectActivity extends Activity
{
    /**
     * Request code passed to startActivityForResult when a project's report list is opened;
     * onActivityResult acts only when this code comes back together with
     * ReportsActivity.REPORT_SELECTED.
     */
    public static final int REPORT_SELECT_CODE = 1001;

    Global globalVariables;

    /**
     * Set by the popup's text watchers: true once a field holds more than 40 characters, false
     * again at 40 or fewer.
     */
    boolean p_number_TooLong, p_desc_TooLong;
    EditText projectNumberText, projectName;
    CustomSliderView status_projectNumber, status_projectDesc;
    TextView projectNumberStatus, projectDescStatus;

    /**
     * List position of the row whose action button currently shows the delete icon; -1 means no
     * row is in delete mode. getView reads it on every redraw, and the delete dialog uses it to
     * find the project to remove.
     */
    int deletePosition = -1;

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Register layout
        setContentView(R.layout.activity_project);

        // Restore stored data
        globalVariables = (Global) getApplicationContext();
        globalVariables.restoreData();

        // Popup to add new project
        newProject = new Popup(this, R.layout.popup_project);

        // ListView
        listView = (ListView) this.findViewById(R.id.projectList);

        adapter = new ProjectAdapter(this,  R.layout.custom_cell, globalVariables.getProjectList());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // A normal tap cancels any pending delete mode that a long press started, and the
                // redraw takes its delete button away.
                deletePosition = -1;
                adapter.notifyDataSetChanged();

                // The modulo keeps the index within the list's current size before the lookup.
                ArrayList<Project> prjs = globalVariables.getProjectList();
                if (position >= 0) {
                    final Project prj = prjs.get(position % prjs.size());
                    // With no reports yet, the tap creates one; otherwise it opens the project's
                    // report list.
                    int numReports = Report.numberReportsOfProject(prj.index, ProjectActivity.this);
                    if (numReports == 0) {
                        // A new report is created at once when canUseSavingFeature returns true or
                        // no report exists at all; otherwise the dialog below offers to buy, to
                        // replace every stored report with a new one, or to cancel.
                        if (globalVariables.canUseSavingFeature() == true || Report.numberReports(ProjectActivity.this) < 1) {
                            Report.newReportByProject(ProjectActivity.this, prj.index);

                            // Switch to Report tab
                            MainActivity mainActivity = (MainActivity)ProjectActivity.this.getParent();
                            mainActivity.switchTab(2);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ProjectActivity.this);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setTitle(getString(R.string.warning));
                            alertDialog.setMessage(getString(R.string.alert_yearly_fee_passcode));

                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.buy_yearly_fee),
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(ProjectActivity.this, OrderActivity.class);
                                    ProjectActivity.this.startActivity(intent);
                                    ProjectActivity.this.overridePendingTransition(R.anim.push_in, R.anim.push_out);
                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.delete_report_and_create_new),
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // All existing reports are removed before the new report is
                                    // created, so this project's report ends up as the only stored
                                    // one.
                                    Report.deleteAllReports(ProjectActivity.this);
                                    Report.newReportByProject(ProjectActivity.this, prj.index);

                                    // Switch to Report tab
                                    MainActivity mainActivity = (MainActivity)ProjectActivity.this.getParent();
                                    mainActivity.switchTab(2);
                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            alertDialog.show();
                        }
                    } else {
                        Intent intent = new Intent(ProjectActivity.this, ReportsActivity.class);
                        // The project's index, not its list position, identifies it to
                        // ReportsActivity.
                        intent.putExtra("projectId", prj.index);
                        ProjectActivity.this.startActivityForResult(intent, REPORT_SELECT_CODE);

                        ProjectActivity.this.overridePendingTransition(R.anim.push_in, R.anim.push_out);
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                deletePosition = position;

                adapter.notifyDataSetChanged();

                return true;
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Report counts are read inside getView, so redrawing here picks up reports added or
        // removed while another activity was in front.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REPORT_SELECT_CODE && resultCode == ReportsActivity.REPORT_SELECTED) {
            Report r = Report.sharedReport(this);
            if (r != null) {
                // A selected headline index of 0 or more sends the user to tab 3; otherwise the
                // report tab is shown.
                if (r.selectedHealine >= 0) {
                    MainActivity mainActivity = (MainActivity)ProjectActivity.this.getParent();
                    mainActivity.switchTab(3);
                } else {
                    // Switch to Report tab
                    MainActivity mainActivity = (MainActivity)ProjectActivity.this.getParent();
                    mainActivity.switchTab(2);
                }
            }
        }
    }

    /**
     * Profile button is clicked
     */
    public void profileButtonClicked(final View buttonView)
    {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("edit", true);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in,R.anim.push_out);
    }

    // Live validation of input length
    void updateStatus(final double per, CustomSliderView csView, TextView textView)
    {
        final double maxPerCent = 1;

        csView.setPerCent(per);

        if (per < maxPerCent*0.75) {
            textView.setText(getResources().getString(R.string.headline_ok));
            textView.setTextColor(getResources().getColor(R.color.green));
        } else if (per >= maxPerCent*0.75 && per <= maxPerCent) {
            textView.setText(getResources().getString(R.string.headline_long));
            textView.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            textView.setText(getResources().getString(R.string.headline_tolong));
            textView.setTextColor(getResources().getColor(R.color.red));
        }
    }

    Popup newProject;

    /**
     * Looks up the popup's two fields with their slider and label, clears both fields and resets
     * their indicators to 0, then attaches a length watcher to each; any exception in this setup
     * is caught and dropped.
     */
    private void registerListeners()
    {
        try {
            // Validation project number
            projectNumberText = (EditText) newProject.findViewById(R.id.projectNumber);

            status_projectNumber = (CustomSliderView) newProject.findViewById(R.id.status_projectNumber);
            projectNumberStatus = (TextView) newProject.findViewById(R.id.projectNumberStatus);

            projectNumberText.setText("");
            updateStatus(0, status_projectNumber, projectNumberStatus);

            projectNumberText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The ratio is measured against a 40-character limit: 32 characters give 0.8
                    // (long), 41 give 1.025 (too long, flag set).
                    double d = s.length() / 40.0;
                    updateStatus(d, status_projectNumber, projectNumberStatus);
                    if (d < 0.75) {
                        p_number_TooLong = false;
                    } else if (d >= 0.75 && d <= 1.0) {
                        p_number_TooLong = false;
                    } else {
                        p_number_TooLong = true;

                        // Only input past 50 characters (ratio above 1.25), such as a large paste,
                        // is cut back to the first 40 characters; 41 to 50 characters are kept but
                        // marked too long. The setText call fires this watcher again with 40
                        // characters, which leaves the ratio at 1.0 and clears the flag.
                        if (d > 1.25) {
                            projectNumberText.setText(s.toString().substring(0, 40));
                            // Puts the cursor at the end of the shortened text.
                            projectNumberText.setSelection(projectNumberText.getText().toString().length());
                        }
                    }
                }
            });

            projectName = (EditText) newProject.findViewById(R.id.projectName);
            status_projectDesc = (CustomSliderView) newProject.findViewById(R.id.status_projectDesc);
            projectDescStatus = (TextView) newProject.findViewById(R.id.projectDescStatus);
            projectName.setText("");
            updateStatus(0, status_projectDesc, projectDescStatus);
            projectName.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same 40-character rule as the project number: above 1.0 sets the flag, and
                    // above 1.25 truncates to 40.
                    double d = s.length() / 40.0;
                    updateStatus(d, status_projectDesc, projectDescStatus);
                    if (d < 0.75) {
                        p_desc_TooLong = false;
                    } else if (d >= 0.75 && d <= 1.0) {
                        p_desc_TooLong = false;
                    } else {
                        p_desc_TooLong = true;

                        if (d > 1.25) {
                            projectName.setText(s.toString().substring(0, 40));
                            projectName.setSelection(projectName.getText().toString().length());
                        }
                    }
                }
            });
        }
        catch(Exception ex) {}
    }

    /**
     * New project button is clicked
     */
    public void addButtonClicked(final View buttonView)
    {
        // Open popup dialog for new project
        newProject.show();

        // Runs each time the popup opens, so both fields start empty with their indicators reset.
        registerListeners();
    }

    /**
     * New project (popup) is shown, close button clicked
     */
    public void closeButtonClicked(final View buttonView)
    {
        // Close popup
        newProject.dismiss();
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboardButtonClicked(final View buttonView)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both popup fields sit in the same popup window, so the project number field's window
        // token serves to hide the keyboard for either one.
        imm.hideSoftInputFromWindow(newProject.findViewById(R.id.projectNumber).getWindowToken(), 0);
    }

    /**
     * New project (popup) is shown, cancel button clicked
     */
    public void backButtonClicked(final View buttonView)
    {
        // Unlike the close button, cancel empties both fields before dismissing the popup.
        EditText view = (EditText) newProject.findViewById(R.id.projectNumber);
        view.setText("");

        view = (EditText) newProject.findViewById(R.id.projectName);
        view.setText("");

        // Close popup
        newProject.dismiss();
    }

    /**
     * New project (popup) is shown, save button clicked
     */
    public void saveButtonClicked(final View buttonView)
    {
        Boolean isComplete = false;
        String errorMessage = "";

        // Get input text
        EditText _projectNumberText = (EditText) newProject.findViewById(R.id.projectNumber);
        // Input is trimmed, so a field holding only spaces counts as empty.
        String _projectNumber = _projectNumberText.getText().toString().trim();

        EditText _projectNameText = (EditText) newProject.findViewById(R.id.projectName);
        String _projectName = _projectNameText.getText().toString().trim();

        // The project number is checked first, so when both fields are empty only the project
        // number warning is shown.
        if (_projectNumber.length() == 0) {
            // Validation
            errorMessage = getString(R.string.warning_project_number);
        } else if (_projectName.length() == 0) {
            // Validation
            errorMessage = getString(R.string.warning_project_name);
        } else {
            isComplete = true;
        }

        if (isComplete == true) {
            // Save project info
            Project project = new Project(_projectNumber, _projectName, "", "", "", "", "", "");

            // Save data
            globalVariables.addProject(project);
            globalVariables.saveData();

            // close popup
            adapter.notifyDataSetChanged();
            newProject.dismiss();

            // Switch to Report tab
            MainActivity mainActivity = (MainActivity)this.getParent();
            mainActivity.switchTab(2);
        } else { // Show alert
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle(getString(R.string.app_name));
            alert.setMessage(errorMessage);

            alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }


    ProjectAdapter adapter;
    /**
     * Builds each list row from the project list given at construction, showing the project's
     * name, number and report count, and decides per row whether the action button is hidden or
     * shows the delete icon.
     */
    public class  ProjectAdapter extends ArrayAdapter<Project>
    {
        ArrayList<Project> list;
        Context context = null;

        public ProjectAdapter(Context context, int textViewResourceId, ArrayList<Project> items)
        {
            super(context, textViewResourceId, items);

            this.context = context;
            this.list = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // The ViewHolder will buffer the access to the individual fields of the row layout

            ViewHolder holder;

            // Recycling an existing view is much faster than creating a new one.
            View rowView = convertView;

            // A row view is inflated and its child views are looked up only when no recycled view
            // is supplied; a recycled view brings its ViewHolder back through its tag.
            if(rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.custom_cell, null, false);

                // Cache row fields
                holder = new ViewHolder();
                holder.projectName = (TextView)rowView.findViewById(R.id.title);
                holder.projectCode =  (TextView)rowView.findViewById(R.id.subTitle);
                holder.actionButton =  (ImageButton)rowView.findViewById(R.id.actionButton);
                holder.numberReportText =  (TextView)rowView.findViewById(R.id.numberReportText);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder)rowView.getTag();
            }

            // Set values

            Project projectInfo = list.get(position);

            holder.projectName.setText(projectInfo.getName(ProjectActivity.this));
            holder.projectCode.setText(projectInfo.number);
            // A focusable button inside a row would keep the ListView's own item click and
            // long-press listeners from receiving taps on that row.
            holder.actionButton.setFocusable(false);
            // The count is queried again on every redraw, which is why onResume and the delete
            // handlers call notifyDataSetChanged.
            holder.numberReportText.setText(String.valueOf(Report.numberReportsOfProject(projectInfo.index, ProjectActivity.this)));

            // The button stays hidden on the row of the selected project unless that row is in
            // delete mode; the delete row shows the delete icon; every other row hides the button.
            if (projectInfo.index == globalVariables.getSelectedProjectIndex() &&
                    position != deletePosition) {
                holder.actionButton.setVisibility(View.INVISIBLE);
            } else if (position == deletePosition) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.btn_delete);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog alert = new AlertDialog.Builder(ProjectActivity.this).create();
                        alert.setTitle(getString(R.string.app_name));
                        alert.setMessage(getString(R.string.warning_delete_project));
                        alert.setButton2(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete
                                Project projectInfo = list.get(deletePosition);
                                globalVariables.deleteProjectAtIndex(deletePosition);
                                globalVariables.saveData();
                                // Leaving delete mode before the redraw means no row shows the
                                // delete icon after the project is gone.
                                deletePosition = -1;
                                adapter.notifyDataSetChanged();

                                // Reports are removed by project index rather than list position,
                                // which after the deletion would belong to a different project.
                                Report.deleteReportsByProject(projectInfo.index, ProjectActivity.this);

                                dialog.dismiss();
                            }
                        });

                        alert.setButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining also ends delete mode and redraws, so the delete icon
                                // disappears from the row.
                                deletePosition = -1;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                });
            } else {
                holder.actionButton.setVisibility(View.INVISIBLE);
            }

            return rowView;
        }

        /**
         * Holds the looked-up child views of one row so recycled rows skip the findViewById calls.
         */
        public class ViewHolder
        {
            public TextView projectName;
            public TextView projectCode;
            public ImageButton actionButton;
            public TextView numberReportText;
        }
    }



}
