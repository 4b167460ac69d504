/*
 * Robolectric tests that drive the main screen and its tab screens as a user would: tapping tabs,
 * list rows, popup buttons and alert buttons. They then check views, the current tab, the shared
 * Report state and, after restoreData, what reached storage. Helpers switch tabs, build rows
 * straight from adapters, lay a list out to reach the rows it really shows, and press alert
 * buttons. Expected alert texts are read from string resources, so the tests follow the resources
 * rather than fixed wording.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Project;
import com.welrenia.mobilrapport.objs.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's tabs: profile, projects and headlines, and the reports of a project. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	Global global;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The profile is saved before the main screen is built, because its onCreate reloads the
		// stored state with restoreData.
		global = TestSupport.setUp();
		global.setFirstName("Anna");
		global.saveData();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * TestSupport.idle runs after the switch and before the tab host's current child activity is
	 * read.
	 */
	Activity tab(int index) {
		main.switchTab(index);
		TestSupport.idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * A new row made by the adapter, not the one the list shows, so it reflects the adapter's data
	 * at the time of the call.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The row that the list itself shows at the position, after a layout pass. */
	static View shown(ListView list, int position) {
		// Measuring and laying out at 480 x 800 creates the list's child views; without a layout
		// pass getChildAt has no children to return.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	static void click(ListView list, int position) {
		// The built row stands in for the clicked view, and both position and id are the row's
		// position.
		list.performItemClick(row(list, position), position, position);
	}

	static void clickButton(int which) {
		// Presses a button on the newest alert and then lets posted work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		TestSupport.idle();
	}

	@Test
	public void fiveTabsEachShowTheirScreenUnderTheMainScreen() {
		assertSame(main, MainActivity.shareInstance());
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		Activity profile = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(profile instanceof RegisterActivity);
		// When the profile screen is shown as a tab, its start button is hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.startButton).getVisibility());

		Class<?>[] screens = {RegisterActivity.class, ProjectActivity.class, HeadlineActivity.class,
				TabGroupActivity.class, Preview2Activity.class};
		// Starts at 1 because tab 0, the profile, is already shown.
		for (int i = 1; i < 5; i++) {
			Activity child = tab(i);
			assertEquals(screens[i], child.getClass());
			assertSame(main, child.getParent());
			assertEquals(i, main.getTabHost().getCurrentTab());
		}

		main.sendOrder();
		TestSupport.openNext(main, OrderActivity.class);
	}

	@Test
	public void projectsAreAddedCheckedAndDeletedWithTheirReports() {
		ProjectActivity projects = (ProjectActivity) tab(1);
		ListView list = (ListView) projects.findViewById(R.id.projectList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(projects.getString(R.string.prj_default_name),
				((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

		projects.findViewById(R.id.addButton).performClick();
		Popup popup = projects.newProject;
		popup.findViewById(R.id.saveButton).performClick();
		// The popup checks the number before the name, so each save with one field missing shows
		// that field's warning.
		assertEquals(projects.getString(R.string.warning_project_number), alertMessage());
		((EditText) popup.findViewById(R.id.projectNumber)).setText("P-7");
		popup.findViewById(R.id.saveButton).performClick();
		assertEquals(projects.getString(R.string.warning_project_name), alertMessage());
		((EditText) popup.findViewById(R.id.projectName)).setText("x".repeat(41));
		// 41 characters makes the status line call the name too long while it is typed, before any
		// save.
		assertEquals(projects.getString(R.string.headline_tolong),
				((TextView) popup.findViewById(R.id.projectDescStatus)).getText().toString());
		((EditText) popup.findViewById(R.id.projectName)).setText("Harbour school");
		popup.findViewById(R.id.saveButton).performClick();

		assertFalse(popup.isShowing());
		// A saved project moves the user on to the headlines tab, index 2.
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(2, list.getAdapter().getCount());
		// restoreData rereads storage, so the asserts below prove the project was saved and not
		// only added in memory.
		global.restoreData();
		Project added = global.getProjectList().get(1);
		assertEquals("Harbour school", added.name);

		Report.newReportByProject(projects, added.index);
		// Going back to the projects tab refreshes the rows, and the new project's row then counts
		// one report.
		main.switchTab(1);
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.numberReportText)).getText().toString());

		// A long press turns on delete mode, which shows the row's action button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		View marked = row(list, 1);
		assertEquals(View.VISIBLE, marked.findViewById(R.id.actionButton).getVisibility());
		marked.findViewById(R.id.actionButton).performClick();
		assertEquals(projects.getString(R.string.warning_delete_project), alertMessage());
		// The delete is confirmed with the negative button. It removes the project and its
		// reports, in memory and in storage.
		clickButton(DialogInterface.BUTTON_NEGATIVE);

		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, Report.numberReportsOfProject(added.index, projects));
		global.restoreData();
		assertEquals(1, global.getProjectList().size());
	}

	@Test
	public void aFreeUserKeepsOneReportInAll() {
		ProjectActivity projects = (ProjectActivity) tab(1);
		global.addProject(new Project("P-8", "Bridge", "", "", "", "", "", ""));
		global.saveData();
		ListView list = (ListView) projects.findViewById(R.id.projectList);

		// Tapping a project that has no report makes one for it and goes to the headlines tab.
		click(list, 0);
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(1.0, Report.sharedReport(projects).projectId, 0);

		main.switchTab(1);
		click(list, 1);
		// Without a yearly-fee passcode a second report is refused with an alert, and the count
		// stays at 1.
		assertEquals(projects.getString(R.string.alert_yearly_fee_passcode), alertMessage());
		assertEquals(1, Report.numberReports(projects));

		// After the negative button there is still one report, now carrying the second project's
		// id.
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, Report.numberReports(projects));
		assertEquals(global.getProjectList().get(1).index, Report.sharedReport(projects).projectId, 0);

		// a tap ends the delete mode of a long press, and no row keeps its delete button
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// shown() reads the rows the list itself draws, so this checks the delete button that is
		// really visible.
		assertEquals(View.VISIBLE, shown(list, 0).findViewById(R.id.actionButton).getVisibility());
		click(list, 0);
		clickButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(View.INVISIBLE, shown(list, 0).findViewById(R.id.actionButton).getVisibility());

		click(list, 1);
		// The single report now belongs to the second project, so tapping that project opens its
		// reports list.
		TestSupport.openNext(projects, ReportsActivity.class);
	}

	@Test
	public void reportsOfAProjectAreListedPickedLimitedAndDeleted() {
		Report.newReportByProject(RuntimeEnvironment.getApplication(), 1);
		Report first = Report.sharedReport(global);
		// Slot 1 is chosen on the first report, then the current report is cleared so the reports
		// screen starts with none selected.
		first.selectedHealine = 1;
		Report.clearCurrentReport(global);
		ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class,
				new android.content.Intent().putExtra("projectId", 1.0)).setup().get();
		ListView list = (ListView) reports.findViewById(R.id.reportsListView);

		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals(first.lastUpdatedString(), ((TextView) row.findViewById(R.id.title)).getText().toString());
		// While no report is current the subtitle is "N/A". After the report is used, the subtitle
		// shows its slot 1 headline.
		assertEquals("N/A", ((TextView) row.findViewById(R.id.subTitle)).getText().toString());

		reports.findViewById(R.id.newButton).performClick();
		// A free user can't make a second report from this screen either.
		assertEquals(reports.getString(R.string.alert_yearly_fee_passcode), alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		row.findViewById(R.id.useBtn).performClick();
		// Using a report sets REPORT_SELECTED as the screen's result and makes that report
		// current.
		assertEquals(ReportsActivity.REPORT_SELECTED, shadowOf(reports).getResultCode());
		assertSame(first, Report.sharedReport(global));
		assertEquals(reports.getString(R.string.prj_default_headline2),
				((TextView) row(list, 0).findViewById(R.id.subTitle)).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		row(list, 0).findViewById(R.id.actionButton).performClick();
		assertEquals(reports.getString(R.string.warning_delete_report), alertMessage());
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, list.getAdapter().getCount());
		// Deleting the last report empties both the list and Report's saved reports.
		assertEquals(0, Report.numberReports(global));
	}

	@Test
	public void headlinesAreEditedSelectedAndNeededToGoOn() {
		Report.newReportByProject(global, 1);
		HeadlineActivity headlines = (HeadlineActivity) tab(2);
		assertEquals(headlines.getString(R.string.prj_default_headline1),
				((TextView) headlines.findViewById(R.id.editButton1)).getText().toString());

		// Going on needs a selected headline first.
		headlines.findViewById(R.id.nextButton).performClick();
		assertEquals(headlines.getString(R.string.warning_choose_title), alertMessage());

		headlines.findViewById(R.id.editButton3).performClick();
		Popup popup = headlines.editHeadline;
		EditText field = (EditText) popup.findViewById(R.id.headline);
		// 33 characters already makes the status line call the headline too long.
		field.setText("x".repeat(33));
		assertEquals(headlines.getString(R.string.headline_tolong),
				((TextView) popup.findViewById(R.id.tv_status)).getText().toString());
		field.setText("");
		popup.findViewById(R.id.saveButton).performClick();
		assertEquals(headlines.getString(R.string.warning_input_headline), alertMessage());
		field.setText("Roof inspection");
		popup.findViewById(R.id.saveButton).performClick();
		assertFalse(popup.isShowing());
		assertEquals("Roof inspection", ((TextView) headlines.findViewById(R.id.editButton3)).getText().toString());
		global.restoreData();
		// The edit goes to project 1, the current report's project, and survives restoreData.
		assertEquals("Roof inspection", global.getProjectById(1).headline3);

		headlines.findViewById(R.id.selectButton3).performClick();
		assertTrue(headlines.findViewById(R.id.selectButton3).isSelected());
		// The third select button stores slot 2, because slots count from 0.
		assertEquals(2, Report.sharedReport(global).selectedHealine);
		headlines.findViewById(R.id.nextButton).performClick();
		assertEquals(3, main.getTabHost().getCurrentTab());
	}

	@Test
	public void anEmptyHeadlineSlotCannotBeSelected() {
		Report.newReportByProject(global, 1);
		// Slot 4, shown by the fifth buttons, is emptied and saved before the screen opens.
		global.setHeadline("", 4);
		global.saveData();
		HeadlineActivity headlines = (HeadlineActivity) tab(2);
		headlines.findViewById(R.id.selectButton5).performClick();
		assertEquals(headlines.getString(R.string.warning_input_headline), alertMessage());
		assertFalse(headlines.findViewById(R.id.selectButton5).isSelected());
		// -1 means no headline is selected.
		assertEquals(-1, Report.sharedReport(global).selectedHealine);
	}
}
