/*
 * Hosts a stack of child activities inside one tab through ActivityGroup's LocalActivityManager,
 * with mIdList holding their ids in start order and the visible one last. On every resume it
 * selects the parent MainActivity's tab and shows the picture list when the shared report has
 * photos, otherwise the picture chooser. finishFromChild and onBackPressed pop that stack.
 * takePhoto and choosePhoto start camera or gallery requests whose results preload image data
 * through DrawActivity's static methods and then open DrawActivity. The popup button handlers act
 * on the editPhoto popup held by PictureListActivity.shareInstance. The static
 * sharedTabGroupActivity points at the latest created instance.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.objs.Photo;
import com.welrenia.mobilrapport.objs.Popup;
import com.welrenia.mobilrapport.objs.Report;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TabGroupActivity extends ActivityGroup{

	/**
	 * Ids of started children in order; the last entry is the child currently shown.
	 */
	private ArrayList<String> mIdList;
	public static String _log = "TabGroupActivity";
	public static TabGroupActivity sharedTabGroupActivity = null;
	Global globalVariables;
	/**
	 * Set by takePhoto and read again when the camera result (10002) arrives.
	 */
	Uri fileURi;
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Each onCreate replaces the static reference with the newest instance.
		sharedTabGroupActivity = this;
		
		if(mIdList==null) mIdList = new ArrayList<String>();
		globalVariables = (Global) getApplicationContext();
        globalVariables.restoreData();
	}
	
	@Override
	protected void onResume()
	{
		((MainActivity)getParent()).switchTab(3);
		// Runs on every resume, so the shown child follows the report's current photo count.
		Report r = Report.sharedReport(this);
		if(r != null && r.photos.size() > 0) {
			Intent intent = new Intent(TabGroupActivity.this,PictureListActivity.class);
			startChildActivity("PictureListActivity",intent);
		} else {
			Intent intent = new Intent(TabGroupActivity.this,PictureActivity.class);
			startChildActivity("PictureActivity",intent);
		}
		super.onResume();
	}
	
	/**
	 * Clearing the history first leaves the picker as the only entry, so back is then ignored by
	 * onBackPressed.
	 */
	public void backToSelectPicture() {
		mIdList.clear();
		Intent intent = new Intent(TabGroupActivity.this,PictureActivity.class);
		startChildActivity("PictureActivity",intent);
	}
	
	/**
	 * Started as a normal activity, not a child, so it never enters mIdList.
	 */
	public void editPhoto(int position) {
		Intent intent = new Intent(TabGroupActivity.this, PhotoEditActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
	
    public void loadTextForPhoto(int position)  {
		Intent intent = new Intent(TabGroupActivity.this,LoadTextForPhotoActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
    
    public void editReportHeader() {
    	Intent intent = new Intent(TabGroupActivity.this,EditHeaderTextActivity.class);
    	startActivity(intent);
    }
    
    public void sendOrder() {
    	Intent intent = new Intent(TabGroupActivity.this,OrderActivity.class);
    	startActivity(intent);
    }
    
	public void backToPictureList() {
		mIdList.clear();
		Intent intent = new Intent(TabGroupActivity.this,PictureListActivity.class);
		startChildActivity("PictureListActivity",intent);
	}

	/**
	 * When a child activity calls this TabGroup's startChildActivity method, this activity will be given a unique id from the caller.
	 * This id can be used to start the corresponding activity.  It is also used to track the activity's history (stack).  
	 */
	public void startChildActivity(String Id, Intent intent) {
		// CLEAR_TOP reuses an existing child with this id instead of stacking a copy. The id is
		// pushed only when a window came back, and moves to the top if it was already there.
		Window window = getLocalActivityManager().startActivity(Id,intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		// When no window comes back, both the history and the displayed content stay as they were.
		if (window != null) {
			mIdList.remove(Id);
			mIdList.add(Id);			
			setContentView(window.getDecorView());
		}
	}

	/**
	 * This is called when a child activity of this one calls its finish method.  
	 * This implementation calls {@link LocalActivityManager#destroyActivity} on the child activity 
	 * and starts the previous activity.  
	 * If the last child activity just called finish(),this activity (the parent), 
	 * calls finish to finish the entire group.
	 */
	@Override
	public void finishFromChild(Activity activity) {

		try{

			LocalActivityManager manager = getLocalActivityManager();
			// Index of the top child; with ids [A, B] it is 1.
			int index = mIdList.size()-1;

			// With zero or one child, finishing the last one finishes the whole group.
			if (index < 1) {
				finish();
				return;
			}
			// For [A, B]: B is destroyed and removed, index becomes 0, and A is started again with
			// its original intent and shown.
			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);
			index--;
			String lastId = mIdList.get(index);
			Intent lastIntent = manager.getActivity(lastId).getIntent();
			Window newWindow = manager.startActivity(lastId, lastIntent);
			setContentView(newWindow.getDecorView());

		}catch(Exception ex){}

	}

	@Override
	public void onBackPressed() {
			
		int length = mIdList.size();
		
		// A single child is never finished by back; a deeper one is finished and popped through
		// finishFromChild.
		if ( length > 1) {
			try{
				Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
				current.finish();
			}catch(Exception ex){}
		}
	}
	
    protected void onActivityResult( int requestCode, int resultCode, Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // 10001 comes from choosePhoto and 10002 from takePhoto.
        switch(requestCode) {

            case 10001:
               
                if(resultCode == RESULT_OK && imageReturnedIntent!=null && imageReturnedIntent.getData()!=null) {
                	
                	try
                	{
                		// The screen size in pixels is passed to bitmapFromUri as width and
                		// height.
                		Display display = getWindowManager().getDefaultDisplay();
                		Point size = new Point();
                		display.getSize(size);
                		int width = size.x;
                		int height = size.y;
                		
                		Uri _uri = imageReturnedIntent.getData();                	    
                		
                		DrawActivity.exifDateFromUri(this,_uri);
                		
    					// Asks the content resolver for the DATA column to get a file path for the
    					// picked image.
    					String[] filePathColumn = {MediaStore.Images.Media.DATA};
    					Cursor cursor = getContentResolver().query(_uri, filePathColumn, null, null, null);
    					if(cursor!=null)
    					{
	    					// Only the first row is read.
	    					cursor.moveToFirst();

	    				    String imageFilePath = cursor.getString(0);

	    				    DrawActivity.exifInterfaceFromUri(imageFilePath);
	    				    
	    				    cursor.close();

	    				    File imgFile = new  File(imageFilePath);
	    				    // The bitmap is loaded only when the path exists on disk, but
	    				    // DrawActivity opens in both cases.
	    				    if(imgFile.exists())
	    				    {
	    				     	DrawActivity.bitmapFromUri(this,_uri,width,height);
	    				    }
	    				    
	    				    Intent intent = new Intent(this,DrawActivity.class);
			            	startActivity(intent);
    				     
    					}
    					else
    					{
    						// With no cursor the URI's own string is used as a file path, and
    						// bitmapFromUri is called without the screen size.
    						DrawActivity.exifInterfaceFromUri(new File(_uri.toString()).getAbsolutePath());
    	                	DrawActivity.bitmapFromUri(this,_uri);
    	                	
    		            	Intent intent = new Intent(this,DrawActivity.class);
    		            	startActivity(intent);
    					}
                	}
                	catch(Exception e) {
                		// A picked image without a readable path or bitmap is reported, not lost.
                		Global.showAlert(this, getString(R.string.err_get_picture));
                	}
                }
                break;
                
            case 10002:
            	
                if(resultCode == RESULT_OK) {
                	
                	// The media-scan broadcast asks the system to index the new photo file.
                	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
   	      			mediaScanIntent.setData(fileURi);
   	      			sendBroadcast(mediaScanIntent);
   	      			
                	try
                	{
                		Display display = getWindowManager().getDefaultDisplay();
                		Point size = new Point();
                		display.getSize(size);
                		int width = size.x;
                		int height = size.y;
                		
                		// The camera has written to the file behind fileURi, which is loaded here
                		// at screen size.
                		DrawActivity.bitmapFromUri(this,fileURi,width,height);
                		
                		DrawActivity.getBitmap();
                		
                		DrawActivity.exifDateFromUriFromNow();
 	    			    
 	    			    Intent intent = new Intent(this,DrawActivity.class);
 	    			    // Tells DrawActivity the image came from the camera rather than the
 	    			    // gallery.
 	    			    intent.putExtra("fromCamera", true);
		            	startActivity(intent);
 	    			    

                	}
                	catch(Exception e) {}
                }
            	
                break;
                
        }
    }
    
	public void closeButtonClicked(View buttonView) {
        // PictureListActivity.shareInstance must be set, since it is dereferenced before the popup
        // null check.
        Popup editPhoto = PictureListActivity.shareInstance.editPhoto;
	    if(editPhoto!=null) {
	    	editPhoto.dismiss();
	    }
	}	
	
    public void hideKeyboardButtonClicked(View buttonView) {
        Popup editPhoto = PictureListActivity.shareInstance.editPhoto;
    	if(editPhoto!=null) {
    		InputMethodManager imm = (InputMethodManager)getSystemService(
    			      Context.INPUT_METHOD_SERVICE);
    			// Uses the description field's window token to close the keyboard it opened.
    			imm.hideSoftInputFromWindow(editPhoto.findViewById(R.id.photoDescription2).getWindowToken(), 0);           			
    	}
    }
    
    public void backButtonClicked(View buttonView) {
    	Popup editPhoto = PictureListActivity.shareInstance.editPhoto;
    	if(editPhoto!=null) {
    		editPhoto.dismiss();
    	}
    }
	
	private File createImageFile() throws IOException {
	    // A fixed name in the app's external files directory, so each capture replaces the
	    // previous photo.
	    return new File(getExternalFilesDir(null), "mobilraport.jpg");
	}
    
	public void takePhoto() {
    	
    	Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	    
        // Without an app that handles the capture intent nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            
        	// Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            	
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                
                // Kept in fileURi because the result intent is not read for the camera path.
                fileURi = Uri.fromFile(photoFile);
            	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileURi);
            	startActivityForResult(takePictureIntent, 10002);
            }
        }
    }
	public void choosePhoto()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,"Select Picture"),10001);
	}
	
    public void saveButtonClicked(View buttonView) {
		Popup editPhoto = PictureListActivity.shareInstance.editPhoto;
    	if(editPhoto!=null) {
    		EditText editText = (EditText)editPhoto.findViewById(R.id.photoDescription2);
    		
    		// An empty description shows a warning and leaves the popup open.
    		if(editText.getText().toString().length()==0) {
                
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle(getString(R.string.app_name));
                alert.setMessage(getString(R.string.warning_input_headline));
                alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                
    		} else {
    			
    			// The popup's index selects the photo in Global's list; saveData persists the edit
    			// before the list is redrawn.
    			Photo p = globalVariables.getPhotoList().get(editPhoto.index);    
    	    	p.descriptions = editText.getText().toString();
    	    	globalVariables.saveData();
        		PictureListActivity.shareInstance.adapter.notifyDataSetChanged();
        		editPhoto.dismiss();
        		
    		}
    	}
    }
}
