/*
 * An ImageView that makes itself square. onMeasure passes the width spec for both dimensions, so
 * the view's height always matches the width it is given.
 */
package com.mireza.library.carcase.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attr, int defSt) {
        super(context, attr, defSt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
