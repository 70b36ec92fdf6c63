// Stand-in for the host SDK's image options: the displayer and whether a view is cleared first.
package com.weltetia.app.util.image;

import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {

    private JDRoundedBitmapDisplayer displayer;
    private boolean resetViewBeforeLoading;

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public JDDisplayImageOptions resetViewBeforeLoading(boolean reset) {
        this.resetViewBeforeLoading = reset;
        return this;
    }

    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }
}
