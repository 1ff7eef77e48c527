/*
 * Turns the XML of the native config files into plain models; no request is sent. parseConfig and
 * parseChannelConfig each create a fresh model and run parseRespXml over the bytes. In onStartTag
 * they copy the text of each known element into the field of the same name. The shared
 * ConfigParseCallBack supplies the outcome methods, which do nothing but log a parse error.
 * getInstance returns one eagerly created instance.
 */
package com.sdk.commplatform.dynamic.java.http.config;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.config.data.ChannelConfigModel;
import com.sdk.commplatform.dynamic.java.http.config.data.ConfigModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses the config XML that the native config loader returns. Each element fills the model field
 * of the same name. The config carries no result code, so only a parse error is reported.
 */
public class JniGetConfigAdapter extends AbstractHttpAdapter {

    private static final String TAG = "JniGetConfigAdapter";

    /**
     * Created when the class loads; this class adds no instance state, and each parse keeps its
     * values in the model it creates, so calls do not share results.
     */
    private static final JniGetConfigAdapter INSTANCE = new JniGetConfigAdapter();

    public static JniGetConfigAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * @return the parsed model, never null
     */
    public ConfigModel parseConfig(Object request, byte[] xml) {
        // A new model is made per call and is returned even after a parse error, then holding only
        // the fields onStartTag set before it, with the rest null.
        final ConfigModel model = new ConfigModel();
        parseRespXml(request, xml, new ConfigParseCallBack() {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Names are matched exactly and case-sensitively, so PortalONEAddr and
                // portaloneaddr differ. An unlisted element sets nothing, and when an element
                // appears twice its later text overwrites the earlier one.
                if ("PortalONEAddr".equals(name)) {
                    model.PortalONEAddr = parser.nextText();
                } else if ("PortalONEPort".equals(name)) {
                    model.PortalONEPort = parser.nextText();
                } else if ("PortalONEHttpsPort".equals(name)) {
                    model.PortalONEHttpsPort = parser.nextText();
                } else if ("ProjectID".equals(name)) {
                    model.ProjectID = parser.nextText();
                } else if ("SdkVersion".equals(name)) {
                    model.SdkVersion = parser.nextText();
                } else if ("SdkStaticVersion".equals(name)) {
                    model.SdkStaticVersion = parser.nextText();
                } else if ("SdkStaticVersionExt".equals(name)) {
                    model.SdkStaticVersionExt = parser.nextText();
                } else if ("TestFlag".equals(name)) {
                    model.TestFlag = parser.nextText();
                } else if ("GATrackId".equals(name)) {
                    model.GATrackId = parser.nextText();
                } else if ("GAAccount".equals(name)) {
                    model.GAAccount = parser.nextText();
                } else if ("channel".equals(name)) {
                    // channel and SubProjectID are read here as well as by parseChannelConfig, so
                    // each model gets them only from the bytes it was given.
                    model.channel = parser.nextText();
                } else if ("SubProjectID".equals(name)) {
                    model.SubProjectID = parser.nextText();
                } else if ("sharePackageName".equals(name)) {
                    model.sharePackageName = parser.nextText();
                } else if ("kochavaAppId".equals(name)) {
                    model.kochavaAppId = parser.nextText();
                } else if ("adjustAppToken".equals(name)) {
                    model.adjustAppToken = parser.nextText();
                } else if ("adjustIapEventId".equals(name)) {
                    model.adjustIapEventId = parser.nextText();
                }
            }
        });
        return model;
    }

    /**
     * @return the parsed model, never null
     */
    public ChannelConfigModel parseChannelConfig(Object request, byte[] xml) {
        // Same pattern as parseConfig with the channel file's element set; fields without a
        // matching element stay null.
        final ChannelConfigModel model = new ChannelConfigModel();
        parseRespXml(request, xml, new ConfigParseCallBack() {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("channel".equals(name)) {
                    model.channel = parser.nextText();
                } else if ("SubProjectID".equals(name)) {
                    model.SubProjectID = parser.nextText();
                } else if ("AppId".equals(name)) {
                    // AppId and AppKey land in the model as plain text;
                    // ChannelConfigModel.toString leaves AppKey out when the model is printed.
                    model.AppId = parser.nextText();
                } else if ("AppKey".equals(name)) {
                    model.AppKey = parser.nextText();
                } else if ("appType".equals(name)) {
                    model.appType = parser.nextText();
                } else if ("shellType".equals(name)) {
                    model.shellType = parser.nextText();
                } else if ("CurrentSdkStaticVersion".equals(name)) {
                    model.CurrentSdkStaticVersion = parser.nextText();
                } else if ("MMSDKVersion".equals(name)) {
                    model.MMSDKVersion = parser.nextText();
                } else if ("ProviderList".equals(name)) {
                    model.ProviderList = parser.nextText();
                } else if ("FeatureList".equals(name)) {
                    model.FeatureList = parser.nextText();
                } else if ("MMChannel".equals(name)) {
                    model.MMChannel = parser.nextText();
                } else if ("ClientURL".equals(name)) {
                    model.ClientURL = parser.nextText();
                } else if ("KeyHash".equals(name)) {
                    model.KeyHash = parser.nextText();
                } else if ("HWIDKHash".equals(name)) {
                    model.HWIDKHash = parser.nextText();
                } else if ("StorePackageName".equals(name)) {
                    model.StorePackageName = parser.nextText();
                } else if ("eDataAppKey".equals(name)) {
                    // eDataAppKey is the last listed name; any new channel element needs its own
                    // branch here and a field in ChannelConfigModel.
                    model.eDataAppKey = parser.nextText();
                }
            }
        });
        return model;
    }

    /**
     * Nothing is sent through this adapter.
     */
    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
    }

    /**
     * The outcome events of a config parse: only a parse error is worth a log line.
     */
    private abstract static class ConfigParseCallBack implements IParseRespXmlCallBack {

        /**
         * Config files carry no result code, so the tag-end and result-code events have nothing to
         * record.
         */
        @Override
        public void onEndTag(KXmlParser parser, String name) {
        }

        @Override
        public void onGetResultCode(int resultCode) {
        }

        @Override
        public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
            // Returning true marks any result error as handled, so onInterfaceError is not called
            // on top of it.
            return true;
        }

        @Override
        public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
        }

        @Override
        public void onInterfaceSuccess(Object request) {
        }

        @Override
        public void onParseXmlError() {
            // Only this log line marks a failure; the caller still receives the model, with the
            // fields read so far.
            Logger.e(TAG, "config parse error");
        }
    }
}
