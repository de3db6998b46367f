package sdk.blinkar.lib;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sdk.blinkar.ActionStringDecryptor;
import sdk.blinkar.StringDecoderB;

/**
 * This is util class to set fonts to a view or views parent view
 */
public class LayoutTypeface {
    /**
     * sets a font to a single view
     *
     * @param view - view to which font should be set
     */
    public static void adjustViewTypeface(View view) {
        // Only TextViews with a typeface already set are changed; bold is checked before italic,
        // so a bold italic view gets the bold font.
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            Typeface type = t.getTypeface();
            if (type != null) {
                if (type.isBold()) {
                    // A new Typeface is created from assets on every call, with no caching.
                    t.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), StringDecoderB.indexOf("T8*6>t!Pk;94?m`qp", 2)));
                } else if (type.isItalic()) {
                    t.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), ActionStringDecryptor.startsWith(1, "[aqwim*Atrr5(d; ?")));
                } else {
                    t.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), StringDecoderB.indexOf("Z6(48r#Muf'/578slo", 4)));
                }
            }
        }
    }

    /**
     * sets a font to all subviews (children views) of parent view
     *
     * @param v - parent view
     */
    public static void adjustViewTypeface(ViewGroup v) {
        // Recursive walk that replaces the typefaces of all descendant views, whatever their
        // depth.
        int i = 0;
        while (i < v.getChildCount()) {
            if (v.getChildAt(i) instanceof ViewGroup) { // check for sub children
                adjustViewTypeface((ViewGroup) v.getChildAt(i));
            } else {
                // here we set typeface for particular view
                adjustViewTypeface(v.getChildAt(i));
            }
            ++i;
        }

    }
}
