/*
 * Builds an A4 PDF report that lays out the report's photos two per page, each next to its date,
 * GPS line and description, and draws a header and footer on every page through a page-event
 * helper. The constructor copies the sender details, the chosen headline and today's date from
 * Global. The caller then sets photos and the project fields before calling makePDFFile.
 * makePDFFile recreates the output file and works out the page count. It fills and registers the
 * HeaderFooterEvent together with the "art" box, then calls documentContent once per page.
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

public class PDFRender {
	
	/**
	 * Must be assigned before makePDFFile: its size fixes the page count, and documentContent
	 * indexes into it by page.
	 */
	public ArrayList<Photo> photos;
	public static final int NUMBER_IMAGES_BETTER = 20;
	/**
	 * Printed as lines of the header block that makePDFFile builds; the defaults show when the
	 * caller leaves them unchanged.
	 */
	public String projectName = "Project name";
	public String projectNumber = "Project number";
	public String filePath;
	public String gpsLat;
	public String gpsLng;
	
	/**
	 * Bounding box that documentContent shrinks each photo into; it is static, so a change applies
	 * to every renderer.
	 */
	public static int maxImageWidth = 270;
	public static int maxImageHeight = 230;
	/**
	 * Bounding box for the header logo, used the same way in makePDFFile.
	 */
	public static int maxLogoWidth = 120;
	public static int maxLogoHeight = 80;
	
	String headline = "";
	String company = "";
	String firstName = "";
	String lastName = "";
	String dateTime = ""; //dd.MM.yyyy
	String address = "";
	String postCode = "";
	String City = "";
	String phone = "";
	/**
	 * Fonts are static and built once in the block below, so every instance shares them.
	 */
	private static Font largeFont;
    private static Font headerFont;
    private static Font mediumFont;
    private static Font pageFont;
    private static Font footerFont;
    private static Font copyRightFont;
    private static Font gpsFont;
    private static Font watermarkFont;
    Global globalVariables;
	
	static {
        largeFont = new Font(Font.HELVETICA, 16f, Font.BOLD);
        headerFont = new Font(Font.HELVETICA, 14f, Font.NORMAL);
        mediumFont = new Font(Font.HELVETICA, 12f, Font.NORMAL);
        pageFont = new Font(Font.HELVETICA, 11f, Font.NORMAL);
        footerFont = new Font(Font.HELVETICA, 10f, Font.NORMAL);
        copyRightFont = new Font(Font.HELVETICA, 10f, Font.NORMAL, Color.gray);
        gpsFont = new Font(Font.HELVETICA, 8f, Font.NORMAL);
        watermarkFont = FontFactory.getFont("Helvetica", 180, Font.NORMAL, new Color(227, 227, 227, 250));
    }
	
	/**
	 * Strings are read from Global once, here, so later changes to Global's fields do not reach an
	 * existing renderer; isPaid is the exception, because onEndPage reads it live.
	 */
	@SuppressLint("SimpleDateFormat")
	public PDFRender(Global global, Report r){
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
     * makePDFFile fills the public fields before registering this helper. projectInfo must be
     * non-null before the first page ends, because onEndPage splits it.
     */
    class HeaderFooterEvent extends PdfPageEventHelper {
    	
    	public Image logo;
    	public Phrase footerPhrase;
    	public Phrase copyRightPhrase;
        public String projectName;
        public String projectInfo;
        /**
         * Used as the denominator of the page label; the event never counts pages itself.
         */
        public int totalPageNumber;
        
    	LineSeparator line;
    	/**
    	 * Starts at 0 and rises in onStartPage, so the first page's footer reads 1.
    	 */
    	int pagenumber;
    	/**
    	 * Fires on document.open, so logo and the art box must already be set; makePDFFile does
    	 * both before opening.
    	 */
    	@Override
        public void onOpenDocument(PdfWriter writer, Document document) {
    		
    		line = new LineSeparator();
            line.setPercentage(100f);
            // get reference to the page size and drawing contents
            Rectangle pageSize = writer.getBoxSize("art");
          

            // The art box runs from (36,54) to (559,788). A 120x80 logo therefore gets its fixed
            // lower-left corner at x 419, y 683, and every page reuses that spot.
            if(logo != null){
            	logo.setAbsolutePosition(pageSize.getRight() - logo.getScaledWidth() - 20, pageSize.getTop() - logo.getScaledHeight() - 25);
            }
        }
    	
    	@Override
        public void onChapter(PdfWriter writer,
        		  					Document document,
        		  					float paragraphPosition,
        		  					Paragraph title) {
            
        }
        
    	@Override
        public void onStartPage(PdfWriter writer, Document document) {
            pagenumber++;
        }
    	
    	@Override
        public void onEndPage(PdfWriter writer, Document document) {
    		
            float lineOffset = 40f;
            // get reference to the page size and drawing contents
            Rectangle pageSize = writer.getBoxSize("art");
            
            //draw header (headline, then the project info lines)
			ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_LEFT,
								new Phrase(headline, largeFont),
								(pageSize.getLeft() + 20),
								pageSize.getTop() - 25, 0);
			// makePDFFile builds five lines, which land 17 units apart at y 736, 719, 702, 685 and
			// 668.
			String[] lines = projectInfo.split("\n");
			for (int i=0; i<lines.length; i++){
				ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_LEFT,
											new Phrase(lines[i], headerFont),
											(pageSize.getLeft() + 20), pageSize.getTop() - 17 * (1+i) - 35, 0);
			}
            
            //draw logo on the header right
            if(logo != null){
            	// A failure to add the logo is only logged, so the rest of the header and footer
            	// still gets drawn.
            	try{
            		document.add(logo);
            	} catch(DocumentException de){
            		Log.i("makePDFFile", de.getMessage());
            	}
            }
           
            // draw footer line
            line.drawLine(writer.getDirectContent(), pageSize.getLeft() + 20, pageSize.getRight() - 20, pageSize.getBottom() + lineOffset);
            
            //footer right: page number
            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_RIGHT,
									new Phrase(String.format("%d/%d", pagenumber, totalPageNumber), pageFont),
									(pageSize.getRight() - 20),
									(pageSize.getBottom() + 20), 0);
            // footer left: company info
            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_LEFT, footerPhrase,
									(pageSize.getLeft() + 20),
									(pageSize.getBottom() + 20), 0);
			
			//footer center: copyright
			ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, copyRightPhrase, (pageSize.getLeft()+pageSize.getRight())/2, pageSize.getBottom(), 0);
			// Only for unpaid use, applies a graphics state with 0.8 stroke and fill opacity to
			// the direct content.
			if (!globalVariables.isPaid){

				PdfContentByte cb = writer.getDirectContent();

		        PdfGState gState = new PdfGState();
		        gState.setStrokeOpacity(0.8f);
		        gState.setFillOpacity(0.8f);
		        
		        cb.setGState(gState);
			}
        }
    }
	
	/**
	 * Renders page i. Each photo takes one table row, with the image cell on the left and the text
	 * cell on the right. Photos past the end of the list add no cells, so the last page can hold a
	 * single row, or none when the list is empty.
	 */
	protected void documentContent(Document document, int i) throws Exception{
	    
	    //for pictures
	    document.add(new Paragraph(" "));
	    // These blank paragraphs, ten in all, push the table down below the header block, which
	    // the page event draws outside the flow.
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph(" "));
	    // Also used as the column count, but each photo fills a whole row, so the two photos are
	    // stacked in two rows.
	    int photoPerPage = 2; //Max number of photo per page
	    PdfPTable unitTable = new PdfPTable(photoPerPage);
	    unitTable.setWidthPercentage(100);
	    for (int j=0; j<photoPerPage; j++){
	    	
	    	// Page 1 takes indexes 2 and 3; page 0 takes 0 and 1.
	    	int index = (i * photoPerPage) + j;
	    	if (index < photos.size()){
			    Photo photo = photos.get(index);
			    
			    PdfPCell cell = new PdfPCell();
				cell.setBorder(0);
				cell.setPaddingBottom(15.0F);
				cell.setPaddingTop(15.0F);
				cell.setPaddingLeft(20.0F);
				// A fixed height keeps both rows the same size, however large the image or text
				// is.
				cell.setFixedHeight(250);
				
				// A read failure throws out of this method and aborts makePDFFile.
				Image imagePicture = Image.getInstance(new URL("file://" + photo.getImagePath()));
				if( imagePicture != null){
					float currentImageZoom = 1.0f;
					float width = imagePicture.getWidth();
					float height = imagePicture.getHeight();		
					// Images are only ever shrunk; one already inside 270x230 stays at 100%.
					if ( (width > maxImageWidth) || (height > maxImageHeight)){
						float tempW = width;
						float tempH = height;
						// Steps the zoom down by 5% until the image fits the limit; e.g. a 722x552
						// photo gives 0.35, a 253x193 image inside 270x230.
						while ((tempW > maxImageWidth) || (tempH > maxImageHeight)) {
							currentImageZoom = currentImageZoom - 0.05f;
							tempW = width * currentImageZoom;
							tempH = height * currentImageZoom;
						}
						// scalePercent expects a percentage, so a zoom of 0.35 becomes 35.
						imagePicture.scalePercent(currentImageZoom * 100);
					}
					cell.addElement(imagePicture);
				}
				else {
					cell.addElement(new Paragraph(" "));
				}
				unitTable.addCell(cell);
				
				PdfPCell cell2 = new PdfPCell();
				cell2.setPaddingBottom(15.0F);
				cell2.setPaddingTop(10.0F);
				cell2.setPaddingLeft(72.0F);
				cell2.setPaddingRight(20.0F);
				cell2.setBorder(0);
				cell2.setFixedHeight(250);
				//content date
				Paragraph para = new Paragraph(photo.createdDate + "\n " );
				para.setLeading(16f);
				para.setFont(mediumFont);
				cell2.addElement(para);
				
				// A null is replaced in the Photo object itself, so the change outlasts this
				// rendering.
				if(photo.gpsLat == null) {photo.gpsLat = "0.00000";}
				if(photo.gpsLng == null) {photo.gpsLng = "0.00000";}
				Paragraph paraGps;
				// Only the exact string "0.00000" in both fields counts as no fix; "0.0" would be
				// printed as coordinates.
				if(photo.gpsLat.equals("0.00000") && photo.gpsLng.equals("0.00000")){
					paraGps = new Paragraph("GPS: no info \n ", gpsFont);
				} else {
					paraGps = new Paragraph("GPS " + photo.gpsLat + "," + photo.gpsLng + "\n  ", gpsFont);
				}
				paraGps.setLeading(1f);
				cell2.addElement(paraGps);
				
				//content description
				para = new Paragraph(photo.descriptions);
				para.setLeading(16f);
				para.setFont(mediumFont);
				cell2.addElement(para);
				
				unitTable.addCell(cell2);
	    	}
	    }
	    document.add(unitTable);
	}
	
	/**
	 * Exceptions from file creation, image loading or PDF writing all pass to the caller.
	 */
	public void makePDFFile(Context context, String fileNameRender) throws Exception{
			
		String _tempFileName = FilenameUtils.normalize(fileNameRender);
		// The value kept on Global includes the .pdf suffix; the path is resolved from it below.
		globalVariables.pdfFile = _tempFileName + ".pdf";

		String path = Global.getFilePath(globalVariables.pdfFile);
		File file = new File(path);
		// Deleting first means the new file starts empty, rather than keeping bytes from an
		// earlier report.
		file.delete();
		file.createNewFile();
		
		Runtime.getRuntime().exec("chmod 777 \"" + file.getAbsolutePath() + "\"");
		
		Log.e("-makePDFFile-", file.getAbsolutePath());
		// If the file could not be created, the method returns without writing anything and
		// without an error.
		if (file.exists()) {
			
			// Two photos per page, rounded up: 5 photos give 2, then 3 pages; 0 photos give the
			// one page that is always rendered.
			int totalPage = photos.size()/2;
			if ((2*totalPage) < photos.size() || totalPage == 0){
				totalPage++;
			}
			
			// Content uses A4; the header and footer use the narrower art box registered below.
			Document document = new Document(PageSize.A4);
			
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			
			HeaderFooterEvent onHeaderFooter = new HeaderFooterEvent();
			onHeaderFooter.totalPageNumber = totalPage;
			String textcontentFooter = reportFooterInfo(company, address, postCode, City, phone);
			Phrase footerPhrase = new Phrase(textcontentFooter, footerFont);
				
			onHeaderFooter.footerPhrase = footerPhrase;
			onHeaderFooter.projectName = projectName;
			// Five lines: company, first and last name, project number, project name and date.
			// onEndPage prints them in this order.
			String projectInfo = String.format("%s"	+	"\n" +	"%s %s" 			//	company	, firstName lastName
												+ "\n" +	"%s"			//	project number
												+ "\n" +	"%s"			//projectName
												+ "\n" +	"%s", 			//date
					company , firstName, lastName, projectNumber, projectName, dateTime);
			onHeaderFooter.projectInfo = projectInfo;
			onHeaderFooter.copyRightPhrase = new Phrase("Generated by MobilRapport – www.reportmaker.example", copyRightFont);
			// Any failure while loading or scaling the logo leaves logo null, so the report
			// renders without one. A 500x250 logo steps down to 0.20 and ends at 100x50.
			try
			{
				if(globalVariables.getLogoPath() != null)
					onHeaderFooter.logo = Image.getInstance(new URL("file://" + globalVariables.getLogoPath()));
				if( onHeaderFooter.logo != null){
					float currentImageZoom = 1.0f;
					float width = onHeaderFooter.logo.getWidth();
					float height = onHeaderFooter.logo.getHeight();		
					if ( (width > maxLogoWidth) || (height > maxLogoHeight)){
						float tempW = width;
						float tempH = height;
						while ((tempW > maxLogoWidth) || (tempH > maxLogoHeight)) {
							currentImageZoom = currentImageZoom - 0.05f;
							tempW = width * currentImageZoom;
							tempH = height * currentImageZoom;
						}
						onHeaderFooter.logo.scalePercent(currentImageZoom * 100);
					}
				}
			}
			catch (Exception e)
			{
				onHeaderFooter.logo = null;
			}
			// Both must be set before document.open, because onOpenDocument reads the logo and the
			// art box.
			writer.setPageEvent(onHeaderFooter);	    	
			writer.setBoxSize("art", new Rectangle(36, 54, 559, 788));
			
			// To make body content
			document.open();
			
			// The first page is always rendered, even with no photos; newPage starts each further
			// one.
			documentContent(document, 0);
			for (int i=1;i<totalPage;i++){
				document.newPage();
				documentContent(document, i);
			}
		    // close ends the last page, which fires its onEndPage, and writes out the file.
		    document.close();
		}
	}
	
	/**
	 * Joins the non-blank parts with ", ", but joins postcode and city with a space. "Firm", "Road
	 * 1", "1234", "Town", "555" gives "Firm, Road 1, 1234 Town, 555"; without a postcode, the city
	 * follows a comma instead.
	 */
	public static String reportFooterInfo(String company,String address, String postCode,String City, String phone){
		String retVal="";
		// Company is trimmed but not checked for blankness; a null company starts the text empty.
		if (company != null){
			retVal = company.trim();
		}
		
		if (address != null && address.trim().length() > 0){
			if (retVal.length() > 0) {
				retVal = retVal + ", " + address.trim();
			}
			else {
				retVal = address.trim();
			}
		}
		retVal = retVal.trim();
		if (postCode != null && postCode.trim().length() > 0){
			if (retVal.length() > 0) {
				retVal = retVal + ", " + postCode.trim();
			}
			else {
				retVal = postCode.trim();
			}
		retVal = retVal.trim();
			// City and phone are tested on raw length, so a space-only value still adds a
			// separator; the final replace then folds the resulting ",," or double space.
			if (City != null && City.length() > 0) {
				if (retVal.length() > 0) {
					retVal = retVal + " " + City.trim();
				}
				else {
					retVal = City.trim();
				}
			}
		}
		else {
			retVal = retVal.trim();
			if (City != null && City.length() > 0) {
				if (retVal.length() > 0) {
					retVal = retVal + ", " + City.trim();
				}
				else {
					retVal = City.trim();
				}
			}
		}
		
		retVal = retVal.trim();
		if (phone != null && phone.length() > 0){
			if (retVal.length() > 0) {
				retVal = retVal + ", " + phone.trim();
			}
			else {
				retVal = phone.trim();
			}
		}
		
		return retVal.replace(",,", ",").replace("  ", " ");
	}
	
}
