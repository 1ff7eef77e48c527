// Stand-in for the outside sign-in library com.huawei.cloudservice / com.huawei.hwid.core, for
// compiling and testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.cloudservice;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {

    void onError(ErrorStatus errorStatus);

    void onFinish(Bundle bundle);
}
