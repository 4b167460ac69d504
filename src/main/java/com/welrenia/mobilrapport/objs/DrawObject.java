/*
 * Holds one drawn shape: its type code and its start and end points, stored as fractions of the
 * view size.
 */
package com.welrenia.mobilrapport.objs;

public class DrawObject {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int  type;
	
	public static int DrawObjectCircle = 1;
	public static int DrawObjectRectange = 2;
	public static int DrawArrow = 3;
}
