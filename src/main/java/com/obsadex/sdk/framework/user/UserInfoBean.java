/*
 * Account record that can be passed between Android components as a Parcelable. It holds the user
 * id, name, password, phone, access token, three flags and ltype, which defaults to "1".
 * writeToParcel and the Parcel constructor must use the same field order: the five strings, then
 * the three flags as bytes, then ltype last. Adding a field means changing both in step.
 */
package com.obsadex.sdk.framework.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {
    String uid;
    String uname;
    String pwd;
    String phone;
    boolean isAuth;
    boolean isAdult;
    boolean isMainAccount;
    String access_token;
    /**
     * The default applies only to beans built with the no-argument constructor. A bean read from a
     * Parcel takes whatever ltype was written.
     */
    String ltype="1";

    public String getAccess_token() {
        return access_token;
    }

    public String getLtype() {
        return ltype;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public UserInfoBean() {

    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public boolean isMainAccount() {
        return isMainAccount;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }

    public void setMainAccount(boolean mainAccount) {
        isMainAccount = mainAccount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Includes only uid, uname, pwd and two of the flags. phone, access_token, isMainAccount
        // and ltype are left out.
        return "UserInfoBean [uid=" + uid + "uname=" + uname + ", pwd=" + pwd + ", isAuth=" + isAuth + ", isAdult="
                + isAdult + "]";
    }

    @Override
    public int describeContents() {
        // Returns no content flags because only strings and bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.pwd);
        dest.writeString(this.phone);
        dest.writeString(this.access_token);
        // Each boolean is written as one byte, 1 for true and 0 for false. The constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.isAuth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMainAccount ? (byte) 1 : (byte) 0);
        dest.writeString(this.ltype);
    }

    protected UserInfoBean(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.pwd = in.readString();
        this.phone = in.readString();
        this.access_token = in.readString();
        this.isAuth = in.readByte() != 0;
        this.isAdult = in.readByte() != 0;
        this.isMainAccount = in.readByte() != 0;
        this.ltype = in.readString();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, which reads fields in writeToParcel order.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
