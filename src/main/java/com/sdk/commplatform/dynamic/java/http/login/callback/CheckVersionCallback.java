package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

/**
 * Result of the version check.
 */
public interface CheckVersionCallback extends IRequestCallBack {

	/**
	 * A newer version exists; model.appFile holds its download.
	 */
	public void newVersion(CheckVersionResultModel model);

	public void noNewVersion();

	public void checkVersionFailure(int code);

	/**
	 * Called by the login adapter with the parsed reply. The reply describes one download, which
	 * becomes the AppFile that newVersion reads.
	 */
	default void checkVersionSuccess(CheckVersionResultModel model) {
		// A null model and isNewVersion false are treated alike, as no new version; neither one
		// counts as a failure.
		if (model == null || !model.isNewVersion) {
			noNewVersion();
			return;
		}
		// When the reply carried no appFile, one is built from the flat fields, so newVersion
		// always sees at least one. isForceUpdate maps to mandatoryUpdate 1, and otherwise to 0.
		// An existing list is left as it is.
		if (model.appFile.isEmpty()) {
			AppFile file = new AppFile();
			file.url = model.interfaceUrl;
			file.size = model.fileSize;
			file.versionCode = model.version;
			file.mandatoryUpdate = model.isForceUpdate ? 1 : 0;
			model.appFile.addElement(file);
		}
		newVersion(model);
	}

	/**
	 * Called by the login adapter; passes on to checkVersionFailure.
	 */
	default void checkVersionFail(int code) {
		checkVersionFailure(code);
	}
}
