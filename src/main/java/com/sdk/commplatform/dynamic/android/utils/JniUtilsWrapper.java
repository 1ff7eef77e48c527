package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.util.Xml;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.NdHttpResponse;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Java side of the native library that JniUtils declares (libgamesdk-jni.so, which is not
 * shipped). Each member does what its callers wait for from the library: the init request and
 * its result through JniUtils' callbacks, the auth token of the init reply, the settings as XML,
 * the device identifier and the check of downloaded packages against the digests of the init reply.
 */
public class JniUtilsWrapper {
    private static final String logTag = "JniUtilsWrapper";

    /** Result code of an init that got no readable reply; the init callbacks take it as a network failure. */
    private static final String NO_REPLY_CODE = "-1";

    /** Auth token of the last successful init reply, "" before one arrived. */
    private static volatile String authToken = "";

    /** Last init request (url, xml, header), sent again by refreshAuthToken. */
    private static volatile String[] initRequest = null;

    /** SHA-256 digests (hex) from the last init reply: offered app package, installed package a patch applies to, SDK package. */
    private static volatile String appHash = null;
    private static volatile String baseHash = null;
    private static volatile String sdkHash = null;

    /**
     * Posts the init request and reports its result through JniUtils.initCallbackSuccess or
     * initCallbackFailure. apkPath and dexPath are the copies of the host package that the
     * library was given; nothing here reads them.
     */
    public static void saveDbCode3(String url, String initXml, String header, String apkPath, String dexPath) {
        Logger.d(logTag, "saveDbCode3 url = " + url);
        postInit(url, initXml, header, false);
    }

    /**
     * The library set itself up with these ids and then called back into Java, which builds and
     * posts the init request itself (Commplatform.Init); then it reported the end of that call.
     */
    public static void init(Context context, String appId, String appKey, String channelId, String projectId,
            String powerCode, String jniDbDir, String wifiProxy) {
        Logger.d(logTag, "init appId = " + appId + ", channelId = " + channelId + ", projectId = " + projectId);
        JniUtils jniUtils = new JniUtils();
        jniUtils.jniCallInit();
        jniUtils.jniInitCallback();
    }

    /**
     * Silent init: posts the init request like saveDbCode3 and reports through
     * JniUtils.initSimpleCallabckSuccess or initSimpleCallbackFailure.
     */
    public static void initSimple(String url, String initXml, String header, String apkPath, String dexPath,
            String jniDbDir, String wifiProxy) {
        Logger.d(logTag, "initSimple url = " + url);
        postInit(url, initXml, header, true);
    }

    private static void postInit(String url, String initXml, String header, boolean simple) {
        // The request is kept before it is sent, so refreshAuthToken can send it again even when
        // this post fails. It is kept as one new array, so a reader never mixes the url of one
        // request with the xml of another.
        initRequest = new String[] {url, initXml, header};
        NdHttpResponse response = post(url, initXml, header);
        // The callbacks always get text: "" when the reply had no body.
        String reply = response.getStringResult() == null ? "" : response.getStringResult();
        String resultCode = readInitReply(response);
        int httpCode = (int) response.httpCode;
        JniUtils jniUtils = new JniUtils();
        // Only result code "0" is a success. A non-2xx reply, or one that can't be read, reaches
        // the failure callback with NO_REPLY_CODE.
        if ("0".equals(resultCode)) {
            if (simple) {
                jniUtils.initSimpleCallabckSuccess(reply, httpCode);
            } else {
                jniUtils.initCallbackSuccess(reply, httpCode);
            }
        } else if (simple) {
            jniUtils.initSimpleCallbackFailure(reply, httpCode, resultCode);
        } else {
            jniUtils.initCallbackFailure(reply, httpCode, resultCode);
        }
    }

    private static NdHttpResponse post(String url, String initXml, String header) {
        NdHttpResponse response = new NdHttpResponse();
        new HttpRequest(url, initXml, header, response).post();
        Logger.d(logTag, "init reply status = " + response.getHttpStatus());
        return response;
    }

    /**
     * Reads the result code of an init reply; on success keeps its auth token and package
     * digests. Gives NO_REPLY_CODE when no 2xx reply with a numeric result code came back.
     */
    private static String readInitReply(NdHttpResponse response) {
        // Without a 2xx status and a body nothing is parsed, and the token and digests of the last
        // success stay as they were.
        if (!response.getHttpStatus().isSuccess() || response.getStringResult() == null) {
            return NO_REPLY_CODE;
        }
        String code = null;
        String token = null;
        String app = null;
        String base = null;
        String sdk = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response.getStringResult()));
            // The whole document is walked. When an element repeats, the last one wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("operResultCode".equals(name)) {
                    // The code is parsed and written back as a number, so " 00 " becomes "0" and
                    // counts as success. A code that isn't numeric throws NumberFormatException,
                    // which gives NO_REPLY_CODE.
                    code = String.valueOf(Integer.parseInt(parser.nextText().trim()));
                } else if ("authToken".equals(name)) {
                    token = parser.nextText();
                } else if ("appHash".equals(name)) {
                    app = parser.nextText();
                } else if ("baseHash".equals(name)) {
                    base = parser.nextText();
                } else if ("sdkHash".equals(name)) {
                    sdk = parser.nextText();
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            // On any parse failure the values read so far are dropped and nothing is stored.
            Logger.e(logTag, "readInitReply e = " + e.getMessage());
            return NO_REPLY_CODE;
        }
        if (code == null) {
            return NO_REPLY_CODE;
        }
        // Only a success replaces the stored values, and all four are replaced together. A success
        // reply without one of the digests clears it, so the check of that package then fails.
        if ("0".equals(code)) {
            authToken = token == null ? "" : token;
            appHash = app;
            baseHash = base;
            sdkHash = sdk;
        }
        return code;
    }

    /**
     * The auth token the last init reply carried, "" when none did. The library kept it in its
     * store under jniDbDir; here it is kept for the life of the process.
     */
    public static String getAuthToken(String jniDbDir) {
        return authToken;
    }

    /**
     * Sends the last init request again to get a new auth token; 0 when one came back, -1 otherwise.
     */
    public static int refreshAuthToken() {
        // The volatile field is read once, so a postInit running at the same time can't change the
        // request between the null check and its use.
        String[] request = initRequest;
        if (request == null) {
            Logger.d(logTag, "refreshAuthToken no init request yet");
            return -1;
        }
        // No JniUtils callback fires here. The stored token changes only when the reply is a
        // success.
        return "0".equals(readInitReply(post(request[0], request[1], request[2]))) ? 0 : -1;
    }

    /**
     * Turns the SDK settings (hex of the plain key=value file) into the XML that
     * JniGetConfigAdapter.parseConfig reads: one element per key, named as the key. cLogDir was
     * the library's own log folder.
     */
    public static String loadConfig(String configHex, String cLogDir) {
        return settingsToXml("config", configHex);
    }

    /**
     * Same for the channel settings, read by JniGetConfigAdapter.parseChannelConfig. Values go
     * out as they are: SDKChannelConfig escapes '&' itself.
     */
    public static String loadChannelConfig(String channelHex) {
        return settingsToXml("channelConfig", channelHex);
    }

    private static String settingsToXml(String root, String hex) {
        // A null result from the hex decoding gives "", and the XML readers get nothing.
        byte[] bytes = AES.hexToByte(hex);
        if (bytes == null) {
            Logger.e(logTag, "settingsToXml " + root + " is not hex");
            return "";
        }
        Properties settings = new Properties();
        try {
            // The bytes are decoded as UTF-8 before Properties sees them.
            // Properties.load(InputStream) would read them as ISO-8859-1. Properties also takes
            // "key: value", skips '#' and '!' comment lines, and keeps the last of two equal keys.
            settings.load(new StringReader(new String(bytes, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            Logger.e(logTag, "settingsToXml e = " + e.getMessage());
            return "";
        }
        StringBuilder xml = new StringBuilder("<").append(root).append(">");
        // stringPropertyNames has no fixed order, so the order of the elements can vary from call
        // to call. Empty settings give "<config></config>".
        for (String key : settings.stringPropertyNames()) {
            xml.append("<").append(key).append(">").append(settings.getProperty(key))
                    .append("</").append(key).append(">");
        }
        return xml.append("</").append(root).append(">").toString();
    }

    /**
     * Device identifier for the x-hw-dev-identifier header: hex SHA-256 of the project id and
     * the random id stored once per install, so it stays the same on every start.
     */
    public static String getIdentify(Context context, String projectId, String uuid) {
        String identify = SHA256Util.sha256Encode(projectId + uuid);
        // A null digest gives "", so the header is sent empty rather than as "null".
        return identify == null ? "" : identify;
    }

    /** True when the downloaded app package matches the digest of the init reply. */
    public static boolean isSameHash(String path) {
        return isSameDigest(path, appHash);
    }

    /** True when a package downloaded earlier matches the digest of the app package now offered. */
    public static boolean isSameHashBefore(String path) {
        // This uses the same digest as isSameHash: the earlier download is measured against the
        // package offered now.
        return isSameDigest(path, appHash);
    }

    /** True when the copy of the installed package (the base of a patch) matches its digest. */
    public static boolean isSameBaseHash(String path) {
        return isSameDigest(path, baseHash);
    }

    /** True when the downloaded SDK package matches the digest of the init reply. */
    public static boolean isSameSdkHash(String path) {
        return isSameDigest(path, sdkHash);
    }

    /** A file is never passed unchecked: false when no digest is known or the file can't be read. */
    private static boolean isSameDigest(String path, String expected) {
        // With no digest known, every check fails. So a success reply without digests blocks all
        // downloaded packages.
        if (StringUtil.isEmpty(expected)) {
            Logger.d(logTag, "isSameDigest no digest known for " + path);
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(path);
            // The file is read in 8 KB pieces, so a large package is never held in memory whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            // The expected digest may come in either case and with surrounding blanks.
            return AES.bytesToHex(digest.digest()).equalsIgnoreCase(expected.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.e(logTag, "isSameDigest e = " + e.getMessage());
            return false;
        } finally {
            // This runs on every return path, also when the file could not be opened.
            FileUtils.closeStream(in);
        }
    }
}
