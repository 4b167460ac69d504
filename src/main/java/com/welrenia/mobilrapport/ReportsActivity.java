/*
 * Shows the reports of one project, passed in as the double extra "projectId", and lets the user
 * reopen one, create one or delete one. onCreate restores the shared Global state, looks up the
 * project for the header and loads the report list. It then hands that same list to ReportAdapter,
 * which draws each row. The field deletePosition links the long-press listener and the adapter:
 * the row at that index swaps its use button for a delete button. Each exit path calls setResult
 * with REPORT_SELECTED or REPORT_CANCEL before finish so the caller can react.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

import java.util.ArrayList;

public class ReportsActivity extends Activity {
	
	Global globalVariables;
	ListView listView;
	/**
	 * The same ArrayList object is passed to the adapter, so removing a report here also changes
	 * what the adapter shows.
	 */
	ArrayList<Report> reports;
	ReportAdapter adapter;
	Project project = null;
	
	/**
	 * Index of the one row showing its delete button; -1 means no row is in delete mode.
	 */
	int deletePosition = -1;
	/**
	 * 0 equals Activity.RESULT_CANCELED, so leaving with the back key gives the caller the same
	 * code as the cancel button.
	 */
	public static int REPORT_CANCEL = 0;
	public static int REPORT_SELECTED = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features have to be requested before setContentView, which is why this comes
    	// first.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        
        // The caller has to supply extras; Bundle.getDouble yields 0.0 when the key is absent.
        double projectId = getIntent().getExtras().getDouble("projectId");      
        globalVariables = (Global) getApplicationContext();
        // restoreData runs before getProjectById and reportsByProject read the stored projects and
        // reports.
        globalVariables.restoreData();
        
        project = globalVariables.getProjectById(projectId);
        // With no matching project the header keeps its layout text, and newReportClicked does
        // nothing.
        if(project!=null) {
        	String prjInf = project.number.trim() + "\n" + project.getName(this).trim();
        	((TextView)findViewById(R.id.projectInfo)).setText(prjInf);	        	
        }
        
        listView = (ListView)findViewById(R.id.reportsListView);
        reports = Report.reportsByProject(projectId,this);
        adapter = new ReportAdapter(this,R.layout.cell_report, reports);
        listView.setAdapter(adapter);
        
        // A long press only marks a row; the delete itself waits for the row's button and a
        // confirming dialog.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	deletePosition = position;
            	// Redrawing makes getView re-evaluate deletePosition for every visible row.
            	adapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });       
    }
	
	public void cancelButtonClicked(View buttonView) {
		setResult(REPORT_CANCEL);
		finish();
	}
	
	public void newReportClicked(View buttonView) {
        if (project != null) {

            // If the saving feature is unavailable and numberReports reports at least one, the
            // user must buy, replace or cancel instead of adding a report.
            if (!globalVariables.canUseSavingFeature() && Report.numberReports(this) >= 1) {

                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.warning));
                alertDialog.setMessage(getString(R.string.alert_yearly_fee_passcode));

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.buy_yearly_fee), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(ReportsActivity.this, OrderActivity.class);
                        // Called after startActivity, so the transition applies to this launch.
                        ReportsActivity.this.startActivity(intent);
                        ReportsActivity.this.overridePendingTransition(R.anim.push_in, R.anim.push_out);
                    }
                });

                // Replacing keeps the total at one: all reports are deleted before the new one for
                // this project is created.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.delete_report_and_create_new), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        
                        Report.deleteAllReports(ReportsActivity.this);
                        Report.newReportByProject(ReportsActivity.this,project.index);
                        setResult(REPORT_SELECTED);
                        finish();

                    }
                });
                // The empty handler still closes the dialog, since AlertDialog buttons dismiss it
                // after their listener runs.
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                alertDialog.show();            

            }

            else {
                // Without the limit a new report is made directly and the screen closes as if a
                // report was chosen.
                Report.newReportByProject(this,project.index);
            	setResult(REPORT_SELECTED);
                finish();
            }         
        }
    }

	private void selectReport(int position) {
        // The modulo keeps the index inside the list; for 3 reports, position 3 maps back to 0.
        Report r = reports.get(position%reports.size());
		Report.selectReportById(r.reportId, this);
        adapter.notifyDataSetChanged();
        setResult(REPORT_SELECTED);
        finish();
	}
	
    /**
     * Inner class so getView can read the activity's deletePosition, globalVariables and reports
     * directly.
     */
    public class ReportAdapter extends ArrayAdapter<Report> {
        
        Context context = null;
        ArrayList<Report> list;
        
        public ReportAdapter(Context context, int textViewResourceId, ArrayList<Report> items) {
            super(context, textViewResourceId, items);
            this.context = context;
            list = items;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            View rowView = convertView;
            
            // convertView is a recycled row when the list scrolls, so a layout is inflated only
            // when none is offered.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_report, null, false);
            }
            
            // The same modulo wrap as selectReport, so row and selection agree on the report.
            Report r = list.get(position % list.size());
            TextView titleText = (TextView)rowView.findViewById(R.id.title);
            TextView subTitleText = (TextView)rowView.findViewById(R.id.subTitle);
            titleText.setText(r.lastUpdatedString());
            String headLine = null;
            // A negative selectedHealine means no headline; a null or empty lookup also falls back
            // to "N/A".
            if (r.selectedHealine >= 0){
            	headLine = globalVariables.headlineByIndex(r.selectedHealine);}
            if (headLine == null || headLine.length() == 0) { 
            	headLine = "N/A"; 
            }
            subTitleText.setText(headLine);
            
            // Both branches set both buttons' visibility and listener, because a recycled row may
            // still carry the other state.
            if (deletePosition == position) {
                rowView.findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.useBtn).setVisibility(View.INVISIBLE);
                rowView.findViewById(R.id.actionButton).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        AlertDialog alert = new AlertDialog.Builder(ReportsActivity.this).create();
                        alert.setTitle(getString(R.string.app_name));
                        alert.setMessage(getString(R.string.warning_delete_report));
                        // The deprecated setButton2 puts "yes" in the negative-button slot;
                        // setButton below puts "no" in the positive slot.
                        alert.setButton2(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                
                                // deletePosition is read again when "yes" is pressed, giving the
                                // row that was long-pressed.
                                Report r = reports.get(deletePosition%reports.size());
                                Report.deleteReportById(r.reportId, ReportsActivity.this);
                                reports.remove(r);
                                adapter.list.remove(r);
                                
                            	// Resetting to -1 returns every row to its use button on the next
                            	// redraw.
                            	deletePosition = -1;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        alert.setButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	deletePosition = -1;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                });
                
            } else {
                rowView.findViewById(R.id.actionButton).setVisibility(View.INVISIBLE);
                rowView.findViewById(R.id.useBtn).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.useBtn).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                    	// position is captured as final, so the click selects the row this view
                    	// was last bound to.
                    	selectReport(position);
                    }
                });
            }
            return rowView;
        }
    }
}
