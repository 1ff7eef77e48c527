/*
 * Carries the values of an init result in public fields that callers read and write directly.
 * toString joins every one of the 25 fields into a single bracketed line for logging.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

public class InitResultModel
{
    public int operResultCode;

    public String operDesc;

    /**
     * The nested objects and Vectors start non-null, so readers can use them without a null check
     * even if nothing was ever filled in.
     */
    public AppFile appFile = new AppFile();

    /**
     * These are raw Vectors, so element types are not checked and readers must cast what they take
     * out.
     */
    public Vector ad = new Vector();
    
    public Vector smsCode =  new Vector();

    public SdkFile sdkFile = new SdkFile();

    public String maxQueryInterVal;

    public String queryIntervals;

    public SmsCmdModel smsCmd = new SmsCmdModel();

    public String serverTime;
    
    public int specialScenePolicy;
    
    public String adTimeStamp;
    
    public String gstorePackageName;
    
    public int tracePeriod = 60;
    
    public String authToken;
    
    public int authTokenExpires;
	
    public int autoLoginFailPolicy = 0;
    
    public Vector extSDKInfoList = new Vector(); 
    
    public HostingInfo hostingInfo = new HostingInfo();
    
    public int payMode;
    
    public String providerID;
    
    public String nonce;
    
    public int loginMode;
    
    public int ppdMode;

    /**
     * Starts at -1 rather than Java's default of 0, so an unset value can be told apart from a 0
     * that was set.
     */
    public int payConfirm = -1;

    @Override
    public String toString()
    {
        return "InitResultModel [operResultCode=" + operResultCode + ", operDesc=" + operDesc
            + ", appFile=" 
            + appFile +", ad=" + ad + ", smsCode=" + smsCode + ", sdkFile="+ sdkFile
            +", maxQueryInterVal=" + maxQueryInterVal + ", queryIntervals="
            + queryIntervals +", smsCmd=" + smsCmd +", serverTime=" + serverTime
            +", specialScenePolicy=" + specialScenePolicy
            + ", adTimeStamp=" + adTimeStamp + ", gstorePackageName=" + gstorePackageName
            + ", tracePeriod=" + tracePeriod + ", authToken=" + authToken + ", authTokenExpires="
            + authTokenExpires + ", autoLoginFailPolicy=" + autoLoginFailPolicy
            + ", extSDKInfoList=" + extSDKInfoList +", hostingInfo=" + hostingInfo
            + ", payMode=" + payMode + ", providerID=" + providerID + ", nonce=" + nonce + ", loginMode=" + loginMode + 
          ", ppdMode=" + ppdMode + ", payConfirm=" + payConfirm + "]";
    }
}
