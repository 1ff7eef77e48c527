/*
 * Sends HttpRequest objects over HTTP or HTTPS and fills an HttpResponse with status, headers and
 * body. sendRequest queues the work on a shared two-thread pool and passes the filled response to
 * an IHttpCallback on that pool thread, while sendRequestSync does the same work on the calling
 * thread. Each call validates and defaults the request, opens a connection, applies timeouts,
 * headers and method, and writes the body for POST. It then reads the status, headers and a
 * possibly gzip-compressed body before disconnecting. Failures are reported as
 * HttpResponse.ErrorCode values in httpCode rather than thrown.
 */
package com.huawei.ability.http;

import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * 
 * 通过HTTP、HTTPS协议发送请求
 */
public class HttpSender
{
    private static final String TAG = "HttpSender";
    
    /**
     * Core and maximum size are both 2 over an unbounded queue, so at most two requests run at
     * once and the rest wait in order; the 10-second keep-alive does not shrink the pool because
     * core threads don't time out by default.
     */
    private static final ThreadPoolExecutor HTTP_THREAD_POOL = 
            new ThreadPoolExecutor(2, 2, 10L, 
                                   TimeUnit.SECONDS, 
                                   new LinkedBlockingQueue<Runnable>());
    
    /**
     * The sender has no instance fields, so all per-call data lives in the request and response
     * objects.
     */
    private static final HttpSender mInstance = new HttpSender();
    
    public static HttpSender getInstance()
    {
        return mInstance;
    }
    
    /**
     * Runs on a pool thread, not the thread that called sendRequest, once the response has been
     * filled.
     */
    public interface IHttpCallback
    {
        public void callback(HttpRequest httpRequest, HttpResponse httpResponse);
    }
    
    /*
     * 功能：创建HTTP链接对象
     * 参数：HttpRequest对象
     * 返回：HttpURLConnection
     */
    private HttpURLConnection createHttpConnection(HttpRequest httpRequest) throws IOException
    {
        HttpURLConnection httpConnection = null;
        
        if (httpRequest.httpUrl.startsWith("https"))
        {
            URL urlconnector = new URL(httpRequest.httpUrl);
            // The cast only narrows the type; no TLS settings are changed here.
            httpConnection = (HttpsURLConnection)urlconnector.openConnection();
        }
        else
        {
            URL urlconnector;
            // 根据URL修补
            if (httpRequest.httpUrl.startsWith("http"))
            {
                urlconnector = new URL(httpRequest.httpUrl);
            }
            else
            {
                urlconnector = new URL("http://" + httpRequest.httpUrl);
            }
            httpConnection = (HttpURLConnection)urlconnector.openConnection();
        }
        
        return httpConnection;
    }
    
    /*
     * 功能：检查HTTP请求对象是否合法
     * 参数：HttpRequest
     * 返回：true(合法) / false(非法)
     */
    private boolean checkRequest(HttpRequest httpRequest)
    {
        // 检查HTTP请求对象是否合法
        if (null == httpRequest || null == httpRequest.httpUrl)
        {
            return false;
        }
        
        // 设置默认 HTTP 请求方式为 POST
        if (null == httpRequest.httpMethod)
        {
            // This changes the caller's own object, so a reused request keeps "POST" afterwards.
            httpRequest.httpMethod = "POST";
        }
        
        return true;
    }
    
    /*
     * 功能：写数据
     * 参数：String / OutputStream
     * 返回：null
     */
    private void writeData(String data, OutputStream outputStream)
    {
        BufferedOutputStream bufferedOutputStream = null;
        try
        {
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data.getBytes());
            bufferedOutputStream.flush();
        }
        catch (IOException e)
        {
            // Write errors are logged, not thrown, so sendRequestSync goes on to read the response
            // code after a failed write.
            Logger.e(TAG, "writeData exception occurs: " + e.getMessage());
        }
        finally
        {
            // The bytes were flushed before either close, so closing order does not affect what
            // was sent.
            FileUtils.closeStream(outputStream);
            FileUtils.closeStream(bufferedOutputStream);
        }
    }
    
    /*
     * 功能：读取响应数据（支持gzip）
     * 参数：HttpURLConnection
     * 返回：byte[]
     */
    private byte[] readData(HttpURLConnection httpConnector)
    {
        byte[] buffer = null;
        InputStream inStream = null;
        BufferedInputStream bufIn = null;
        ByteArrayOutputStream outStream = null;
        
        try
        {
            // A declared gzip Content-Encoding is trusted; otherwise the first two bytes are
            // sniffed below.
            if ("gzip".equals(httpConnector.getHeaderField("Content-Encoding")))
            {
                inStream = new GZIPInputStream(httpConnector.getInputStream());
            }
            else
            {
                bufIn = new BufferedInputStream(httpConnector.getInputStream());
                // mark(2) and reset let the two peeked bytes be read again by whichever stream
                // consumes bufIn next.
                bufIn.mark(2);
                byte[] head = new byte[2];
                int headResult = bufIn.read(head);
                bufIn.reset();
                // The gzip magic bytes 0x1f, 0x8b are combined low byte first, giving 0x8b1f, the
                // value of GZIP_MAGIC.
                int magic = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8);
                
                // An empty or one-byte body fails the headResult check, so the plain stream is
                // used.
                if (2 == headResult && magic == GZIPInputStream.GZIP_MAGIC)
                {
                    inStream = new GZIPInputStream(bufIn);
                }
                else
                {
                    inStream = bufIn;
                }
            }
            
            outStream = new ByteArrayOutputStream();
            
            // Copies in 1 KB blocks until end of stream; res is the byte count of each block.
            byte[] bufBlock = new byte[1024];
            int res = inStream.read(bufBlock);
            while (res != -1)
            {
                outStream.write(bufBlock, 0, res);
                res = inStream.read(bufBlock);
            }
            
            buffer = outStream.toByteArray();
        }
        catch (IOException e)
        {
            // Any read failure, including the IOException that HttpURLConnection's getInputStream
            // throws for error statuses, yields a null body.
            Logger.e(TAG, "readData exception occurs: " + e.getMessage());
        }
        finally
        {
            FileUtils.closeStream(outStream);
            FileUtils.closeStream(inStream);
            FileUtils.closeStream(bufIn);
        }
        
        return buffer;
        
    }
    
    /*
     * 功能：读取 HTTP 头内容
     * 参数：Map
     * 返回：HashMap
     */
    private HashMap readHttpHead(Map fields)
    {
        HashMap httpHead = null;
        
        if (fields == null)
        {
            return null;
        }
        else
        {
            httpHead = new HashMap();
        }
        
        // Multiple values for one header are joined with no separator, so "a=1" and "b=2" become
        // "a=1b=2"; a null value list gives "".
        Iterator iter = fields.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            StringBuilder headValue = new StringBuilder();
            
            if (entry.getValue() != null)
            {
                for (String str : (List<String>)entry.getValue())
                {
                    headValue.append(str);
                }
            }
            
            // HttpURLConnection reports the status line under a null key, which HashMap accepts.
            httpHead.put(entry.getKey(), headValue.toString());
        }
        
        return httpHead;
    }
    
    /**
     * 
     * 后台静默请求
     */
    public void sendRequest(final HttpRequest httpRequest, final IHttpCallback callback)
    {
        // 后台静默请求网络
        HTTP_THREAD_POOL.execute(new Runnable()
        {
            
            @Override
            public void run()
            {
                // A fresh response is always passed here; callback must be non-null, or the pool
                // thread throws after the request completes.
                HttpResponse response = new HttpResponse();
                sendRequestSync(httpRequest, response);
                callback.callback(httpRequest, response);
            }
        });
    }
    
    /**
     * 
     * 同步请求【尽量避免使用】
     */
    public void sendRequestSync(Object object, Object httpsponse)
    {
        // The parameters are typed Object but must be HttpRequest and HttpResponse, or a
        // ClassCastException is thrown before any check.
        HttpRequest httpRequest = (HttpRequest)object;
        HttpResponse httpResponse = (HttpResponse)httpsponse;
        Logger.d(TAG, "sendRequest, HttpRequest: " + httpRequest + "; httpResponse: " + httpResponse);
        
        if (null == httpResponse)
        {
            httpResponse = new HttpResponse();
        }
        
        // 检查HTTP请求对象是否合法
        if (!checkRequest(httpRequest))
        {
            // A null request or URL is rejected before any connection is opened.
            httpResponse.httpCode = HttpResponse.ErrorCode.INVALID_REQUEST;
            return;
        }
        
        HttpURLConnection httpConnector = null;
        try
        {
            httpConnector = createHttpConnection(httpRequest);
            // Only POST enables output; other methods send no body even if httpBody is set.
            httpConnector.setDoOutput("POST".equals(httpRequest.httpMethod));
            httpConnector.setDoInput(true);
            httpConnector.setUseCaches(false);
            // 设置超时时间为30s
            int timeout = httpRequest.timeout > 0 ? httpRequest.timeout : 30 * 1000;
            // Connect and read share one value: a timeout of 5000 gives 5 s each, and 0 or a
            // negative value gives 30 000 ms.
            httpConnector.setConnectTimeout(timeout);
            httpConnector.setReadTimeout(timeout);
            
            Logger.d(TAG, "sendRequest, set http head");
            // Caller headers replace the default entirely, so a map without Content-Type sends
            // none; each key and value is cast to String.
            if (null != httpRequest.httpHead)
            {
                Iterator iter = httpRequest.httpHead.entrySet().iterator();
                while (iter.hasNext())
                {
                    
                    Map.Entry entry = (Map.Entry)iter.next();
                    httpConnector.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
            }
            else
            {
                Logger.d(TAG, "sendRequest, no http head, set default: <Content-Type: application/json>");
                httpConnector.setRequestProperty("Content-Type", "application/json");
            }
            
            Logger.d(TAG, "sendRequest, set http method: " + httpRequest.httpMethod);
            // The method must be set before connect(), since setRequestMethod rejects changes
            // after connecting.
            httpConnector.setRequestMethod(httpRequest.httpMethod);
            
            httpConnector.connect();
            
            if ("POST".equals(httpRequest.httpMethod))
            {
                // A null body is sent as empty; it is written after connect() and before
                // getResponseCode(), which then reads the reply.
                writeData(null == httpRequest.httpBody ? "" : httpRequest.httpBody, httpConnector.getOutputStream());
            }
            httpResponse.httpCode = httpConnector.getResponseCode();
            Logger.d(TAG, "sendRequest, get http code: " + httpResponse.httpCode);
            
            // Headers are read before the body stream is consumed.
            httpResponse.httpHead = this.readHttpHead(httpConnector.getHeaderFields());
            
            Logger.d(TAG, "sendRequest, read data");
            httpResponse.httpBody = readData(httpConnector);
            if (null != httpResponse.httpBody)
            {
                // Logs the whole body decoded as UTF-8, whatever its actual content type.
                Logger.d(TAG, "sendRequest, get http body: " + new String(httpResponse.httpBody, "UTF-8"));
            }
        }
        catch (MalformedURLException e)
        {
            // MalformedURLException and SocketTimeoutException both extend IOException, so their
            // clauses must stay before the general IOException clause to keep their own codes; a
            // malformed URL gives HTTP_EXCEPTION, not INVALID_REQUEST.
            httpResponse.httpCode = HttpResponse.ErrorCode.HTTP_EXCEPTION;
            Logger.w(TAG, new StringBuilder().append("sendRequestSync MalformedURLException occurs: ")
                    .append(e.getMessage()).toString());
        }
        catch (SocketTimeoutException e)
        {
            // A connect or read timeout leaves headers and body unset.
            httpResponse.httpCode = HttpResponse.ErrorCode.REQUEST_TIMEOUT;
            Logger.w(TAG, "sendRequestSync SocketTimeoutException occurs: " + e.getMessage());
        }
        catch (IOException e)
        {
            httpResponse.httpCode = HttpResponse.ErrorCode.HTTP_EXCEPTION;
            Logger.w(TAG, new StringBuilder().append("sendRequestSync IOException occurs: ").append(e.getMessage())
                    .toString());
        }
        finally
        {
            // httpConnector is null only if createHttpConnection threw; otherwise the connection
            // is released on every path.
            if (null != httpConnector)
            {
                httpConnector.disconnect();
            }
        }
    }
    
}
