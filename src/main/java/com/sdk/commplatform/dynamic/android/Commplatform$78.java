/*
 * Adapts the gift-list request callbacks to the caller's listener by posting one Runnable per
 * outcome. Each goes to the UI thread of the activity that Commplatform returns for the stored
 * context. Success forwards the GiftList; the failure and cancel paths forward only a result code.
 * The Runnables reach the listener through their outer reference, so these fields are shared by
 * all of them.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.entry.GiftList;

class Commplatform$78
  implements GetSubGiftListCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  
  Commplatform$78(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public void getSubGiftListFailed()
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$7(this));
  }
  
  @Override
  public void getSubGiftListSuccess(GiftList giftList)
  {
    // The GiftList is held by the Runnable until the UI thread runs it, then passed on unchanged.
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$6(this, giftList));
  }
  
  @Override
  public void onCanceled(Object param)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$5(this));
  }
  
  @Override
  public boolean onCommonInterfaceError(Object param, int errCode, String msg)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$4(this));
    // Always returns true after posting; errCode and msg are not forwarded, so the listener sees
    // only -1.
    return true;
  }
  
  @Override
  public void onConnectError(Object param, int id)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$3(this));
  }
  
  @Override
  public void onHttpError(Object param, int id)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$2(this));
  }
  
  @Override
  public void onRequestTimeout(Object param)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$78$1(this));
  }
}
