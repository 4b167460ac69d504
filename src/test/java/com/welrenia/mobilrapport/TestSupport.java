package com.welrenia.mobilrapport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Report;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import reportservice.ReportServiceStandIn;

/**
 * Test helper: starts the report-service stand-in once per Robolectric sandbox and points the app
 * at it, and clears the app's static state between tests.
 */
final class TestSupport {
	private static String serviceUrl;

	static Global setUp() throws Exception {
		if (serviceUrl == null) {
			// Port 0 lets the system pick a free port; start() returns the resulting url.
			serviceUrl = new ReportServiceStandIn(0).start();
		}
		// Each sandbox has its own copy of the app's classes; the app reads the setting when it
		// first calls the service, in the sandbox's own test.
		System.setProperty("mobilrapport.service.url", serviceUrl);
		// Clears the cached reports so one test's reports don't show up in the next.
		ReflectionHelpers.setStaticField(Report.class, "_sharedReport", null);
		ReflectionHelpers.setStaticField(Report.class, "_savedReports", null);
		Global global = (Global) RuntimeEnvironment.getApplication();
		// Points the app's files into this test's files folder before the stored data is restored.
		Global.applicationDirectory = global.getFilesDir().getPath();
		global.restoreData();
		// the folders that SplashActivity makes at the start
		new File(Environment.getExternalStorageDirectory(), "MobilRapport/pictures").mkdirs();
		return global;
	}

	/** Waits for a call to the endpoint, posted from a background thread, whose field has the value. */
	static ReportServiceStandIn.Call awaitCall(String endpoint, String field, String value) throws InterruptedException {
		// 100 tries × 50 ms gives about 5 s before failing.
		for (int i = 0; i < 100; i++) {
			for (ReportServiceStandIn.Call c : ReportServiceStandIn.calls()) {
				// Calls from earlier tests in the sandbox are still recorded, so the value has to
				// single out the call; a missing field never matches.
				if (c.endpoint.equals(endpoint) && value.equals(c.fields.get(field))) {
					return c;
				}
			}
			Thread.sleep(50);
		}
		fail("no call to " + endpoint + " with " + field + "=" + value);
		// Not reached, since fail throws.
		return null;
	}

	static int callCount(String endpoint) {
		int n = 0;
		for (ReportServiceStandIn.Call c : ReportServiceStandIn.calls()) {
			if (c.endpoint.equals(endpoint)) {
				n++;
			}
		}
		return n;
	}

	/** Opens the screen that an activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// next is checked for null first, so a missing start fails with a message instead of
		// throwing.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to open, got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// A missing message comes back as the text "null", not as null.
		return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	/** Waits, running the main looper, until the newest alert says the message. */
	static AlertDialog awaitAlert(String message) throws InterruptedException {
		// 200 tries × 50 ms gives about 10 s; each pass runs the main looper so results posted
		// from background threads reach the screen.
		for (int i = 0; i < 200; i++) {
			idle();
			if (message.equals(alertMessage())) {
				return ShadowAlertDialog.getLatestAlertDialog();
			}
			Thread.sleep(50);
		}
		fail("no alert \"" + message + "\", last: " + alertMessage());
		return null;
	}

	/** Writes a plain JPEG of the given size and returns its file uri. */
	static Uri jpeg(String name, int width, int height) throws Exception {
		// An RGB image without alpha, so the JPEG writer accepts it.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.ORANGE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(image, "jpg", file);
		return Uri.fromFile(file);
	}
}
