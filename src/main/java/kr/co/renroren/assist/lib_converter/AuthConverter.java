/*
 * Turns a raw authentication reply into an AuthEntry with a result code, a message and an optional
 * data block listing package entries. The reply's string form is parsed once. The code is taken
 * from a nested result object or else from top-level keys, and the data block becomes AuthData
 * with one AuthApkItem per array element. A null reply returns null. Any other failure returns an
 * entry carrying -2001 and PARSE_ERROR.
 */
package kr.co.renroren.assist.lib_converter;

import android.util.Log;

import java.util.ArrayList;

import kr.co.renroren.assist.lib_converter.base.BaseConverter;
import kr.co.renroren.assist.lib_converter.base.BaseMessage;
import kr.co.renroren.assist.lib_converter.entry.AuthApkItem;
import kr.co.renroren.assist.lib_converter.entry.AuthData;
import kr.co.renroren.assist.lib_converter.entry.AuthEntry;
import kr.co.renroren.assist.lib_util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extends JsonUtil but reads every field here through org.json calls directly.
 */
public class AuthConverter extends JsonUtil implements BaseConverter {

    /**
     * Code and message written into the entry for every parse failure that does not return null.
     */
    public static final int RESULT_CODE_PARSE_ERROR = -2001;
    public static final String RESULT_MSG_PARSE_ERROR = "PARSE_ERROR";

    @Override
    public BaseMessage parser(Object msg) {

        AuthEntry mEntry = new AuthEntry();

        try {

            // A null reply returns null rather than an entry, so callers must check for null as
            // well as for -2001.
            if (msg == null) {
                Log.e("NetworkDebug", "[AuthConverter] 서버 응답이 null → 네트워크 연결 실패 or 방화벽 차단");
                return null;
            }

            String jsonStr = msg.toString();
            Log.d("NetworkDebug", "[AuthConverter 응답 길이] " + jsonStr.length());

            // nextValue returns whatever top-level value the text holds, so an array reply such as
            // [1,2] yields a JSONArray and takes the branch below, while malformed text throws and
            // lands in the catch.
            Object parsedObject = new JSONTokener(jsonStr).nextValue();
            JSONObject jsonFullObj;

            if (!(parsedObject instanceof JSONObject)) {
                String type;

                if (parsedObject == null) {
                    type = "null";
                } else {
                    type = parsedObject.getClass().getSimpleName();
                }

                Log.e("NetworkDebug", "[AuthConverter] JSON 파싱 실패 - 반환 타입: " + type);
                Log.e("NetworkDebug", "[AuthConverter] 파싱 실패. 응답 내용 마스킹됨 (운영 빌드)");

                mEntry.setResultCode(RESULT_CODE_PARSE_ERROR); // -2001
                mEntry.setResultMsg(RESULT_MSG_PARSE_ERROR);
                return mEntry;
            }

            jsonFullObj = (JSONObject) parsedObject;

            // The nested form {"result":{"code":"200","msg":"ok"}} wins when present; the code is
            // read as a string and parsed, so "200" becomes 200, while a non-numeric code such as
            // "E01" throws NumberFormatException and ends as -2001.
            if (jsonFullObj.has("result")) {
                JSONObject jsonResult = jsonFullObj.getJSONObject("result");

                if (jsonResult.has("code")) {
                    String resultCode = jsonResult.getString("code");
                    mEntry.setResultCode(Integer.parseInt(resultCode));
                }

                if (jsonResult.has("msg")) {
                    mEntry.setResultMsg(jsonResult.getString("msg"));
                }
            } else if (jsonFullObj.has("resultCode")) {
                mEntry.setResultCode(jsonFullObj.getInt("resultCode"));

                if (jsonFullObj.has("resultMsg")) {
                    mEntry.setResultMsg(jsonFullObj.getString("resultMsg"));
                }
            }

            if (jsonFullObj.has("data")) {

                JSONObject jsonData = jsonFullObj.getJSONObject("data");

                AuthData mData = new AuthData();

                if (jsonData.has("mac_random_number")) {
                    mData.setMac_random_number(jsonData.getString("mac_random_number"));
                }

                if (jsonData.has("xapirul")) {
                    mData.setXapirul(jsonData.getString("xapirul"));
                }

                if (jsonData.has("apklist")) {

                    JSONArray jsonArrayList = jsonData.getJSONArray("apklist");

                    ArrayList<AuthApkItem> arrayList = new ArrayList<>();

                    // Each element must be an object or getJSONObject throws; an item is appended
                    // even when it has none of the listed keys, and a missing key leaves that
                    // field unset.
                    for (int i = 0; i < jsonArrayList.length(); i++) {

                        JSONObject jsonObject = jsonArrayList.getJSONObject(i);

                        AuthApkItem mApkItem = new AuthApkItem();

                        if (jsonObject.has("activityname")) {
                            mApkItem.setActivityname(jsonObject.getString("activityname"));
                        }

                        if (jsonObject.has("packagename")) {
                            mApkItem.setPackagename(jsonObject.getString("packagename"));
                        }

                        if (jsonObject.has("pid")) {
                            mApkItem.setPid(jsonObject.getString("pid"));
                        }

                        if (jsonObject.has("apkurl")) {
                            mApkItem.setApkurl(jsonObject.getString("apkurl"));
                        }

                        if (jsonObject.has("versioncode")) {
                            mApkItem.setVersioncode(jsonObject.getString("versioncode"));
                        }

                        if (jsonObject.has("versionname")) {
                            mApkItem.setVersionname(jsonObject.getString("versionname"));
                        }

                        if (jsonObject.has("launchertype")) {
                            mApkItem.setLaunchertype(jsonObject.getString("launchertype"));
                        }

                        if (jsonObject.has("launcherno")) {
                            mApkItem.setLauncherno(jsonObject.getString("launcherno"));
                        }

                        if (jsonObject.has("apkname")) {
                            mApkItem.setApkname(jsonObject.getString("apkname"));
                        }

                        if (jsonObject.has("apktype")) {
                            mApkItem.setApktype(jsonObject.getString("apktype"));
                        }

                        arrayList.add(mApkItem);
                    }

                    mData.setApklist(arrayList);
                }

                // Data is attached only after the whole list is built, so an exception inside the
                // loop leaves the entry without data.
                mEntry.setData(mData);
            }

        } catch (Exception e) {
            Log.e("NetworkDebug", "[AuthConverter] 파싱 중 예외 발생", e);
            e.printStackTrace();

            // Overwrites any code or message already read from the reply, so a partly read
            // response still reports -2001.
            mEntry.setResultCode(RESULT_CODE_PARSE_ERROR); // -2001
            mEntry.setResultMsg(RESULT_MSG_PARSE_ERROR);
        }
        return mEntry;
    }
}
