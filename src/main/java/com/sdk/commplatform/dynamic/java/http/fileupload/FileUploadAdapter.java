/*
 * Reads a local file fully into memory, Base64-encodes it into an XML request body together with
 * the session token and the file name, and posts that body to the upload action on the portal
 * address. The callback given to fileUpload travels with the request and comes back to
 * parseInterfaceRespXml, which casts it to FileUploadCallBack. The reply is then read for a url
 * element. Success passes that URL on; server errors pass their result code and an unreadable
 * reply passes -1.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload;

import android.content.Context;
import android.util.Base64;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Request adapter of the file upload. The file travels Base64-encoded inside an XML body, since request
 * bodies are sent as text.
 */
public class FileUploadAdapter extends AbstractHttpAdapter {

    private static final String TAG = "FileUploadAdapter";

    public static final String FILE_UPLOAD_ACTION = "/tpf/i/fileUpload.action";

    /**
     * Uploads a local file, e.g. a new portrait; the reply names the URL of the stored file.
     */
    public void fileUpload(Context context, String path, FileUploadCallBack back) {
        File file = new File(path);
        byte[] data;
        try {
            // Any IOException here, such as a missing or unreadable file, reports -1 and returns
            // before a request is built, so nothing is sent.
            data = readFile(file);
        } catch (IOException e) {
            Logger.e(TAG, "fileUpload | read file, IOException = " + e.getMessage());
            back.fileUploadFailed(-1);
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<fileUploadReq>");
        sb.append("<token>").append(SDKSharePreference.getSessionID(context)).append("</token>");
        sb.append("<fileName>").append(file.getName()).append("</fileName>");
        // NO_WRAP keeps the encoded data free of line breaks inside the element. The text grows by
        // about a third: a 3000-byte file becomes 4000 characters.
        sb.append("<fileData>").append(Base64.encodeToString(data, Base64.NO_WRAP)).append("</fileData>");
        sb.append("</fileUploadReq>");
        Logger.d(TAG, "fileUpload fileName = " + file.getName() + ", size = " + data.length);
        // The XML goes as the request body with no query string; getBytes() uses the platform
        // default charset.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), FILE_UPLOAD_ACTION,
                null, sb.toString().getBytes(), null, back);
    }

    /**
     * Copies the stream into memory in 4096-byte chunks. An empty file gives a zero-length array.
     * The finally block closes the stream whether reading ends normally or throws.
     */
    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read may fill less than the buffer, so only the first len bytes are written; -1
            // marks the end of the file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        // Replies for any other action are ignored. The cast fails if the request was sent with a
        // callback that is not a FileUploadCallBack.
        if (action.equals(FILE_UPLOAD_ACTION)) {
            parseFileUploadResponse(request, result, (FileUploadCallBack) back);
        }
    }

    private void parseFileUploadResponse(Object request, byte[] result, final FileUploadCallBack callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // Holds the text of the last url start tag seen; stays null if the reply has none, and
            // success then passes null.
            String url;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("url".equals(parser.getName())) {
                    url = parser.nextText();
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }

            @Override
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                callback.fileUploadFailed(resultCode);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.fileUploadFailed(resultCode);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                callback.fileUploadSuccess(url);
            }

            @Override
            public void onParseXmlError() {
                // An unreadable reply uses -1, the same code as a failed file read.
                callback.fileUploadFailed(-1);
            }
        });
    }
}
