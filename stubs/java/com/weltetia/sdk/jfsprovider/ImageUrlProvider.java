// Stand-in for the host SDK's image address table: a local address naming the bundle and key.
package com.weltetia.sdk.jfsprovider;

import android.content.Context;

public class ImageUrlProvider {

    private static final ImageUrlProvider INSTANCE = new ImageUrlProvider();

    public static ImageUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getImageUrl(Context context, String file, String key) {
        return "asset://" + file + "/" + key;
    }
}
