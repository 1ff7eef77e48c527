package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.framework.util.SdkResources;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens an SDK screen as Commplatform does: the shell's ProxyActivity with the screen's class name
 * in "extra.class" and the caller's values as flat extras, after the shell has handed the SDK its
 * resources and context.
 */
final class Screens {
    private Screens() {
    }

    static ActivityController<ProxyActivity> open(Class<? extends BaseActivity> screen, Bundle extras) {
        // Resources and context are set before the activity is built, in the order the shell sets
        // them before any SDK screen opens.
        Commplatform.getInstance().setResource(new SdkResources(RuntimeEnvironment.getApplication().getResources()));
        Commplatform.setmContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class);
        intent.putExtra("extra.class", screen.getName());
        // With null extras, the launch intent carries only the screen's class name.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup();
    }
}
