package com.sdk.commplatform.dynamic.java.http.fileupload.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for a file upload; success receives the URL under which the server keeps the file.
 */
public interface FileUploadCallBack extends IRequestCallBack {
	public void fileUploadSuccess(String url);
	/**
	 * resultCode is the server's code, or -1 for a local read error or an unreadable reply.
	 */
	public void fileUploadFailed(int resultCode);
}
