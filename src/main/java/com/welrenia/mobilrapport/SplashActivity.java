/*
 * Startup screen that prepares storage and then hands over to the first real screen. It restores
 * the shared Global state and stores the app's files directory path in it. It makes sure that
 * directory and an external "MobilRapport/pictures" folder exist. On the first run only, it sets a
 * free count of 20 and saves. It starts a background thread to update the device ID, and after 2.5
 * seconds opens MainActivity when a first name is stored, otherwise RegisterActivity, then closes
 * itself. Back presses are ignored meanwhile.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.MobilRapportService;

import java.io.File;

public class SplashActivity extends Activity {

    Global globalVariables;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        globalVariables = (Global) getApplicationContext();
        globalVariables.restoreData();
        // Assigned after restoreData, so the path from getFilesDir is what later code reads.
        globalVariables.applicationDirectory = getFilesDir().getPath();
        
        File applicationFolder = new File(globalVariables.applicationDirectory);
        if(!applicationFolder.isDirectory()) {
        	applicationFolder.mkdir();
        }
        File picturesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + 
        		File.separator + "MobilRapport" + File.separator + "pictures");
        
        if(!picturesFolder.isDirectory()) {
        	// mkdirs creates MobilRapport and pictures together when neither exists yet.
        	picturesFolder.mkdirs();
        }
        
        // saveData persists the flag, so the count of 20 is granted only once per installation's
        // data.
        if(!globalVariables.hasInit20Free) {
        	globalVariables.hasInit20Free = true;
        	globalVariables.freeCountDown = 20;
        	globalVariables.saveData();
        }
        
        // Update device ID
        Thread t=new Thread(){
            public void run() {
                MobilRapportService.updateDeviceID(globalVariables);
            }
        };
        t.start();
        
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable(){
        	@Override
            public void run(){    
                
        		Intent intent;
        		
        		// A non-empty stored first name is taken as a finished registration.
        		if(globalVariables.getFirstName().length() > 0) {
        			intent = new Intent(SplashActivity.this, MainActivity.class);
        		} else {
        			intent = new Intent(SplashActivity.this, RegisterActivity.class);
        		}
        		
        		startActivity(intent);
                SplashActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.hold);
                // Finishing removes the splash from the back stack, so back from the next screen
                // does not return here.
                SplashActivity.this.finish();
                
            }   
        }, 2500);
        
    }
    
    /**
     * Leaving this empty keeps the splash open until the delayed launch runs, instead of the
     * default finish.
     */
    @Override
    public void onBackPressed() 
    {
    	//do nothing here---
      return;
    } 
}
