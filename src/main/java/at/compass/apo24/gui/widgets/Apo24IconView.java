/*
 * Icon text view whose typeface is the font at the asset path in Constants.FONT_APO24; the base
 * class loads it when the view is constructed with attributes.
 */
package at.compass.apo24.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import at.compass.apo24.Constants;

public class Apo24IconView extends IconView {
    public Apo24IconView(Context context) {
        super(context);
    }

    public Apo24IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Apo24IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontName() {
        return Constants.FONT_APO24;
    }
}
