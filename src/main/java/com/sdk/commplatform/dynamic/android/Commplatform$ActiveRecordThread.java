/*
 * Runnable that sends the pending active-record requests and then clears the active-record table,
 * using the shared application context.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;

class Commplatform$ActiveRecordThread
  implements Runnable
{
  final Commplatform commplatform;

  Commplatform$ActiveRecordThread(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  @Override
  public void run()
  {
    this.commplatform.sendActiveRecordRequests();
    // Clearing comes after the send call; in the reverse order the table would be emptied before
    // sendActiveRecordRequests runs.
    ActiveRecordTableAdapter.clearActiveRecord(Commplatform.appContext);
  }
}
