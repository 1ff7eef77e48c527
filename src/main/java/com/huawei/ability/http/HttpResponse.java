/*
 * Result holder filled by HttpSender: the HTTP status or an ErrorCode, plus headers and body.
 */
package com.huawei.ability.http;

import java.util.HashMap;

public class HttpResponse
{
    /**
     * These values lie outside the HTTP status range.
     */
    public interface ErrorCode
    {
        long INVALID_REQUEST = 1001;
        
        long HTTP_EXCEPTION = 1002;
        
        long REQUEST_TIMEOUT = 1003;
    }
    
    public long httpCode;
    
    public HashMap httpHead;
    
    public byte[] httpBody;
    
    /**
     * 获取对象字符串
     */
    @Override
    public String toString()
    {
        return "HttpResponse [httpCode=" + httpCode + ", httpBody=" + httpBody + "]";
    }
    
}
