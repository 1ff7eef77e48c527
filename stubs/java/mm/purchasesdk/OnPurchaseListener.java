// Stand-in for the outside carrier billing library mm.purchasesdk, for compiling and testing without
// it: only the members the SDK calls. It is not packaged with the SDK. Payments answer unpaid unless
// a test has called setPaid(true).
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onBeforeApply();

    void onAfterApply();

    void onBeforeDownload();

    void onAfterDownload();

    void onInitFinish(String statusCode);

    void onBillingFinish(String statusCode, HashMap infoMap);

    void onQueryFinish(String statusCode, HashMap infoMap);

    void onUnsubscribeFinish(String statusCode);

    void OtherMessageNotify(String statusCode, HashMap infoMap);
}
