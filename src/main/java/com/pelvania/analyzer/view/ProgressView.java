package com.pelvania.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.utils.DimenUtils;

/**
 * Horizontal bar of fixed-width segments separated by gaps. Segments up to the current percent use
 * the first color, the rest the second.
 */
public class ProgressView extends View{
    private int percent;
    private int segmentWidth = (int)DimenUtils.dpToPx(getContext(), 4);
    private int segmentGap = (int)DimenUtils.dpToPx(getContext(), 1);
    private Paint paint = new Paint();

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Each segment takes its width and a gap. For example, 200 px with 8 px segments and 2 px
        // gaps gives 20 segments.
        int segment = width / (segmentWidth + segmentGap);
        int markSegment = percent * segment / 100;
        int left = 0;
        for(int i=0 ; i<segment; i++){
            left = (segmentWidth+segmentGap)*i;
            // Uses >= so segment 0 is always lit. For example, 40% of 25 segments gives
            // markSegment 10, which lights 11 segments.
            if(markSegment >= i){
                paint.setColor(0xff00cccc);
            }else {
                paint.setColor(0xff0673bb);
            }
            canvas.drawRect(left, 0, left+segmentWidth, height, paint);
            paint.setColor(0x00000000);
            canvas.drawRect(left+segmentWidth, 0, left+segmentWidth+segmentGap, height, paint);
        }
    }

    /**
     * Not clamped. Any value of 100 or more lights every segment.
     */
    public void setPercent(int percent){
        this.percent = percent;
        postInvalidate();
    }
}
