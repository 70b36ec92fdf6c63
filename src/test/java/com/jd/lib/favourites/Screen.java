/*
 * Turns a view tree into text and a picture for the start runs. describe walks the tree depth
 * first in child order and writes one line for each visible TextView with something to show: its
 * id's resource entry name, a check marker for check boxes and radio buttons, and its text, or its
 * hint in parentheses for an empty EditText. savePng draws the view into a bitmap of its own size
 * and writes that bitmap as a PNG file.
 */
package com.jd.lib.favourites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

/** What a start prints of a screen: each shown text, and a PNG of it. */
final class Screen {

    private Screen() {
    }

    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so any child under a hidden or gone parent is
        // left out even when it is visible itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id, whose id is View.NO_ID (-1), are printed under the name text.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(" + text.getHint() + ")";
            String checked = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            // An empty TextView with no check marker prints nothing, while a CompoundButton prints
            // its marker even with no text.
            if (shown.length() > 0 || checked.length() > 0) {
                out.append(name).append(": ").append(checked).append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    static void savePng(View view, String path) throws IOException {
        // The view must already be laid out, because Bitmap.createBitmap throws on a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
