/*
 * Polls payment status for orders queued in two static maps shared by every instance: payMap holds
 * order to OnPayProcessListener and is checked through checkPaySuccess, and payExtMap holds order
 * to CallbackListener and is checked through queryPayment. onStartCommand reads comma-separated
 * intervals and a total limit from SDKSharePreference, then runs a first round at once for payMap,
 * or for payExtMap when payMap is empty. A round adds each order to pendingOrders and sends one
 * asynchronous query per order. Each reply removes finished orders and drops its order from
 * pendingOrders, and the last reply of a round either stops the service or schedules the next
 * round. The static running flag stops a second start from beginning a new poll until onDestroy
 * resets it.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPayResultService extends BaseService {
	static String TAG = "CheckPayResultService";
	/**
	 * Static so that addCheckOrder can queue orders before the service starts; only orders with a
	 * final answer, or onDestroy, remove entries.
	 */
	static HashMap payMap = new HashMap();
	static HashMap payExtMap = new HashMap();
	/**
	 * Counts rounds started since the current map began polling; the reply handlers use checkCount
	 * - 1 as the index into queryIntervals.
	 */
	static int checkCount = 0;
	private static boolean running = false;
	/**
	 * Order ids queried in the current round whose reply has not yet arrived; when it empties, the
	 * reply that emptied it schedules the next round.
	 */
	ArrayList pendingOrders = new ArrayList();
	/**
	 * Sum of the delays scheduled so far, in seconds; polling stops once it reaches
	 * maxQueryInterval.
	 */
	long outTime = 0;
	Timer checkTimer = null;

	ArrayList queryIntervals = new ArrayList();
	int maxQueryInterval = 0;

	/**
	 * Copies each status field into a new PayResult for the caller; a null state gives null.
	 */
	private PayResult toPayResult(PaymentState paramPaymentState) {
		if (paramPaymentState == null) {
			return null;
		}
		PayResult paramPayResult = new PayResult();
		paramPayResult.setTradeStatus(paramPaymentState.getTradeStatus());
		paramPayResult.setUin(paramPaymentState.getUin());
		paramPayResult
				.setConsumeStreamId(paramPaymentState.getConsumeStreamId());
		paramPayResult
				.setChargeAmount(paramPaymentState.getChargeAmount());
		paramPayResult.setChargeAmountIncVAT(paramPaymentState
				.getChargeAmountIncVAT());
		paramPayResult.setChargeAmountExclVAT(paramPaymentState
				.getChargeAmountExclVAT());
		paramPayResult.setCurrency(paramPaymentState.getCurrency());
		paramPayResult.setCountry(paramPaymentState.getCountry());
		paramPayResult.setShare(paramPaymentState.getShare());
		paramPayResult.setPayChannel(paramPaymentState.getPayChannel());
		paramPayResult.setNote(paramPaymentState.getNote());
		return paramPayResult;
	}

	/**
	 * Delivers only when a listener and an order id are given and Commplatform holds an Activity
	 * for that order; the callback then runs on that Activity's UI thread, and with no Activity
	 * nothing is delivered.
	 */
	final void callbackWithResult(final CallbackListener paramCallbackListener,
			final int paramInt, final String that,
			final PayResult paramPayResult) {
		if ((paramCallbackListener != null) && (that != null)) {
			Activity localActivity = getPayActivity(that);
			if (localActivity != null) {
				Logger.d(TAG, "doCallbackExt | activity != null");
				localActivity.runOnUiThread(new Runnable() {
					public void run() {
						paramCallbackListener.callback(paramInt, paramPayResult);
					}
				});
			}
		}
	}

	/**
	 * Same delivery rule as callbackWithResult, but reports only a status code through
	 * finishPayProcess.
	 */
	final void notifyPayProcess(
			final MiscCallbackListener.OnPayProcessListener paramOnPayProcessListener,
			final int paramInt, final String that) {
		if ((paramOnPayProcessListener != null) && (that != null)) {
			Activity localActivity = getPayActivity(that);
			if (localActivity != null) {
				Logger.d(TAG, "activity != null");
				localActivity.runOnUiThread(new Runnable() {
					public void run() {
						paramOnPayProcessListener.finishPayProcess(paramInt);
					}
				});
			}
		}
	}

	/**
	 * Asks the platform for the state of one payExtMap order; with a null listener no query is
	 * sent, so the order is never dropped from pendingOrders.
	 */
	private void queryPayExt(final String that,
			final CallbackListener paramCallbackListener) {
		if (paramCallbackListener != null) {
			QueryPayment paramQueryPayment = new QueryPayment();
			paramQueryPayment.setTradeNo(that);
			Commplatform.getInstance().queryPayment(paramQueryPayment,
					this.that, new CallbackListener<PaymentState>() {
						public void callback(int responseCode,
								PaymentState paramPaymentState) {
							Logger.d(TAG, "checkPayExtResult | responseCode = "
									+ responseCode);
							// Success, unknown order, pay failure and server error remove the
							// order and answer the caller; failures reach it as -18003 with a null
							// result. Codes -4004 and anything else leave the order in payExtMap,
							// so the next round queries it again.
							if (responseCode == 0) {
								Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + that + ")");
								removePayExtOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_SUCCESS");
								Commplatform.getInstance()
										.insertAndSendRecord("0", that);
								callbackWithResult(
										paramCallbackListener,
										responseCode,
										that,
										toPayResult(paramPaymentState));
							} else if (responseCode == -19032) {
								Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + that + ")");
								removePayExtOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
								RecordDataExTableAdapter.deleteByOrderId(
										CheckPayResultService.this.that, that);
								callbackWithResult(
										paramCallbackListener,
										-18003,
										that, null);
							} else if (responseCode == -18003) {
								Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + that + ")");
								removePayExtOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
								// The stored SDK result, when present, is appended to the "999"
								// record code.
								String mSDKResult = RecordDataExTableAdapter
										.queryThreadSDKResult(
												CheckPayResultService.this.that,
												that);
								if (StringUtil.isEmpty(mSDKResult)) {
									Commplatform.getInstance()
											.insertAndSendRecord("999", that);
								} else {
									Commplatform.getInstance()
											.insertAndSendRecord(
													"999" + mSDKResult, that);
								}
								callbackWithResult(
										paramCallbackListener,
										-18003,
										that, null);
							} else if (responseCode == -10) {
								Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + that + ")");
								removePayExtOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
								callbackWithResult(
										paramCallbackListener,
										-18003,
										that, null);
							} else if (responseCode == -4004) {
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");
							} else {
								Logger.d(TAG, "checkPayExtSuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");
							}
							// ArrayList.remove(Object) drops only the first matching id, one per
							// reply.
							if (pendingOrders.size() >= 1) {
								pendingOrders.remove(that);
							}
							// Only payExtMap is checked here: once no ext orders remain the
							// service stops.
							if (payExtMap.size() == 0) {
								Logger.d(TAG, "checkPayExtSuccess payExtMap.size = 0");
								
								Logger.d(TAG, "stopSelf");
								CheckPayResultService.this.that.stopSelf();
							} else if (pendingOrders.size() == 0) {
								if (checkTimer != null) {
									checkTimer.cancel();
									checkTimer.purge();
								}

								// Example with intervals 5,10,30 and a limit of 40: the rounds
								// wait 5, 10 and 30 seconds, so outTime reaches 5, 15 and then 45.
								// The reply that completes the round after that stops the service.
								if (outTime >= maxQueryInterval) {
									Logger.d(TAG, "stopSelf");
									CheckPayResultService.this.that.stopSelf();
								} else {
									checkTimer = new Timer();
									// once the checks outnumber the configured intervals, keep using the last one
									int i = 0;
									// With three intervals, checkCount 1 picks index 0 and
									// checkCount 4 gives 3 >= 3, so index 2 (the last interval) is
									// used.
									if (checkCount - 1 >= queryIntervals.size()) {
										i = queryIntervals.size() - 1;
									} else {
										i = checkCount - 1;
									}
									Logger.d(TAG, "new Timer start interval time = "
											+ queryIntervals.get(i));
									// The next round adds every remaining order to pendingOrders
									// again, while holding the payExtMap lock.
									checkTimer.schedule(
											new TimerTask() {
												public void run() {
													checkCount += 1;
													synchronized (payExtMap) {
														for (Map.Entry localObject : (Set<Map.Entry>) payExtMap
																.entrySet()) {
															Logger.d(TAG,
																	"payExtMap | entry.order = "
																			+ (String) ((Map.Entry) localObject)
																					.getKey()
																			+ " entry.value = "
																			+ ((Map.Entry) localObject)
																					.getValue());
															pendingOrders
																	.add(((Map.Entry) localObject)
																			.getKey());
															queryPayExt(
																	(String) ((Map.Entry) localObject).getKey(),
																	(CallbackListener) ((Map.Entry) localObject)
																			.getValue());
														}
														Logger.d(TAG, "checkCount = "
																+ checkCount);
														Logger.d(TAG,
																"payExtMap size = "
																		+ payExtMap
																				.size());
													}
												}
											},
											((Integer) queryIntervals.get(i)).intValue() * 1000L);
									// Added when the round is scheduled, before it runs, so the
									// limit counts waiting time only.
									CheckPayResultService.this.outTime += ((Integer) queryIntervals
											.get(i)).intValue();
									Logger.d(TAG, "outTime = " + outTime);
								}
							}
						}
					});
		}
	}

	/**
	 * Mirror of queryPayExt for payMap orders, reporting through OnPayProcessListener instead of a
	 * result callback.
	 */
	private void checkPaySuccess2(final String that,
			final MiscCallbackListener.OnPayProcessListener paramOnPayProcessListener) {
		if (paramOnPayProcessListener != null) {
			Commplatform.getInstance().checkPaySuccess(that, this.that,
					new CallbackListener<Boolean>() {
						public void callback(int responseCode, Boolean paramBoolean) {
							Logger.d(TAG, "checkPayResult  paramInt = " + responseCode);
							// Same code handling as queryPayExt: final codes remove the order and
							// report it, and -4004 or unknown codes keep it for the next round.
							if (responseCode == 0) {
								Logger.d(TAG, "checkPaySuccess payMap.remove(" + that + ")");
								removePayOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_SUCCESS");
								Commplatform.getInstance()
										.insertAndSendRecord("0", that);
								notifyPayProcess(paramOnPayProcessListener,
										responseCode, that);
							} else if (responseCode == -19032) {
								Logger.d(TAG, "checkPaySuccess payMap.remove(" + that + ")");
								removePayOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
								RecordDataExTableAdapter.deleteByOrderId(
										CheckPayResultService.this.that, that);
								notifyPayProcess(paramOnPayProcessListener,
										-18003, that);
							} else if (responseCode == -18003) {
								Logger.d(TAG, "checkPaySuccess payMap.remove(" + that + ")");
								removePayOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
								String mSDKResult = RecordDataExTableAdapter.queryThreadSDKResult(CheckPayResultService.this.that, that);
								if (StringUtil.isEmpty(mSDKResult)) {
									Commplatform.getInstance().insertAndSendRecord("999", that);
								} else {
									Commplatform.getInstance().insertAndSendRecord("999" + mSDKResult, that);
								}
								notifyPayProcess(paramOnPayProcessListener, -18003, that);
							} else if (responseCode == -10) {
								Logger.d(TAG, "checkPaySuccess payMap.remove(" + that + ")");
								removePayOrder(that);
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
								notifyPayProcess(paramOnPayProcessListener, -18003, that);
							} else if (responseCode == -4004) {
								Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");
							} else {
								Logger.d(TAG, "checkPaySuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");
							}
							if (pendingOrders.size() >= 1) {
								pendingOrders.remove(that);
							}
							// Once payMap is empty, orders waiting in payExtMap are polled next.
							if (payMap.size() == 0) {
								Logger.d(TAG, "checkPaySuccess payMap.size = 0");
								if (payExtMap.size() != 0) {
									startPayExtRound();
								} else {
									Logger.d(TAG, "stopSelf");
									CheckPayResultService.this.that.stopSelf();
								}
							} else if (pendingOrders.size() == 0) {
								if (checkTimer != null) {
									checkTimer.cancel();
									checkTimer.purge();
								}

								if (outTime >= maxQueryInterval) {
									Logger.d(TAG, "stopSelf");
									CheckPayResultService.this.that.stopSelf();
								} else {
									checkTimer = new Timer();
									// once the checks outnumber the configured intervals, keep using the last one
									int i = 0;
									// Same interval choice as in queryPayExt: the last interval
									// repeats once checkCount - 1 passes the end of the list.
									if (checkCount - 1 >= queryIntervals.size()) {
										i = queryIntervals.size() - 1;
									} else {
										i = checkCount - 1;
									}
									Logger.d(TAG, "new Timer start interval time = " + queryIntervals.get(i));
									checkTimer.schedule(new TimerTask() {
										public void run() {
											checkCount += 1;
											synchronized (payMap) {
												for (Map.Entry localObject : (Set<Map.Entry>) payMap.entrySet()) {
													Logger.d(TAG, "entry.order = " + (String) ((Map.Entry) localObject).getKey() + " entry.value = " + ((Map.Entry) localObject).getValue());
													pendingOrders.add(((Map.Entry) localObject).getKey());
													checkPaySuccess2((String) ((Map.Entry) localObject).getKey(), (MiscCallbackListener.OnPayProcessListener) ((Map.Entry) localObject).getValue());
												}
												Logger.d(TAG, "checkCount = " + checkCount);
												Logger.d(TAG, "payMap size = " + payMap.size());
											}
										}
									}, ((Integer) queryIntervals.get(i)).intValue() * 1000L);
									// The limit is shared with the payMap rounds; startPayExtRound
									// sets outTime back to zero.
									CheckPayResultService.this.outTime += ((Integer) queryIntervals.get(i)).intValue();
									Logger.d(TAG, "outTime = " + outTime);
								}
							}
						}
					});
		}
	}

	/**
	 * Queues an order only when Commplatform already holds it in its own pay map, storing the
	 * listener Commplatform keeps for it; other ids are ignored, and a repeated id replaces the
	 * earlier entry.
	 */
	public static void addCheckOrder(String paramString) {
		synchronized (payMap) {
			if(Commplatform.getInstance().getPayMap().containsKey(
					paramString)){
				payMap.put(paramString, Commplatform.getInstance().getPayMapCallback(
								paramString));	
			}
		}
	}

	/**
	 * Same rule as addCheckOrder, for the ext map and its result callbacks.
	 */
	public static void addCheckOrderExt(String paramString) {
		synchronized (payExtMap) {
			if(Commplatform.getInstance().getPayExtMap().containsKey(paramString)){
				payExtMap.put(paramString, Commplatform.getInstance().getPayExtMapCallback(paramString));				
			}
		}
	}

	final void removePayExtOrder(String paramString) {
		synchronized (payExtMap) {
			if (payExtMap.containsKey(paramString)) {
				payExtMap.remove(paramString);
			}
		}
	}

	private void removePayOrder(String paramString) {
		synchronized (payMap) {
			if (payMap.containsKey(paramString)) {
				payMap.remove(paramString);
			}
		}
	}

	/**
	 * Each comma-separated piece must be an integer string in seconds, or Integer.valueOf throws
	 * NumberFormatException; values are appended in the order given.
	 */
	private void parseQueryIntervals(String paramString) {
		String[] arrayOfString = paramString.split(",");
		if ((arrayOfString != null) && (arrayOfString.length > 0)) {
			for (int i = 0; i < arrayOfString.length; i++) {
				queryIntervals.add(Integer.valueOf(arrayOfString[i]));
			}
			Logger.d(TAG, "parserQueryIntevals = " + queryIntervals.toString());
		}
	}

	/** Starts the polling of payExtMap afresh: its first round runs at once. */
	private void startPayExtRound() {
		// Cancels any payMap round still waiting so that the two maps are never polled at the same
		// time.
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer.purge();
		}
		// checkCount becomes 1 when the first round runs, so the next delay uses the first
		// interval again.
		checkCount = 0;
		outTime = 0;
		checkTimer = new Timer();
		checkTimer.schedule(new TimerTask() {
			public void run() {
				checkCount += 1;
				synchronized (payExtMap) {
					for (Map.Entry entry : (Set<Map.Entry>) payExtMap.entrySet()) {
						Logger.d(TAG, "payExtMap | entry.order = "
								+ entry.getKey() + " entry.value = "
								+ entry.getValue());
						pendingOrders.add(entry.getKey());
						queryPayExt((String) entry.getKey(),
								(CallbackListener) entry.getValue());
					}
					Logger.d(TAG, "checkCount = " + checkCount);
					Logger.d(TAG,
							"payExtMap size = " + payExtMap.size());
				}
			}
		}, 0);
	}

	/**
	 * Returns the object Commplatform stores for the order, cast to Activity; a null id gives
	 * null.
	 */
	private Activity getPayActivity(String paramString) {
		Activity localActivity = null;
		if (paramString != null) {
			localActivity = ((Activity) Commplatform.getInstance()
					.getPayContextMap(paramString));
			Logger.d(TAG, "getActivity = " + localActivity);
		}
		return localActivity;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		// Clearing the static maps and running lets a later start begin from an empty queue.
		payMap.clear();
		payExtMap.clear();
		running = false;
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer.purge();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "isRun  =" + running);
		// While a poll is active, further starts only log and return.
		if (!running) {
			Logger.d(TAG, "onStartCommand");
			if ((payMap.size() == 0) && (payExtMap.size() == 0)){
				Logger.d(TAG, "stopSelf");
				// With nothing queued the service stops at once; running is still set below, and
				// onDestroy clears it.
				that.stopSelf();
			}else{
				 
				String mQueryInterval = SDKSharePreference.getQueryInterval(that);
				Logger.d(TAG, "mQueryInterval = " + mQueryInterval); 
						parseQueryIntervals(mQueryInterval);
				// Read as a string and parsed; it is compared against the sum of intervals in
				// seconds.
				maxQueryInterval = Integer.valueOf(SDKSharePreference
						.getMaxQueryInterval(that)).intValue();
				checkCount = 0;
				checkTimer = new Timer();

				// Only one map is polled at a time. When both maps hold orders, payMap goes first
				// and payExtMap is queried once payMap empties.
				if (payMap.size() != 0) {
					checkTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							checkCount += 1;
							synchronized (payMap) {
								// Iterates under the payMap lock, so addCheckOrder and
								// removePayOrder wait until every query of this round has been
								// sent.
								for (Map.Entry entry : (Set<Map.Entry>) payMap.entrySet()) {
									Logger.d(TAG, "entry.order = "
											+ entry.getKey() + " entry.value = "
											+ entry.getValue());
									pendingOrders.add(entry.getKey());
									checkPaySuccess2((String) entry.getKey(),
											(MiscCallbackListener.OnPayProcessListener) entry
													.getValue());
								}
								Logger.d(TAG, "checkCount = " + checkCount);
								Logger.d(TAG,
										"payMap size = " + payMap.size());
							}
						}
					}, 0);
				} else if (payExtMap.size() != 0) {
					startPayExtRound();
				}
			}
			running = true;
		}
		// The service is not recreated after the process is killed.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void setDynamicContext(Context dynamicContext) { 
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

	@Override
    public void setService(Service paramService, String paramString) { 
        Logger.d(TAG, "setProxy: proxyService= " + paramService + ", dexPath= " + paramString);
        mProxyService = paramService;
        that = paramService;
        mDexPath = paramString;
    }
}
