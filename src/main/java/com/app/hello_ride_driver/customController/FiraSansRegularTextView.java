/*
 * TextView fixed to the FiraSans-Regular.ttf asset font, which each of its three constructors
 * applies after the superclass set-up.
 */
package com.app.hello_ride_driver.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FiraSansRegularTextView extends TextView {

    public FiraSansRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public FiraSansRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansRegularTextView(Context context) {
        super(context);
        setType(context);
    }

    /**
     * Running after super lets the asset font override XML attributes; each instance creates its
     * own Typeface from assets.
     */
    private void setType(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "FiraSans-Regular.ttf"));
    }
}
