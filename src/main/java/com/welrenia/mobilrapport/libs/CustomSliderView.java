/*
 * Draws a strip from a drawable whose width tracks a fraction set by the caller, switching among
 * three drawables by how large that fraction is. setPerCent stores the fraction, decodes the
 * matching drawable into drawBitmap and requests a redraw. onDraw then cuts a 10-pixel-high strip
 * from the top-left of that bitmap, as wide as 80% of the view times the fraction, and draws it at
 * the origin.
 */
package com.welrenia.mobilrapport.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.welrenia.mobilrapport.R;

public class CustomSliderView extends View {

    /**
     * Holds the full decoded drawable for the current range; percentBitmap is recut from it on
     * every draw.
     */
    Bitmap drawBitmap;
    Bitmap percentBitmap;

    /**
     * A fraction where 1.0 gives a strip 80% of the view width; values above 1 are accepted and
     * select the third drawable.
     */
    private double percent = 0.0;

    protected int headlineOK = R.drawable.headline_ok;
    protected int headlineLong = R.drawable.headline_long;
    protected int headlineTooLong = R.drawable.headline_too_long;

    public CustomSliderView(Context context) {
        super(context);
        init();
    }

    public CustomSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Crops the bitmap to the given size (width capped at the bitmap's own width); the scale matrix is not applied
    public Bitmap getResizedBitmap(Bitmap originalBitmap, int newHeight, int newWidth) {

        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        float scaleWidth = (float) newWidth / originalWidth;
        float scaleHeight = (float) newHeight / originalHeight;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // Clamping keeps the crop inside the bitmap, so fractions above 1 show at most the
        // bitmap's full width.
        if(newWidth > originalBitmap.getWidth()) {
            newWidth = originalBitmap.getWidth();
        }

        // The source must be at least newHeight pixels tall, because createBitmap requires the
        // region to fit inside it.
        return Bitmap.createBitmap(originalBitmap, 0, 0, newWidth, newHeight);
    }

    public void init() {
        // Gives onDraw a source bitmap before setPerCent is first called.
        drawBitmap = BitmapFactory.decodeResource(this.getResources(), headlineOK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the scaled 80% width truncates to 0, since Bitmap.createBitmap rejects
        // a zero width.
        if((int)(0.8*percent*this.getWidth()) > 0) {
            // For a 500-pixel-wide view and a fraction of 0.5, the strip is 0.8 × 0.5 × 500 = 200
            // pixels wide.
            percentBitmap = getResizedBitmap(drawBitmap, 10, (int)(0.8*percent*this.getWidth()));
            canvas.drawBitmap(percentBitmap, 0f, 0f, null);
        }
    }

    public void setPerCent(double perCent){
        percent = perCent;

        if (percent < 0.75) {
            drawBitmap = BitmapFactory.decodeResource(this.getResources(), headlineOK);
        }
        else if (0.75 <= percent && percent <= 1) {
            drawBitmap = BitmapFactory.decodeResource(this.getResources(), headlineLong);
        }
        else {
            drawBitmap = BitmapFactory.decodeResource(this.getResources(), headlineTooLong);
        }

        // Triggers onDraw so the new width and drawable appear.
        this.invalidate();
    }
}
