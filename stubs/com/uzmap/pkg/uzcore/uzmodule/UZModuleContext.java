// Stand-in for the host engine's call context, which is not rebuilt here: the script's JSON
// arguments, and the callback that hands the module's answer back to the host.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

    private volatile JSONObject answer;

    public UZModuleContext(String json) throws JSONException {
        super(json);
    }

    public void success(JSONObject ret, boolean delete) {
        answer = ret;
    }

    /** The last answer that the module gave, or null while there is none. */
    public JSONObject answer() {
        return answer;
    }
}
