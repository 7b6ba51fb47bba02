/*
 * Base for text views that draw glyphs of an icon font. The two constructors that receive
 * attributes call setFont, which loads the asset named by the subclass's getFontName and sets it
 * as the typeface. The context-only constructor leaves the default typeface.
 */
package at.compass.apo24.gui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

abstract class IconView extends TextView {
    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    protected void setFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), getFontName());
        this.setTypeface(font);
    }

    // Subclasses return the asset path of their icon font
    abstract protected String getFontName();
}
