/*
 * Runnable run on the current activity's UI thread when a newer version is found. It copies the
 * size, mandatory flag, patch size, patch URL, full URL and version code of the app file into an
 * UpdateUiInfo. It marks the info as opened from settings and asks the platform to jump to the
 * update page.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$37$1 implements Runnable {
   final Commplatform$37 versionCallback;
   final AppFile file;

   Commplatform$37$1(Commplatform$37 versionCallback, AppFile file) {
      this.versionCallback = versionCallback;
      this.file = file;
   }

   public void run() {
      Logger.d("NdCommplatform", "NewVersion");
      UpdateUiInfo info = new UpdateUiInfo();
      // The size goes through Integer.valueOf and intValue before it is set as the int app size.
      info.setAppSize(Integer.valueOf(this.file.size).intValue());
      info.setMandatoryUpdate(this.file.mandatoryUpdate);
      info.setPatchSize(this.file.patchSize);
      info.setPatchURL(this.file.patchURL);
      info.setUrl(this.file.url);
      info.setFromSetting(true);
      info.setVerCode(this.file.versionCode);
      this.versionCallback.commplatform.jumpToUpdatePage(info);
   }
}
