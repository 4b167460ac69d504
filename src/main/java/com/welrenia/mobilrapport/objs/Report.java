/*
 * Keeps all reports in a static list, loaded lazily from the private file reports.plist by Java
 * serialization, and tracks one current report. The list is read once, and save2DB rewrites the
 * whole file from it. sharedReport returns the report flagged isSelectedReport and creates a new
 * one when none is flagged. The new and select methods clear every other flag. Deleting reports
 * also removes their photo and thumbnail files, and drops the cached current report if it was
 * among them.
 */
package com.welrenia.mobilrapport.objs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrenia.mobilrapport.libs.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Report implements Serializable {
	
	public static final int Header_Tag = -10;
	
	/**
	 * Set from nowToTimestamp in whole seconds and compared with == in lookups, so two reports
	 * created in the same second share an id.
	 */
	public double reportId = 0;
	public double projectId = 0;
	public int selectedHealine = -1;
	public boolean isSelectedReport = false;
	public ArrayList<Photo> photos = new ArrayList<Photo>();
	/**
	 * Seconds since the epoch, as formatted by lastUpdatedString.
	 */
	public double lastUpdated = 0;
	public String headerText = "";
	
	/**
	 * Gives "number_name_headline", or an empty string when no project matches projectId.
	 */
	public String getEmailSubject(Global global){
		String strSubject = "";
		String headline = "";
		Project selectedProject = global.getProjectById(this.projectId);

		if (selectedProject != null) {

			headline = global.headlineByIndex(this.selectedHealine);
			strSubject = selectedProject.number + "_" + selectedProject.name
					+ "_"
					+ headline;
		}
		return strSubject;
	} 
	
	/**
	 * Cached after the first call. When no saved report is flagged, newReport sets _sharedReport
	 * itself and saves, so the return value is not null.
	 */
	public static Report sharedReport(Context context) {
		if (_sharedReport == null) {
			
			ArrayList<Report> reports = Report.savedReports(context);
			
			for (Report r : reports) {
				if (r.isSelectedReport) {
					_sharedReport = r;
					break;
				}
			}
			if (_sharedReport == null){
				Report.newReport(context);
			}
			
		}
		return _sharedReport;
	}
	
	/**
	 * Saves the unflagged state before dropping the cache. The next sharedReport then finds no
	 * flag and creates a new report.
	 */
	public static void clearCurrentReport(Context context){
		if (_sharedReport != null){
			_sharedReport.isSelectedReport = false;
			save2DB(context);
			_sharedReport = null;
		}
	}
	
	/**
	 * Wraps around: position 5 with 3 photos gives index 2. A negative position or an empty list
	 * gives null.
	 */
	public Photo photoByPosition(int position){
		Photo selectedPhoto = null;
		if (position >= 0 && this.photos.size() > 0){
			position = position % (this.photos.size());
			selectedPhoto = this.photos.get(position);
		}
		return selectedPhoto;
	}
	
	/**
	 * Every call returns the same list object, so callers that change it change the shared state.
	 */
	public static ArrayList<Report> savedReports(Context context) {
		if (_savedReports == null) {
			try (FileInputStream fis = context.openFileInput(reportDBFilePath());
					ObjectInputStream is = new ObjectInputStream(fis)) {
				_savedReports = (ArrayList<Report>) is.readObject();

				if (_savedReports == null){
					_savedReports = new ArrayList<Report>();
				}
				
			} catch (Exception e) {
				// An unreadable file is moved aside, so the next save does not overwrite the
				// reports it holds.
				context.getFileStreamPath(reportDBFilePath()).renameTo(
						context.getFileStreamPath(reportDBFilePath() + ".unreadable"));
				_savedReports = new ArrayList<Report>();
			}
		}
		return _savedReports;
	}
	
	/**
	 * Returns a new list, so removing from it leaves the saved list unchanged.
	 */
	public static ArrayList<Report> reportsByProject(
			final double projectId, Context context) {
		
		ArrayList<Report> reports = new ArrayList<Report>();
		
		ArrayList<Report> savedReports = Report.savedReports(context);
		for (Report r : savedReports) {
			if (r.projectId == projectId) {
				reports.add(r);
			}
		}
		return reports;
	}
	
	/**
	 * position must be non-negative, and it wraps modulo the size. The photo's files are deleted,
	 * but nothing is saved; the caller must call save2DB.
	 */
	public void deletePhoto(int position){
		if (this.photos.size() > 0){
			Photo p = this.photos.get(position % this.photos.size());
			
			File photo = new File(Global.getPicturePath(p.index));
			photo.delete();
			File photo1 = new File(Global.getThumbnailPath(p.index));
			photo1.delete();
			this.photos.remove(p);
		}
	}
	
	public static int numberReportsOfProject(double projectId, Context context){
		int count = 0;
		for (Report r : Report.savedReports(context)) {
			if (r.projectId == projectId) {
				count = count + 1;
			}
		}
		return count;
	}
	
	public static int numberReports(Context context){
		return Report.savedReports(context).size();
	}
	
	/**
	 * Copies the list first, because removing from it while iterating it would throw
	 * ConcurrentModificationException.
	 */
	public static void deleteAllReports(Context context){
		
		ArrayList<Report> selectedReports = new ArrayList<Report>();
		for (Report r : Report.savedReports(context)) {
			selectedReports.add(r);
		}
		if (selectedReports.size() > 0) {
			for (Report r : selectedReports) {
				Report.savedReports(context).remove(r);
				deletePhotoFolder(context, r);
				
				if (Report._sharedReport != null
						&& r.reportId == Report._sharedReport.reportId) {
					Report._sharedReport = null;
				}
			}

			Report.save2DB(context);
		}
	}
	
	/**
	 * The new report is flagged, every older one is unflagged, and the list is saved.
	 */
	public static void newReport(Context context) {

		// As in newReportByProject, the report gets its own id; the project stays 0.
		Report._sharedReport = null;
		Report._sharedReport = new Report();
		_sharedReport.reportId = nowToTimestamp();
		_sharedReport.isSelectedReport = true;
		_sharedReport.lastUpdated = nowToTimestamp();
		
		for (Report r : savedReports(context)) {
			r.isSelectedReport = false;
		}
		Report.savedReports(context).add(_sharedReport);
		Report.save2DB(context);
	}
	
	public static void newReportByProject(Context context, double projectId) {
		
		Report._sharedReport = null;
		Report._sharedReport = new Report();
		_sharedReport.projectId = projectId;
		_sharedReport.reportId = nowToTimestamp();
		_sharedReport.isSelectedReport = true;
		_sharedReport.lastUpdated = nowToTimestamp();
		
		for (Report r : savedReports(context)) {
			r.isSelectedReport = false;
		}
		Report.savedReports(context).add(_sharedReport);
		Report.save2DB(context);
	}
	
	/**
	 * Whole seconds since the epoch in UTC; integer division already truncates, so 12345 ms gives
	 * 12.0.
	 */
	public static double nowToTimestamp() {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("UTC"));
		calendar.clear();
		calendar.setTime(new Date());

		return Math.floor(calendar.getTimeInMillis() / 1000);
	}
	
	/**
	 * A bare name, resolved by openFileInput and openFileOutput inside the app's private files
	 * directory.
	 */
	protected static String reportDBFilePath() {
		return "reports.plist";
	}
	
	/**
	 * Overwrites the whole file. Nothing is written if the list was never loaded. An IOException
	 * is ignored, so a failed write leaves the file behind the in-memory list.
	 */
	public static void save2DB(Context context){
		if (_savedReports != null) {
			try {
				FileOutputStream fos = context.openFileOutput(
						reportDBFilePath(), Context.MODE_PRIVATE);
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(_savedReports);
				os.close();
				fos.close();
			} catch (IOException ioe) {

			}
		}
	}
	
	/**
	 * Lazily created and shared, with the pattern dd.MM.yyyy in the default time zone.
	 */
	public static DateFormat sharedDateFormat() {
		if (_sharedDateFormat == null) {
			_sharedDateFormat = new SimpleDateFormat("dd.MM.yyyy");
		}
		return _sharedDateFormat;
	}
	/**
	 * Static caches shared by every caller in the process; they are null until first use.
	 */
	private static Report _sharedReport = null;
	private static ArrayList<Report> _savedReports = null;
	private static DateFormat _sharedDateFormat = null;
	
	private static void deletePhotoFolder(Context context, final Report selectedReport) {
		
		for (Photo p : selectedReport.photos) {
			File photo = new File(Global.getPicturePath(p.index));
			photo.delete();
			File photo1 = new File(Global.getThumbnailPath(p.index));
			photo1.delete();
		}
	}
	
	public String lastUpdatedString(){
		// Seconds are cast to long and turned into milliseconds, so 1000.0 becomes 1,000,000 ms.
		Date _projectDate = new Date((long)this.lastUpdated * 1000);
	    return sharedDateFormat().format(_projectDate);
	}
	/**
	 * Removes the first report with this id, deletes its files, saves, then clears the cache if it
	 * was the current report.
	 */
	public static void deleteReportById(final double reportId, Context context) {
		Report selectedReport = null;
		for (Report r : Report.savedReports(context)) {
			if (r.reportId == reportId) {
				selectedReport = r;
				break;
			}
		}
		if (selectedReport != null) {
			Report.savedReports(context).remove(selectedReport);
			deletePhotoFolder(context,selectedReport);
			Report.save2DB(context);
			if (Report._sharedReport != null
					&& selectedReport.reportId == Report._sharedReport.reportId) {
				Report._sharedReport = null;
			}
		}
	}
	
	/**
	 * Collects the matches first so that the saved list is not changed while it is being iterated;
	 * it saves once at the end.
	 */
	public static void deleteReportsByProject(final double projectId, Context context){
		ArrayList<Report> selectedReports = new ArrayList<Report>();
		for (Report r : Report.savedReports(context)) {
			if (r.projectId == projectId) {
				selectedReports.add(r);
			}
		}
		if (selectedReports.size() > 0) {
			for (Report r : selectedReports) {
				Report.savedReports(context).remove(r);
				deletePhotoFolder(context, r);
				if (Report._sharedReport != null
						&& r.reportId == Report._sharedReport.reportId) {
					Report._sharedReport = null;
				}
			}

			Report.save2DB(context);
		}
	}
	/**
	 * An unknown id changes nothing, so the current report stays as it was.
	 */
	public static void selectReportById(final double reportId, Context context){
		Report selectedReport = null;
		for (Report r : Report.savedReports(context)) {
			if (r.reportId == reportId) {
				selectedReport = r;
				break;
			}
		}
		if (selectedReport != null) {
			for (Report r : savedReports(context)) {
				r.isSelectedReport = false;
			}
			selectedReport.isSelectedReport = true;
			Report._sharedReport = selectedReport;
			save2DB(context);
		}
	}
	
	public static int defaultReportType(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the "report_type" key from default preferences, giving 1 when it is unset.
		return  sp.getInt("report_type", 1);
	}
	
	public static void setDefaultReportType(int type, Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("report_type", type);
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}
}
