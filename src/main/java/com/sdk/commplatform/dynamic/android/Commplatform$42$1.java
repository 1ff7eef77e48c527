/*
 * Runnable that reports (0, 0) to the owning Commplatform$42's listener once it is posted to the
 * UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$42$1
  implements Runnable
{
  final Commplatform$42 owner;

  Commplatform$42$1(Commplatform$42 owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    this.owner.listener.callback(0, Integer.valueOf(0));
  }
}
