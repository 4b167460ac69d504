/*
 * Drives the profile screen through clicks on its buttons and popups, and checks three outcomes of
 * each action: what the screen shows, what Global stores and restores, and which fields reach the
 * report service. The service calls are posted off the main thread, so they are found with
 * awaitCall. Each test starts from TestSupport.setUp, which clears the static report state, and
 * from a freshly set-up RegisterActivity, so no screen is shared between tests. Alerts are checked
 * through the newest dialog only, so each check sees just the last message shown.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.alertMessage;
import static com.welrenia.mobilrapport.TestSupport.awaitAlert;
import static com.welrenia.mobilrapport.TestSupport.awaitCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.CustomSliderView;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The profile screen: profile, address, logo, passcode, buying, start and report layouts. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * The shared app object, the screen under test and its controller. The controller is kept so
	 * the logo test can pause and resume the screen around the picker result.
	 */
	Global global;
	RegisterActivity screen;
	ActivityController<RegisterActivity> controller;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
		controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		screen = controller.get();
	}

	/**
	 * Reads a label on the screen itself, not one inside a popup.
	 */
	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The slider test reads the status label right after this call, so it relies on setText
	 * triggering the popup's own reaction to typing.
	 */
	static void type(Popup popup, int id, String value) {
		((EditText) popup.findViewById(id)).setText(value);
	}

	static String status(Popup popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	@Test
	public void profileIsCheckedStoredShownAndPosted() throws Exception {
		screen.findViewById(R.id.editProfile).performClick();
		// editDialog is read straight from the screen's field, so the click must have both created
		// and shown it.
		Popup popup = screen.editDialog;
		assertTrue(popup.isShowing());

		type(popup, R.id.companyName, "Holm & Søn ApS");
		// Only the company name is filled in, so the first refusal names the missing first name.
		popup.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.warning_input_firstname), alertMessage());

		type(popup, R.id.firstName, "Anna");
		type(popup, R.id.lastName, "Dvořák");
		// "ab.dk" has no @, so it is refused and the popup stays open.
		type(popup, R.id.email, "ab.dk");
		popup.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.warning_input_email), alertMessage());
		assertTrue(popup.isShowing());

		type(popup, R.id.email, "anna@berg.dk");
		type(popup, R.id.companyEmail, "info@berg.dk");
		popup.findViewById(R.id.saveButton).performClick();
		assertFalse(popup.isShowing());
		assertEquals("Anna Dvořák", text(R.id.nameLabel));
		assertEquals("Holm & Søn ApS", text(R.id.companyNameLabel));

		// Matching on the email picks this save's post out from any earlier update_user.php calls.
		// The post also carries the device id as udid.
		Map<String, String> posted = awaitCall("update_user.php", "email", "anna@berg.dk").fields;
		assertEquals("Holm & Søn ApS", posted.get("company_name"));
		assertEquals("Dvořák", posted.get("last_name"));
		assertEquals("info@berg.dk", posted.get("shared_email"));
		assertEquals(global.deviceId, posted.get("udid"));

		// Blanking the in-memory first name and then restoring it proves the save reached storage,
		// not only the object.
		global.setFirstName("");
		global.restoreData();
		assertEquals("Anna", global.getFirstName());
		assertEquals("info@berg.dk", global.getCompanyEmail());
	}

	@Test
	public void lengthSlidersTurnLongThenTooLongAndCutOverlongNames() {
		screen.findViewById(R.id.editProfile).performClick();
		Popup popup = screen.editDialog;
		String ok = screen.getString(R.string.headline_ok);
		String longText = screen.getString(R.string.headline_long);
		String tooLong = screen.getString(R.string.headline_tolong);

		// Worked thresholds: 20 characters reads ok, 21 through 28 reads long, and 29 or more
		// reads too long. Typing 40 characters leaves 35, so the field caps input at 35.
		type(popup, R.id.companyName, "x".repeat(20));
		assertEquals(ok, status(popup, R.id.tv_companyName));
		type(popup, R.id.companyName, "x".repeat(21));
		assertEquals(longText, status(popup, R.id.tv_companyName));
		type(popup, R.id.companyName, "x".repeat(28));
		assertEquals(longText, status(popup, R.id.tv_companyName));
		type(popup, R.id.companyName, "x".repeat(29));
		assertEquals(tooLong, status(popup, R.id.tv_companyName));
		type(popup, R.id.companyName, "x".repeat(40));
		assertEquals(35, ((EditText) popup.findViewById(R.id.companyName)).length());

		// first and last name share one 28-character budget
		type(popup, R.id.firstName, "x".repeat(14));
		// 14 + 15 = 29 is one over the shared budget, so the name status reads too long even
		// though neither part does alone.
		type(popup, R.id.lastName, "y".repeat(15));
		assertEquals(tooLong, status(popup, R.id.tv_name));

		// a slider narrow enough that its 80% strip rounds to no pixel draws nothing
		CustomSliderView slider = (CustomSliderView) popup.findViewById(R.id.status_companyName);
		// Lays out and draws the slider by hand. The test passes as long as drawing does not
		// throw.
		slider.layout(0, 0, 35, 10);
		slider.setPerCent(1 / 32.0);
		slider.draw(new Canvas(Bitmap.createBitmap(35, 10, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void addressIsStoredMarkedAndPosted() throws Exception {
		// The address marker starts hidden and only becomes visible after an address is saved.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.companyAddressAdded).getVisibility());
		screen.findViewById(R.id.companyAddress).performClick();
		Popup popup = screen.addressDialog;
		type(popup, R.id.address1, "Havnevej 3");
		type(popup, R.id.address2, "2. sal");
		type(popup, R.id.zipCode, "8000");
		type(popup, R.id.city, "Aarhus");
		type(popup, R.id.phone, "12345678");
		popup.findViewById(R.id.saveButton).performClick();

		assertFalse(popup.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.companyAddressAdded).getVisibility());
		// Restoring from storage before reading the city shows the address was written out, not
		// only held in memory.
		global.restoreData();
		assertEquals("Aarhus", global.getCity());
		Map<String, String> posted = awaitCall("update_user.php", "company_address1", "Havnevej 3").fields;
		assertEquals("8000", posted.get("company_zipcode"));
		assertEquals("12345678", posted.get("company_phone"));
	}

	@Test
	public void pickedLogoIsSavedSmallAndCanBeRemoved() throws Exception {
		screen.findViewById(R.id.companyLogo).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// A 1500 by 1000 JPEG is handed back as the picked image. The saved logo.png must come out
		// under 640 pixels on each side.
		Intent picked = new Intent().setData(TestSupport.jpeg("logo.jpg", 1500, 1000));
		// The result is delivered while the screen is paused, as when returning from another
		// activity, and the screen is resumed afterwards.
		controller.pause();
		screen.onActivityResult(10001, Activity.RESULT_OK, picked);
		controller.resume();

		File logo = new File(screen.getFilesDir(), "logo.png");
		assertEquals(logo.getPath(), global.getLogoPath());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(logo.getPath(), bounds);
		assertTrue(bounds.outWidth > 0 && bounds.outWidth < 640 && bounds.outHeight < 640);
		assertEquals(screen.getString(R.string.logo_saved), alertMessage());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.companyLogoAdded).getVisibility());

		screen.findViewById(R.id.companyLogo).performClick();
		// With a logo set, the logo button opens a list. Item 0 deletes the file, clears the
		// stored path and hides the marker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(logo.exists());
		assertNull(global.getLogoPath());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.companyLogoAdded).getVisibility());
	}

	@Test
	public void passcodeIsRefusedByTheLicenceServiceAndTheAppStaysUnpaid() throws Exception {
		// The free count set here must appear in the activation popup's contact text. With no
		// passcode stored, the deactivate button is gone.
		global.freeCountDown = 12;
		screen.findViewById(R.id.activateButton).performClick();
		Popup popup = screen.activateDialog;
		assertTrue(((TextView) popup.findViewById(R.id.unlock_contact)).getText().toString().contains("12"));
		assertEquals(View.GONE, popup.findViewById(R.id.deactivateButton).getVisibility());

		// The padded, mixed-case code is posted trimmed and lowercased as ab-123. The service
		// refuses it, so the app stays unpaid with an empty passcode.
		type(popup, R.id.passcode, " AB-123 ");
		popup.findViewById(R.id.saveButton).performClick();

		// awaitAlert keeps running the main looper, because the refusal only arrives after a
		// background call.
		awaitAlert(screen.getString(R.string.unlock_alert_not_found));
		awaitCall("activate.php", "passcode", "ab-123");
		assertFalse(global.isPaid);
		assertEquals("", global.getPassCode());
	}

	@Test
	public void deactivationIsAskedAndRefusedLeavingThePasscode() throws Exception {
		// The passcode is saved before the screen is rebuilt, so the new screen reads it and
		// labels its button deactivate.
		global.setPassCode("kept-code");
		global.saveData();
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals(screen.getString(R.string.deactivate), text(R.id.activateButton));

		screen.findViewById(R.id.activateButton).performClick();
		screen.activateDialog.findViewById(R.id.deactivateButton).performClick();

		awaitAlert(screen.getString(R.string.unlock_alert_not_found));
		awaitCall("deactivate.php", "passcode", "kept-code");
		assertEquals("kept-code", global.getPassCode());
	}

	@Test
	public void restoringAPurchaseFindsNothingAndBuyingLeavesTheAppUnpaid() throws Exception {
		screen.findViewById(R.id.googlePlay).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		// The sheet has exactly two items. Item 1 ends in the restore-failed warning, and neither
		// item makes the app paid.
		assertEquals(2, shadowOf(sheet).getItems().length);

		shadowOf(sheet).clickOnItem(0);
		assertFalse(global.isPaid);

		screen.findViewById(R.id.googlePlay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Advances the main looper by 15 seconds before reading the alert, so any posted or
		// delayed work from the restore has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(screen.getString(R.string.warning_restore_failed), alertMessage());
		assertFalse(global.isPaid);
	}

	@Test
	public void startNeedsAFirstNameThenOpensTheMainScreen() {
		// Without a first name, the start button only warns and starts no activity.
		screen.findViewById(R.id.startButton).performClick();
		assertEquals(screen.getString(R.string.warning_profile_incomplete), alertMessage());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		global.setFirstName("Anna");
		screen.findViewById(R.id.startButton).performClick();
		// openNext fails the test unless the next started activity is MainActivity.
		TestSupport.openNext(screen, MainActivity.class);
	}

	@Test
	public void chosenReportLayoutIsStoredAndMarked() {
		screen.findViewById(R.id.layoutBtn).performClick();
		ReportLayoutActivity layouts = TestSupport.openNext(screen, ReportLayoutActivity.class);
		ListView list = (ListView) layouts.findViewById(R.id.listView);
		// Three layouts are listed, and index 0 is selected before any click.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(0, global.getSelectedLayout());

		// Clicking row 2 stores layout index 2, which Report.defaultReportType maps to report type
		// 3. The rows are fetched again afterwards so they reflect the new choice: only row 2
		// shows its check.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		assertEquals(3, Report.defaultReportType(global));
		assertEquals(2, global.getSelectedLayout());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(layouts.getString(R.string.layout_03_title), ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.checkView).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.checkView).getVisibility());
	}
}
