/*
 * Mutable holder for one HTTP call that callers fill in and HttpSender reads; HttpSender changes a
 * null httpMethod to "POST".
 */
package com.huawei.ability.http;

import java.util.HashMap;

/**
 * 
 * HTTP请求实体类，用于请求网络
 */
public class HttpRequest
{
    public Object invoker;
    
    public String httpUrl;
    
    /**
     * If null, HttpSender sends only Content-Type: application/json.
     */
    public HashMap httpHead;
    
    public String httpMethod;
    
    public String httpBody;
    
    public String proxyAddr;
    
    /** Connect and read timeout in ms; 0 keeps the sender's 30 s. */
    public int timeout;
    
    /**
     * 获取对象字符串
     */
    @Override
    public String toString()
    {
        return "HttpRequest [httpUrl=" + httpUrl + ", httpHead=" + httpHead + ", httpMethod=" + httpMethod
                + ", httpBody=" + httpBody + "]";
    }
    
}
