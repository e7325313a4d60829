/*
 * Button that always draws with the FiraSans-Bold.otf asset, whichever constructor the layout
 * inflater or code uses.
 */
package com.app.hello_ride_driver.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class FiraSansBoldButton extends Button {

    public FiraSansBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public FiraSansBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansBoldButton(Context context) {
        super(context);
        setType(context);
    }

    /**
     * Runs after super, so it overrides any typeface set through XML attributes; each instance
     * loads its own Typeface.
     */
    private void setType(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "FiraSans-Bold.otf"));
    }
}
