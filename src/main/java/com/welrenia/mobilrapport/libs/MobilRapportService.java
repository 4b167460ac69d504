/*
 * Wraps each remote service call the app makes as a form-encoded POST to a script under
 * kMobilRapportServiceURLPrefix. Each call builds its fields as name/value pairs and sends them
 * through ServiceLibs.sendPostRequest. Four calls (user info, free report use, orders and push
 * tokens) start their own thread, return at once and discard the response. The other five run on
 * the caller's thread, block until the reply arrives and read an integer or boolean from its JSON.
 * A missing response, unparseable JSON or a missing key becomes a fallback value instead of an
 * exception. Global supplies the profile fields and deviceId, and updateDeviceID writes a counter
 * back into it.
 */
package com.welrenia.mobilrapport.libs;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The lint suppression covers the toLowerCase() calls, which normalise passcodes using the
 * device's default locale.
 */
@SuppressLint("DefaultLocale")
public class MobilRapportService {
	 // The setting mobilrapport.service.url points the app at another service, such as a local one.
	 public static final String kMobilRapportServiceURLPrefix = System.getProperty(
	 "mobilrapport.service.url", "https://report-service.example/services/mobilraport/");
	
	// activate
	public static final int kActivateSuccessed = 0;
	/**
	 * resultForActiveDevice also returns this value itself when the passcode is null, the request
	 * fails or no integer error can be read; the other codes are whatever the reply's error field
	 * holds.
	 */
	public static final int kActivateUnknow = 1;
	public static final int kActivateUsed = 2;
	public static final int kActivateNotRegisteredPasscode = 3;
	
	// validate
	public static final int kValidateSuccessed = 0;
	/**
	 * validateForPasscode returns this value itself when the request fails or the reply has no
	 * readable integer error; otherwise it returns the reply's error field unchanged.
	 */
	public static final int kValidateUnknow = 1;
	public static final int kValidateActivatedPasscode = 2;
	public static final int kValidateNotRegisteredPasscode = 3;
	
	/**
	 * The profile fields are read inside run, on the new thread, so they reflect Global when the
	 * thread runs, not when this method is called.
	 */
	public static void updateUserInfo(final Global globalVariables) {
		Thread th = new Thread() {

			@Override
			@SuppressLint("DefaultLocale")
			public void run() {
				String company_name = globalVariables.getCompanyName();
				String company_address1 = globalVariables.getAddress1();
				String company_address2 = globalVariables.getAddress2();
				String first_name = globalVariables.getFirstName();
				String last_name = globalVariables.getLastName();
				String email = globalVariables.getEmail();
				String shared_email = globalVariables.getCompanyEmail();
				String company_zipcode = globalVariables.getZipCode();
				String company_city = globalVariables.getCity();
				String company_phone = globalVariables.getPhone();

				// Each null field becomes an empty string, so every key is still posted, with an
				// empty value instead of null.
				if (company_name == null)
					company_name = "";
				if (company_address1 == null)
					company_address1 = "";
				if (company_address2 == null)
					company_address2 = "";
				if (first_name == null)
					first_name = "";
				if (last_name == null)
					last_name = "";
				if (email == null)
					email = "";
				if (shared_email == null)
					shared_email = "";
				if (company_zipcode == null)
					company_zipcode = "";
				if (company_city == null)
					company_city = "";
				if (company_phone == null)
					company_phone = "";

				String url = kMobilRapportServiceURLPrefix + "update_user.php";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("company_name", company_name));
				nameValuePairs
						.add(new BasicNameValuePair("company_address1", company_address1));
				nameValuePairs
						.add(new BasicNameValuePair("company_address2", company_address2));
				nameValuePairs
						.add(new BasicNameValuePair("first_name", first_name));
				nameValuePairs
						.add(new BasicNameValuePair("last_name", last_name));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("shared_email",
						shared_email));
				nameValuePairs.add(new BasicNameValuePair("company_zipcode",
						company_zipcode));
				nameValuePairs.add(new BasicNameValuePair("company_city",
						company_city));
				nameValuePairs.add(new BasicNameValuePair("company_phone",
						company_phone));
				nameValuePairs.add(new BasicNameValuePair("udid",
						globalVariables.deviceId));

				// The reply is dropped; a failed request only shows up as the stack trace that
				// ServiceLibs prints.
				ServiceLibs.sendPostRequest(url,
						nameValuePairs);
			}
		};
		th.start();
	}

	/**
	 * Returns the reply's error field unchanged, so a reply of {"error":2} gives 2, which matches
	 * kValidateActivatedPasscode. Unlike the activate and deactivate calls, this sends the
	 * passcode exactly as given, without trimming or lowercasing.
	 */
	public static int validateForPasscode(String passcode, String udid) {
		String url = kMobilRapportServiceURLPrefix + "validate.php";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("udid", udid));
		nameValuePairs.add(new BasicNameValuePair("passcode", passcode));

		String resp = ServiceLibs.sendPostRequest(url, nameValuePairs);
		if (resp != null) {

			try {
				JSONObject obj = new JSONObject(resp);
				int error = obj.getInt("error");

				return error;
			} catch (Exception e) {
			}
		}
		// Reached when the request failed or the body is not JSON with an integer error key.
		return kValidateUnknow;
	}

	/**
	 * Runs synchronously on the caller's thread and reports the device as an android device. The
	 * only effect is the counter update below; every failure is silent.
	 */
	public static void updateDeviceID(Global globalVariables) {
		String url = kMobilRapportServiceURLPrefix + "start_use.php";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("udid", globalVariables.deviceId));
		nameValuePairs.add(new BasicNameValuePair("device_type", "android"));

		String resp = ServiceLibs.sendPostRequest(url, nameValuePairs);
		if (resp != null) {

			try {
				JSONObject obj = new JSONObject(resp);
				int error = obj.getInt("error");
				// Only a zero error updates the counter. free_used is assigned before saveData is
				// called, so saveData runs after the new value is in place. If free_used is
				// missing, getInt throws into the catch and freeCountDown stays untouched.
				if (error == 0) {
					globalVariables.freeCountDown = obj.getInt("free_used");
					globalVariables.saveData();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Normalises the passcode, so "  AB12Cd " becomes "ab12cd", and returns true only when the
	 * reply's error is 0. A null passcode sends nothing and returns false; a failed request or an
	 * unreadable reply also returns false.
	 */
	@SuppressLint("DefaultLocale")
	public static boolean deactiveDevice(String passcode) {
		if (passcode != null) {
			passcode = passcode.trim().toLowerCase();

			String url = kMobilRapportServiceURLPrefix + "deactivate.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("passcode", passcode));
			String resp = ServiceLibs.sendPostRequest(url, nameValuePairs);
			if (resp != null) {
				try {
					JSONObject obj = new JSONObject(resp);
					int error = obj.getInt("error");
					if (error == 0)
						return true;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Posts a smaller profile than updateUserInfo, plus the normalised passcode, and returns the
	 * reply's error code unchanged for comparison with the kActivate constants. A null passcode, a
	 * failed request or an unreadable reply gives kActivateUnknow.
	 */
	public static int resultForActiveDevice(String passcode, Global globalVariables) {
		if (passcode != null) {
			passcode = passcode.trim().toLowerCase();

			String company_name = globalVariables.getCompanyName();
			String first_name = globalVariables.getFirstName();
			String last_name = globalVariables.getLastName();
			String email = globalVariables.getEmail();
			String company_phone = globalVariables.getPhone();

			if (company_name == null)
				company_name = "";
			if (first_name == null)
				first_name = "";
			if (last_name == null)
				last_name = "";
			if (email == null)
				email = "";
			if (company_phone == null)
				company_phone = "";

			String url = kMobilRapportServiceURLPrefix + "activate.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("company_name", company_name));
			nameValuePairs
					.add(new BasicNameValuePair("first_name", first_name));
			nameValuePairs.add(new BasicNameValuePair("last_name", last_name));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			// Here the phone number goes under the key phone, whereas update_user.php receives it
			// as company_phone.
			nameValuePairs.add(new BasicNameValuePair("phone", company_phone));
			nameValuePairs.add(new BasicNameValuePair("udid",
					globalVariables.deviceId));
			nameValuePairs.add(new BasicNameValuePair("passcode", passcode));

			String resp = ServiceLibs.sendPostRequest(url, nameValuePairs);
			if (resp != null) {
				try {
					JSONObject obj = new JSONObject(resp);
					int error = obj.getInt("error");
					return error;
				} catch (Exception e) {

				}
			}
		}
		return kActivateUnknow;
	}

	/**
	 * Fire-and-forget: posts only the udid on a new thread, and the caller gets neither a result
	 * nor an error.
	 */
	public static void usedFreeReport(final String udid) {
		Thread th = new Thread() {

			@Override
			public void run() {
				String url = kMobilRapportServiceURLPrefix
						+ "used_free_report.php";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("udid", udid));
				ServiceLibs.sendPostRequest(url,
						nameValuePairs);
			}
		};
		th.start();
	}

	/**
	 * Values are posted as given, with no null-to-empty mapping. number_of_order becomes its
	 * decimal text, for example 5 gives "5". A null Integer goes through String.valueOf(Object)
	 * and is sent as the text "null".
	 */
	public static void sendOrder(final String company_name,
			final String company_address, final String company_vat,
			final String first_name, final String last_name,
			final String email, final String invoiceEmail,
			final Integer number_of_order) {
		Thread th = new Thread() {

			@Override
			public void run() {
				String url = kMobilRapportServiceURLPrefix + "order.php";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("company_name",
								company_name));
				nameValuePairs.add(new BasicNameValuePair("company_address",
						company_address));
				nameValuePairs.add(new BasicNameValuePair("company_vat",
						company_vat));
				nameValuePairs
						.add(new BasicNameValuePair("first_name", first_name));
				nameValuePairs
						.add(new BasicNameValuePair("last_name", last_name));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("invoice_email",
						invoiceEmail));
				nameValuePairs.add(new BasicNameValuePair("number_of_codes",
						String.valueOf(number_of_order)));
				ServiceLibs.sendPostRequest(url,
						nameValuePairs);
			}
		};
		th.start();
	}

	/**
	 * Posts the push token together with the device id and a fixed device_type of android on a new
	 * thread, and ignores the reply.
	 */
	public static void registerDeviceToken(final String token,
			final String deviceId) {
		Thread th = new Thread() {

			@Override
			public void run() {
				String url = kMobilRapportServiceURLPrefix
						+ "register_device_token.php";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", token));
				nameValuePairs.add(new BasicNameValuePair("udid", deviceId));
				nameValuePairs.add(new BasicNameValuePair("device_type",
						"android"));

				ServiceLibs.sendPostRequest(url,
						nameValuePairs);
			}
		};
		th.start();
	}
	
	// return -1 unknown
	// return 0 false
	// return 1 true
	public static int isYearlyFeePasscode(String passcode) {
		// A null passcode skips the request entirely.
		if (passcode != null) {
			
			String url = kMobilRapportServiceURLPrefix + "is_yearly_fee_passcode.php";
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("passcode", passcode.trim().toLowerCase()));

			String resp = ServiceLibs.sendPostRequest(url, nameValuePairs);
			if (resp != null) {
				try {
					JSONObject obj = new JSONObject(resp);
					// getBoolean throws when is_yearly_fee is absent or cannot be read as a
					// boolean. That case, like a failed request, ends at the -1 below.
					boolean value = obj.getBoolean("is_yearly_fee");
					return value == true ? 1 : 0;
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return -1;
	}
}
