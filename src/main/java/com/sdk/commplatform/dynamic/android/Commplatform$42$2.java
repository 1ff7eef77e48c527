package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class Commplatform$42$2
  implements Runnable
{
  final Commplatform$42 owner;
  final int resultCode;
  final String message;

  Commplatform$42$2(Commplatform$42 owner, int resultCode, String message)
  {
    this.owner = owner;
    this.resultCode = resultCode;
    this.message = message;
  }

  /**
   * Branches on the server result code on the UI thread. 9903 counts as success and 9905 hands the
   * message to openAuthSubExtUrl. Every other code shows a toast and fails with -28004.
   */
  public void run()
  {
    if (this.resultCode == 9903)
    {
      this.owner.listener.callback(0, Integer.valueOf(0));
      return;
    }
    if (this.resultCode == 9905)
    {
      this.owner.platform.openAuthSubExtUrl(this.owner.context, this.message, this.owner.listener);
      return;
    }
    if (this.resultCode == 9995)
    {
      PlatformTools.showToast(this.owner.context, 1862664324);
      this.owner.listener.callback(-1, Integer.valueOf(-28004));
      return;
    }
    PlatformTools.showToast(this.owner.context, 1862664237);
    this.owner.listener.callback(-1, Integer.valueOf(-28004));
  }
}
