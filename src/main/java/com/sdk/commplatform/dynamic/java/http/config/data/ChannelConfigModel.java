package com.sdk.commplatform.dynamic.java.http.config.data;

/**
 * Channel config (the raw "channel" file). A field stays null when the config has no element of
 * that name.
 */
public class ChannelConfigModel
{
    public String channel;
    
    public String SubProjectID;
    
    public String AppId;
    
    /**
     * Not printed by toString; a new secret field must be kept out of it too, since its output is
     * logged.
     */
    public String AppKey;
    
    public String appType;
    
    public String shellType;
    
    public String CurrentSdkStaticVersion;
    
    public String MMSDKVersion;
    
    public String ProviderList;
    
    public String FeatureList;
    
    public String MMChannel;
    
    public String ClientURL;
    
    public String KeyHash;
    
    public String HWIDKHash;
    
    public String StorePackageName;
    
    /**
     * Also left out of toString, like AppKey.
     */
    public String eDataAppKey;
    
    @Override
    public String toString()
    {
        // The keys (AppKey, eDataAppKey) are left out, since this is logged.
        return "ChannelConfigModel [channel=" + channel + ", SubProjectID=" + SubProjectID + ", AppId=" + AppId
            + ", appType=" + appType + ", shellType=" + shellType + ", CurrentSdkStaticVersion="
            + CurrentSdkStaticVersion + ", MMSDKVersion=" + MMSDKVersion + ", ProviderList=" + ProviderList
            + ", FeatureList=" + FeatureList + ", MMChannel=" + MMChannel + ", ClientURL=" + ClientURL
            + ", KeyHash=" + KeyHash + ", HWIDKHash=" + HWIDKHash + ", StorePackageName=" + StorePackageName + "]";
    }
}
