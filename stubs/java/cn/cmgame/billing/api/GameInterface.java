// Stand-in for the outside carrier billing library cn.cmgame.billing.api, for compiling and testing
// without it: only the members the SDK calls. It is not packaged with the SDK. Payments answer
// unpaid unless a test has called setPaid(true).
package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Answers on the calling thread: BILLING_SUCCESS when paid, otherwise BILLING_CANCELED (nothing
 * charged).
 */
public class GameInterface {

    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_CANCELED = 3;

    private static boolean paid = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    /**
     * Test access: whether the next payments are paid.
     */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static synchronized boolean isPaid() {
        return paid;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean isUseSms, boolean isRepeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        callback.onResult(isPaid() ? BILLING_SUCCESS : BILLING_CANCELED, billingIndex, null);
    }
}
