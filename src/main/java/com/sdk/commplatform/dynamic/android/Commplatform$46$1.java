/*
 * Runnable that Commplatform$46 posts to the UI thread to deliver the fetched BundleList with code
 * 0 to the owner's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class Commplatform$46$1
  implements Runnable
{
  final Commplatform$46 owner;
  final BundleList bundleList;

  Commplatform$46$1(Commplatform$46 owner, BundleList bundleList)
  {
    this.owner = owner;
    this.bundleList = bundleList;
  }

  public void run()
  {
    this.owner.listener.callback(0, this.bundleList);
  }
}
