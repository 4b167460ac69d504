/*
 * Serializable project record with a number, a name and six headline strings. Its index defaults
 * to the creation time in milliseconds, so projects created within the same millisecond share it.
 */
package com.welrenia.mobilrapport.objs;

import android.content.Context;

import com.welrenia.mobilrapport.R;

import java.io.Serializable;

public class Project implements Serializable {
	private static final long serialVersionUID = 1L;
	public String number;
	public String name;
	public String headline1;
	public String headline2;
	public String headline3;
	public String headline4;
	public String headline5;
	public String headline6;
	public double index = Math.floor(System.currentTimeMillis());
	
	public Project(String _number,String _name,String _headline1, String _headline2,String _headline3,String _headline4,String _headline5,String _headline6){
		this.number = _number;
		this.name = _name;
		this.headline1 = _headline1;
		this.headline2 = _headline2;
		this.headline3 = _headline3;
		this.headline4 = _headline4;
		this.headline5 = _headline5;
		this.headline6 = _headline6;
		
		// Null headlines become empty strings, so readers of these fields need no null check.
		if (headline1 == null)
			headline1 = "";
		if (headline2 == null)
			headline2 = "";
		if (headline3 == null)
			headline3 = "";
		if (headline4 == null)
			headline4 = "";
		if (headline5 == null)
			headline5 = "";
		if (headline6 == null)
			headline6 = "";
		
	}
	
	public String getName(Context context){
		// An index of exactly 1 returns the localized default project name instead of the stored
		// one.
		if (index == 1){
			return context.getString(R.string.prj_default_name);
		} else {
			return name;
		}
	}
}
