// Stand-in for the outside sign-in library com.huawei.cloudservice / com.huawei.hwid.core, for
// compiling and testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLoginInfo implements Parcelable {

    private final String userID;

    public UserLoginInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
    }
}
