/*
 * Result of InfoConverter: a string result code plus the package list.
 */
package kr.co.renroren.assist.lib_converter.entry;

import java.util.ArrayList;

import kr.co.renroren.assist.lib_converter.base.BaseMessage;

public class InfoEntry implements BaseMessage {

    private String resultCode;
    /**
     * Stays null unless the reply carried the success code.
     */
    private ArrayList<InfoData> arrayList = null;
    
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public ArrayList<InfoData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<InfoData> arrayList) {
        this.arrayList = arrayList;
    }
}
