/*
 * Holds every field as a String with a plain getter and setter, with nothing parsed or checked.
 * Comparing versions therefore means turning ver1 to ver3 into numbers at the call site: as
 * strings, "10" sorts before "9".
 */
package com.obvotix.jiaxin.splash.data;

/**
 * The newest app version (get_app_version): ver1.ver2.ver3, the change notes, mode "1" for a
 * forced update, and the URL of the APK.
 */
public class JieTianAppVersionInfo {
    private String ver1;
    private String ver2;
    private String ver3;
    /**
     * Compared as text, so the value must be exactly "1" to mean a forced update.
     */
    private String mode;
    private String descr;
    private String descrEn;
    private String url;

    public String getVer1() {
        return ver1;
    }

    public void setVer1(String ver1) {
        this.ver1 = ver1;
    }

    public String getVer2() {
        return ver2;
    }

    public void setVer2(String ver2) {
        this.ver2 = ver2;
    }

    public String getVer3() {
        return ver3;
    }

    public void setVer3(String ver3) {
        this.ver3 = ver3;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDescrEn() {
        return descrEn;
    }

    public void setDescrEn(String descrEn) {
        this.descrEn = descrEn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
