/*
 * Serializable record of one report photo: its date and description text, GPS strings, and a
 * numeric index from which Global derives the image and thumbnail paths.
 */
package com.welrenia.mobilrapport.objs;

import com.welrenia.mobilrapport.libs.Global;

import java.io.Serializable;

public class Photo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String name = "";
	public String createdDate  = "";
	public String descriptions  = "";
	public double index;
	public String gpsLat = "0.00000";
	public String gpsLng = "0.00000";
	
	public String getImagePath(){
		return Global.getPicturePath(index);
	}
	
	public String getThumbnailPath(){
		return Global.getThumbnailPath(index);
	}
}
