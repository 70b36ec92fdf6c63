// Stand-in for the host SDK's dialog factory.
package com.weltetia.common.ui;

import android.content.Context;

public class JDDialogFactory {

    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    public JDDialog createJdDialogWithStyle2(Context context, String message, String left, String right) {
        return new JDDialog(context, message, left, right);
    }
}
