/*
 * Icon text view whose typeface is the font at the asset path in Constants.FONT_AUSKUNFT; the base
 * class loads it when the view is constructed with attributes.
 */
package at.compass.apo24.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import at.compass.apo24.Constants;

public class AuskunftIconView extends IconView {
    public AuskunftIconView(Context context) {
        super(context);
    }

    public AuskunftIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuskunftIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontName() {
        return Constants.FONT_AUSKUNFT;
    }
}
