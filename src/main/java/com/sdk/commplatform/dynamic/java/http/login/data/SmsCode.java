package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A sender number from init and the rule for reading its SMS.
 */
public class SmsCode
{
    public String sender;
    
    /**
     * The rule is kept as given; this class does not apply it.
     */
    public String rule;
    
    @Override
    public String toString()
    {
        return "SmsCode [sender=" + sender + ", rule=" + rule + "]";
    }
}
