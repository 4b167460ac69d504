/*
 * Exercises the pictures tab of MainActivity under Robolectric: picking or shooting a picture,
 * drawing on it in DrawActivity, the photo list, photo texts and the saved-text picker. Helpers
 * build a shared Report with numbered Photo entries saved to the database, open tab 3 and fetch
 * whatever child the TabGroupActivity shows on top. DrawActivity gets its image through static
 * loaders (exifDateFromUri, exifInterfaceFromUri, bitmapFromUri), so tests call those before
 * building it. Assertions read Report.sharedReport and Global's saved texts back, sometimes after
 * calling TestSupport.setUp again, to check what was stored.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.host.MediaProviderStandIn;
import com.welrenia.mobilrapport.objs.DrawView;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The pictures tab: adding, drawing on, listing and describing photos, and saved texts. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
	/**
	 * Application state from TestSupport.setUp, reset before each test.
	 */
	Global global;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
		global.setFirstName("Anna");
		global.saveData();
	}

	/**
	 * Starts a new report for project 1 and adds count photos with indexes from 1000. The first
	 * photo has an empty description and photo i has "photo i", so count 2 gives "" and "photo 1".
	 * The report is saved to the database so screens built afterwards see the photos.
	 */
	Report reportWithPhotos(int count) {
		Report.newReportByProject(global, 1);
		Report report = Report.sharedReport(global);
		for (int i = 0; i < count; i++) {
			Photo p = new Photo();
			p.index = 1000 + i;
			p.descriptions = i == 0 ? "" : "photo " + i;
			report.photos.add(p);
		}
		Report.save2DB(global);
		return report;
	}

	/**
	 * Builds MainActivity and switches to tab 3, which hosts a TabGroupActivity. In these tests
	 * its first child is the add screen for an empty report and the list when the report already
	 * has photos.
	 */
	TabGroupActivity picturesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchTab(3);
		TestSupport.idle();
		return (TabGroupActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The activity the group shows on top, which includes any child it has opened since.
	 */
	static Activity child(TabGroupActivity group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Sends one synthetic touch at (x, y) whose down time equals its event time.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * One down, one move and one up make a single straight stroke from the first point to the
	 * second. The canvas tests count one object per stroke.
	 */
	static void drag(View view, float x1, float y1, float x2, float y2) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * Window focus is given after setup and the looper is drained, so any work DrawActivity does
	 * on gaining focus has run before the test touches the canvas.
	 */
	DrawActivity openDraw(Intent intent) {
		ActivityController<DrawActivity> c = Robolectric.buildActivity(DrawActivity.class, intent).setup();
		c.windowFocusChanged(true);
		TestSupport.idle();
		return c.get();
	}

	/**
	 * inJustDecodeBounds reads only the header, so no pixels are loaded, and the result is {width,
	 * height}.
	 */
	static int[] size(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return new int[] {o.outWidth, o.outHeight};
	}

	@Test
	public void aPickedPictureIsLoadedAndOpensTheDrawingScreen() throws Exception {
		TabGroupActivity group = picturesTab();
		PictureActivity add = (PictureActivity) child(group);
		add.findViewById(R.id.pictureButton).performClick();
		// The chooser is started for result from the group, not from the child screen.
		Intent chooser = shadowOf((Activity) group).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// Hands the group a result carrying a 2000x1500 JPEG URI, after which the group opens
		// DrawActivity with the loaded bitmap.
		group.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(TestSupport.jpeg("site.jpg", 2000, 1500)));

		TestSupport.openNext(group, DrawActivity.class);
		assertNotNull(DrawActivity.getBitmap());
		// The loaded bitmap is no wider than the screen, so the 2000-pixel picture is scaled down.
		assertTrue(DrawActivity.getBitmap().getWidth() <= group.getResources().getDisplayMetrics().widthPixels);
	}

	@Test
	public void shapesAreDrawnAndTheUsedPhotoIsSavedWithAThumbnail() throws Exception {
		// No photos yet, so the one saved here becomes photo 0.
		Report report = reportWithPhotos(0);
		Uri picture = TestSupport.jpeg("draw.jpg", 1200, 900);
		// The static loaders stage the date and a 1200x900 bitmap, so DrawActivity can be opened
		// with an empty intent.
		DrawActivity.exifDateFromUri(global, picture);
		DrawActivity.bitmapFromUri(global, picture, 1200, 900);
		DrawActivity draw = openDraw(new Intent());

		DrawView canvas = draw.drawView;
		// The default tool, then the rectangle, then the arrow each add one object per drag,
		// giving three objects. The one drawn after btnRect has type 2.
		drag(canvas, 10, 10, 60, 40);
		draw.findViewById(R.id.btnRect).performClick();
		drag(canvas, 20, 20, 80, 90);
		draw.findViewById(R.id.btnArrow).performClick();
		assertTrue(draw.findViewById(R.id.btnArrow).isSelected());
		drag(canvas, 5, 5, 100, 100);
		assertEquals(3, canvas.objects.size());
		assertEquals(2, canvas.objects.get(1).type);
		// Clear empties the object list, and one more stroke follows, so the used photo still has
		// a drawing on it.
		draw.findViewById(R.id.btnDrawClear).performClick();
		assertEquals(0, canvas.objects.size());
		drag(canvas, 10, 10, 60, 40);

		// The minute can roll over during the click, so the created date may match the time read
		// either before or after it.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.getDefault());
		String before = format.format(new Date());
		draw.findViewById(R.id.btnDrawUse).performClick();
		String after = format.format(new Date());

		assertTrue(draw.isFinishing());
		assertEquals(1, report.photos.size());
		Photo photo = report.photos.get(0);
		assertTrue(photo.createdDate, photo.createdDate.equals(before) || photo.createdDate.equals(after));
		int[] full = size(photo.getImagePath());
		// The saved image must fit 722x552 and reach one of the two limits. For this 4:3 picture
		// the width limit binds, since 722 * 900 / 1200 = 541.5 stays under 552.
		assertTrue(full[0] == 722 || full[1] == 552);
		assertTrue(full[0] <= 722 && full[1] <= 552);
		int[] thumb = size(photo.getThumbnailPath());
		// The thumbnail must fit 150x114 and not be empty.
		assertTrue(thumb[0] <= 150 && thumb[1] <= 114 && thumb[0] > 0);
		Report.save2DB(global);
	}

	@Test
	public void exifDateAndPlaceAreKeptElseACameraShotTakesTheCurrentPlace() throws Exception {
		Report report = reportWithPhotos(0);
		TabGroupActivity group = picturesTab();
		Uri tagged = TestSupport.jpeg("tagged.jpg", 800, 600);
		ExifInterface exif = new ExifInterface(tagged.getPath());
		// Writes a digitized time and GPS latitude and longitude into the JPEG's EXIF and saves
		// them before the static loaders read the file.
		exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, "2024:05:01 10:20:00");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "55/1,42/1,0/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "9/1,32/1,0/1");
		exif.saveAttributes();
		DrawActivity.exifDateFromUri(global, tagged);
		// The EXIF reader takes the file path, while the date and bitmap loaders take the URI.
		DrawActivity.exifInterfaceFromUri(tagged.getPath());
		DrawActivity.bitmapFromUri(global, tagged, 800, 600);
		openDraw(new Intent()).findViewById(R.id.btnDrawUse).performClick();

		Photo fromGallery = report.photos.get(0);
		// The EXIF "yyyy:MM:dd HH:mm:ss" value is stored in the "HH:mm - dd.MM.yyyy" form. The
		// latitude's rational string is kept exactly as written.
		assertEquals("10:20 - 01.05.2024", fromGallery.createdDate);
		assertEquals("55/1,42/1,0/1", fromGallery.gpsLat);

		// For the camera path a GPS fix stamped with the current time is set as the last known
		// location.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(55.7093);
		here.setLongitude(9.5357);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) global.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// A package-manager activity that answers ACTION_IMAGE_CAPTURE lets the camera intent
		// resolve. MediaProviderStandIn is registered under MediaStore.AUTHORITY.
		ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
		shadowOf(global.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(global.getPackageManager()).addIntentFilterForActivity(camera, capture);
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		Thread.sleep(1000); // a new photo needs a new second for its file name

		View pictureButton = child(group).findViewById(R.id.pictureButton);
		((ViewGroup) pictureButton.getParent()).getChildAt(0).performClick(); // the camera button
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf((Activity) group).getNextStartedActivityForResult().intent.getAction());
		// The group picked its output file, fileURi, before starting the capture. A JPEG is copied
		// there so the result handler finds an image, as a camera app would leave one.
		Files.copy(new File(TestSupport.jpeg("camera.jpg", 800, 600).getPath()).toPath(),
				new File(group.fileURi.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Result code 10002 with null data makes the group use fileURi. The DrawActivity start is
		// recorded on the application, not the group.
		group.onActivityResult(10002, Activity.RESULT_OK, null);
		Intent next = shadowOf(global).getNextStartedActivity();
		assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
		openDraw(next).findViewById(R.id.btnDrawUse).performClick();

		// The camera shot has no EXIF place, so the injected fix's decimal degrees are stored as
		// strings.
		Photo fromCamera = report.photos.get(1);
		assertEquals("55.7093", fromCamera.gpsLat);
		assertEquals("9.5357", fromCamera.gpsLng);
	}

	@Test
	public void photosAreListedDeletedAndTheirTextsEdited() throws Exception {
		Report report = reportWithPhotos(2);
		TabGroupActivity group = picturesTab();
		PictureListActivity list = (PictureListActivity) child(group);
		ListView photos = (ListView) list.findViewById(R.id.photoList);
		// The default layout has no header row, unlike the third layout tested last.
		assertEquals(0, photos.getHeaderViewsCount());
		assertEquals(2, photos.getAdapter().getCount());
		View row0 = photos.getAdapter().getView(0, null, photos);
		// An empty description shows the add-text prompt instead of blank text.
		assertEquals(list.getString(R.string.add_text_to_image),
				((TextView) row0.findViewById(R.id.photoDescription)).getText().toString());

		// Tapping row 1's description opens the edit screen inside the group, filled with that
		// photo's text.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.photoDescription).performClick();
		PhotoEditActivity edit = TestSupport.openNext(group, PhotoEditActivity.class);
		EditText field = (EditText) edit.findViewById(R.id.photoDescription2);
		assertEquals("photo 1", field.getText().toString());
		// A blank description is refused with an alert and the screen stays open. Real text saves
		// and finishes it.
		field.setText(" ");
		edit.findViewById(R.id.saveButton).performClick();
		assertEquals(edit.getString(R.string.warning_input_photodesc), alertMessage());
		field.setText("Cracked tile");
		edit.findViewById(R.id.saveButton).performClick();
		assertTrue(edit.isFinishing());
		// A freshly built row shows the change in memory. After TestSupport.setUp the reloaded
		// report shows it was also stored.
		assertEquals("Cracked tile", ((TextView) photos.getAdapter().getView(1, null, photos)
				.findViewById(R.id.photoDescription)).getText().toString());
		TestSupport.setUp();
		assertEquals("Cracked tile", Report.sharedReport(global).photos.get(1).descriptions);

		report = Report.sharedReport(global);
		// row0 was built before the edit, and its delete button asks for confirmation. The
		// negative button removes the photo, so two become one.
		row0.findViewById(R.id.deleteButton).performClick();
		assertEquals(list.getString(R.string.warning_delete_photo), alertMessage());
		MainScreenTest.clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, Report.sharedReport(global).photos.size());

		// Next moves MainActivity to tab 4, the tab PreviewTest opens for the preview.
		list.findViewById(R.id.nextButton).performClick();
		assertEquals(4, MainActivity.shareInstance().getTabHost().getCurrentTab());
	}

	@Test
	public void backFromThePhotoListLeadsToTheAddScreenAfterTheTabIsShownAgain() {
		// The report starts empty, so the tab first shows the add screen.
		Report report = reportWithPhotos(0);
		TabGroupActivity group = picturesTab();
		assertTrue(child(group) instanceof PictureActivity);
		// A photo is added only in memory. After the tab is left and shown again twice, the group
		// shows the list.
		report.photos.add(new Photo());
		for (int i = 0; i < 2; i++) {
			MainActivity.shareInstance().switchTab(2);
			MainActivity.shareInstance().switchTab(3);
		}
		assertTrue(child(group) instanceof PictureListActivity);

		// Finishing the list child through the group leaves the add screen on top.
		group.finishFromChild(child(group));
		assertTrue(child(group) instanceof PictureActivity);
	}

	@Test
	public void thirtyPhotosWarnFortyRefuseMore() throws Exception {
		// With 30 photos the previous button only warns and the add screen stays. With 40 it shows
		// the limit alert and moves to the list.
		reportWithPhotos(30);
		TabGroupActivity group = picturesTab();
		child(group).findViewById(R.id.previousButton).performClick();
		assertEquals(group.getString(R.string.warning_limit_photos_number), alertMessage());
		assertTrue(child(group) instanceof PictureActivity);

		// State is reset and a second report built before a fresh MainActivity is opened.
		TestSupport.setUp();
		reportWithPhotos(40);
		group = picturesTab();
		child(group).findViewById(R.id.previousButton).performClick();
		assertEquals(group.getString(R.string.alert_limit_photos_number), alertMessage());
		assertTrue(child(group) instanceof PictureListActivity);
	}

	@Test
	public void savedTextsAreAddedEditedDeletedAndAppended() {
		Report report = reportWithPhotos(1);
		report.photos.get(0).descriptions = "North wall";
		TabGroupActivity group = picturesTab();
		PictureListActivity list = (PictureListActivity) child(group);
		ListView photos = (ListView) list.findViewById(R.id.photoList);
		// Row 0's load-texts button starts the picker through the application, so the picker is
		// built by hand from the recorded intent. Its controller is kept for the later pause and
		// resume.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.loadTextsButton).performClick();
		ActivityController<LoadTextForPhotoActivity> textsController = Robolectric.buildActivity(
				LoadTextForPhotoActivity.class, shadowOf(global).getNextStartedActivity()).setup();
		LoadTextForPhotoActivity texts = textsController.get();
		// The header view is shown only while no text is saved: visible here, invisible once a
		// text exists, visible again after it is deleted.
		assertEquals(View.VISIBLE, texts.findViewById(R.id.headerView).getVisibility());

		texts.findViewById(R.id.addButton).performClick();
		EditTextActivity add = TestSupport.openNext(texts, EditTextActivity.class);
		// An empty text is refused with the same alert as a blank photo description.
		add.findViewById(R.id.saveButton).performClick();
		assertEquals(add.getString(R.string.warning_input_photodesc), alertMessage());
		// line breaks that lay out taller than the box, and are no longer than the cut, are kept
		EditText addField = (EditText) add.findViewById(R.id.photoDescription2);
		addField.setText("\n".repeat(20));
		assertEquals(20, addField.length());
		// The trailing space is trimmed when saved.
		addField.setText("Crack in plaster ");
		add.findViewById(R.id.saveButton).performClick();
		assertEquals("[Crack in plaster]", global.getSavedTexts().toString());
		// Position -1 opens the editor for a new text. The same words in capitals add no second
		// entry, so duplicates are matched without regard to case.
		add = Robolectric.buildActivity(EditTextActivity.class, new Intent().putExtra("position", -1)).setup().get();
		((EditText) add.findViewById(R.id.photoDescription2)).setText("CRACK IN PLASTER");
		add.findViewById(R.id.saveButton).performClick();
		assertEquals(1, global.getSavedTexts().size());

		// The list and header show the saved text only after a pause and resume.
		textsController.pause().resume();
		ListView listView = (ListView) texts.findViewById(R.id.listView);
		assertEquals(View.INVISIBLE, texts.findViewById(R.id.headerView).getVisibility());
		ViewGroup row = (ViewGroup) listView.getAdapter().getView(0, null, listView);
		// Child 1 of a row opens the editor for that text, and child 2 asks to delete it.
		row.getChildAt(1).performClick();
		EditTextActivity edit = TestSupport.openNext(texts, EditTextActivity.class);
		((EditText) edit.findViewById(R.id.photoDescription2)).setText("Crack in the plaster");
		edit.findViewById(R.id.saveButton).performClick();
		// restoreData reads the stored texts back, which shows the edit replaced the entry instead
		// of adding one.
		global.restoreData();
		assertEquals("[Crack in the plaster]", global.getSavedTexts().toString());

		// Picking a text appends it to the photo's existing description after one space and closes
		// the picker.
		listView.performItemClick(row, 0, 0);
		assertEquals("North wall Crack in the plaster", Report.sharedReport(global).photos.get(0).descriptions);
		assertTrue(texts.isFinishing());

		row.getChildAt(2).performClick();
		assertEquals(texts.getString(R.string.warning_delete_text), alertMessage());
		// This delete confirmation acts on its positive button, unlike the photo list's.
		MainScreenTest.clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, global.getSavedTexts().size());
		assertEquals(View.VISIBLE, texts.findViewById(R.id.headerView).getVisibility());
	}

	@Test
	public void theThirdLayoutListsAReportHeaderThatTakesTextsAndEdits() throws Exception {
		// Layout 3 is made the default before the report is created, and the list then has one
		// header row.
		Report.setDefaultReportType(3, global);
		reportWithPhotos(1);
		// One saved text is stored directly, so the picker has a single entry.
		global.getSavedTexts().add("Weather: dry");
		global.saveData();
		TabGroupActivity group = picturesTab();
		PictureListActivity list = (PictureListActivity) child(group);
		ListView photos = (ListView) list.findViewById(R.id.photoList);
		assertEquals(1, photos.getHeaderViewsCount());
		assertEquals(list.getString(R.string.add_general_report_comment), list.headerText.getText().toString());

		// The header's load-texts button opens the picker inside the group. Picking there fills
		// the report's headerText, not a photo description.
		list.headerView.findViewById(R.id.loadTextsButton).performClick();
		LoadTextForPhotoActivity texts = TestSupport.openNext(group, LoadTextForPhotoActivity.class);
		ListView listView = (ListView) texts.findViewById(R.id.listView);
		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		assertEquals("Weather: dry", Report.sharedReport(global).headerText);

		list.headerText.performClick();
		EditHeaderTextActivity header = TestSupport.openNext(group, EditHeaderTextActivity.class);
		EditText field = (EditText) header.findViewById(R.id.headerEditText);
		assertEquals("Weather: dry", field.getText().toString());
		// The header field also keeps twenty line breaks.
		field.setText("\n".repeat(20));
		assertEquals(20, field.length());
		// Leading and trailing spaces are trimmed on save. setUp then reloads the report to show
		// the trimmed text was stored.
		field.setText(" Vejret: Sol. Adgang via Nørregade ");
		header.findViewById(R.id.saveButton).performClick();
		TestSupport.setUp();
		assertEquals("Vejret: Sol. Adgang via Nørregade", Report.sharedReport(global).headerText);
	}
}
