/*
 * An ImageView that darkens its drawable while it is pressed. It registers itself as its own touch
 * listener and returns false, so the view's normal touch handling still runs.
 */
package com.mireza.library.carcase.Views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HImageView extends ImageView implements View.OnTouchListener {
    public HImageView(Context context) {
        super(context);

        setupTouch(null, 0);
    }

    public HImageView(Context context, AttributeSet attr) {
        super(context, attr);

        setupTouch(attr, 0);
    }

    public HImageView(Context context, AttributeSet attr, int defSt) {
        super(context, attr, defSt);

        setupTouch(attr, defSt);
    }

    private void setupTouch(AttributeSet attr, int defSt) {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A view without a drawable has nothing to darken.
        if (getDrawable() == null)
            return false;

        switch (event.getAction())  {
            case MotionEvent.ACTION_DOWN:
                // Semi-transparent black blended with SRC_ATOP tints only the drawable's existing
                // pixels, so transparent areas stay clear.
                getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so the tint is also cleared when a parent takes over the
            // gesture.
            case MotionEvent.ACTION_CANCEL:
                getDrawable().clearColorFilter();
                invalidate();
                break;
        }

        // Not consuming the event lets onTouchEvent still run, so click listeners keep working.
        return false;
    }
}
