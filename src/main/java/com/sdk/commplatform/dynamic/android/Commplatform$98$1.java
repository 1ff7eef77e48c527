/*
 * Runnable posted to the UI thread that starts a new login with the original context, passing a
 * listener that repeats the query once the login finishes.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$98$1
  implements Runnable
{
  final Commplatform$98 subscriptionCallback;

  Commplatform$98$1(Commplatform$98 subscriptionCallback)
  {
    this.subscriptionCallback = subscriptionCallback;
  }

  @Override
  public void run()
  {
    this.subscriptionCallback.commplatform.Login(this.subscriptionCallback.context, new Commplatform$98$1$1(this));
  }
}
