// Stand-in for the host app's page router: the host's pages are not here, so each start is an
// intent that names the page (weltetia://<page>) and carries the bundle.
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DeepLinkCommonHelper {

    private static final String HOST_PAGE_SCHEME = "weltetia";

    private static Intent pageIntent(String page, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HOST_PAGE_SCHEME + "://" + page));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void startActivityDirect(Activity activity, String page, Bundle bundle) {
        activity.startActivity(pageIntent(page, bundle));
    }

    public static void startShoppingCartActivity(Activity activity, Bundle bundle, boolean newTask) {
        startActivityDirect(activity, "shoppingcart", bundle);
    }
}
