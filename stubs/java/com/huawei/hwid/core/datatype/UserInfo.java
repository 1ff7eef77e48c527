// Stand-in for the outside sign-in library com.huawei.cloudservice / com.huawei.hwid.core, for
// compiling and testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private final String loginUserName;
    private final String headPictureURL;
    private final String cloudAccount;

    public UserInfo(String loginUserName, String headPictureURL, String cloudAccount) {
        this.loginUserName = loginUserName;
        this.headPictureURL = headPictureURL;
        this.cloudAccount = cloudAccount;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public String getCloudAccount() {
        return cloudAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginUserName);
        dest.writeString(headPictureURL);
        dest.writeString(cloudAccount);
    }
}
