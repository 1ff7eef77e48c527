/*
 * Runnable that Commplatform$40 posts to the UI thread once the extension page succeeds; it stores
 * the expiry string in shared preferences, then reports (0, 0) to the owner's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

class Commplatform$40$1
  implements Runnable
{
  final Commplatform$40 owner;
  final String expires;

  Commplatform$40$1(Commplatform$40 owner, String expires)
  {
    this.owner = owner;
    this.expires = expires;
  }

  public void run()
  {
    SDKSharePreference.setAuthSubExpireTime(this.owner.context, this.expires);
    this.owner.listener.callback(0, Integer.valueOf(0));
  }
}
