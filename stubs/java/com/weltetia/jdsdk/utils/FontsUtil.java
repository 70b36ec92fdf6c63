// Stand-in for the host SDK's font helper: the number font is the platform's sans serif,
// keeping the view's style.
package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {

    public static void changeTextFont(TextView textView, int fontType) {
        if (textView == null) {
            return;
        }
        Typeface current = textView.getTypeface();
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle()));
    }
}
