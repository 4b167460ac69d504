/*
 * Writes a photo report as an A4 PDF. The first page holds a header and up to two photo rows, and
 * each later page holds up to three. Each row is a two-column table: a scaled photo on the left
 * and, on the right, its date, GPS text and description. makePDFFile is the entry point. It counts
 * the pages ahead of time so HeaderFooterEvent can print "n/total", sets up the page box and the
 * event handler before opening the document, and then fills the pages. photoIndex is shared by
 * both page-filling methods, so each photo is placed once, in list order.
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

@SuppressLint("SimpleDateFormat")
public class PDF2ndLayoutRender {
	public static final int NUMBER_IMAGES_BETTER = 20;
	/**
	 * Largest photo width and height on the first page; the "2" pair applies on later pages.
	 */
	public static int maxImageHeight = 230;
	public static int maxImageWidth= 270;
	public static int maxImageHeight2 = 210;
	public static int maxImageWidth2 = 270;

	/**
	 * Largest logo size; larger logos are scaled down in makePDFFile.
	 */
	public static int maxLogoWidth = 189;
	public static int maxLogoHeight = 115;
	/**
	 * Must be assigned before makePDFFile, which reads its size first.
	 */
	public ArrayList<Photo> photos;
	public String projectName = "Project name";
	public String projectNumber = "Project number";
	String headline = "";
	String company = "";
	String firstName = "";
	String lastName = "";
	String dateTime = "";
	String address = "";
	String postCode = "";
	String City = "";
	String phone= "";

	/**
	 * Next photo to place. It is never reset, so a second makePDFFile on the same instance starts
	 * where the first one stopped.
	 */
	private int photoIndex = 0;
	Global globalVariables;
	public String gpsLat;
	public String gpsLng;


	private static Font largeFont = new Font(Font.HELVETICA, 16, Font.BOLD);
	private static Font headerFont = new Font(Font.HELVETICA, 14, Font.NORMAL);
	private static Font mediumFont = new Font(Font.HELVETICA, 12, Font.NORMAL);
	private static Font pageFont = new Font(Font.HELVETICA, 11, Font.NORMAL);
	private static Font footerFont = new Font(Font.HELVETICA, 10, Font.NORMAL);
	private static Font copyRightFont = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.gray);
	private static Font gpsFont = new Font(Font.HELVETICA, 8, Font.NORMAL);
	private static Font watermarkFont = FontFactory.getFont(
			FontFactory.HELVETICA, 180, 0, new Color(227, 227, 227, 250));

	/**
	 * Inner class, so it reads the outer headline and globalVariables. iText calls it around
	 * document open and each page start and end.
	 */
	class HeaderFooterEvent extends PdfPageEventHelper {

		/**
		 * Starts at 0 and is raised at each page start, so the first page is 1.
		 */
		int pagenumber;
		public String projectInfo;
		public String projectName;
		public Image logo;
		public int totalPageNumber;
		public Phrase footerPhrase;
		public Phrase copyRightPhrase;
		LineSeparator line;

		/**
		 * Pins the logo to the top right of the art box. With right 559, top 788 and a 189x115
		 * logo, it lands at x=350, y=648.
		 */
		public void onOpenDocument(PdfWriter writer, Document document) {
			line = new LineSeparator();
			line.setPercentage(100);

			Rectangle rect = writer.getBoxSize("art");
			if (logo != null) {
				logo.setAbsolutePosition(rect.getRight()-logo.getScaledWidth()- 20, rect.getTop()-logo.getScaledHeight() - 25);
			}
		}
		public void onChapter(PdfWriter writer, Document document,
				float paragraphPosition, Paragraph title) {
		}

		public void onStartPage(PdfWriter writer, Document document) {

			pagenumber++;
		}

		public void onEndPage(PdfWriter writer, Document document) {

			Rectangle rect = writer.getBoxSize("art");
			if (pagenumber <= 1) {
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_LEFT, new Phrase(headline, largeFont),
						rect.getLeft() + 20, rect.getTop() - 35, 0);


				String [] lines = projectInfo.split("\n");
				for (int i=0;i<lines.length;i++){

					ColumnText.showTextAligned(writer.getDirectContent(),
							Element.ALIGN_LEFT, new Phrase(lines[i], headerFont),
							rect.getLeft() + 20, rect.getTop() - ((i+1)*17) - 35, 0);
				}

				// The absolute position set at open fixes where the logo appears; an add failure
				// is only logged.
				if (logo != null) {
					try {
						document.add(logo);
					} catch (DocumentException e) {
						Log.i("makePDFFile", e.getMessage());
					}
				}
			}

			line.drawLine(writer.getDirectContent(), rect.getLeft() + 20, rect.getRight() - 20, rect.getBottom() + 40);
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_RIGHT, new Phrase(String.format("%d/%d", pagenumber, totalPageNumber), pageFont),
					rect.getRight() - 20, rect.getBottom() + 20, 0);

			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_LEFT, footerPhrase,
					rect.getLeft() + 20,  rect.getBottom() + 20, 0);
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_CENTER, copyRightPhrase,
					(rect.getLeft()+rect.getRight())/2,  rect.getBottom(), 0);
			// When isPaid is false, an 80% stroke and fill opacity state is set on the direct
			// content.
			if (!globalVariables.isPaid) {
				PdfContentByte cb = writer.getDirectContent();
				PdfGState gState = new PdfGState();
				gState.setStrokeOpacity(0.8f);
				gState.setFillOpacity(0.8f);

				cb.setGState(gState);
			}

		}
	

	}	
	/**
	 * The user and company details are copied once here, so later changes in Global do not reach
	 * this report. The date uses two-digit day and month and a four-digit year, separated by dots.
	 */
	public PDF2ndLayoutRender(Global _global, Report _report) {
		globalVariables = _global;
		headline = _global.headlineByIndex(_report.selectedHealine);	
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
	protected void documentContentForFirstPage(Document document, int page)throws Exception {

		// Blank lines leave room for the header drawn in onEndPage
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
		// Each pass places one photo row, up to two. If photos run out, fewer rows are added.
		for (int i=0;i<2;i++){
		if (photoIndex < photos.size()) {
			Photo photo = photos.get(photoIndex);

			PdfPCell cell = new PdfPCell();
			cell.setBorder(0);
			cell.setPaddingBottom(15);
			cell.setPaddingTop(15);
			cell.setPaddingLeft(20);
			cell.setFixedHeight(250);
			

			Image img = Image.getInstance(new URL("file://" + photo.getImagePath()));
			
			if (img != null) {
				float percent = 1.0f;
				float width = img.getWidth();
				float height = img.getHeight();
				if (width > maxImageWidth || height > maxImageHeight) {
					
					// Steps down 5% at a time. It stops at the first percent that fits both
					// limits, and applies that percent.
					while(!(percent * width <= maxImageWidth) || 
							!(percent * height <= maxImageHeight)) {
						percent -= 0.05f;
					}
					
					// For example, a 500x300 photo stops at 0.5, since 0.55*500=275 is still over
					// 270, and becomes 250x150.
					img.scalePercent(percent * 100);
				}
			cell.addElement(img);
			} else {
				cell.addElement(new Paragraph(" "));
			}
			
			
			table.addCell(cell);

			PdfPCell cell2 = new PdfPCell();
			cell2.setPaddingBottom(15);
			cell2.setPaddingTop(10);
			cell2.setPaddingLeft(72);
			cell2.setPaddingRight(20);
			cell2.setBorder(0);
			cell2.setFixedHeight(250);
			Paragraph p1 = new Paragraph(photo.createdDate + "\n ");
			p1.setLeading(16);
			p1.setFont(mediumFont);
			cell2.addElement(p1);
			
			// A missing coordinate is written back into the Photo as "0.00000". Only both being
			// zero counts as no info: latitude 59.91234 with a null longitude prints "GPS
			// 59.91234,0.00000".
			if (photo.gpsLat == null)photo.gpsLat = "0.00000";
			if (photo.gpsLng == null)photo.gpsLng = "0.00000";
			
			if (photo.gpsLat.equals("0.00000") && photo.gpsLng.equals("0.00000")) {
				Paragraph p2 = new Paragraph("GPS: no info \n ", gpsFont);
				p2.setLeading(1);
				cell2.addElement(p2);
			} else {
				Paragraph p2 = new Paragraph("GPS "+photo.gpsLat + "," +photo.gpsLng+"\n  ", gpsFont);
				p2.setLeading(1);
				cell2.addElement(p2);
			}

			Paragraph p3 = new Paragraph(photo.descriptions);
			p3.setLeading(16);
			p3.setFont(mediumFont);
			cell2.addElement(p3);

			table.addCell(cell2);

			// Advanced after the row is added, so the next row or page uses the following photo.
			photoIndex++;
		} 
		}
		document.add(table);
	}
	/**
	 * Same row layout as the first page, but with up to three rows, 220-high cells, the smaller
	 * padding and the second image limits. No spacer lines are added because the header appears
	 * only on page 1.
	 */
	protected void documentContentForOtherPages(Document document, int page)throws Exception {

		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100f);
		for (int i=0;i<3;i++){
			
		if (photoIndex < photos.size()) {
			Photo photo = photos.get(photoIndex);

			PdfPCell cell = new PdfPCell();
			cell.setBorder(0);
			cell.setPaddingBottom(10);
			cell.setPaddingTop(10);
			cell.setPaddingLeft(20);
			cell.setFixedHeight(220);

			Image img = Image.getInstance(new URL("file://" + photo.getImagePath()));
			if (img != null) {
				float percent = 1.0f;
				float width = img.getWidth();
				float height = img.getHeight();
				if (width > maxImageWidth2 || height > maxImageHeight2) {
					
					while(!(percent * width <= maxImageWidth2) || 
							!(percent * height <= maxImageHeight2)) {
						percent -= 0.05f;
					}
					
					// For example, a 400x300 photo steps down to 0.65, since 0.7*400=280 is over
					// 270, and becomes 260x195.
					img.scalePercent(percent * 100);
				}
			cell.addElement(img);
			} else {
				cell.addElement(new Paragraph(" "));
			}
			
			
			table.addCell(cell);

			PdfPCell cell2 = new PdfPCell();
			cell2.setPaddingBottom(10);
			cell2.setPaddingTop(10);
			cell2.setPaddingLeft(72);
			cell2.setPaddingRight(20);
			cell2.setBorder(0);
			cell2.setFixedHeight(220);
			Paragraph p1 = new Paragraph(photo.createdDate + "\n ");
			p1.setLeading(16);
			p1.setFont(mediumFont);
			cell2.addElement(p1);
			
			if (photo.gpsLat == null)photo.gpsLat = "0.00000";
			if (photo.gpsLng == null)photo.gpsLng = "0.00000";
			
			if (photo.gpsLat.equals("0.00000") && photo.gpsLng.equals("0.00000")) {
				Paragraph p2 = new Paragraph("GPS: no info \n ", gpsFont);
				p2.setLeading(1);
				cell2.addElement(p2);
			} else {
				Paragraph p2 = new Paragraph("GPS "+photo.gpsLat + "," +photo.gpsLng+"\n  ", gpsFont);
				p2.setLeading(1);
				cell2.addElement(p2);
			}

			Paragraph p3 = new Paragraph(photo.descriptions);
			p3.setLeading(16);
			p3.setFont(mediumFont);
			cell2.addElement(p3);

			table.addCell(cell2);

			photoIndex++;
		} 
		}
		document.add(table);
	}
	/**
	 * The normalized name plus ".pdf" is stored in globalVariables.pdfFile. Any old file is
	 * deleted and recreated as readable by all before writing.
	 */
	public void makePDFFile(Context context, String fileName) throws Exception {
		final String _fileName = FilenameUtils.normalize(fileName);
		globalVariables.pdfFile = _fileName+".pdf";
		File pdfFile = new File(Global.getFilePath(globalVariables.pdfFile));
		pdfFile.delete();
		pdfFile.createNewFile();
		pdfFile.setReadable(true, false);
		if (pdfFile.exists()) {
			// Page 1 takes two photos and each later page takes three. With 7 photos: (5/3)+1=2,
			// and since 1*3+2=5 is less than 7, there are 3 pages (2+3+2). With 5 photos there are
			// 2 pages; with 0 to 2 photos, 1 page.
			int page = 1;
			if (photos.size() > 2) {
				page = (((photos.size() - 2) / 3) + 1);
				if (((page - 1) * 3 + 2) < photos.size()) {
					page++;
				}
			}

			Document document = new Document(PageSize.A4);
			PdfWriter pdfWriter = PdfWriter.getInstance(document, 
					new FileOutputStream(pdfFile));
		
			// All handler fields are filled before setPageEvent and open, because onOpenDocument
			// and onEndPage read them.
			HeaderFooterEvent handler = new HeaderFooterEvent();
			handler.totalPageNumber = page;
			String footerString = PDFRender.reportFooterInfo(company, address, postCode, City, phone);
			handler.footerPhrase = new Phrase(footerString, footerFont);
			handler.projectName = projectName;
			// Five newline-separated lines, split again in onEndPage.
			handler.projectInfo = company + "\n"+ firstName + " " + lastName + "\n" + projectNumber + "\n" + projectName + "\n" + dateTime;
			handler.copyRightPhrase = new Phrase("Generated by MobilRapport – www.reportvendor.example", copyRightFont);
			// Any failure while loading or scaling the logo leaves it null, so the report is built
			// without one. A 400x200 logo scales to 0.45, giving 180x90.
			try {
			if (globalVariables.getLogoPath() !=null){
			handler.logo = Image.getInstance(new URL("file://" + globalVariables.getLogoPath()));
			if (handler.logo != null) {
				float percent = 1.0f;
				float width = handler.logo.getWidth();
				float height = handler.logo.getHeight();
				if (width > maxLogoWidth || height > maxLogoHeight) {
					while(!(percent * width <= maxLogoWidth) || 
							!(percent * height <= maxLogoHeight)) {
						percent -= 0.05f;
					}
					handler.logo.scalePercent(percent * 100);
				}
			}
			}
			} catch (Exception ex){
				handler.logo = null;
			}
			pdfWriter.setPageEvent(handler);
			// Must be set before open, because onOpenDocument and onEndPage read this box. It lies
			// inside the 595x842 A4 page.
			pdfWriter.setBoxSize("art", new Rectangle(36, 54, 559,788));
			
			document.open();

			documentContentForFirstPage(document, 0);
			// Starts at 1 because the first page is already filled; each later batch of three
			// begins on a new page.
			for (int i = 1; i < page; i++){	
				document.newPage();
				documentContentForOtherPages(document, i);
			}

		
			// Closing ends the last page, which triggers its footer, and finishes writing the
			// file.
			document.close();

		}
	}
}
