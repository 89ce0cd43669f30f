/*
 * Draws the span's drawable vertically centred on the text line rather than on the baseline, by
 * shifting the canvas before drawing.
 */
package org.torbevo.kit.textview.awesome;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** 
 * 图片垂直居中 
 */  
public class CenterImageSpan extends ImageSpan {  
	  
    public CenterImageSpan(Drawable b) {  
        super(b);  
    }  
  
    @Override  
    public void draw(Canvas canvas, CharSequence text, int start, int end,  
            float x, int top, int y, int bottom, Paint paint) {  
        Drawable b = getDrawable();  
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Line centre is y + (ascent + descent) / 2, since ascent is negative; e.g. y=100,
        // ascent=-40, descent=10, bounds bottom 20 gives 85 - 10 = 75.
        int transY = (y+y+fm.descent+fm.ascent)/2 - b.getBounds().bottom/2;
        canvas.save();  
        canvas.translate(x, transY);  
        b.draw(canvas);  
        canvas.restore();  
    }  
  
}
