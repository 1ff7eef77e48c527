/*
 * Holds the device, app and SDK values that an init request carries and turns them into an initReq
 * XML string. A caller fills the public fields, then calls toXML for the body that is sent, or
 * toLog for a copy meant for logs that leaves out appID, appAuthCode, imsi and versionNum. Both
 * methods hash the IMEI with SHA-256 before writing it and emit the elements in a fixed order.
 * Values are appended exactly as they are, so a String field left null is written as the text
 * null.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import android.text.TextUtils;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;
import java.util.Locale;

public class InitModel  implements XmlInterface
{
    private static final String LOG_TAG = "InitModel";
    
    public static final int NET_TYPE_WIFI = 0;
    public static final int NET_TYPE_CELLULAR = 1;
    
    /**
     * Starts as NET_TYPE_CELLULAR (1). Set it to NET_TYPE_WIFI (0) for Wi-Fi.
     */
    public int netType = 1; 
    
    public String appID;
    
    /**
     * Written by toXML under the element name appAuthCode. toLog does not write it.
     */
    public String appKey;
    
    /**
     * Written twice, once as versionCode and once as versionCharge.
     */
    public String appVersion;
    
    public String signatures;
    
    public String packageName;
    
    public String sdkVersion;
    
    public int sdkType = 1;  
        
    /**
     * Must be non-null before either serializer runs: getBytes on null throws
     * NullPointerException, and the IOException catch does not handle that. Only its SHA-256 hex
     * digest is ever written.
     */
    public String imei;
    
    /**
     * Optional: toXML writes the imsi element only when this field is non-null.
     */
    public String imsi;
    
    public String vendor;
    
    public String model; 
    
    public String osType;  
    
    public String osVersion;
    
    public String resolution; 
    
    public String sdkStaticVersion; 
    
    public int testFlag = 1; 
    
    public int appType =  1;
    
    public String adTimeStamp; 
    
    /**
     * These String fields start empty, so an unset value is written as an empty element rather
     * than as the text null.
     */
    public String featureList = "";
    
    public String iccid = "" ;
    
    public String msisdn= "" ; 
    
    /**
     * Sent only by toXML; toLog has no versionNum element.
     */
    public int versionNum = 0;
    
    /**
     * toXML sends this only on CPI first use and only when it is non-empty, and it wraps it in
     * CDATA. toLog always writes it, without CDATA.
     */
    public String cpiFlag = "";

    public String appListHash = "";

    /**
     * Unlike toXML, this writes versionCharge and cpiFlag without checking their conditions, and
     * it leaves cpiFlag unwrapped. The logged text can therefore differ from the body that is
     * actually sent.
     */
    public String toLog()
    {
        StringBuffer str = new StringBuffer();
        str.append("<initReq>");
        str.append("<netType>").append(this.netType).append("</netType>");
        str.append("<versionCode>").append(this.appVersion).append("</versionCode>");
        str.append("<versionCharge>").append(this.appVersion).append("</versionCharge>");
        str.append("<signatures>").append(this.signatures).append("</signatures>");
        str.append("<packageName>").append(this.packageName).append("</packageName>");
        str.append("<sdkVersion>").append(this.sdkVersion).append("</sdkVersion>");
        str.append("<sdkType>").append(this.sdkType).append("</sdkType>");
        // the IMEI is only sent as a lowercase SHA-256 hex digest
        String imei_sha256 = "";
        try
        {
            Sha256 sha256 = new Sha256();
            byte[] digest = sha256.digestByOriginal(this.imei.getBytes("utf-8"));
            imei_sha256 = AES.bytesToHex(digest).toLowerCase(Locale.US);
        }
        catch (IOException e)
        {
            // UnsupportedEncodingException is an IOException, so a rejected utf-8 charset lands
            // here. imei_sha256 then stays empty and an empty imei element follows, but building
            // continues.
            Logger.e(LOG_TAG, "e = " + e.getMessage());
        }
        str.append("<imei>").append(imei_sha256).append("</imei>");
        str.append("<vendor>").append(this.vendor).append("</vendor>");
        str.append("<model>").append(this.model).append("</model>");
        str.append("<osType>").append("android").append("</osType>");
        str.append("<osVersion>").append(this.osVersion).append("</osVersion>");
        str.append("<resolution>").append(this.resolution).append("</resolution>");
        str.append("<sdkStaticVersion>").append(this.sdkStaticVersion).append("</sdkStaticVersion>");
        str.append("<testFlag>").append(this.testFlag).append("</testFlag>");
        str.append("<appType>").append(this.appType).append("</appType>");
        str.append("<adTimeStamp>").append(this.adTimeStamp).append("</adTimeStamp>");
        str.append("<featureList>").append(this.featureList).append("</featureList>");
        str.append("<iccid>").append(this.iccid).append("</iccid>");
        str.append("<msisdn>").append(this.msisdn).append("</msisdn>");
        str.append("<cpiFlag>").append(this.cpiFlag).append("</cpiFlag>");
        str.append("<appListHash>").append(this.appListHash).append("</appListHash>");
        str.append("</initReq>");
        return str.toString();
    }

    @Override
    public String toXML()
    {
        StringBuffer str = new StringBuffer();
        str.append("<initReq>");
        str.append("<netType>").append(this.netType).append("</netType>");
        str.append("<appID>").append(this.appID).append("</appID>");
        str.append("<appAuthCode>").append(this.appKey).append("</appAuthCode>");
        str.append("<versionCode>").append(this.appVersion).append("</versionCode>");
        // versionCharge is added only when the channel config reports a non-null, non-empty MM SDK
        // version. getMMSDKVersion is called twice, once for each check.
        if(null != SDKChannelConfig.getInstance().getMMSDKVersion()&&!"".equals(SDKChannelConfig.getInstance().getMMSDKVersion())){
            str.append("<versionCharge>").append(this.appVersion).append("</versionCharge>");
        }
        str.append("<signatures>").append(this.signatures).append("</signatures>");
        str.append("<packageName>").append(this.packageName).append("</packageName>");
        str.append("<sdkVersion>").append(this.sdkVersion).append("</sdkVersion>");
        str.append("<sdkType>").append(this.sdkType).append("</sdkType>");
        String imei_sha256 = "";
        try
        {
            Sha256 sha256 = new Sha256();
            byte[] digest = sha256.digestByOriginal(this.imei.getBytes("utf-8"));
            imei_sha256 = AES.bytesToHex(digest).toLowerCase(Locale.US);
        }
        catch (IOException e)
        {
            // As in toLog, a failed encoding leaves the imei element empty instead of aborting the
            // request body.
            Logger.e(LOG_TAG, "e = " + e.getMessage());
        }
        str.append("<imei>").append(imei_sha256).append("</imei>");
        if (imsi != null)
        {
            str.append("<imsi>").append(this.imsi).append("</imsi>");
        }
        str.append("<vendor>").append(this.vendor).append("</vendor>");
        str.append("<model>").append(this.model).append("</model>");
        str.append("<osType>").append("android").append("</osType>");
        str.append("<osVersion>").append(this.osVersion).append("</osVersion>");
        str.append("<resolution>").append(this.resolution).append("</resolution>");
        str.append("<sdkStaticVersion>").append(this.sdkStaticVersion).append("</sdkStaticVersion>");
        str.append("<testFlag>").append(this.testFlag).append("</testFlag>");
        str.append("<appType>").append(this.appType).append("</appType>");
        str.append("<adTimeStamp>").append(this.adTimeStamp).append("</adTimeStamp>");
        str.append("<featureList>").append(this.featureList).append("</featureList>");
        str.append("<iccid>").append(this.iccid).append("</iccid>");
        str.append("<msisdn>").append(this.msisdn).append("</msisdn>");
        str.append("<versionNum>").append(this.versionNum).append("</versionNum>");
        // cpiFlag is sent only when the shared-preference CPI first-use flag is set and cpiFlag
        // has text. CDATA stops characters such as < or & inside it from being read as markup.
        // Otherwise the element is left out entirely, not sent empty.
        if(SDKSharePreference.getCPIIsFirstUse(Commplatform.getmContext())&& !TextUtils.isEmpty(cpiFlag)){
            Logger.d(LOG_TAG,"IsFirstUse cpiFlag = " + this.cpiFlag);
            str.append("<cpiFlag>").append("<![CDATA[" + this.cpiFlag + "]]>").append("</cpiFlag>");
        }else{
            Logger.d(LOG_TAG,"Not first Use IsFirstUse cpiFlag = " + this.cpiFlag);
        }
        str.append("<appListHash>").append(this.appListHash).append("</appListHash>");
        str.append("</initReq>");
        return str.toString();
    }
}
