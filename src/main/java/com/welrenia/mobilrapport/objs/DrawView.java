/*
 * Lets the user drag out red circles, rectangles or arrows by touch over the view's area. Each
 * gesture adds one DrawObject to objects, with its points stored as fractions of the current view
 * width and height, so the shapes rescale if the view changes size. onTouchEvent creates, updates
 * or removes the in-progress shape and calls invalidate. onDraw then replays the whole list in
 * order, so later shapes paint over earlier ones.
 */
package com.welrenia.mobilrapport.objs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.welrenia.mobilrapport.R;

import java.util.ArrayList;

public class DrawView extends View {

     /**
      * Reused for every circle in onDraw, so drawing allocates no new rectangle.
      */
     RectF oval=new RectF();
    /**
     * The shape being dragged in the current gesture; it is null between gestures.
     */
    DrawObject drawObject = null;
    /**
     * Read only at ACTION_DOWN, so a change applies to the next shape and leaves existing ones as
     * they are.
     */
    public int type = DrawObject.DrawObjectCircle;
    /**
     * Chooses a stroke width of 3 instead of 4 in onDraw.
     */
    public boolean isSmallSize = false;
    /**
     * Shapes in the order they are drawn; a shape is added as soon as the finger goes down.
     */
    public ArrayList<DrawObject> objects = new ArrayList<DrawObject>();
    private final Paint mPaint;
    Bitmap arrowBitmap;
    Bitmap arrowBitmapRezize;

    public DrawView(Context context) {
        super(context);
        setFocusable(true);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.STROKE);
        arrowBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.arrow_head);
      
	}
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Crop newWidth pixels from the right edge instead of scaling
        if (newWidth > bm.getWidth()) newWidth = bm.getWidth();
        // Takes the right-most newWidth columns and the top newHeight rows, e.g. a 100-wide bitmap
        // with newWidth 40 is cut from x=60. When newWidth is not smaller than the width, the
        // bitmap is returned unchanged and newHeight has no effect.
        if (newWidth < bm.getWidth()) {
            return Bitmap.createBitmap(
        		bm, bm.getWidth() - newWidth, 0, newWidth, newHeight);
        }else{
        	return bm;
        }
        
    }
	  /**
	   * Straight-line distance between the two points, e.g. (0,0) and (3,4) give 5.
	   */
	  private float spacing(float x1,float y1, float x2, float y2) {
	      float x = x1 - x2;
	      float y = y1 - y2;
	      return FloatMath.sqrt(x * x + y * y);
	   }
	  
  /**
   * Uses atan2, so the result lies in -180..180 degrees. Screen y grows downward, so (0,0) to
   * (0,10) gives 90.
   */
  public float getAngle(float x1, float y1, float x2, float y2){
      return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
  }	
	 /**
	  * Draws the shaft from (x0,y0) to the tip (x1,y1), then two 10-unit barbs. The barbs are
	  * built around the tip and rotated to the shaft's angle plus 45 degrees.
	  */
	 private void fillArrow(final Paint paint, final Canvas canvas, final float x0, final float y0, final float x1, final float y1) {

	    int arrowHeadLenght = 10;
	    int arrowHeadAngle = 45;

	    // Anchorpoints
	    float[] linePts = { x1 - arrowHeadLenght, y1, x1, y1 };
	    float[] linePts2 = { x1, y1, x1, y1 +  arrowHeadLenght};

	    // Rotation matrix
	    Matrix rotateMat = new Matrix();
	    // Creates Transformationmatrix       
	    rotateMat.setRotate((float) (Math.atan2(y1-y0,x1-x0)*180/Math.PI+arrowHeadAngle), x1, y1);
	 

	    // Transformationpoints for both segements 
	    rotateMat.mapPoints(linePts);
	    rotateMat.mapPoints(linePts2);
	

	    // draw  the line segments
	    canvas.drawLine(x0, y0, x1, y1, paint);
	    // For a shaft pointing right, the 45-degree turn moves the first barb start from (-10,0)
	    // to about (-7.1,-7.1) relative to the tip, and the second from (0,10) to about
	    // (-7.1,7.1), giving a symmetric 90-degree head.
	    canvas.drawLine(linePts[0], linePts[1], linePts[2], linePts[3], paint);
	    canvas.drawLine(linePts2[0], linePts2[1], linePts2[2], linePts2[3], paint);
	  }
	protected void onDraw(Canvas canvas) {
		// The width is set on every draw because the flag can change between frames.
		if (isSmallSize) {
			mPaint.setStrokeWidth(3);
		} else{
			mPaint.setStrokeWidth(4);
		}
		int width = getWidth();
		int height = getHeight();
	
		// Stored fractions are multiplied by the current size, e.g. startX 0.25 on a 400-wide view
		// draws at x=100.
		for (int i=0;i<objects.size();i++){
			DrawObject shape = objects.get(i);
			if (shape.type == DrawObject.DrawObjectCircle){
			
				oval.set(shape.startX *width, shape.startY*height, shape.endX*width, shape.endY*height);
		    	// The full 360 degree sweep without the center draws a closed ellipse inside the
		    	// dragged box, with no radius line.
		    	canvas.drawArc(oval, 0, 360, false, mPaint);
			} else if (shape.type == DrawObject.DrawObjectRectange){
				canvas.drawRect(width*shape.startX, height*shape.startY, width*shape.endX, height*shape.endY, mPaint);	
			} else if (shape.type == DrawObject.DrawArrow){
				// The arrow points from the gesture start toward its end, so the head sits where
				// the finger was lifted.
				fillArrow(mPaint, canvas, shape.startX*width, shape.startY*height, shape.endX*width, shape.endY*height);
				
			}
		}
	   
	
  }
        	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	      // Secondary-pointer actions carry pointer-index bits in this value, so they match no
	      // case and fall to default.
	      int eventaction = event.getAction();
	      float touchX = event.getX();
	      float touchY = event.getY();
	      int width = getWidth();
	      int height = getHeight();

	      switch (eventaction) {
	      // Replaces any shape still referenced from an earlier gesture. The new shape takes the
	      // current type and is added to the list right away, before it has an end point.
	      case MotionEvent.ACTION_DOWN: 
	    	  drawObject = null;
	    	  drawObject = new DrawObject();
	    	  drawObject.startX = touchX/width;
	    	  drawObject.startY = touchY/height;
	    	  drawObject.type = type;
	    	  objects.add(drawObject);
	    	  break;

	      // Updates the end point while dragging and redraws, so the shape follows the finger.
	      case MotionEvent.ACTION_MOVE:
	    	  if (drawObject != null){
	    	  drawObject.endX = touchX/width;
	    	  drawObject.endY = touchY/height;
	    	  }
	    	  invalidate();
	    	  break;

	      case MotionEvent.ACTION_UP:
	    	    if (drawObject != null){
	    	    	  drawObject.endX = touchX/width;
	    	    	  drawObject.endY = touchY/height;
	    	    	  }
	    	    // Clearing the reference makes the finished shape final; only the next ACTION_DOWN
	    	    // starts another.
	    	    drawObject = null;
	    	  invalidate();
	    	  break;
	      // A cancelled gesture removes its half-drawn shape from the list, but no redraw is
	      // requested here.
	      case MotionEvent.ACTION_CANCEL:
	    	  if (drawObject !=null)
	    	  objects.remove(drawObject);
	    	  drawObject = null;
	    	  break;
	      default:
	    	  break;
	      }
	      // Returning true keeps the move and up events of the gesture coming to this view.
	      return true;
	  }

}
