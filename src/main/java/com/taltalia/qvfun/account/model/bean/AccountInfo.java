package com.taltalia.qvfun.account.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the account, its password and a type that screens branch on as 1 versus any other value.
 */
public class AccountInfo implements Parcelable {
    private String account;
    private int type;
    private String password;

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    public AccountInfo(String account, String password, int type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public int getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly: account, password, then type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeInt(this.type);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Reordering either side swaps
     * account and password.
     */
    protected AccountInfo(Parcel in) {
        this.account = in.readString();
        this.password = in.readString();
        this.type = in.readInt();
    }
}
