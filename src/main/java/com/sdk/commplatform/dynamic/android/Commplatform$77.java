/*
 * Receives each outcome of a gift request and turns it into a Runnable posted to the UI thread of
 * the activity that Commplatform derives from the stored context, so the listener is invoked on
 * that thread. Each Runnable logs, reports an interface event and passes a result code to the
 * listener; only the success path carries data. The three fields are set once at construction and
 * read by those Runnables through their outer reference.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;

class Commplatform$77
  implements SubGiftCallback
{
  final Commplatform commplatform;
  final Context context;
  /**
   * Caller's listener; every nested Runnable dereferences it without a null check.
   */
  final CallbackListener listener;
  
  Commplatform$77(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public void onCanceled(Object param)
  {
    // getTempActivity is called anew for each outcome, so the activity is resolved when the result
    // arrives, not when the request starts.
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$5(this));
  }
  
  @Override
  public boolean onCommonInterfaceError(Object param, int errCode, String msg)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$4(this));
    return true;
  }
  
  @Override
  public void onConnectError(Object param, int id)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$3(this));
  }
  
  @Override
  public void onHttpError(Object param, int id)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$2(this));
  }
  
  @Override
  public void onNotVIP()
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$9(this));
  }
  
  @Override
  public void onRepeated()
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$10(this));
  }
  
  @Override
  public void onRequestTimeout(Object param)
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$1(this));
  }
  
  @Override
  public void onUsedOut()
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$8(this));
  }
  
  @Override
  public void subGiftFailed()
  {
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$7(this));
  }
  
  @Override
  public void subGiftSuccess(String result)
  {
    // The result string is captured in the Runnable so it is still available when the UI thread
    // runs it.
    this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$77$6(this, result));
  }
}
