package com.pelvania.analyzer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvania.analyzer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of ten star images. setStar(n) lights the first n stars and dims the rest.
 */
public class AssessmentStarsFrameLayout extends FrameLayout{
    private List<ImageView> stars = new ArrayList<>();
    private int currentStar = 0;

    public AssessmentStarsFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AssessmentStarsFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stars are inflated in a posted runnable, so the list stays empty until it runs. A
        // setStar call made before then is saved and applied here.
        post(new Runnable() {
            @Override
            public void run() {
                View.inflate(getContext(),R.layout.assessment_stars,AssessmentStarsFrameLayout.this);
                stars.add((ImageView)findViewById(R.id.assessment_start_0));
                stars.add((ImageView)findViewById(R.id.assessment_start_1));
                stars.add((ImageView)findViewById(R.id.assessment_start_2));
                stars.add((ImageView)findViewById(R.id.assessment_start_3));
                stars.add((ImageView)findViewById(R.id.assessment_start_4));
                stars.add((ImageView)findViewById(R.id.assessment_start_5));
                stars.add((ImageView)findViewById(R.id.assessment_start_6));
                stars.add((ImageView)findViewById(R.id.assessment_start_7));
                stars.add((ImageView)findViewById(R.id.assessment_start_8));
                stars.add((ImageView)findViewById(R.id.assessment_start_9));
                setStar(currentStar);
            }
        });
    }

    /**
     * count is clamped to 0..10. For example, 12 lights all ten stars and -3 lights none.
     */
    public void setStar(int count){
        if(count>10){
            count = 10;
        }
        if(count<0){
            count=0;
        }
        // currentStar is only stored while the views don't exist yet.
        if(stars.size()==0){
            currentStar = count;
            return ;
        }
        // Assumes the list holds exactly the ten stars added above.
        for(int i=0; i<10; i++){
            if(i<count){
                stars.get(i).setImageResource(R.drawable.start_enable);
            }else{
                stars.get(i).setImageResource(R.drawable.start_disable);
            }
        }
        postInvalidate();
    }
}
