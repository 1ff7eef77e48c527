// Stand-in for the outside carrier billing library cn.cmgame.billing.api, for compiling and testing
// without it: only the members the SDK calls. It is not packaged with the SDK. Payments answer
// unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Answers on the calling thread: BILLING_CANCELED (nothing charged).
 */
public class GameInterface {

    public static final int BILLING_CANCELED = 3;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean isUseSms, boolean isRepeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        callback.onResult(BILLING_CANCELED, billingIndex, null);
    }
}
