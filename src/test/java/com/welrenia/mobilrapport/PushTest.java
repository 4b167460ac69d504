/*
 * Checks the push path end to end. A receive broadcast addressed to the app's package makes the
 * receiver start the intent service. The test then creates and runs that service by hand on the
 * intent it was handed. The posted notification must carry the message as its big text and must
 * open the splash screen.
 */
package com.welrenia.mobilrapport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrenia.mobilrapport.libs.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message reaches the receiver, the service posts a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushMessageIsShownAsANotificationThatOpensTheApp() throws Exception {
		Global global = TestSupport.setUp();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(global.getPackageName())
				.putExtra("message", "Your passcodes are ready");
		// The broadcast is ordered and needs no permission. It is only delivered once the main
		// looper is idled, which is why idle() follows before the started service is read.
		global.sendOrderedBroadcast(push, null);
		TestSupport.idle();

		Intent handed = shadowOf(global).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
		// Robolectric records the service start but does not run it. So the test creates the
		// service from the recorded intent and calls onHandleIntent itself, synchronously, before
		// it looks for the notification.
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, handed).create().get();
		service.onHandleIntent(handed);

		NotificationManager nm = (NotificationManager) global.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
		assertEquals("Your passcodes are ready", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
