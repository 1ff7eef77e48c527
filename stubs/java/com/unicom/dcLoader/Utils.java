// Stand-in for the outside carrier billing library com.unicom.dcLoader, for compiling and testing
// without it: only the members the SDK calls. It is not packaged with the SDK. Payments answer
// unpaid unless a test has called setPaid(true).
package com.unicom.dcLoader;

import android.content.Context;

/**
 * Answers on the calling thread: PAY_SUCCESS when paid, otherwise PAY_CANCELED (nothing charged).
 */
public class Utils {

    public static final int PAY_SUCCESS = 9999;
    public static final int PAY_CANCELED = 8005;

    private static final Utils instance = new Utils();

    private static boolean paid = false;

    public interface UnipayPayResultListener {
        void PayResult(String orderId, int resultCode, String signType, String resultInfo);
    }

    private Utils() {
    }

    public static Utils getInstances() {
        return instance;
    }

    /**
     * Test access: whether the next payments are paid.
     */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void initSDK(Context context, int screenOrientation) {
    }

    public void pay(Context context, String appId, String cpId, String channelId, String gameName, String vacCode,
                    String props, String money, String orderId, UnipayPayResultListener listener) {
        boolean isPaid;
        synchronized (Utils.class) {
            isPaid = paid;
        }
        if (isPaid) {
            listener.PayResult(orderId, PAY_SUCCESS, "", "paid " + money);
        } else {
            listener.PayResult(orderId, PAY_CANCELED, "", "not paid");
        }
    }
}
