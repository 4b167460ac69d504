/*
 * Drives the passcode order screen under Robolectric. setUp saves profile fields in Global before
 * OrderActivity is built, so the form opens prefilled. Each test presses save again and again: it
 * checks the alert for the first invalid field, then corrects that field before the next press.
 * The first test then confirms the dialog and reads the fields posted to order.php through
 * TestSupport.awaitCall.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.welrenia.mobilrapport.libs.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Ordering passcodes: the form is prefilled, each field is checked, the order is posted. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Application state from TestSupport.setUp, rebuilt for each test.
	 */
	Global global;
	OrderActivity screen;

	@Before
	public void setUp() throws Exception {
		// The profile is saved before the activity is built, so the prefilled values checked in
		// the first test come from these stored fields.
		global = TestSupport.setUp();
		global.setCompanyName("Berg Byg");
		global.setAddress1("Havnevej 3");
		global.setFirstName("Anna");
		global.setLastName("Berg");
		global.setEmail("anna@berg.dk");
		global.saveData();
		screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	/**
	 * Replaces the whole text of the field with that id. An empty or blank value is how the tests
	 * make a field count as missing.
	 */
	void type(int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/**
	 * Clicks save and compares the latest alert's message with the string resource, so each call
	 * shows which check fired first.
	 */
	void sendAndExpect(int message) {
		screen.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(message), alertMessage());
	}

	@Test
	public void orderIsPrefilledCheckedAndPostedWithEveryField() throws Exception {
		assertEquals("Berg Byg", ((EditText) screen.findViewById(R.id.companyName)).getText().toString());
		assertEquals("anna@berg.dk", ((EditText) screen.findViewById(R.id.email)).getText().toString());

		// No code count is chosen yet, so the count check fires before the invoice email is
		// examined.
		sendAndExpect(R.string.number_of_codes_alert);
		((Spinner) screen.findViewById(R.id.numberCodesSpinner)).setSelection(3);
		// Lets the spinner's selection callback run on the main looper before the next click reads
		// it.
		TestSupport.idle();
		// An address with nothing after the at sign is refused as an invoice email.
		type(R.id.invoiceEmail, "invoice@");
		sendAndExpect(R.string.invoice_email_alert);
		type(R.id.invoiceEmail, "bogholderi@berg.dk");
		type(R.id.companyVat, "DK12345678");

		// Every field now passes, so save opens a confirmation instead of an error.
		screen.findViewById(R.id.saveButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.send_order_alert), alertMessage());
		// The post starts from the confirmation's positive button. Idle lets the request and its
		// reply run.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		// Waits for an order.php call whose company_vat matches, which ties the captured request
		// to this test's input.
		Map<String, String> posted = TestSupport.awaitCall("order.php", "company_vat", "DK12345678").fields;
		assertEquals("Berg Byg", posted.get("company_name"));
		assertEquals("Havnevej 3", posted.get("company_address"));
		assertEquals("DK12345678", posted.get("company_vat"));
		assertEquals("Anna", posted.get("first_name"));
		assertEquals("Berg", posted.get("last_name"));
		assertEquals("anna@berg.dk", posted.get("email"));
		assertEquals("bogholderi@berg.dk", posted.get("invoice_email"));
		// Spinner position 3 is posted as the string "3".
		assertEquals("3", posted.get("number_of_codes"));

		// After the post a success alert shows, and accepting it finishes the order screen.
		assertEquals(screen.getString(R.string.your_order_was_sent), alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachMissingFieldIsNamedInTurn() {
		((Spinner) screen.findViewById(R.id.numberCodesSpinner)).setSelection(1);
		TestSupport.idle();
		// A single space still raises the company-name alert, so blank text counts as empty. Each
		// field is restored before the next one is blanked, so each press names only the field
		// under test.
		type(R.id.companyName, " ");
		sendAndExpect(R.string.please_enter_company_name);
		type(R.id.companyName, "Berg Byg");
		type(R.id.companyAddress, "");
		sendAndExpect(R.string.please_enter_company_address);
		type(R.id.companyAddress, "Havnevej 3");
		type(R.id.firstName, "");
		sendAndExpect(R.string.please_enter_first_name);
		type(R.id.firstName, "Anna");
		type(R.id.lastName, "");
		sendAndExpect(R.string.please_enter_last_name);
		type(R.id.lastName, "Berg");
		// "a@b" is refused as the main email.
		type(R.id.email, "a@b");
		sendAndExpect(R.string.please_enter_email);
		type(R.id.email, "anna@berg.dk");
		// With every field filled, save reaches the send confirmation, so no later check blocks
		// it.
		screen.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.send_order_alert), alertMessage());
	}
}
