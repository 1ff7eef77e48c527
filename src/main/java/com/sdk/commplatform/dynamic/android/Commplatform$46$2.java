/*
 * Runnable that reports (-1, null) to Commplatform$46's listener from the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$46$2
  implements Runnable
{
  final Commplatform$46 owner;

  Commplatform$46$2(Commplatform$46 owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    this.owner.listener.callback(-1, null);
  }
}
