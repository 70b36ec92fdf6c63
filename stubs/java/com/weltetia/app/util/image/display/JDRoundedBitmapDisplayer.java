// Stand-in for the host SDK's rounded-corner displayer: it keeps the radius.
package com.weltetia.app.util.image.display;

public class JDRoundedBitmapDisplayer {

    private final int cornerRadius;

    public JDRoundedBitmapDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
