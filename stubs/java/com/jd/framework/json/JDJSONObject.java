// Stand-in for the host SDK's JSON object: the platform's org.json does the work.
package com.jd.framework.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JDJSONObject extends JSONObject {

    public JDJSONObject() {
    }

    public JDJSONObject(String json) throws JSONException {
        super(json);
    }
}
