/*
 * An ImageView that grows to 110% of its size while pressed and returns to normal size on release
 * or cancel. It listens to its own touches and returns false, so the view's regular click handling
 * is not blocked.
 */
package com.mireza.library.carcase.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HScaleImageView extends ImageView implements View.OnTouchListener {
    public HScaleImageView(Context context) {
        super(context);

        setupTouch(null, 0);
    }

    public HScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);

        setupTouch(attr, 0);
    }

    public HScaleImageView(Context context, AttributeSet attr, int defSt) {
        super(context, attr, defSt);

        setupTouch(attr, defSt);
    }

    private void setupTouch(AttributeSet attr, int defSt) {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())  {
            case MotionEvent.ACTION_DOWN:
                setScaleX(1.1f);
                setScaleY(1.1f);
                break;
            // CANCEL also restores the scale, so the view cannot stay enlarged when a scrolling
            // parent steals the gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1);
                setScaleY(1);
                break;
        }

        return false;
    }
}
