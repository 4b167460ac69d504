/*
 * Full-screen light dialog with no title bar that inflates the given layout when created. The
 * layout's root must be a ScrollView, or the cast in onCreate throws ClassCastException.
 */
package com.welrenia.mobilrapport.objs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ScrollView;

public class Popup extends Dialog {

    Context mContext;
    int mResourceId;
	public int index;
    
	public Popup(Context context, int resourceId) {
		
		super(context, android.R.style.Theme_Light_NoTitleBar);
		
		mContext = context;
        mResourceId = resourceId;		
        
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScrollView ll = (ScrollView) LayoutInflater.from(mContext).inflate(
                mResourceId, null);
		
		setContentView(ll);
	}
}
