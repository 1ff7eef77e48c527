package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * SMS command from init: text, receiver number and transaction id.
 */
public class SmsCmdModel
{
    public String cmd;
    
    public String receiver;
    
    public String transid;
    
    @Override
    public String toString()
    {
        // The output includes the command text and receiver number, so logging it writes both out.
        return "SmsCmdModel [cmd=" + cmd + ", receiver=" + receiver + ", transid=" + transid + "]";
    }
}
