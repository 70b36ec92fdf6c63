// Stand-in for the host SDK's response: the answer's JSON.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

public class HttpResponse {

    private final JDJSONObject json;

    HttpResponse(JDJSONObject json) {
        this.json = json;
    }

    public JDJSONObject getFastJsonObject() {
        return json;
    }
}
