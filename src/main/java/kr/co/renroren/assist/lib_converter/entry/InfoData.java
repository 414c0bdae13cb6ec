/*
 * Holds one package entry from an info reply, with sequence, type, version code and name, package
 * name, download address and activity name. InfoConverter fills each field through its setter.
 */
package kr.co.renroren.assist.lib_converter.entry;

public class InfoData{
    
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null unless a
     * setter is later passed null.
     */
    private String apk_seq = "";
    private String apk_type = "";
    private String ver_code = "";
    private String pkg_name = "";
    private String pkg_url = "";
    private String act_name = "";
    private String ver_name = "";

    public String getApk_seq() {
        return apk_seq;
    }

    public void setApk_seq(String apk_seq) {
        this.apk_seq = apk_seq;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getPkg_url() {
        return pkg_url;
    }

    public void setPkg_url(String pkg_url) {
        this.pkg_url = pkg_url;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public String getApk_type() {
        return apk_type;
    }

    public void setApk_type(String apk_type) {
        this.apk_type = apk_type;
    }
}
