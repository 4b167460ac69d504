/*
 * Keeps the profile, the licence flags, the free-use counter, the saved texts and the projects in
 * memory for every screen. restoreData loads them from private shared preferences and two
 * serialized list files, and saveData writes the same fields back. The setters change only memory,
 * so a change lasts only if saveData runs. Headline and photo lookups go through the report marked
 * as selected in Report's saved list and through that report's project, found by index. Static
 * helpers for connectivity, alerts, email checks and file paths sit here too.
 */
package com.welrenia.mobilrapport.libs;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Patterns;

import com.welrenia.mobilrapport.R;
import com.welrenia.mobilrapport.Util;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The application object: holds the profile, the licence state, the free-use count, the saved
 * texts and the projects, and keeps them in app storage.
 */
public class Global extends Application {

	/**
	 * Plain public fields that screens and tests read and write directly; saveData and restoreData
	 * keep them.
	 */
	public boolean isPaid = false;
	public int freeCountDown = 0;
	public boolean hasInit20Free = false;
	public String deviceId = "";
	public String pdfFile = "";
	/** The app's files folder; set by the screens from getFilesDir(). */
	public static String applicationDirectory;

	/**
	 * They start as "", and "" is also the stored default, so no getter returns null before or
	 * after restoreData.
	 */
	private String companyName = "", firstName = "", lastName = "", email = "", companyEmail = "";
	private String address1 = "", address2 = "", zipCode = "", city = "", phone = "";
	private String passCode = "";
	private boolean isYearlyFeePasscode = false;

	private final ArrayList<String> savedTexts = new ArrayList<String>();
	private final ArrayList<Project> projectList = new ArrayList<Project>();

	private static final String PREFS = "MobilRapport";
	private static final String PROJECTS_FILE = "projects.plist";
	private static final String TEXTS_FILE = "texts.plist";

	/**
	 * Loads the stored state. The saved texts and projects are refilled in place, so lists that
	 * screens already hold stay live.
	 */
	public void restoreData() {
		SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		companyName = sp.getString("company_name", "");
		firstName = sp.getString("first_name", "");
		lastName = sp.getString("last_name", "");
		email = sp.getString("email", "");
		companyEmail = sp.getString("company_email", "");
		address1 = sp.getString("address1", "");
		address2 = sp.getString("address2", "");
		zipCode = sp.getString("zip_code", "");
		city = sp.getString("city", "");
		phone = sp.getString("phone", "");
		passCode = sp.getString("pass_code", "");
		isYearlyFeePasscode = sp.getBoolean("is_yearly_fee_passcode", false);
		isPaid = sp.getBoolean("is_paid", false);
		freeCountDown = sp.getInt("free_count_down", 0);
		hasInit20Free = sp.getBoolean("has_init_20_free", false);
		deviceId = sp.getString("device_id", "");
		// The id is made only once and committed at once, so later restores give the same id even
		// if saveData never runs.
		if (deviceId.length() == 0) {
			deviceId = UUID.randomUUID().toString();
			sp.edit().putString("device_id", deviceId).commit();
		}

		// A missing or unreadable file gives null, which leaves the list empty.
		ArrayList<String> texts = readList(TEXTS_FILE);
		savedTexts.clear();
		if (texts != null) {
			savedTexts.addAll(texts);
		}
		ArrayList<Project> projects = readList(PROJECTS_FILE);
		projectList.clear();
		if (projects != null) {
			projectList.addAll(projects);
		}
		// With no projects, as on a first run or after the last project was deleted and saved, a
		// default project is added in memory only; the next saveData writes it.
		if (projectList.isEmpty()) {
			Project project = new Project(getString(R.string.prj_default_no), getString(R.string.prj_default_name),
					getString(R.string.prj_default_headline1), getString(R.string.prj_default_headline2),
					getString(R.string.prj_default_headline3), getString(R.string.prj_default_headline4),
					getString(R.string.prj_default_headline5), getString(R.string.prj_default_headline6));
			// Index 1 is the id that reports and getProjectById use to find this project.
			project.index = 1;
			projectList.add(project);
		}
	}

	public void saveData() {
		// commit writes the preferences synchronously before the two files are written. A failure
		// in one file write does not stop the other.
		getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("company_name", companyName)
				.putString("first_name", firstName)
				.putString("last_name", lastName)
				.putString("email", email)
				.putString("company_email", companyEmail)
				.putString("address1", address1)
				.putString("address2", address2)
				.putString("zip_code", zipCode)
				.putString("city", city)
				.putString("phone", phone)
				.putString("pass_code", passCode)
				.putBoolean("is_yearly_fee_passcode", isYearlyFeePasscode)
				.putBoolean("is_paid", isPaid)
				.putInt("free_count_down", freeCountDown)
				.putBoolean("has_init_20_free", hasInit20Free)
				.putString("device_id", deviceId)
				.commit();
		writeList(TEXTS_FILE, savedTexts);
		writeList(PROJECTS_FILE, projectList);
	}

	/**
	 * Any exception gives null: a missing file, a damaged stream, or an object that is not an
	 * ArrayList. The generic cast can't check the element type, so wrong elements would fail only
	 * where they are used.
	 */
	@SuppressWarnings("unchecked")
	private <T> ArrayList<T> readList(String name) {
		try {
			FileInputStream fis = openFileInput(name);
			ObjectInputStream is = new ObjectInputStream(fis);
			ArrayList<T> list = (ArrayList<T>) is.readObject();
			is.close();
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A failed write is only logged, so saveData carries on and its caller is not told.
	 */
	private void writeList(String name, ArrayList<?> list) {
		try {
			ObjectOutputStream os = new ObjectOutputStream(openFileOutput(name, Context.MODE_PRIVATE));
			os.writeObject(list);
			os.close();
		} catch (Exception e) {
			Util.Debug("Global", "saveData: " + e.getMessage());
		}
	}

	// Profile

	public String getCompanyName() { return companyName; }
	public void setCompanyName(String value) { companyName = value; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String value) { firstName = value; }
	public String getLastName() { return lastName; }
	public void setLastName(String value) { lastName = value; }
	public String getEmail() { return email; }
	public void setEmail(String value) { email = value; }
	public String getCompanyEmail() { return companyEmail; }
	public void setCompanyEmail(String value) { companyEmail = value; }
	public String getAddress1() { return address1; }
	public void setAddress1(String value) { address1 = value; }
	public String getAddress2() { return address2; }
	public void setAddress2(String value) { address2 = value; }
	public String getZipCode() { return zipCode; }
	public void setZipCode(String value) { zipCode = value; }
	public String getCity() { return city; }
	public void setCity(String value) { city = value; }
	public String getPhone() { return phone; }
	public void setPhone(String value) { phone = value; }
	public String getPassCode() { return passCode; }
	public void setPassCode(String value) { passCode = value; }
	public boolean getIsYearlyFeePasscode() { return isYearlyFeePasscode; }
	public void setIsYearlyFeePasscode(boolean value) { isYearlyFeePasscode = value; }

	public boolean checkAddressAdded() {
		// The fields are joined before trimming, so fields of only spaces count as empty. address1
		// " " with the rest "" gives "" and so false.
		return (address1 + address2 + zipCode + city + phone).trim().length() > 0;
	}

	/** Saving reports is a yearly-fee feature: it needs a paid app with a yearly-fee passcode. */
	public boolean canUseSavingFeature() {
		// Both flags are needed: isPaid alone or the passcode flag alone gives false.
		return isPaid && isYearlyFeePasscode;
	}

	public String getLogoPath() {
		File logo = new File(getFilesDir(), "logo.png");
		// null when no logo.png has been stored in the files folder.
		return logo.exists() ? logo.getPath() : null;
	}

	// Saved texts and projects

	public ArrayList<String> getSavedTexts() {
		// The live list: edits made through it are what saveData writes.
		return savedTexts;
	}

	public ArrayList<Project> getProjectList() {
		return projectList;
	}

	public void addProject(Project project) {
		projectList.add(project);
	}

	public void deleteProjectAtIndex(int index) {
		projectList.remove(index);
	}

	/**
	 * Matches Project.index by exact double equality. The first match wins, and null comes back
	 * when there is none.
	 */
	public Project getProjectById(double projectId) {
		for (Project p : projectList) {
			if (p.index == projectId) {
				return p;
			}
		}
		return null;
	}

	/** The report that is being worked on, looked up without making a new one. */
	private Report selectedReport() {
		// The first report with isSelectedReport set wins; null when no report is marked.
		for (Report r : Report.savedReports(this)) {
			if (r.isSelectedReport) {
				return r;
			}
		}
		return null;
	}

	public double getSelectedProjectIndex() {
		Report r = selectedReport();
		// 0 when no report is selected, a value the default project's index 1 never takes.
		return r == null ? 0 : r.projectId;
	}

	public ArrayList<Photo> getPhotoList() {
		Report r = selectedReport();
		// With no selected report a new empty list comes back that belongs to no report, so adding
		// to it stores nothing.
		return r == null ? new ArrayList<Photo>() : r.photos;
	}

	/** Headline slot i (0-5) of the current report's project; "" when there is none. */
	public String headlineValueByIndex(int i) {
		Report r = selectedReport();
		// Both cases give "": no selected report, and a report whose projectId matches no project.
		Project p = r == null ? null : getProjectById(r.projectId);
		if (p == null) {
			return "";
		}
		switch (i) {
			case 0: return p.headline1;
			case 1: return p.headline2;
			case 2: return p.headline3;
			case 3: return p.headline4;
			case 4: return p.headline5;
			case 5: return p.headline6;
			// Slots outside 0 to 5, such as 6 or -1, give "".
			default: return "";
		}
	}

	public String headlineByIndex(int i) {
		return headlineValueByIndex(i);
	}

	/**
	 * Changes only memory and needs saveData to last. It does nothing when there is no selected
	 * report, no matching project or a slot outside 0 to 5.
	 */
	public void setHeadline(String text, int i) {
		Report r = selectedReport();
		Project p = r == null ? null : getProjectById(r.projectId);
		if (p == null) {
			return;
		}
		switch (i) {
			case 0: p.headline1 = text; break;
			case 1: p.headline2 = text; break;
			case 2: p.headline3 = text; break;
			case 3: p.headline4 = text; break;
			case 4: p.headline5 = text; break;
			case 5: p.headline6 = text; break;
			default: break;
		}
	}

	/** 0, 1 or 2 for the first, second or third report layout (stored types 1 to 3). */
	public int getSelectedLayout() {
		// GlobalTest expects 0 before any type is stored, so an unset stored type reads as 1.
		return Report.defaultReportType(this) - 1;
	}

	// Network

	public boolean isNetworkOnline() {
		return checkInternet(this);
	}

	public static boolean checkInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Helpers

	public static void showAlert(Context context, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(context.getString(R.string.app_name));
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public static boolean isValidEmail(String email) {
		// null gives false and never reaches the matcher. The pattern needs text before @ and a
		// dotted domain, so "a@b" and "ab.dk" both fail.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getFilePath(String name) {
		// Built from the static applicationDirectory, so that field must be set before this is
		// called.
		return applicationDirectory + File.separator + name;
	}

	private static String picturesFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MobilRapport"
				+ File.separator + "pictures";
	}

	public static String getPicturePath(double index) {
		// The double index is cast to long and loses any fraction: 1700000000.0 gives
		// "1700000000.jpg", and 1.9 gives "1.jpg", the same as 1.0.
		return picturesFolder() + File.separator + (long) index + ".jpg";
	}

	public static String getThumbnailPath(double index) {
		// The same folder and number with "_thumb" added, so a photo's picture and its thumbnail
		// never share a file.
		return picturesFolder() + File.separator + (long) index + "_thumb.jpg";
	}
}
