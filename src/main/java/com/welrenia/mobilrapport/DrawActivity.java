/*
 * Shows a photo held in a static bitmap, lets the user draw circles, rectangles or arrows over it,
 * and saves the result as a photo in the shared report. Static helpers load the bitmap, EXIF date
 * and EXIF interface before the activity starts. On first window focus, setUpPicture sizes the
 * drawing area to the photo's aspect ratio and adds a DrawView over it. useButtonClicked rebuilds
 * photo and shapes off screen at the bitmap's pixel size and renders them. It writes a full JPEG
 * and a thumbnail, then records a Photo with a date and GPS values in the report and saves it.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.welrenia.mobilrapport.libs.GPSTracker;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.Utils;
import com.welrenia.mobilrapport.objs.DrawObject;
import com.welrenia.mobilrapport.objs.DrawView;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Report;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DrawActivity extends Activity {
	
	/**
	 * Shared between the static loaders and the activity instance; each loader recycles the
	 * previous bitmap before replacing it, so older references obtained through getBitmap become
	 * unusable.
	 */
	private static Bitmap bitmap;
    
	RelativeLayout drawLinearLayout;
    DrawView drawView;
    Button circleBtn, rectangeBtn, arrowBtn;
    ImageView imageHolder;
    /**
     * Pixel size of the loaded bitmap, later used as the size of the exported render.
     */
    int originalWidth, originalHeight;
    /**
     * Guards the one-time setup so later focus changes do not add another DrawView.
     */
    boolean loaded = false;
    boolean fromCamera = false;
    Global globalVariables;
    /**
     * Formatted capture date; when empty the saved photo gets the time of saving instead.
     */
    private static String exifDate = "";
    private static ExifInterface exifInterface = null;
    GPSTracker gps;
    
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw);
		globalVariables = (Global) getApplicationContext();
		 
		arrowBtn = (Button) findViewById(R.id.btnArrow);
		drawLinearLayout= (RelativeLayout)findViewById(R.id.drawLinearLayout);
		imageHolder = (ImageView)findViewById(R.id.imageHolder);
		circleBtn = (Button) findViewById(R.id.btnCircle);
		rectangeBtn  = (Button) findViewById(R.id.btnRect);
		
		circleBtn.setSelected(true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){  
		super.onWindowFocusChanged(hasFocus);
		// Setup waits for window focus because layout sizes are still zero during onCreate.
		if (!loaded){
			loaded = true;
			setUpPicture();
			// The tracker is kept for the GPS fallback in useButtonClicked; if location is off,
			// the user is prompted to open settings.
			gps = new GPSTracker(DrawActivity.this);
	    	if(gps.canGetLocation()==false){
	    		gps.showSettingsAlert();
	    	}
		}
	}

	private void setUpPicture(){
		try{
			int w = drawLinearLayout.getWidth();
			int h = drawLinearLayout.getHeight();

			// Only photos marked as from the camera may later take the device's current location.
			if (getIntent().getBooleanExtra("fromCamera", false)){
				fromCamera = true;
			}

			imageHolder.setImageBitmap(bitmap);

			originalWidth = bitmap.getWidth();
			originalHeight = bitmap.getHeight();
			Log.e("---",bitmap.getWidth() + " --- " + bitmap.getHeight());
			Log.e("---",originalWidth + "-" + originalHeight);
			// Fits the drawing area to the picture's aspect ratio
			int newW = w;
			// Fit width first, then height if too tall: area 1000x600 with an 800x600 bitmap gives
			// newH 750, which exceeds 600, so newH becomes 600 and newW 600*800/600 = 800.
			int newH = (int) (((float)w * (float)originalHeight) / (float)originalWidth);
			if (newH > h){
				newH = h;
				newW = (int) (((float)h * (float)originalWidth) / (float)originalHeight);
			}

			drawLinearLayout.getLayoutParams().width = newW;
			drawLinearLayout.getLayoutParams().height =  newH;

			drawView = new DrawView(this);
			
			// Inserted at child position 1, so it is drawn after the first child of the layout.
			drawLinearLayout.addView(drawView, 1);
		} catch(Exception e){
		}
	}
	
	
	/**
	 * Updates 'exifDate' from selectedImage
	 * @param selectedImage
	 */
	public static void exifDateFromUri(Context context, Uri selectedImage){
		// Reset first so any failure below leaves no date from a previous photo.
		exifDate = "";
		try {
			InputStream inStream = context.getContentResolver().openInputStream(selectedImage);
			Metadata metadata = ImageMetadataReader.readMetadata(new BufferedInputStream(inStream), true);
			inStream.close();
			// A missing EXIF directory throws, which leaves exifDate empty.
			Date dateTime = metadata.getDirectory(ExifSubIFDDirectory.class).getDate(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED);
			// Hours and minutes, then day.month.year, in the device's default time zone.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.getDefault());
			format.setTimeZone(TimeZone.getDefault());
			if (dateTime!=null){
				exifDate =  format.format(dateTime);
			}
		} catch (Exception e) {
			exifDate = "";
		}
	}
	
	// Sets 'exifDate' to the current time
	public static void exifDateFromUriFromNow(){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.getDefault());
		format.setTimeZone(TimeZone.getDefault());
		Date d = new Date();
		exifDate = format.format(d);		
	}
	
	/**
	 * Updates exifInterface from filePath
	 * @param filePath
	 */
	public static void exifInterfaceFromUri(String filePath){
		// Stays null when the path is null or the file cannot be read as EXIF.
		exifInterface = null;
		try {
			if (filePath!=null) {
				exifInterface = new ExifInterface(filePath);
			}
		} catch (Exception e) {
			exifInterface = null;
		}
	}
	
	/**
	 * Creates Bitmap from selectedImageUri
	 * @param selectedImageUri
	 */
	public static void bitmapFromUri(Context context, Uri selectedImageUri){
		//If bitmap already exists - recycle and make null
		if (bitmap!=null){
			bitmap.recycle();
		}
		bitmap = null;
		
		if (selectedImageUri!=null){
			try {
				// Decoded without explicit size bounds; any decode failure leaves the field null.
				bitmap = Utils.decodeSampledBitmapFromUri(context, selectedImageUri);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		
	}
	
	/**
	 * Creates Bitmap from selectedImageUri
	 * @param selectedImageUri
	 */
	public static void bitmapFromUri(Context context, Uri selectedImageUri, int maxWidth, int maxHeight){
		//If bitmap already exists - recycle and make null
		if (bitmap!=null){
			bitmap.recycle();
		}
		bitmap = null;
		
		if (selectedImageUri!=null){
			try {
				bitmap = Utils.decodeSampledBitmapFromUri(context, selectedImageUri, maxWidth, maxHeight);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		
	}
	
	// Gives bitmap to external classes
	public static Bitmap getBitmap(){
		// Returns the shared instance itself, which may be null.
		return bitmap;
	}
	
	/**
	 * Creates Bitmap from bitmap
	 * @param bm
	 */
	public static void bitmapFromBitmap(Bitmap bm){
		if (bitmap!=null){
			bitmap.recycle();
		}
		bitmap = null;
		bitmap = bm;
		if (bitmap!=null){
			Log.e("----",bitmap.getWidth() + " --- " + bitmap.getHeight());
		}
	}
	
	/**
	 * Reads the EXIF date into exifDate (left unchanged on failure), decodes the image within
	 * 722x552, and loads EXIF data from the GAImage.jpg path that Global gives.
	 */
	private Bitmap imageFromUri(Uri selectedImage){
		try {
			InputStream inStream = getContentResolver().openInputStream(selectedImage);
			Metadata metadata = ImageMetadataReader.readMetadata(new BufferedInputStream(inStream), true);
			inStream.close();
			Date dateTime = metadata.getDirectory(ExifSubIFDDirectory.class).getDate(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.getDefault());
			format.setTimeZone(TimeZone.getDefault());
			if (dateTime!=null){
				exifDate =  format.format(dateTime);
			}
		} catch (Exception e) {
		}		

	    Bitmap retImage = Utils.decodeSampledBitmapFromUri(this, selectedImage, 722, 552);
	    try {
	    	String filePath = Global.getFilePath("GAImage.jpg");
			if (filePath!=null){
				exifInterface = new ExifInterface(filePath);
			}
		} catch (Exception e) {
			exifInterface = null;
			Log.e("----",e.getMessage());
		}
	    return retImage;
	}
	
	/**
	 * Each tool handler selects exactly one of the three buttons and sets the shape type the
	 * DrawView creates next.
	 */
	public void arrowButtonClicked(View view){
		circleBtn.setSelected(false);
		rectangeBtn.setSelected(false);
		arrowBtn.setSelected(true);
		drawView.type = DrawObject.DrawArrow;
	}
	public void circleButtonClicked(View buttonView){
		circleBtn.setSelected(true);
		rectangeBtn.setSelected(false);
		arrowBtn.setSelected(false);
		drawView.type = DrawObject.DrawObjectCircle;
	}
	
	public void rectButtonClicked(View buttonView){
		circleBtn.setSelected(false);
		rectangeBtn.setSelected(true);
		arrowBtn.setSelected(false);
		drawView.type = DrawObject.DrawObjectRectange;
	}
	
	public void clearButtonClicked(View buttonView){
		// Removes every drawn shape; invalidate triggers the redraw without them.
		drawView.objects.clear();
		drawView.invalidate();
	}
	
	public void reTakeButtonClicked(View buttonView){
		// Leaves the screen through the normal back path, saving nothing.
		super.onBackPressed();
	}

	/**
	 * Nothing happens, and the activity stays open, when there is no shared report.
	 */
	public void useButtonClicked(View buttonView){
		Report report = Report.sharedReport(this);
		if (report!=null){
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.export_image,null);
            // Bitmap width over on-screen view width, e.g. 600/800 = 0.75, which is below 0.8 and
            // marks the export view as small.
            double scale = ((double)originalWidth) / ((double)drawView.getWidth());			

            // The container takes the bitmap's own pixel size, so the render has full resolution
            // rather than screen size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(originalWidth,originalHeight);
            container.setLayoutParams(params);
            ImageView newImageView = (ImageView)container.findViewById(R.id.imageHolder);
            newImageView.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams params1 =  new RelativeLayout.LayoutParams(originalWidth,originalHeight);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            DrawView newDrawView = new DrawView(this);
            container.addView(newDrawView);
            
            newDrawView.setLayoutParams(params1);
            // The same shape objects are added to the export view; the list is new but its
            // elements are shared.
            newDrawView.objects.addAll(drawView.objects);

            if (scale < 0.8){
                newDrawView.isSmallSize = true;
            }
            newDrawView.invalidate();
            // Convert it to bitmap
            container.measure(View.MeasureSpec.makeMeasureSpec(container.getLayoutParams().width,View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(container.getLayoutParams().height, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());

			// The static field now holds the render; RGB_565 has no alpha and uses two bytes per
			// pixel.
			bitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(bitmap);
			container.draw(c);
			
			// One timestamp keys the picture path, the thumbnail path and Photo.index, tying the
			// three together.
			double index = Report.nowToTimestamp();
			Date dateTime = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.getDefault());
			format.setTimeZone(TimeZone.getDefault());	
			String createdDate = format.format(dateTime);
			
			try {
				
				// Saves bitmap
				File imageFile = new File(Global.getPicturePath(index));
				FileOutputStream out = new FileOutputStream(imageFile);

				// Fits within 722x552 keeping aspect ratio, e.g. a 1444x1104 render is halved to
				// 722x552.
				Bitmap bitmap_org =   resizeBitmap(bitmap, 722, 552);
				
				bitmap_org.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				bitmap_org.recycle();
				
				// Saves thumbnail bitmap		
				Bitmap bitmap_thumb = resizeBitmap(bitmap, 150, 114);
				File imageFile1 = new File(Global.getThumbnailPath(index));
				FileOutputStream out1 = new FileOutputStream(imageFile1);
				bitmap_thumb.compress(Bitmap.CompressFormat.JPEG, 100, out1);
				out1.close();
				bitmap_thumb.recycle();
								
				// Recycle bitmap
				bitmap.recycle();
				bitmap = null;
				Photo newPhoto = new Photo();
				newPhoto.index = index;
				
				// The EXIF capture date is preferred; the save time is used only when none was
				// read.
				if (exifDate.equals("")){
					newPhoto.createdDate = createdDate;
				} else {
					newPhoto.createdDate = exifDate;
				}
			
		        // Read GPS info
				if (exifInterface!=null){
					// GPS values are copied as the raw EXIF attribute strings.
					if (exifInterface.getAttribute("GPSLatitude")!=null){
						newPhoto.gpsLat = ""+exifInterface.getAttribute("GPSLatitude");
					}
					if (exifInterface.getAttribute("GPSLongitude")!=null) {
						newPhoto.gpsLng = ""+exifInterface.getAttribute("GPSLongitude");
					}
				}
				// Falls back to the current location when the photo has no GPS data
				if (newPhoto.gpsLng.compareTo("0.00000")==0 && newPhoto.gpsLat.compareTo("0.00000")==0){
					if (fromCamera && gps.canGetLocation()){
						newPhoto.gpsLat = gps.getLatitude() +"";
						newPhoto.gpsLng = gps.getLongitude() +"";
					}
				}
				
				// Resets exif vars for next photo
				exifDate = null;
				exifInterface = null;
				
				// The report is changed in memory first, then persisted as a whole.
				report.photos.add(newPhoto);
				report.lastUpdated = Report.nowToTimestamp();
				Report.save2DB(this);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			

			finish();
		}
	}
	
    /**
     * Converts density-independent units to pixels: 10 at 320 dpi gives 10*2 = 20.
     */
    public int convertToPixel(int value) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        return (int) ((value * (dm.densityDpi / 160f)));
    }
	
	/**
	 * Scales by the smaller ratio so both sides fit; this can also enlarge, e.g. 361x276 with
	 * bounds 722x552 gives ratio 2.
	 */
	public Bitmap resizeBitmap(Bitmap bm, int maxWidth, int maxHeight){
		  double widthRatio = maxWidth/((double)bm.getWidth());
		  double heightRatio =maxHeight/((double)bm.getHeight());
		  double ratio=Math.min(widthRatio, heightRatio);
		  int newWidth = (int) Math.round((bm.getWidth()*ratio));
		  int newHeight = (int) Math.round((bm.getHeight()*ratio));

		  return Bitmap.createScaledBitmap(
		    bm, newWidth, newHeight, true);
	}
	
	/**
	 * The target is width x height scaled by min(722/width, bitmapHeight/height); the source is
	 * centered on it, e.g. a 1000x800 source on a 722x552 target gives dx 139, dy 124.
	 */
	public Bitmap cropBitmap(Bitmap bm, int width, int height, int bitmapHeight){
		double widthRatio = 722/((double)width);
		double heightRatio =bitmapHeight/((double)height);
		double ratio=Math.min(widthRatio, heightRatio);
		int newWidth = (int) Math.round((width*ratio));
		int newHeight = (int) Math.round((height*ratio));
		Bitmap croppedImage = Bitmap.createBitmap(newWidth,newHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(croppedImage); 
		Rect originalRect = new Rect(0, 0,bm.getWidth(), bm.getHeight());
		Rect croppedRect = new Rect(0, 0, newWidth, newHeight);
		// Centers the source over the target, cropping whichever side is larger
		int dx = (originalRect.width() - croppedRect.width()) / 2;
		int dy = (originalRect.height() - croppedRect.height()) / 2;
		// A positive offset crops the source on that axis; a negative one insets the target
		// instead, so that axis is drawn at 1:1 with margins rather than stretched.
		originalRect.inset(Math.max(0, dx), Math.max(0, dy));
		croppedRect.inset(Math.max(0, -dx), Math.max(0, -dy));
		c.drawBitmap(bm, originalRect, croppedRect, null);
		return croppedImage;
	}

}
