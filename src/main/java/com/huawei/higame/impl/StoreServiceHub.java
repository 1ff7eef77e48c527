/*
 * Manages one shared connection from this app to the store's platform service and relays calls to
 * it. bindSerivce binds and starts the service and arms a two-second timer. onServiceConnected
 * checks the connecting package's signing hash, stores the IStoreService proxy and reports
 * success, while the timer reports failure if no valid connection arrived first. getToken,
 * getUserId, isLogin and login all go through the static controller and return defaults or do
 * nothing when it is null, so init with a context and a successful bind must come first.
 * unBindSerivce and stopService clear that state, and an unexpected disconnect triggers a rebind.
 */
package com.huawei.higame.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.higame.aidl.IStoreService;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class StoreServiceHub
{
  private static final String TAG = "StoreServiceHub";
  private static StoreServiceHub mInstance = new StoreServiceHub();
  /**
   * Static, and shared with the connection callback and the timer task; it is set on a valid
   * connection and cleared on unbind or disconnect.
   */
  static IStoreService mServiceController = null;
  static BindListener mListener = null;
  /**
   * Set only by a valid connection; the timer reads it to decide whether to report failure.
   */
  static boolean mIsInited = false;
  Context mContext;
  /**
   * One callback binder is reused for every login request.
   */
  private static BindStoreCallBackImpl callbackImpl = new BindStoreCallBackImpl();
  Timer twoSecendsTimer;

  private LoginListener mLoginListener;
  private ServiceConnection mServiceConnection = new ServiceConnection()
  {
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      Logger.d("StoreServiceHub", " -- onServiceConnected --");
      Logger.d("StoreServiceHub", "ComponentName = " + name.getPackageName());

      // The hash check runs against the package that answered the bind, so a service signed with
      // an unconfigured key is refused.
      boolean isValid = isValid(mContext, name.getPackageName());
      // With no listener set, nothing is stored, so even a valid package leaves the controller
      // null and mIsInited false.
      if ((isValid) && (StoreServiceHub.mListener != null)) {
        StoreServiceHub.mIsInited = true;
        StoreServiceHub.mServiceController = IStoreService.Stub.asInterface(service);
        StoreServiceHub.mListener.bindSuccess();
      } else if ((!isValid) && (StoreServiceHub.mListener != null)) {
        StoreServiceHub.mListener.bindFailure();
      }
      // The connection answered, so the failure timer is stopped before it can fire.
      if (twoSecendsTimer != null) {
        twoSecendsTimer.cancel();
        twoSecendsTimer.purge();
      }
    }

    public void onServiceDisconnected(ComponentName name)
    {
      Logger.d("StoreServiceHub", " -- onServiceDisconnected --");

      StoreServiceHub.mServiceController = null;
      StoreServiceHub.mIsInited = false;
      // Rebinding with the last listener means that listener hears bindSuccess or bindFailure
      // again after a drop.
      StoreServiceHub.this.bindSerivce(StoreServiceHub.mListener);
    }
  };

  public static StoreServiceHub getInstance()
  {
    // This only logs; the instance is still returned before init, and bindSerivce then skips the
    // actual bind.
    if (mInstance.mContext == null) {
      Logger.d("StoreServiceHub", "Context is null, StoreServiceHub Not initialized!");
    }
    return mInstance;
  }

  /**
   * Must run before bindSerivce; a null context is logged and leaves any earlier context in place.
   */
  public static void init(Context context) {
    Logger.d("StoreServiceHub", "StoreServiceHub -- init --");
    if (context == null)
      Logger.d("StoreServiceHub", "init Context is NULL");
    else
      mInstance.mContext = context;
  }

  // Accepts the package only if the SHA-1 of its first signing certificate matches one of the configured hashes.
  final boolean isValid(Context context, String packageName)
  {
    boolean valid = false;
    try {
      // 64 is PackageManager.GET_SIGNATURES, which makes packageInfo.signatures get filled in.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
      if (packageInfo != null) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
          // Only the first signature is hashed, so a package with several signers is judged by
          // that one alone.
          String str = AppUtils.sha1hash(signatures[0].toByteArray());
          Logger.d("StoreServiceHub", "isValid = " + str);
          if ((str != null) && ((str.equals(SDKChannelConfig.getInstance().getKeyHash())) || (str.equals(SDKChannelConfig.getInstance().getHWIDKHash())))) {
            valid = true;
            Logger.d("StoreServiceHub", "packageName = " + packageName + " is Valid");
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown package leaves valid false, which onServiceConnected reports as a bind failure.
      Logger.e("StoreServiceHub", "get PackageInfo failure e = " + e.getMessage());
    }

    return valid;
  }

  public void bindSerivce(BindListener listener) {
    Logger.d("StoreServiceHub", " -- bindSerivce --");
    // Already connected: success is reported at once, without replacing mListener or starting a
    // timer.
    if (mServiceController != null) {
      listener.bindSuccess();
      return;
    }

    mListener = listener;
    // Each bind gets a fresh Timer whose single task fires once, after 2000 ms.
    this.twoSecendsTimer = new Timer();

    if (this.twoSecendsTimer != null)
      try {
        this.twoSecendsTimer.schedule(new TimerTask2(), 2000L);
      } catch (IllegalArgumentException e) {
        Logger.d("StoreServiceHub", "twoSecendsTimer schedule Exception");
      }

    if (this.mContext != null) {
      // The action is the store package name plus ".PLATFORMSERVICE", and setPackage limits
      // resolution to that package.
      Intent intent = new Intent(SDKChannelConfig.getInstance().getStorePackageName() + ".PLATFORMSERVICE");
      intent.setPackage(SDKChannelConfig.getInstance().getStorePackageName());
      // The app id saved earlier in preferences is sent as the "appid" extra.
      intent.putExtra("appid", SDKSharePreference.getInitAppID(this.mContext));
      // startService also starts the service, so it stays up until stopService.
      this.mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
      this.mContext.startService(intent);
    }
  }

  public String getToken() {
    String token = "";
    Logger.d("StoreServiceHub", "login");
    if (mServiceController != null)
      try {
        token = mServiceController.getToken();
      } catch (RemoteException e) {
        Logger.e("StoreServiceHub", "exception occurs: " + e.getMessage());
      }
    // Returns "" both when there is no controller and when the remote call fails, so callers
    // cannot tell these from an empty token.
    return token;
  }

  public String getUserId() {
    String uid = "";
    Logger.d("StoreServiceHub", "login");
    if (mServiceController != null)
      try {
        uid = mServiceController.getUserId();
      } catch (RemoteException e) {
        Logger.e("StoreServiceHub", "exception occurs: " + e.getMessage());
      }
    return uid;
  }

  public LoginListener getmLoginListener()
  {
    return this.mLoginListener;
  }

  public int isLogin() {
    Logger.d("StoreServiceHub", "login");
    // -1 stands for no controller or a failed call; any other value comes straight from the
    // service.
    int isLoggedIn = -1;
    if (mServiceController != null)
      try {
        isLoggedIn = mServiceController.isLogin();
      } catch (RemoteException e) {
        Logger.e("StoreServiceHub", "exception occurs: " + e.getMessage());
      }
    return isLoggedIn;
  }

  public void login(LoginListener listener) {
    Logger.d("StoreServiceHub", "login");
    // Stored even when not connected; the login request itself is skipped while the controller is
    // null.
    this.mLoginListener = listener;
    if (mServiceController == null) {
      Logger.d("StoreServiceHub", "mServiceController is null");
      return;
    }
    try {
      // The result returns asynchronously through callbackImpl.notifyLoginParam, which also
      // unbinds.
      mServiceController.login(callbackImpl);
    } catch (RemoteException e) {
      Logger.e("StoreServiceHub", "exception occurs: " + e.getMessage());
    }
  }

  public void setmLoginListener(LoginListener mLoginListener)
  {
    this.mLoginListener = mLoginListener;
  }

  public void stopService() {
    Logger.d("StoreServiceHub", " -- stopService --");
    // Unbinds first, then stops the service that bindSerivce started.
    unBindSerivce();
    Intent intent = new Intent(SDKChannelConfig.getInstance().getStorePackageName() + ".PLATFORMSERVICE");
    intent.setPackage(SDKChannelConfig.getInstance().getStorePackageName());
    boolean ok = this.mContext.stopService(intent);
    Logger.d("StoreServiceHub", " -- stopService result: --" + ok);
  }

  public void unBindSerivce() {
	  Logger.d("StoreServiceHub", " -- unBindSerivce --");
	  try {
		  // unbindService throws IllegalArgumentException when this connection is not bound, so
		  // repeated calls are caught here.
		  this.mContext.unbindService(this.mServiceConnection);
	  } catch (IllegalArgumentException e) {
		  Logger.d("StoreServiceHub", "service not bound: " + e.getMessage());
	  }
	  // Cleared here because unbinding does not call onServiceDisconnected, so no rebind follows.
	  mServiceController = null;
	  mIsInited = false;
  }

  public void unInit() {
	  Logger.d("StoreServiceHub", " -- unInit -- ");
	  // Stops the service only while a valid connection is live; otherwise it just resets the
	  // flag.
	  if (mIsInited) {
		  stopService();
	  }
	  mIsInited = false;
  }

  // Reports a bind failure if the service has not connected within the timeout.
  public class TimerTask2 extends TimerTask
  {
    protected TimerTask2()
    {
    }

    public void run() {
      Logger.d("StoreServiceHub", "twoSecendsTimeTask");
      // Reports failure only if no valid connection has set mIsInited, leaving a bind that
      // succeeded in time alone.
      if ((!StoreServiceHub.mIsInited) && (StoreServiceHub.mListener != null)) {
        StoreServiceHub.mListener.bindFailure();
      }

      // Cancelling from inside its own task ends this timer's thread; the next bind creates a new
      // timer.
      if (StoreServiceHub.this.twoSecendsTimer != null) {
        StoreServiceHub.this.twoSecendsTimer.cancel();
        StoreServiceHub.this.twoSecendsTimer.purge();
      }
    }
  }
}
