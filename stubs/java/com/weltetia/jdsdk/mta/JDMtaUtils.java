// Stand-in for the host SDK's analytics: events are only logged.
package com.weltetia.jdsdk.mta;

import android.content.Context;

import com.weltetia.corelib.utils.Log;

public class JDMtaUtils {

    public static void sendCommonData(Context context, String eventId, String eventParam, String eventFunction,
                                      String page, String pageParam, String nextPage, String nextParam,
                                      String pageId, String shopId) {
        Log.d("JDMtaUtils", eventId + " " + eventParam + " " + pageId);
    }
}
