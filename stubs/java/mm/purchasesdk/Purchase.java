// Stand-in for the outside carrier billing library mm.purchasesdk, for compiling and testing without
// it: only the members the SDK calls. It is not packaged with the SDK. Payments answer unpaid unless
// a test has called setPaid(true).
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

/**
 * Answers on the calling thread: init with INIT_OK, an order with ORDER_OK when paid, otherwise
 * ORDER_CANCELED (nothing charged).
 */
public class Purchase {

    public static final String INIT_OK = "1010000";
    public static final String ORDER_OK = "1030000";
    public static final String ORDER_CANCELED = "1030008";

    private static final Purchase instance = new Purchase();

    private static boolean paid = false;

    private Purchase() {
    }

    public static Purchase getInstance() {
        return instance;
    }

    /**
     * Test access: whether the next orders are paid.
     */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static synchronized boolean isPaid() {
        return paid;
    }

    public void setAppInfo(String programId, String appId, String appKey) {
    }

    public void setAppInfo(String programId, String channel, String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    /**
     * @return the trade id of this order
     */
    public String order(Context context, String payCode, int count, String data, boolean needConfirm,
                        OnPurchaseListener listener) {
        String tradeId = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("Paycode", payCode);
        info.put("TradeID", tradeId);
        info.put("OrderCount", String.valueOf(count));
        listener.onBillingFinish(isPaid() ? ORDER_OK : ORDER_CANCELED, info);
        return tradeId;
    }
}
