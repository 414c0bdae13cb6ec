/*
 * Turns a raw server reply into an InfoEntry holding a string result code and, when that code
 * equals the success constant, a list of InfoData built from the data array. Lookups go through
 * the inherited JsonUtil helpers. A null return means the reply was null or could not be read.
 */
package kr.co.renroren.assist.lib_converter;

import java.util.ArrayList;

import kr.co.renroren.assist.lib_converter.base.BaseConverter;
import kr.co.renroren.assist.lib_converter.entry.InfoData;
import kr.co.renroren.assist.lib_converter.entry.InfoEntry;
import kr.co.renroren.assist.lib_converter.itemkey.Commonkey;
import kr.co.renroren.assist.lib_converter.itemkey.ResultCode;
import kr.co.renroren.assist.lib_util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InfoConverter extends JsonUtil implements BaseConverter {

    @Override
    public InfoEntry parser(Object msg) {

        InfoEntry mEntry = new InfoEntry();

        try {

            if(msg == null){

                // A null reply yields null instead of an entry.
                mEntry = null;

            }else{

                // The cast throws when the top-level value is not an object, such as an array, and
                // the catch turns that into a null result.
                JSONObject jsonFullObj = (JSONObject) new JSONTokener(msg.toString()).nextValue();

                JSONObject jsonResult = convertJsonObject(jsonFullObj, Commonkey.RESULT);
                JSONArray jsonData = convertJsonArray(jsonFullObj, Commonkey.DATA);

                String result_code = convertString(jsonResult, Commonkey.CODE);

                mEntry.setResultCode(result_code);

                // Only the success code fills the list; any other code leaves getArrayList
                // returning null, so the caller sees just the code.
                if(ResultCode.RESULT_CODE_SUCCESS.equals(result_code)){

                    ArrayList<InfoData> arrayList = new ArrayList<>();

                    for(int i = 0 ; i < jsonData.length() ; i++){

                        InfoData mData = new InfoData();

                        JSONObject jsonObject = jsonData.getJSONObject(i);

                        mData.setApk_seq(convertString(jsonObject, "apk_seq"));
                        mData.setPkg_name(convertString(jsonObject, "pkg_name"));
                        mData.setVer_code(convertString(jsonObject, "ver_code"));
                        mData.setPkg_url(convertString(jsonObject, "pkg_url"));
                        mData.setVer_name(convertString(jsonObject, "ver_name"));
                        mData.setAct_name(convertString(jsonObject, "act_name"));
                        mData.setApk_type(convertString(jsonObject, "apk_type"));

                        arrayList.add(mData);
                    }

                    mEntry.setArrayList(arrayList);

                }else if(ResultCode.RESULT_CODE_FAIL_UNDEFINED_MACADDR.equals(result_code)){

                }else if(ResultCode.RESULT_CODE_FAIL_RESULTS_NO_VALUE.equals(result_code)){

                }else if(ResultCode.RESULT_CODE_FAIL_DB_ERROR.equals(result_code)){
                    
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

            // Any exception discards the partly filled entry, including a result code already set.
            mEntry = null;
        }
        return mEntry;
    }
}
