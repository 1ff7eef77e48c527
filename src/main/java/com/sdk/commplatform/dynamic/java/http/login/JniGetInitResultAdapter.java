/*
 * Turns the init reply that comes from the native side into an InitResultModel; no request is ever
 * sent through this adapter. parseInitResult builds a new model per call and runs the reply
 * through parseRespXml with a callback that tracks which container element is open. A container
 * start tag makes that object current. Later start tags fill that object's fields, or fill the
 * model's top-level fields when no container is open, and the container's end tag clears it. The
 * result code is stored in operResultCode and a parse error sets it to -1. The other outcome
 * callbacks leave the model as it is for the caller to read.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.HostingInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SdkFile;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCmdModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses the init reply that the native init hands up. Each element fills the InitResultModel
 * field of the same name; appFile, sdkFile, smsCmd and hostingInfo hold the fields of their
 * objects, and each ad, smsCode and extSDKInfo element adds one item to its list.
 */
public class JniGetInitResultAdapter extends AbstractHttpAdapter {

    private static final String TAG = "JniGetInitResultAdapter";

    /**
     * One eagerly created shared instance; all per-parse state lives in the model and callback
     * created inside each call.
     */
    private static final JniGetInitResultAdapter INSTANCE = new JniGetInitResultAdapter();

    public static JniGetInitResultAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * @return the parsed model, never null; operResultCode is -1 when the reply could not be read
     */
    public InitResultModel parseInitResult(Object request, byte[] xml) {
        // A fresh model per call, so separate parses never share results.
        final InitResultModel model = new InitResultModel();
        parseRespXml(request, xml, new IParseRespXmlCallBack() {
            // The object the current element belongs to, and the element that opened it.
            private Object item;
            // Kept so onEndTag can tell the container's own end tag from the end tags of its child
            // fields.
            private String itemTag;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Container names are checked first, so these seven names never reach the field
                // branches or readModelField.
                if ("appFile".equals(name) || "sdkFile".equals(name) || "smsCmd".equals(name)
                        || "hostingInfo".equals(name) || "ad".equals(name) || "smsCode".equals(name)
                        || "extSDKInfo".equals(name)) {
                    // A repeated container tag replaces item. For appFile, sdkFile, smsCmd and
                    // hostingInfo, newItem returns the same object again, so later values
                    // overwrite earlier ones.
                    item = newItem(model, name);
                    itemTag = name;
                } else if (item instanceof AppFile) {
                    AppFile appFile = (AppFile) item;
                    if ("url".equals(name)) {
                        appFile.url = parser.nextText();
                    } else if ("patchURL".equals(name)) {
                        appFile.patchURL = parser.nextText();
                    } else if ("versionCode".equals(name)) {
                        appFile.versionCode = parser.nextText();
                    } else if ("size".equals(name)) {
                        appFile.size = parser.nextText();
                    } else if ("patchSize".equals(name)) {
                        String patchSize = parser.nextText();
                        // Empty text keeps the current patchSize. Other text is trimmed and parsed
                        // as a long, so " 2048 " gives 2048, and non-numeric text throws
                        // NumberFormatException out of onStartTag.
                        if (!StringUtil.isEmpty(patchSize)) {
                            appFile.patchSize = Long.parseLong(patchSize.trim());
                        }
                    } else if ("mandatoryUpdate".equals(name)) {
                        appFile.mandatoryUpdate = readInt(parser, appFile.mandatoryUpdate);
                    }
                } else if (item instanceof SdkFile) {
                    SdkFile sdkFile = (SdkFile) item;
                    if ("sdkUrl".equals(name)) {
                        sdkFile.sdkUrl = parser.nextText();
                    } else if ("sdkVersion".equals(name)) {
                        sdkFile.sdkVersion = parser.nextText();
                    } else if ("sdkUpdateType".equals(name)) {
                        sdkFile.sdkUpdateType = readInt(parser, sdkFile.sdkUpdateType);
                    }
                } else if (item instanceof SmsCmdModel) {
                    SmsCmdModel smsCmd = (SmsCmdModel) item;
                    if ("cmd".equals(name)) {
                        smsCmd.cmd = parser.nextText();
                    } else if ("receiver".equals(name)) {
                        smsCmd.receiver = parser.nextText();
                    } else if ("transid".equals(name)) {
                        smsCmd.transid = parser.nextText();
                    }
                } else if (item instanceof HostingInfo) {
                    HostingInfo hostingInfo = (HostingInfo) item;
                    if ("clientID".equals(name)) {
                        hostingInfo.clientID = parser.nextText();
                    } else if ("spId".equals(name)) {
                        hostingInfo.spId = parser.nextText();
                    } else if ("spPassword".equals(name)) {
                        hostingInfo.spPassword = parser.nextText();
                    } else if ("hostingUrl".equals(name)) {
                        hostingInfo.hostingUrl = parser.nextText();
                    }
                } else if (item instanceof AD) {
                    AD ad = (AD) item;
                    if ("order".equals(name)) {
                        ad.order = readInt(parser, ad.order);
                    } else if ("adType".equals(name)) {
                        ad.adType = readInt(parser, ad.adType);
                    } else if ("linkType".equals(name)) {
                        ad.linkType = readInt(parser, ad.linkType);
                    } else if ("picUrl".equals(name)) {
                        ad.picUrl = parser.nextText();
                    } else if ("link".equals(name)) {
                        ad.link = parser.nextText();
                    }
                } else if (item instanceof SmsCode) {
                    SmsCode smsCode = (SmsCode) item;
                    if ("sender".equals(name)) {
                        smsCode.sender = parser.nextText();
                    } else if ("rule".equals(name)) {
                        smsCode.rule = parser.nextText();
                    }
                } else if (item instanceof ExtSDKInfo) {
                    ExtSDKInfo extSDKInfo = (ExtSDKInfo) item;
                    if ("providerId".equals(name)) {
                        extSDKInfo.providerId = parser.nextText();
                    } else if ("appid".equals(name)) {
                        extSDKInfo.appid = parser.nextText();
                    } else if ("appSecret".equals(name)) {
                        extSDKInfo.appSecret = parser.nextText();
                    } else if ("pid".equals(name)) {
                        extSDKInfo.pid = parser.nextText();
                    }
                } else {
                    readModelField(parser, name, model);
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
                // equals(null) is false, so end tags seen while no container is open change
                // nothing. </url> inside appFile keeps item, and </appFile> clears it.
                if (name.equals(itemTag)) {
                    item = null;
                    itemTag = null;
                }
            }

            @Override
            public void onGetResultCode(int resultCode) {
                // This is the only place a server result code enters the model.
                model.operResultCode = resultCode;
            }

            @Override
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                Logger.d(TAG, "parseInitResult resultCode = " + resultCode);
                // Only logged; the model keeps whatever operResultCode was already recorded.
                return true;
            }

            // Left empty because the caller reads the outcome from model.operResultCode rather
            // than from a callback.
            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
            }

            @Override
            public void onInterfaceSuccess(Object request) {
            }

            @Override
            public void onParseXmlError() {
                Logger.e(TAG, "parseInitResult onParseXmlError");
                // -1 overrides any result code recorded before the parse failed.
                model.operResultCode = -1;
            }
        });
        // Returns the same model the callback filled.
        return model;
    }

    /**
     * The four single containers return the model's existing objects, so their fields are filled
     * in place. Each ad, smsCode or extSDKInfo tag appends a new element, so two ad tags leave two
     * items in model.ad. Any name not matched here is treated as extSDKInfo; only the seven
     * container names reach this method.
     */
    private static Object newItem(InitResultModel model, String name) {
        if ("appFile".equals(name)) {
            return model.appFile;
        } else if ("sdkFile".equals(name)) {
            return model.sdkFile;
        } else if ("smsCmd".equals(name)) {
            return model.smsCmd;
        } else if ("hostingInfo".equals(name)) {
            return model.hostingInfo;
        } else if ("ad".equals(name)) {
            AD ad = new AD();
            model.ad.addElement(ad);
            return ad;
        } else if ("smsCode".equals(name)) {
            SmsCode smsCode = new SmsCode();
            model.smsCode.addElement(smsCode);
            return smsCode;
        }
        ExtSDKInfo extSDKInfo = new ExtSDKInfo();
        model.extSDKInfoList.addElement(extSDKInfo);
        return extSDKInfo;
    }

    /**
     * Names not listed here are ignored. The int fields go through readInt, so an empty element
     * keeps the field's current value.
     */
    private static void readModelField(KXmlParser parser, String name, InitResultModel model)
            throws XmlPullParserException, IOException {
        if ("operDesc".equals(name)) {
            model.operDesc = parser.nextText();
        } else if ("serverTime".equals(name)) {
            model.serverTime = parser.nextText();
        } else if ("maxQueryInterVal".equals(name)) {
            model.maxQueryInterVal = parser.nextText();
        } else if ("queryIntervals".equals(name)) {
            model.queryIntervals = parser.nextText();
        } else if ("specialScenePolicy".equals(name)) {
            model.specialScenePolicy = readInt(parser, model.specialScenePolicy);
        } else if ("adTimeStamp".equals(name)) {
            model.adTimeStamp = parser.nextText();
        } else if ("gstorePackageName".equals(name)) {
            model.gstorePackageName = parser.nextText();
        } else if ("tracePeriod".equals(name)) {
            model.tracePeriod = readInt(parser, model.tracePeriod);
        } else if ("authToken".equals(name)) {
            model.authToken = parser.nextText();
        } else if ("authTokenExpires".equals(name)) {
            model.authTokenExpires = readInt(parser, model.authTokenExpires);
        } else if ("autoLoginFailPolicy".equals(name)) {
            model.autoLoginFailPolicy = readInt(parser, model.autoLoginFailPolicy);
        } else if ("payMode".equals(name)) {
            model.payMode = readInt(parser, model.payMode);
        } else if ("providerID".equals(name)) {
            model.providerID = parser.nextText();
        } else if ("nonce".equals(name)) {
            model.nonce = parser.nextText();
        } else if ("loginMode".equals(name)) {
            model.loginMode = readInt(parser, model.loginMode);
        } else if ("ppdMode".equals(name)) {
            model.ppdMode = readInt(parser, model.ppdMode);
        } else if ("payConfirm".equals(name)) {
            model.payConfirm = readInt(parser, model.payConfirm);
        }
    }

    /**
     * Empty text keeps the given default.
     */
    private static int readInt(KXmlParser parser, int defaultValue) throws XmlPullParserException, IOException {
        String text = parser.nextText();
        // Text is trimmed before parsing, so " 5 " gives 5. An empty value returns defaultValue,
        // and non-numeric text throws NumberFormatException to the caller.
        return StringUtil.isEmpty(text) ? defaultValue : Integer.parseInt(text.trim());
    }

    /**
     * Nothing is sent through this adapter.
     */
    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
    }
}
