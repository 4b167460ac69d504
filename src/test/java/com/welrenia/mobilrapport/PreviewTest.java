/*
 * Tests the preview tab, which renders the shared Report to a PDF and offers saving and sending.
 * setUp stores a company profile and 20 free uses. report() builds a report whose photos are
 * copies of one 722x552 JPEG, and preview() opens tab 4, then polls until the PDF shows or a
 * different alert appears. The files are read back with PdfReader for page counts, extracted text
 * and the sizes at which images are drawn. The three renderer classes are also driven directly to
 * compare their layouts.
 */
package com.welrenia.mobilrapport;

import static com.welrenia.mobilrapport.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.PDF2ndLayoutRender;
import com.welrenia.mobilrapport.objs.PDF3rdLayoutRender;
import com.welrenia.mobilrapport.objs.PDFRender;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The preview tab: the PDF in the chosen layout, saving behind the licence and sending. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	Global global;
	/**
	 * Set by preview() so tests can check which tab MainActivity shows after an alert.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		global = TestSupport.setUp();
		global.setCompanyName("Berg Byg");
		global.setFirstName("Anna");
		global.setLastName("Berg");
		global.setAddress1("Havnevej 3");
		global.setZipCode("8000");
		global.setCity("Aarhus");
		global.setPhone("12345678");
		// Twenty free uses. The send test expects this number in its alert and one use to be
		// spent.
		global.freeCountDown = 20;
		global.saveData();
	}

	/**
	 * Photo i gets index 5000 + i, a time of 08:1i and the description "Finding i+1", so i = 2
	 * gives 08:12 and "Finding 3". Each image file is a copy of the same 722x552 JPEG. headline
	 * goes into selectedHealine, and the tests pass -1 for none.
	 */
	Report report(int photos, int headline) throws Exception {
		Report.newReportByProject(global, 1);
		Report report = Report.sharedReport(global);
		report.selectedHealine = headline;
		Uri jpeg = TestSupport.jpeg("photo.jpg", 722, 552);
		for (int i = 0; i < photos; i++) {
			Photo p = new Photo();
			p.index = 5000 + i;
			p.createdDate = "08:1" + i + " - 01.12.2026";
			p.descriptions = "Finding " + (i + 1);
			Files.copy(new File(jpeg.getPath()).toPath(), new File(p.getImagePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			report.photos.add(p);
		}
		Report.save2DB(global);
		return report;
	}

	/**
	 * Rendering completes later, so the loop drains the looper and sleeps 50 ms up to 200 times,
	 * about 10 seconds. It stops once the PDF view is visible or an alert other than the rendering
	 * notice is up.
	 */
	Preview2Activity preview() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchTab(4);
		Preview2Activity preview = (Preview2Activity) main.getLocalActivityManager().getCurrentActivity();
		for (int i = 0; i < 200 && preview.pdfView.getVisibility() != View.VISIBLE
				&& (alertMessage() == null || alertMessage().equals(preview.getString(R.string.rendering_pdf))); i++) {
			TestSupport.idle();
			Thread.sleep(50);
		}
		return preview;
	}

	/**
	 * PdfReader pages are numbered from 1. A newline after each page keeps words on neighbouring
	 * pages apart.
	 */
	static String text(PdfReader pdf) throws Exception {
		StringBuilder all = new StringBuilder();
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			all.append(new PdfTextExtractor(pdf).getTextFromPage(page)).append('\n');
		}
		return all.toString();
	}

	@Test
	public void theReportIsWrittenAsAPdfWithItsPhotosDatesTextsAndFooter() throws Exception {
		report(3, 0);
		Preview2Activity preview = preview();

		assertEquals(View.VISIBLE, preview.pdfView.getVisibility());
		File pdfFile = new File(Global.getFilePath(global.pdfFile));
		// The PDF name joins the report number, project name and headline with underscores, and
		// the file sits in the files directory.
		assertEquals(new File(preview.getFilesDir(), "1_My first project_Inspection.pdf"), pdfFile);
		PdfReader pdf = new PdfReader(pdfFile.getPath());
		// Three photos take two pages in the default layout, and 2/2 is the last page's counter.
		// The footer joins company, address, zip with city, and phone.
		assertEquals(2, pdf.getNumberOfPages());
		String text = text(pdf);
		for (String expected : new String[] {"Inspection", "My first project", "Anna Berg", "Finding 1", "Finding 3",
				"08:12 - 01.12.2026", "GPS: no info", "Berg Byg, Havnevej 3, 8000 Aarhus, 12345678", "2/2"}) {
			assertTrue(expected + " in " + text, text.contains(expected));
		}
	}

	@Test
	public void aMissingHeadlineOrPhotoIsAlertedAndLeadsBack() throws Exception {
		report(2, -1);
		Preview2Activity preview = preview();
		// A headline of -1 raises the choose-title warning, and accepting it returns MainActivity
		// to tab 0.
		assertEquals(preview.getString(R.string.warning_choose_title), alertMessage());
		MainScreenTest.clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, main.getTabHost().getCurrentTab());

		TestSupport.setUp();
		report(0, 0);
		preview = preview();
		// With no photos the select-photo warning shows and the PDF stays hidden.
		assertEquals(preview.getString(R.string.warning_select_photo), alertMessage());
		assertEquals(View.INVISIBLE, preview.pdfView.getVisibility());
	}

	@Test
	public void aPdfThatCannotBeMadeIsAlertedAndNeitherShownNorKept() throws Exception {
		File photo = new File(report(1, 0).photos.get(0).getImagePath());
		// The only photo's file is deleted, so rendering fails. The alert names the missing path
		// and no PDF file is left.
		photo.delete();
		Preview2Activity preview = preview();

		assertTrue(alertMessage(), alertMessage().contains(photo.getPath()));
		assertEquals(View.INVISIBLE, preview.pdfView.getVisibility());
		assertFalse(new File(Global.getFilePath(global.pdfFile)).exists());
	}

	@Test
	public void theChosenLayoutRendersThePdf() throws Exception {
		// Layout 3 prints the report's headerText, which is set before the report is saved again.
		Report.setDefaultReportType(3, global);
		report(2, 1).headerText = "general comment on the site";
		Report.save2DB(global);
		preview();

		String text = text(new PdfReader(Global.getFilePath(global.pdfFile)));
		assertTrue(text, text.contains("general comment on the site"));
		assertTrue(text, text.contains("2/2"));
	}

	@Test
	public void pageCountsOfTheThreeLayouts() throws Exception {
		// The renderers are used directly here, so Global.applicationDirectory is pointed at the
		// files directory first.
		Global.applicationDirectory = global.getFilesDir().getPath();
		Report r = report(5, 0);

		// Each renderer gets its photos list before makePDFFile. Five photos give 3 pages in the
		// first layout and 2 in the second and third.
		PDFRender first = new PDFRender(global, r);
		first.photos = r.photos;
		first.makePDFFile(global, "first");
		assertEquals(3, new PdfReader(Global.getFilePath("first.pdf")).getNumberOfPages());

		PDF2ndLayoutRender second = new PDF2ndLayoutRender(global, r);
		second.photos = r.photos;
		second.makePDFFile(global, "second");
		PdfReader pdf = new PdfReader(Global.getFilePath("second.pdf"));
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(text(pdf).contains("2/2"));

		PDF3rdLayoutRender third = new PDF3rdLayoutRender(global, r);
		third.photos = r.photos;
		third.makePDFFile(global, "third");
		assertEquals(2, new PdfReader(Global.getFilePath("third.pdf")).getNumberOfPages());
		// With a report header in the third layout, the same five photos need a third page, and
		// the last photo's text is still printed.
		third.reportHeader = "with a comment page one holds one photo";
		third.makePDFFile(global, "third");
		pdf = new PdfReader(Global.getFilePath("third.pdf"));
		assertEquals(3, pdf.getNumberOfPages());
		assertTrue(text(pdf).contains("Finding 5"));
	}

	/** The width and height that each image of the PDF is drawn at. */
	static List<float[]> imageSizes(String path) throws Exception {
		// Matches placements in the raw content stream written as "w 0 0 h x y cm /Name Do", an
		// unscaled-axis matrix followed by drawing an XObject. Group 1 and group 2 are the drawn
		// width and height in points.
		PdfReader pdf = new PdfReader(path);
		List<float[]> sizes = new ArrayList<>();
		Pattern placed = Pattern.compile("([\\d.]+) 0 0 ([\\d.]+) [\\d.-]+ [\\d.-]+ cm\\s*/\\w+ Do");
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			// ISO-8859-1 maps each byte to one char, so binary bytes in the stream cannot disturb
			// matching of the operators.
			Matcher m = placed.matcher(new String(pdf.getPageContent(page), StandardCharsets.ISO_8859_1));
			while (m.find()) {
				sizes.add(new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))});
			}
		}
		return sizes;
	}

	static void assertFits(String path, float photoWidth, float photoHeight, float logoWidth, float logoHeight) throws Exception {
		// An image counts as the logo when its width is more than twice its height: a 640x200 logo
		// has ratio 3.2, a 722x552 photo about 1.31. Each must fit its own box, and exactly five
		// photos must be found.
		int photos = 0;
		for (float[] size : imageSizes(path)) {
			// the logo is the wide image; the photos keep their 722x552 shape
			boolean logo = size[0] > 2 * size[1];
			photos += logo ? 0 : 1;
			String shown = path + ": " + size[0] + "x" + size[1];
			assertTrue(shown, size[0] <= (logo ? logoWidth : photoWidth));
			assertTrue(shown, size[1] <= (logo ? logoHeight : photoHeight));
		}
		assertEquals(5, photos);
	}

	@Test
	public void photosAndTheLogoAreScaledIntoTheirBoxes() throws Exception {
		// A 640x200 logo.png is written to the files directory before the renderers run.
		BufferedImage logo = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(logo, "png", new File(global.getFilesDir(), "logo.png"));
		Report r = report(5, 0);

		PDFRender first = new PDFRender(global, r);
		first.photos = r.photos;
		first.makePDFFile(global, "first");
		// Boxes in points: the first layout allows photos up to 270x230 and a logo up to 120x80.
		// The second and third allow 270x210 photos and a 189x115 logo.
		assertFits(Global.getFilePath("first.pdf"), 270, 230, 120, 80);

		PDF2ndLayoutRender second = new PDF2ndLayoutRender(global, r);
		second.photos = r.photos;
		second.makePDFFile(global, "second");
		assertFits(Global.getFilePath("second.pdf"), 270, 210, 189, 115);

		PDF3rdLayoutRender third = new PDF3rdLayoutRender(global, r);
		third.photos = r.photos;
		third.makePDFFile(global, "third");
		assertFits(Global.getFilePath("third.pdf"), 270, 210, 189, 115);
	}

	@Test
	public void footerJoinsOnlyTheGivenParts() {
		// Empty, blank and null parts are dropped and the rest trimmed. Zip and city join with a
		// space and the other parts with ", ", so with no zip the result ends "Town, 555", and all
		// nulls give "".
		assertEquals("Acme, 1234 Town", PDFRender.reportFooterInfo("Acme", "", "1234", "Town", ""));
		assertEquals("Street 1, Town, 555", PDFRender.reportFooterInfo("", " Street 1 ", null, "Town", "555"));
		assertEquals("", PDFRender.reportFooterInfo(null, null, null, null, null));
	}

	@Test
	public void savingIsAYearlyFeeFeatureOfferedForSale() throws Exception {
		report(1, 0);
		Preview2Activity preview = preview();
		// Saving raises the yearly-fee alert. Accepting it opens the order screen, and the report
		// is still stored.
		preview.findViewById(R.id.saveButton).performClick();
		assertEquals(preview.getString(R.string.alert_yearly_fee_saving), alertMessage());
		MainScreenTest.clickButton(DialogInterface.BUTTON_POSITIVE);
		TestSupport.openNext(preview, OrderActivity.class);
		assertEquals(1, Report.numberReports(global));
	}

	@Test
	public void sendingMailsThePdfAndSpendsOneFreeUse() throws Exception {
		report(1, 0);
		Preview2Activity preview = preview();
		// With free uses left the alert states the count, and its negative button goes on to send.
		preview.findViewById(R.id.sendButton).performClick();
		assertEquals("You have 20 free reports left.", alertMessage());
		MainScreenTest.clickButton(DialogInterface.BUTTON_NEGATIVE);

		// The mail goes through a chooser wrapping ACTION_SEND, with the PDF name as subject and
		// the PDF file as attachment.
		Intent chooser = shadowOf((Activity) preview).getNextStartedActivityForResult().intent;
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("1_My first project_Inspection", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Global.getFilePath(global.pdfFile), attached.getPath());

		// Returning from the chooser spends one free use, 20 to 19, and reports it to
		// used_free_report.php with the device id.
		preview.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(19, global.freeCountDown);
		TestSupport.awaitCall("used_free_report.php", "udid", global.deviceId);
		assertEquals(preview.getString(R.string.sent_report_alert), alertMessage());
		// Closing the sent alert with its negative button removes the report and switches to tab
		// 1.
		MainScreenTest.clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, Report.numberReports(global));
		assertEquals(1, main.getTabHost().getCurrentTab());
	}

	@Test
	public void withNoFreeUseLeftOnlyBuyingIsOffered() throws Exception {
		global.freeCountDown = 0;
		global.saveData();
		report(1, 0);
		Preview2Activity preview = preview();
		preview.findViewById(R.id.sendButton).performClick();
		// With no free uses the alert hides its negative button, and the positive one opens the
		// order screen from MainActivity.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		MainScreenTest.clickButton(DialogInterface.BUTTON_POSITIVE);
		TestSupport.openNext(main, OrderActivity.class);
	}
}
