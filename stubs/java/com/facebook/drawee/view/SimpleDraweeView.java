// Stand-in for Fresco's image view, whose drawee cannot start under the Android test host here
// (its SoLoader needs a native library folder): a plain ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }
}
