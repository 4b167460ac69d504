package com.welrenia.mobilrapport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Report;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import reportservice.ReportServiceStandIn;

/**
 * Test helper: starts the report-service stand-in once per Robolectric sandbox and points the app
 * at it, and clears the app's static state between tests.
 */
final class TestSupport {
	private static ReportServiceStandIn service;

	static Global setUp() throws Exception {
		if (service == null) {
			service = new ReportServiceStandIn(0);
			System.setProperty("mobilrapport.service.url", service.start());
		}
		ReflectionHelpers.setStaticField(Report.class, "_sharedReport", null);
		ReflectionHelpers.setStaticField(Report.class, "_savedReports", null);
		Global global = (Global) RuntimeEnvironment.getApplication();
		Global.applicationDirector = global.getFilesDir().getPath();
		global.restoreData();
		return global;
	}

	/** Waits for the n-th (from 0) recorded call to an endpoint, posted from a background thread. */
	static ReportServiceStandIn.Call awaitCall(String endpoint, int n) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			List<ReportServiceStandIn.Call> calls = ReportServiceStandIn.calls();
			for (ReportServiceStandIn.Call c : calls) {
				if (c.endpoint.equals(endpoint) && seen++ == n) {
					return c;
				}
			}
			Thread.sleep(50);
		}
		fail("no call " + n + " to " + endpoint);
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
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to open, got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
