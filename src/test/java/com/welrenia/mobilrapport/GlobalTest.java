/*
 * Robolectric tests of the application object's stored state and of its links to Report. They
 * cover what survives saveData and restoreData, the default project, headline slots reached
 * through the selected report, layout numbering and the saving licence rule. They also cover the
 * email and path helpers, and how Report selects reports, deletes them and handles a damaged file.
 * Each test starts from the application object that TestSupport.setUp returns.
 */
package com.welrenia.mobilrapport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The rules that the application object keeps for every screen. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
	Global global;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
	}

	@Test
	public void everythingSavedSurvivesARestoreIntoTheSameLiveLists() {
		// Taken before saving, to check that restoreData keeps this id and makes no new one.
		String device = global.deviceId;
		ArrayList<String> texts = global.getSavedTexts();
		global.setEmail("anna@berg.dk");
		global.setZipCode("8000");
		global.setPassCode("code");
		global.setIsYearlyFeePasscode(true);
		global.isPaid = true;
		global.freeCountDown = 4;
		global.hasInit20Free = true;
		texts.add("Crack");
		global.addProject(new Project("P-2", "Bridge", "Pillars", null, null, null, null, null));
		global.saveData();

		// Memory is changed after saving, so the asserts can pass only if restoreData reads the
		// stored values back.
		global.setEmail("changed");
		global.isPaid = false;
		global.freeCountDown = 0;
		texts.clear();
		global.getProjectList().clear();
		global.restoreData();

		assertEquals("anna@berg.dk", global.getEmail());
		assertEquals("8000", global.getZipCode());
		assertEquals("code", global.getPassCode());
		assertTrue(global.getIsYearlyFeePasscode() && global.isPaid && global.hasInit20Free);
		assertEquals(4, global.freeCountDown);
		assertEquals(device, global.deviceId);
		// The same object: restoreData refilled the list the test already held and did not replace
		// it.
		assertSame(texts, global.getSavedTexts());
		assertEquals("[Crack]", texts.toString());
		// Position 1, because position 0 holds the default project that is already there at setup.
		assertEquals("Pillars", global.getProjectList().get(1).headline1);
		// Never set, so it comes back as the stored default "".
		assertEquals("", global.getCity());
	}

	@Test
	public void theDefaultProjectIsThereWhenThereIsNone() {
		assertEquals(1, global.getProjectList().size());
		Project first = global.getProjectList().get(0);
		assertEquals(1.0, first.index, 0);
		assertEquals(global.getString(R.string.prj_default_name), first.getName(global));
		assertEquals(global.getString(R.string.prj_default_headline6), first.headline6);

		// Deleting the only project and saving an empty list still gives one default project with
		// index 1 after the restore.
		global.deleteProjectAtIndex(0);
		global.saveData();
		global.restoreData();
		assertEquals(1, global.getProjectList().size());
		assertEquals(1.0, global.getProjectList().get(0).index, 0);
	}

	@Test
	public void headlineSlotsBelongToTheCurrentReportsProject() {
		// Before any report exists, each headline is "" and the project index is 0.
		assertEquals("", global.headlineByIndex(0));
		assertEquals(0.0, global.getSelectedProjectIndex(), 0);
		assertEquals(0, Report.numberReports(global));

		Report.newReportByProject(global, 1);
		assertEquals(global.getString(R.string.prj_default_headline1), global.headlineByIndex(0));
		global.setHeadline("Roof", 5);
		assertEquals("Roof", global.headlineValueByIndex(5));
		// Slots 6 and -1 fall outside 0 to 5 and give "".
		assertEquals("", global.headlineValueByIndex(6));
		assertEquals("", global.headlineValueByIndex(-1));
		assertEquals(1.0, global.getSelectedProjectIndex(), 0);

		// Project 42 doesn't exist, so headlines are "", while the photo list is still that of the
		// new current report.
		Report.newReportByProject(global, 42);
		assertEquals("", global.headlineByIndex(0));
		assertSame(Report.sharedReport(global).photos, global.getPhotoList());
	}

	@Test
	public void theStoredReportTypeGivesTheLayout() {
		assertEquals(0, global.getSelectedLayout());
		Report.setDefaultReportType(2, global);
		assertEquals(1, global.getSelectedLayout());
	}

	@Test
	public void savingNeedsAPaidAppWithAYearlyFeePasscode() {
		global.isPaid = true;
		assertFalse(global.canUseSavingFeature());
		global.isPaid = false;
		global.setIsYearlyFeePasscode(true);
		assertFalse(global.canUseSavingFeature());
		global.isPaid = true;
		assertTrue(global.canUseSavingFeature());
	}

	@Test
	public void emailsNeedAUserAndADottedDomain() {
		assertFalse(Global.isValidEmail("a@b"));
		assertFalse(Global.isValidEmail("ab.dk"));
		assertFalse(Global.isValidEmail(null));
		assertTrue(Global.isValidEmail("anna.berg@berg-byg.dk"));
	}

	@Test
	public void eachPhotoHasItsOwnPictureAndThumbnailFile() {
		String picture = Global.getPicturePath(1700000000);
		String thumbnail = Global.getThumbnailPath(1700000000);
		assertNotEquals(picture, thumbnail);
		assertEquals(new File(picture).getParent(), new File(thumbnail).getParent());
		assertTrue(picture.contains("MobilRapport" + File.separator + "pictures"));
		assertNotEquals(picture, Global.getPicturePath(1700000001));
		assertEquals(new File(global.getFilesDir(), "a.pdf").getPath(), Global.getFilePath("a.pdf"));
	}

	@Test
	public void reportsMadeApartAreSelectedAndDeletedByTheirOwnIds() throws Exception {
		Report.newReport(global);
		Report first = Report.sharedReport(global);
		// Waits until nowToTimestamp moves on, so the two reports are not made at the same
		// timestamp.
		for (double now = Report.nowToTimestamp(); now == Report.nowToTimestamp(); ) {
			Thread.sleep(50);
		}
		Report.newReport(global);
		Report second = Report.sharedReport(global);

		Report.selectReportById(first.reportId, global);
		assertSame(first, Report.sharedReport(global));
		Report.deleteReportById(second.reportId, global);
		assertEquals(1, Report.numberReports(global));
		assertSame(first, Report.savedReports(global).get(0));
	}

	@Test
	public void anUnreadableReportFileIsKeptAsideNotOverwritten() throws Exception {
		byte[] damaged = "not a list of reports".getBytes("UTF-8");
		Files.write(global.getFileStreamPath("reports.plist").toPath(), damaged);
		// Clears Report's cached list through reflection, so the next call has to read the damaged
		// file from storage.
		ReflectionHelpers.setStaticField(Report.class, "_savedReports", null);

		assertEquals(0, Report.numberReports(global));
		Report.newReportByProject(global, 1);
		assertEquals(1, Report.numberReports(global));
		// The damaged bytes are found unchanged in a file with ".unreadable" added to the name,
		// not overwritten by the new report.
		assertArrayEquals(damaged, Files.readAllBytes(global.getFileStreamPath("reports.plist.unreadable").toPath()));
	}
}
