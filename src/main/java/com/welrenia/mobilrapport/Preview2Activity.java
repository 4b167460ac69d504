/*
 * Shows the current report as a PDF and lets the user save it or email it. Each resume, except the
 * one right after the email chooser, runs makePDF: it checks the shared report, renders it on a
 * worker thread with the renderer for the selected layout, then posts back through handler to show
 * the file or the error. Sending gates free users by a count-down and attaches the same PDF file
 * to a send intent. onActivityResult then spends one free send and asks whether to keep the
 * report. Dialog actions reach the parent MainActivity to change tabs.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.MobilRapportService;
import com.welrenia.mobilrapport.objs.PDF2ndLayoutRender;
import com.welrenia.mobilrapport.objs.PDF3rdLayoutRender;
import com.welrenia.mobilrapport.objs.PDFRender;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

/**
 * Every dialog action here casts getParent() to MainActivity to switch tabs or order, so this
 * activity relies on being hosted inside it.
 */
public class Preview2Activity extends Activity {
	// Variables
    PDFView pdfView;
	/**
	 * Non-null only while a progress dialog is showing; makePDF sets it, and both the posted UI
	 * runnable and sendReportToEmail dismiss it and reset it to null.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * render thread run on the UI thread, where views may be touched.
	 */
	Handler handler = new Handler();
	Global globalVariables;
	/**
	 * Set just before the email chooser starts, so the onResume that follows its return skips
	 * rendering again.
	 */
	boolean onShowingPopup = false;
	// Why the last render failed, or null when it made the PDF.
	String renderError;
	// End Variables
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		
		pdfView = (PDFView) this.findViewById(R.id.pdfView); 
		pdfView.enableSwipe(true);
		globalVariables = (Global) getApplicationContext();
		// Reloads the shared state before this screen reads pdfFile, the layout, the counters or
		// the paid flag from it.
		globalVariables.restoreData();
		globalVariables.applicationDirectory = this.getFilesDir().getPath(); 
	}

	// OnResume
	@Override
	protected void onResume() {
		// A return from the chooser only resets the flag; every other resume rebuilds the PDF from
		// the current report.
		if (onShowingPopup) {
			onShowingPopup = false;
		}
		else {
            makePDF();
		}
		super.onResume();
	}
    // End OnResume

    private void makePDF() {
        // Stays hidden until a render succeeds, so no earlier document shows during rendering,
        // after a failure or when a check refuses.
        this.pdfView.setVisibility(View.INVISIBLE);
        Boolean canMakePDF = false;
        String message = "";

        // Checks run in order and the first failing one supplies the message: no report, then no
        // headline chosen (negative index), then an empty photo list.
        Report r = Report.sharedReport(this);
        if (r == null) {
            canMakePDF = false;
            message = this.getString(R.string.warning_select_project);
        }
        else if (r.selectedHealine < 0) {
            canMakePDF = false;
            message = this.getString(R.string.warning_choose_title);
        }
        else if (r.photos.size() == 0) {
            canMakePDF = false;
            message = this.getString(R.string.warning_select_photo);
        }
        else {
            canMakePDF = true;
        }

        if (!canMakePDF) {
            new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the user to the first tab to supply what is missing.
                            MainActivity mainAc = ((MainActivity) getParent());
                            mainAc.switchTab(0);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // Indeterminate and not cancelable, so the screen stays blocked until the posted
            // runnable dismisses it.
            progressDialog = ProgressDialog.show(this, "", this.getString(R.string.rendering_pdf), true, false);
            // Generate PDF in thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Picks the renderer by layout number: 1 uses the second layout, 2 the
                        // third, which also takes the header text, and any other value, such as 0,
                        // uses PDFRender. Each renderer gets the report fetched again through
                        // sharedReport, while project details and photos come from r captured
                        // above.
                        switch (globalVariables.getSelectedLayout()) {
                            case 1: // 2nd template
                            {
                                PDF2ndLayoutRender render = new PDF2ndLayoutRender(globalVariables,
                                        Report.sharedReport(Preview2Activity.this));
                                // Get project name
                                Project selectedProject = globalVariables.getProjectById(r.projectId);
                                // Without a matching project id, name and number are left as the
                                // renderer set them.
                                if (selectedProject != null) {
                                    render.projectName = selectedProject.name;
                                    render.projectNumber = selectedProject.number;
                                }
                                render.photos = r.photos;

                                render.makePDFFile(Preview2Activity.this, r.getEmailSubject(globalVariables));
                            }
                            break;
                            case 2: // 3rd template
                            {
                                PDF3rdLayoutRender render = new PDF3rdLayoutRender(globalVariables,
                                        Report.sharedReport(Preview2Activity.this));
                                // Get project name
                                Project selectedProject = globalVariables.getProjectById(r.projectId);
                                if (selectedProject != null) {
                                    render.projectName = selectedProject.name;
                                    render.projectNumber = selectedProject.number;
                                }
                                render.reportHeader = r.headerText;
                                render.photos = r.photos;

                                render.makePDFFile(Preview2Activity.this, r.getEmailSubject(globalVariables));
                            }
                            break;
                            default: // default template
                            {
                                PDFRender render = new PDFRender(globalVariables,
                                        Report.sharedReport(Preview2Activity.this));
                                // Get project name
                                Project selectedProject = globalVariables.getProjectById(r.projectId);
                                if (selectedProject != null) {
                                    render.projectName = selectedProject.name;
                                    render.projectNumber = selectedProject.number;
                                }
                                render.photos = r.photos;

                                render.makePDFFile(Preview2Activity.this, r.getEmailSubject(globalVariables));
                            }
                            break;
                        }
                        // Cleared on success so an error from an earlier render doesn't block
                        // showing this one.
                        renderError = null;
                    } catch (Exception ex) {
                        // A failed render leaves no PDF behind, so neither an earlier nor a
                        // half-written file is shown or sent as this report.
                        renderError = ex.toString();
                        new File(Global.getFilePath(globalVariables.pdfFile)).delete();
                    }

                    // Load  PDF
                    handler.post(new Runnable() {
                        public void run() {
                            // Same path the catch block deletes and sendReportToEmail attaches.
                            File file = new File(Global.getFilePath(globalVariables.pdfFile));

                            // Display PDF, or tell why there is none
                            try {
                                // Any exception from showing the alert or loading the file is
                                // swallowed, so the progress dialog below is still dismissed.
                                if (renderError != null) {
                                    Global.showAlert(Preview2Activity.this, renderError);
                                } else {
                                    pdfView.setVisibility(View.VISIBLE);
                                    pdfView.fromFile(file).defaultPage(0).load();
                                }
                            } catch (Exception ex) {
                            }

                            // Hide progress dialog
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = null;
                        }
                    });
                }
            }).start();
        }
    }
	
	/**
	 * Without the saving feature, offers the order screen or cancel. Otherwise "yes" only clears
	 * the current report values and "no" deletes the shared report by id; both then move the
	 * parent to tab 1.
	 */
	public void saveButtonClicked(View v) {
        // Check whether saving is allowed
        if (!globalVariables.canUseSavingFeature()) { // Cannot save report
            // Show popup
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(this.getString(R.string.warning));
            alertDialog.setMessage(this.getString(R.string.alert_yearly_fee_saving));
            // Opens OrderActivity directly, unlike sendOrder, which goes through MainActivity.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.buy), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Go to order view
                    Intent intent = new Intent(Preview2Activity.this, OrderActivity.class);
                    // The transition follows startActivity, so it applies to this launch.
                    Preview2Activity.this.startActivity(intent);
                    Preview2Activity.this.overridePendingTransition(R.anim.push_in, R.anim.push_out);
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            alertDialog.show();
        }
        else {
            new AlertDialog.Builder(this)
            .setTitle(this.getString(R.string.app_name))
            .setMessage(this.getString(R.string.save_report_alert))
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Clear current report values
                    Report.clearCurrentReport(Preview2Activity.this);

                    // Move to Report List view and reload data
                    MainActivity mainAc = ((MainActivity)getParent());
                    mainAc.switchTab(1);
                }
            })
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Report r = Report.sharedReport(Preview2Activity.this);
                    // The id is read from the shared report at the moment of the click, not when
                    // the dialog opened.
                    Report.deleteReportById(r.reportId, Preview2Activity.this);

                    MainActivity mainAc = ((MainActivity)getParent());
                    mainAc.switchTab(1);
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
        }
	}
	
	/**
	 * Paid users get a plain yes/no confirmation. Free users see the count-down text; sending is
	 * offered only while sends remain. This method spends nothing; onActivityResult lowers the
	 * count after the chooser returns.
	 */
	public void sendButtonClicked(View v) {
		// Check subscription of user
		if (!globalVariables.isPaid) { // In free use
            int sendFreeNumber = globalVariables.freeCountDown;
			// With freeCountDown at 0 or below only "buy" is offered, and the message shows that
			// number, e.g. "0".
			if (sendFreeNumber <= 0) {  // Have not free report for sending
                String message = this.getString(R.string.count_down_message);
                message = message.replace("{{COUNT_DOWN}}", String.valueOf(sendFreeNumber));

				new AlertDialog.Builder(this)
						.setTitle(this.getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Go to order view
								sendOrder();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
			else {
                // With sends left, e.g. 3, the message shows "3" and the user may buy or send.
                String message = this.getString(R.string.count_down_message);
                message = message.replace("{{COUNT_DOWN}}", String.valueOf(sendFreeNumber));

                new AlertDialog.Builder(this)
						.setTitle(this.getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Go to order view
								sendOrder();
							}
						})
						.setNegativeButton(R.string.send_email, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Send Email
								sendReportToEmail();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		}
		else {
			new AlertDialog.Builder(this)
			.setTitle(this.getString(R.string.app_name))
			.setMessage(this.getString(R.string.confirm_sending))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Send report
					sendReportToEmail();
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
		}
	}
	
	// Private Methods
	private void sendOrder() {
		// Go to order view
		MainActivity mainAc = (MainActivity) this.getParent();
		// Ordering is handled by the parent tab host.
		mainAc.sendOrder();
	}
	
	private void sendReportToEmail() {
		// Reads the same shared report makePDF rendered, so the subject matches the PDF's report.
		Report r = Report.sharedReport(this.getApplicationContext());

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		// Subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, r.getEmailSubject(globalVariables));

		// Body
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "MobilRapport");

		// The PDF MIME type lets the chooser list apps that accept such an attachment.
		emailIntent.setType("application/pdf");

		// Attachment
		File file = new File(Global.getFilePath(globalVariables.pdfFile));
		// A file: Uri for the path makePDF rendered to; if the last render failed, that file was
		// deleted.
		Uri uri = Uri.fromFile(file);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

		// Leaving for the chooser pauses this activity and returning resumes it, so the flag must
		// be set before the chooser starts.
		onShowingPopup = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		// Request code 0; onActivityResult does not read it.
		this.startActivityForResult(Intent.createChooser(emailIntent, "Send Email"), 0);
	}
	// End Private Methods

	// Handle when an activity exits
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Android delivers this before onResume on return from the chooser. A free user with sends
		// left loses one, e.g. 3 becomes 2, saved locally and reported to the server with the
		// device id; at 0 nothing changes. Neither requestCode nor resultCode is read here.
		if (!globalVariables.isPaid) {
            if (globalVariables.freeCountDown > 0) {
                globalVariables.freeCountDown -= 1;
                globalVariables.saveData();

                // Update to server
                MobilRapportService.usedFreeReport(globalVariables.deviceId);
            }
		}

		// Same keep-or-delete choice as in saveButtonClicked: "yes" clears the current report
		// values, "no" deletes the report by id, and both move to tab 1.
		new AlertDialog.Builder(this)
        .setTitle(this.getString(R.string.app_name))
        .setMessage(this.getString(R.string.sent_report_alert))
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clear current report values
                Report.clearCurrentReport(Preview2Activity.this);

                // Move to Report List view and reload data
                MainActivity mainAc = ((MainActivity)getParent());
                mainAc.switchTab(1);
            }
        })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Report r = Report.sharedReport(Preview2Activity.this);
                Report.deleteReportById(r.reportId, Preview2Activity.this);

                MainActivity mainAc = ((MainActivity)getParent());
                mainAc.switchTab(1);
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
	}
	
	// OnPause
	@Override
	protected void onPause() {
		super.onPause();
	}
}
