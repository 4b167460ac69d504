/*
 * Launches the app the way the system would, from the manifest's launcher intent, and follows the
 * splash screen to whichever screen it opens next. Where the user lands depends on what Global
 * saved before launch. With nothing saved, the user reaches registration with twenty free uses,
 * and a start_use.php post is sent. A saved first name and free count lead to the main screen with
 * that count kept. Each landing screen is printed and written as a PNG.
 */
package com.welrenia.mobilrapport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.welrenia.mobilrapport.libs.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the manifest's launcher activity, lets the 2.5 s splash pass, prints the
 * screen that opened and writes a screenshot of it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	Global global;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
	}

	static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The activity class is resolved from the launch intent rather than named, so the test
		// follows whatever the manifest declares as launcher.
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(start, launcher).setup().get();
		// Robolectric only runs delayed posts when the main looper is advanced, so 2.5 seconds are
		// skipped for the splash to finish and start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue("the splash closes", splash.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started screen is not created automatically. It is built from the recorded intent
		// and then given 3 more seconds for its own posted work.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		System.out.println("Screen opened: " + screen.getClass().getSimpleName());
		screenshot(screen);
		return screen;
	}

	static void screenshot(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size under the configured screen qualifiers.
		// NATIVE graphics mode makes the drawing produce real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File png = new File(dir, screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	@Test
	public void newUserLandsOnRegistrationWithTwentyFreeUses() throws Exception {
		Activity screen = launch();

		assertEquals(RegisterActivity.class, screen.getClass());
		assertEquals(20, global.freeCountDown);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MobilRapport/pictures").isDirectory());
		TestSupport.awaitCall("start_use.php", "udid", global.deviceId);
	}

	@Test
	public void registeredUserLandsOnMainScreenAndKeepsItsFreeCount() throws Exception {
		global.setFirstName("Anna");
		// Set together with the count, this marks the free uses as already granted, and the test
		// checks that the launch keeps 7.
		global.hasInit20Free = true;
		global.freeCountDown = 7;
		global.saveData();

		Activity screen = launch();

		assertEquals(MainActivity.class, screen.getClass());
		assertEquals(7, global.freeCountDown);
	}
}
