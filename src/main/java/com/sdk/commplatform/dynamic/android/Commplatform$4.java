/*
 * Bridges the game-shell init result back to the caller's CallbackListener. On success it records
 * a success event, shows a toast taken from the SDK's string resources and reports (0, 0). On
 * failure it records a fail event and reports (-1, -28004).
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.IGameShellToSdkCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$4
  implements IGameShellToSdkCallBack
{
  final Commplatform platform;
  final CallbackListener listener;
  final Context context;

  Commplatform$4(Commplatform platform, CallbackListener listener, Context context)
  {
    this.platform = platform;
    this.listener = listener;
    this.context = context;
  }

  public void initAndAuthSubSuccess()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack success");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "InitGameShell", "success", 0L);
    // The toast text is read through the platform's SDK resources, so getSdkResources must return
    // usable resources when this callback fires; the listener is called only after the toast is
    // shown.
    PlatformTools.showToast(this.context, this.platform.getSdkResources().getResources().getString(1862664263));
    this.listener.callback(0, Integer.valueOf(0));
  }

  public void initOrAuthSubFailed()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack failed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "InitGameShell", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
  }
}
