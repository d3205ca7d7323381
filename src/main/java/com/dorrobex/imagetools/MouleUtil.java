/*
 * Hands a module's answer back to the script: the ordered map is wrapped in a JSONObject and
 * passed to success with true as its second argument.
 */
package com.dorrobex.imagetools;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * <p>Description:模块回调工具</p>
 */
public class MouleUtil {

    /**
     * 把结果回调给 JS；JSONObject 是 map 的副本，调用方随后清空 map 不影响回调
     */
    public static void successResult(UZModuleContext uzModuleContext, LinkedHashMap<String, Object> map) {
        uzModuleContext.success(new JSONObject(map), true);
    }
}
