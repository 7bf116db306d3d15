/*
 * Plain holder for a person's profile: id, avatar image URL, sex as an int code, birthday and two
 * account-binding flags.
 */
package com.obvotix.jiaxin.profile.data;

import java.util.Date;

public class PersonInfo {

    private String priId;
    private String photoImg;//头像图片url

    /**
     * Int code whose values aren't defined here; an unset value reads as 0.
     */
    private int sex;//性别

    private Date birthday;

    private boolean bindWx;
    private boolean bindAli;

    public String getPriId() {
        return priId;
    }
    public void setPriId(String priId) {
        this.priId = priId;
    }
    public String getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored Date itself, not a copy, and Date is mutable, so a caller's change to it
     * also changes this object's birthday.
     */
    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public boolean isBindAli() {
        return bindAli;
    }

    public void setBindAli(boolean bindAli) {
        this.bindAli = bindAli;
    }
}
