/*
 * Renders a list of photos into an A4 PDF report with iText. makePDFFile works out the page count,
 * sets up a page-event helper that draws the first-page header, the logo and the footer of every
 * page, and then fills page one and each later page by calling the content methods in order. The
 * content methods share the photoIndex cursor, which makePDFFile resets before the document opens.
 * Each method lays out photos as two-column rows: a scaled image next to its date, a GPS line and
 * a description. Whether getFirstPageString returns text decides if page one holds the report text
 * plus one photo, or two photos.
 */
package com.welrenia.mobilrapport.objs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import org.apache.commons.io.FilenameUtils;
import com.welrenia.mobilrapport.libs.Global;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PDF3rdLayoutRender {

	/**
	 * Read by index through photoIndex, and its size() sets the page count, so it has to be
	 * assigned before makePDFFile runs.
	 */
	public ArrayList<Photo> photos;
	public static final int NUMBER_IMAGES_BETTER = 20;
	/**
	 * Bounds for the scaling loops. 270x230 applies to both first-page methods, 270x210 to
	 * documentContentForOtherPages, and maxLogo* to the header logo.
	 */
	public static int maxImageHeight = 230, maxImageWidth = 270;
	public static int maxImageHeight2 = 210, maxImageWidth2 = 270;
	public static int maxLogoWidth = 189, maxLogoHeight = 115;

	private static Font largeFont = new Font(Font.HELVETICA, 16, Font.BOLD);
	private static Font headerFont = new Font(Font.HELVETICA, 14, Font.NORMAL);
	private static Font mediumFont = new Font(Font.HELVETICA, 12, Font.NORMAL);
	private static Font pageFont = new Font(Font.HELVETICA, 11, Font.NORMAL);
	private static Font footerFont = new Font(Font.HELVETICA, 10, Font.NORMAL);
	private static Font copyRightFont = new Font(Font.HELVETICA, 10, Font.NORMAL,
			Color.gray);
	private static Font gpsFont = new Font(Font.HELVETICA, 8, Font.NORMAL);
	private static Font watermarkFont = FontFactory.getFont("Helvetica", 180,
			Font.NORMAL,  new Color(227, 227, 227,250));

	public String  projectName = "Project name";

	public String filePath ; 
	public String projectNumber = "Project number";

	/**
	 * Supplies the sender fields, the output file name, the logo path and the isPaid flag, which
	 * is checked at the end of each page.
	 */
	Global globalVariables;

	/**
	 * This is a non-static inner class, so it reads the renderer's headline and globalVariables
	 * directly. makePDFFile fills in its public fields before it registers the event.
	 */
	class HeaderFooterEvent extends PdfPageEventHelper {

		LineSeparator line;

		public Phrase footerPhrase, copyRightPhrase;
		public String projectName, projectInfo;
		public int totalPageNumber;
		public Image logo;
		/**
		 * Starts at 0 and is incremented in onStartPage, so onEndPage sees 1 on the first page and
		 * the true page number after that.
		 */
		int pagenumber;

		public HeaderFooterEvent() {

		}

		@Override
		public void onOpenDocument(PdfWriter writer, Document document) {
			line = new LineSeparator();
			line.setPercentage(100f);

			// This runs once, at document.open, so the art box and the scaled logo must already be
			// set. The logo goes top right at (559 - width - 20, 788 - height - 25); a 140x105
			// logo lands at (399, 658).
			Rectangle rect = writer.getBoxSize("art");
			if (logo != null) {
				logo.setAbsolutePosition(rect.getRight() - logo.getScaledWidth()
						- 20, rect.getTop() - logo.getScaledHeight() - 25);
			}
		}

		@Override
		public void onChapter(PdfWriter writer, Document document,
				float paragraphPosition, Paragraph title) {
			
		}

		@Override
		public void onStartPage(PdfWriter writer, Document document) {
			pagenumber++;

		}

		@Override
		public void onEndPage(PdfWriter writer, Document document) {
			Rectangle rect = writer.getBoxSize("art");
 
			// Only page one gets the headline at y 763, the project lines and the logo.
			if (pagenumber <= 1) {
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_LEFT, new Phrase(headline, largeFont),
						rect.getLeft() + 20, rect.getTop() - 25, 0);

				// Line i is drawn at top - 17(i+1) - 35. With top 788, the five lines built in
				// makePDFFile sit at 736, 719, 702, 685 and 668.
				String[] lines = projectInfo.split("\n");
				for (int i = 0; i < lines.length; i++) {
					ColumnText.showTextAligned(writer.getDirectContent(),
							Element.ALIGN_LEFT, new Phrase(lines[i], headerFont),
							rect.getLeft() + 20, rect.getTop()
									- (i + 1) * 17 - 35, 0);
				}

				if (logo != null) {
					try {
						// The logo already has an absolute position, so it is placed at the
						// top-right spot rather than in the text flow. A failure is only logged,
						// and the footer is still drawn.
						document.add(logo);
					} catch (DocumentException e) {
						Log.i("makePDFFile", e.getMessage());
					}
				}

			}

			line.drawLine(writer.getDirectContent(), rect.getLeft() + 20,
					rect.getRight() - 20, rect.getBottom() + 40);

			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_RIGHT, new Phrase(String.format("%d/%d",
							pagenumber, totalPageNumber), pageFont),
					rect.getRight() - 20, rect.getBottom() + 20, 0);
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_LEFT, footerPhrase, rect.getLeft() + 20,
					rect.getBottom() + 20, 0);
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_CENTER, copyRightPhrase,
					(rect.getLeft() + rect.getRight()) / 2, rect.getBottom(), 0);

			// For unpaid users, the direct content's graphics state gets 0.8 stroke and fill
			// opacity.
			if (!globalVariables.isPaid) {
				PdfContentByte cb = writer.getDirectContent();
				 
				PdfGState gState = new PdfGState();
				gState.setStrokeOpacity(0.8f);
				gState.setFillOpacity(0.8f);
				cb.setGState(gState);
			}

		}
	}

	public String reportHeader = "";

	String headline = "";
	String company = "";
	String firstName = "";
	String lastName = "";
	String dateTime = "";
	String address = "";
	String postCode = "";
	String City   = "";
	String phone = "";

	@SuppressLint("SimpleDateFormat")
	public PDF3rdLayoutRender(Global global, Report r) {
		globalVariables = global;
		headline = globalVariables.headlineByIndex(r.selectedHealine);
		company = globalVariables.getCompanyName();
		firstName = globalVariables.getFirstName();
		lastName = globalVariables.getLastName();
		address = globalVariables.getAddress1();
		postCode = globalVariables.getZipCode();
		City = globalVariables.getCity();
		phone = globalVariables.getPhone();
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		dateTime = sdf.format(new Date());

	}

	/**
	 * Shared cursor into photos. Each content method starts where the previous one stopped.
	 */
	private int photoIndex = 0;

	protected String getFirstPageString() {
		return reportHeader;
	}

	protected void documentContentForFirstPageWithString(Document document,
			int page, String reportStr) throws Exception {
		// Ten blank paragraphs push the body below the header block that the page event draws on
		// page one.
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));

		// A single full-width borderless cell of fixed height 250 holds the report text.
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100f);

		PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		cell.setPaddingBottom(15);
		cell.setPaddingTop(15);
		cell.setPaddingLeft(20);
		cell.setPaddingRight(20);
		cell.setFixedHeight(250);

		Paragraph para = new Paragraph(reportStr);
		para.setLeading(16f);
		para.setFont(mediumFont);
		cell.addElement(para);
		table.addCell(cell);

		document.add(table);

		// Two columns give one row per photo: the image cell, then the text cell. Only one photo
		// goes here.
		table = new PdfPTable(2);
		table.setWidthPercentage(100f);

		if (photoIndex < photos.size()) {
			Photo li = photos.get(photoIndex);
			cell = new PdfPCell();
			cell.setBorder(0);
			cell.setPaddingBottom(15);
			cell.setPaddingTop(15);
			cell.setPaddingLeft(20);
			cell.setFixedHeight(250);

			// Image.getInstance throws on an unreadable file, and nothing here catches it, so
			// makePDFFile fails with it.
			Image image1 = Image.getInstance(new URL("file://"
					+ li.getImagePath()));

			if (image1 != null) {
				float scale = 1;
				float imgW = image1.getWidth();
				float imgH = image1.getHeight();
				if (imgW > maxImageWidth || imgH > maxImageHeight) {
					// The scale shrinks in 0.05 steps while the image is still above a limit.
					// For example, a 722x552 photo against 270x230 stops at 0.35, giving 253x193.
					// The result is at most the limit.
					while (!(scale * imgW <= maxImageWidth)
							|| !(scale * imgH <= maxImageHeight)) {
						scale -= 0.05f;
					}

					image1.scalePercent(scale * 100);
				}

				cell.addElement(image1);
			} else {
				Paragraph photoWord = new Paragraph(" ");
				cell.addElement(photoWord);
			}

			table.addCell(cell);
			// The 72-point left padding keeps the text clear of the image column.
			cell = new PdfPCell();
			cell.setPaddingBottom(15);
			cell.setPaddingTop(10);
			cell.setPaddingLeft(72);
			cell.setPaddingRight(20);
			cell.setBorder(0);
			cell.setFixedHeight(250);
			para = new Paragraph(li.createdDate + "\n "); 
			para.setLeading(16f);
			para.setFont(mediumFont);
			cell.addElement(para);

			Paragraph descString;
			// Missing coordinates are written back into the Photo as "0.00000". "GPS: no info"
			// appears only when both are that value; a pair such as "0.00000","12.34" is still
			// printed.
			if (li.gpsLat == null)
				li.gpsLat = "0.00000";
			if (li.gpsLng == null)
				li.gpsLng = "0.00000";
			if (li.gpsLat.equals("0.00000") && li.gpsLng.equals("0.00000"))
				descString = new Paragraph("GPS: no info \n ",gpsFont);
			else
				descString = new Paragraph("GPS " + li.gpsLat + "," + li.gpsLng
						+ "\n  ", gpsFont);
			// The very small leading pulls the GPS line up tight under the date.
			descString.setLeading(1.0f);
			cell.addElement(descString);

			Paragraph photoWord1 = new Paragraph(li.descriptions);
			photoWord1.setLeading(16f);
			photoWord1.setFont(mediumFont);
			cell.addElement(photoWord1);

			table.addCell(cell);

			// Advancing the cursor lets documentContentForOtherPages continue with the next photo.
			photoIndex++;
		}

		document.add(table);
	}

	protected void documentContentForFirstPageWithoutString(Document document,
			int page) throws Exception {
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));

		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100f);

		// Places up to two photos. When the list runs out, the table just gets fewer rows.
		for (int i = 0; i < 2; i++) {
			if (photoIndex < photos.size()) {
				Photo li = photos.get(photoIndex);
				PdfPCell cell = new PdfPCell();
				cell.setBorder(0);
				cell.setPaddingBottom(15);
				cell.setPaddingTop(15);
				cell.setPaddingLeft(20);
				cell.setFixedHeight(250);

				Image image1 = Image.getInstance(new URL("file://"
						+ li.getImagePath()));

				if (image1 != null) {
					float scale = 1;
					float imgW = image1.getWidth();
					float imgH = image1.getHeight();
					// Same 0.05-step shrink as the other photo loops, using the first-page limits.
					if (imgW > maxImageWidth || imgH > maxImageHeight) {
						while (!(scale * imgW <= maxImageWidth)
								|| !(scale * imgH <= maxImageHeight)) {
							scale -= 0.05f;
						}

						image1.scalePercent(scale * 100);
					}

					cell.addElement(image1);
				} else {
					Paragraph photoWord = new Paragraph(" ");
					cell.addElement(photoWord);
				}

				table.addCell(cell);
				cell = new PdfPCell();
				cell.setPaddingBottom(15);
				cell.setPaddingTop(10);
				cell.setPaddingLeft(72);
				cell.setPaddingRight(20);
				cell.setBorder(0);
				cell.setFixedHeight(250);
				Paragraph para = new Paragraph(li.createdDate + "\n ");
				para.setLeading(16f);
				para.setFont(mediumFont);
				cell.addElement(para);

				Paragraph descString;
				if (li.gpsLat == null)
					li.gpsLat = "0.00000";
				if (li.gpsLng == null)
					li.gpsLng = "0.00000";
				if (li.gpsLat.equals("0.00000") && li.gpsLng.equals("0.00000"))
					descString = new Paragraph("GPS: no info \n ",gpsFont);
				else
					descString = new Paragraph("GPS " + li.gpsLat + ","
							+ li.gpsLng + "\n  ", gpsFont);
				descString.setLeading(1.0f);
				cell.addElement(descString);

				Paragraph photoWord1 = new Paragraph(li.descriptions);
				photoWord1.setLeading(16f);
				photoWord1.setFont(mediumFont);
				cell.addElement(photoWord1);

				table.addCell(cell);

				photoIndex++;
			}
		}

		document.add(table);
	}

	protected void documentContentForOtherPages(Document document, int page)
			throws Exception {
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100f);

		// Places up to three photos per page. Cells are 220 high with 10 padding, so three rows
		// take 660 points.
		for (int i = 0; i < 3; i++) {
			if (photoIndex < photos.size()) {
				Photo li = photos.get(photoIndex);
				PdfPCell cell = new PdfPCell();
				cell.setBorder(0);
				cell.setPaddingBottom(10);
				cell.setPaddingTop(10);
				cell.setPaddingLeft(20);
				cell.setFixedHeight(220);

				Image image1 = Image.getInstance(new URL("file://"
						+ li.getImagePath()));

				if (image1 != null) {
					float scale = 1;
					float imgW = image1.getWidth();
					float imgH = image1.getHeight();
					// With the tighter 270x210 box, a 1000x600 photo stops at scale 0.25, giving
					// 250x150.
					if (imgW > maxImageWidth2 || imgH > maxImageHeight2) {
						while (!(scale * imgW <= maxImageWidth2)
								|| !(scale * imgH <= maxImageHeight2)) {
							scale -= 0.05f;
						}

						image1.scalePercent(scale * 100);
					}

					cell.addElement(image1);
				} else {
					Paragraph photoWord = new Paragraph(" ");
					cell.addElement(photoWord);
				}

				table.addCell(cell);

				cell = new PdfPCell();
				cell.setPaddingBottom(10);
				cell.setPaddingTop(10);
				cell.setPaddingLeft(72);
				cell.setPaddingRight(20);
				cell.setBorder(0);
				cell.setFixedHeight(220);
				Paragraph para = new Paragraph(li.createdDate + "\n ");
				para.setLeading(16f);
				para.setFont(mediumFont);
				cell.addElement(para);

				Paragraph descString;
				if (li.gpsLat == null)
					li.gpsLat = "0.00000";
				if (li.gpsLng == null)
					li.gpsLng = "0.00000";
				if (li.gpsLat.equals("0.00000") && li.gpsLng.equals("0.00000"))
					descString = new Paragraph("GPS: no info \n ",gpsFont);
				else
					descString = new Paragraph("GPS " + li.gpsLat + ","
							+ li.gpsLng + "\n  ", gpsFont);
				descString.setLeading(1.0f);
				cell.addElement(descString);

				Paragraph photoWord1 = new Paragraph(li.descriptions);
				photoWord1.setLeading(16f);
				photoWord1.setFont(mediumFont);
				cell.addElement(photoWord1);

				table.addCell(cell);

				photoIndex++;
			}
		}

		document.add(table);
	}

	public void makePDFFile(Context context, String fileName)
			throws Exception {
		// The normalized name gets ".pdf" appended and is stored on Global. Global.getFilePath
		// then turns it into the full path.
		String normalizedName = FilenameUtils.normalize(fileName);
		globalVariables.pdfFile = normalizedName + ".pdf";
		File file = new File(Global.getFilePath((globalVariables.pdfFile)));

		// Deleting and recreating the file replaces any earlier report with the same name.
		file.delete();

		file.createNewFile();
 
		Runtime.getRuntime()
				.exec("chmod 777 \"" + file.getAbsolutePath() + "\"");

		// Nothing is written unless the file exists after creation.
		if (file.exists()) {

			String reportStr = getFirstPageString();
			int page = 1;

			// The first page holds one photo next to the report text, or two
			// photos without it; every further page holds three photos.
			if (reportStr != null && reportStr.length() > 0) {
				// Five photos give (4)/3+1 = 2; since 1*3+1 = 4 < 5, page becomes 3 (split 1, 3,
				// 1). Four photos stay at 2.
				if (photos.size() > 1) {
					page = (photos.size() - 1) / 3 + 1;
					if ((page - 1) * 3 + 1 < photos.size())
						page++;
				}
			} else {
				// Six photos give 4/3+1 = 2; since 3+2 = 5 < 6, page becomes 3 (split 2, 3, 1).
				// Two or fewer photos keep one page.
				if (photos.size() > 2) {
					page = (photos.size() - 2) / 3 + 1;
					if ((page - 1) * 3 + 2 < photos.size())
						page++;
				}
			}

			Document document = new Document(PageSize.A4);
			PdfWriter write = PdfWriter.getInstance(document,
					new FileOutputStream(file));

			HeaderFooterEvent event = new HeaderFooterEvent();
			// The total has to be known before any page ends, because each footer prints
			// "n/total".
			event.totalPageNumber = page;
			String footerString = PDFRender.reportFooterInfo(company, address, postCode,
					City, phone);
			event.footerPhrase = new Phrase(footerString, footerFont);

			event.projectName = projectName;
			// Builds five lines (company, full name, project number, project name, date), matching
			// the five y positions drawn in onEndPage.
			event.projectInfo = company + "\n" + firstName + " " + lastName;
					event.projectInfo+= "\n" + projectNumber+ "\n" + projectName + "\n" + dateTime;

			event.copyRightPhrase = new Phrase(
					"Generated by MobilRapport – www.reportvendor.example",
					copyRightFont);

			// Any failure while loading or scaling the logo leaves it null. The report is then
			// built without a logo, and onOpenDocument skips positioning it.
			try {
				if (globalVariables.getLogoPath() != null) {
					event.logo = Image.getInstance(new URL("file://"
							+ globalVariables.getLogoPath()));

					if (event.logo != null) {
						float scale = 1;
						float imgW = event.logo.getWidth();
						float imgH = event.logo.getHeight();
						// A 400x300 logo against 189x115 stops at scale 0.35, giving 140x105.
						if (imgW > maxLogoWidth || imgH > maxLogoHeight) {
							while (!(scale * imgW <= maxLogoWidth)
									|| !(scale * imgH <= maxLogoHeight)) {
								scale -= 0.05f;
							}

							event.logo.scalePercent(scale * 100);
						}
					}
				}
			} catch (Exception E) {
				event.logo = null;
			}

			// The event and the art box must be set before document.open, because onOpenDocument
			// reads both.
			write.setPageEvent(event);

			// On A4 (595x842) this leaves 36-point side margins and 54-point top and bottom
			// margins for the header and footer drawing.
			write.setBoxSize("art", new Rectangle(36, 54, 559, 788));

			// Resetting the cursor makes a repeated call on the same renderer start again from the
			// first photo.
			photoIndex = 0;
			document.open();

			if (reportStr != null && reportStr.length() > 0) {
				documentContentForFirstPageWithString(document, 0, reportStr);
			} else {
				documentContentForFirstPageWithoutString(document, 0);
			}

			// Loops over the same page count that was given to the footer, so the drawn pages
			// match the "n/total" figures as long as the photo split holds.
			for (int i = 1; i < page; i++) {
				document.newPage();
				documentContentForOtherPages(document, i);
			}

			// Closing the document finishes the PDF and writes it to the file; the page events
			// stop firing after this.
			document.close();
		}
	}
}
