/*
 * Calls the report service client's static methods directly and checks both their return codes and
 * the fields that reached the local service, which refuses every passcode. awaitCall finds each
 * post by a field value. callCount shows that null passcodes are rejected without any request
 * being sent.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.awaitCall;
import static com.welrenia.mobilrapport.TestSupport.callCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.MobilRapportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Each call of the report service client posts its fields and reads the service's reply. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	Global global;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
	}

	@Test
	public void licenceCallsAreAnsweredWithTheServiceRefusal() throws Exception {
		global.setCompanyName("Berg Byg");
		global.setPhone("12345678");

		// The padded, mixed-case code is posted as code-9, together with the company name, phone
		// and device id taken from Global.
		assertEquals(MobilRapportService.kActivateNotRegisteredPasscode,
				MobilRapportService.resultForActiveDevice(" Code-9 ", global));
		Map<String, String> activate = awaitCall("activate.php", "passcode", "code-9").fields;
		assertEquals("Berg Byg", activate.get("company_name"));
		assertEquals("12345678", activate.get("phone"));
		assertEquals(global.deviceId, activate.get("udid"));

		// Validation keeps the passcode's case, so it is posted as Code-9.
		assertEquals(MobilRapportService.kValidateNotRegisteredPasscode,
				MobilRapportService.validateForPasscode("Code-9", "device-1"));
		awaitCall("validate.php", "passcode", "Code-9");
		assertFalse(MobilRapportService.deactiveDevice("Code-9"));
		assertEquals(0, MobilRapportService.isYearlyFeePasscode("Code-9"));

		// The yearly-fee call count must stay the same across both null calls, which return -1 and
		// the unknown code without posting anything.
		int before = callCount("is_yearly_fee_passcode.php");
		assertEquals(-1, MobilRapportService.isYearlyFeePasscode(null));
		assertEquals(MobilRapportService.kActivateUnknow, MobilRapportService.resultForActiveDevice(null, global));
		assertEquals(before, callCount("is_yearly_fee_passcode.php"));

		// updateDeviceID must leave a free count of 5 as it is.
		global.freeCountDown = 5;
		MobilRapportService.updateDeviceID(global);
		assertEquals(5, global.freeCountDown);
	}

	@Test
	public void recordedCallsCarryTheirFields() throws Exception {
		// The empty invoice email is posted as an empty field, and the code count 2 is posted as
		// the string "2".
		MobilRapportService.sendOrder("Berg Byg", "Havnevej 3", "DK1", "Anna", "Berg", "a@berg.dk", "", 2);
		MobilRapportService.usedFreeReport("device-2");
		MobilRapportService.registerDeviceToken("token-1", "device-2");

		Map<String, String> order = awaitCall("order.php", "company_vat", "DK1").fields;
		assertEquals("2", order.get("number_of_codes"));
		assertEquals("", order.get("invoice_email"));
		awaitCall("used_free_report.php", "udid", "device-2");
		Map<String, String> token = awaitCall("register_device_token.php", "token", "token-1").fields;
		assertEquals("android", token.get("device_type"));
	}
}
