/*
 * Reads typed values from a JSONObject, returning defaults instead of throwing. Each method starts
 * from a default ("", false, 0, or an empty object or array). It replaces that default only when
 * the key holds a non-null value. A missing key, a JSON null, an unconvertible type or a null
 * jsonObj all leave the default.
 */
package kr.co.renroren.assist.lib_util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public JsonUtil() {
    }

    public String convertString(JSONObject jsonObj, String key) {
        String val = "";
        try
        {
            // isNull is true both for absent keys and for JSON null, so both give "" rather than
            // the text "null".
            if (!jsonObj.isNull(key))
            {
                val = jsonObj.getString(key);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return val;
    }

    public Boolean convertBoolen(JSONObject jsonObj, String key) {
        Boolean val = false;
        try
        {
            if (!jsonObj.isNull(key))
            {
                val = jsonObj.getBoolean(key);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return val;
    }

    public Long convertLong(JSONObject jsonObj, String key) {
        Long val = 0L;
        try
        {
            if (!jsonObj.isNull(key))
            {
                // getLong coerces numeric strings and truncates doubles, so "42" gives 42 and 3.9
                // gives 3.
                val = jsonObj.getLong(key);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return val;
    }

    public Integer convertInteger(JSONObject jsonObj, String key) {
        Integer val = 0;
        try
        {
            if (!jsonObj.isNull(key))
            {
                val = jsonObj.getInt(key);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return val;
    }

    public JSONObject convertJsonObject(JSONObject jsonObj, String key) {
        // Failures here are swallowed silently, unlike the scalar readers, which print a stack
        // trace.
        JSONObject val = new JSONObject();
        try
        {
            if (!jsonObj.isNull(key))
            {
                val = jsonObj.getJSONObject(key);
            }
        }
        catch (Exception e)
        {
        }
        return val;
    }

    public JSONArray convertJsonArray(JSONObject jsonObj, String key) {
        JSONArray val = new JSONArray();
        try
        {
            if (!jsonObj.isNull(key))
            {
                val = jsonObj.getJSONArray(key);
            }
        }
        catch (Exception e)
        {
        }

        return val;
    }

}
