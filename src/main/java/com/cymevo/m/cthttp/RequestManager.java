/*
 * Sends HTTP GET and POST requests through HttpURLConnection, either on the caller's thread or as
 * tasks on a thread pool, and reports each outcome as a SyncResponse holding a status code. An
 * asynchronous send applies the shared header map, registers tagged requests in a synchronized
 * set, and wraps the call in a TaskBase. That task checks for cancellation before and after the
 * network call, then invokes onSuccess or onError. doRequest validates the request, builds the
 * connection, tells an HttpInterceptorService about the request, response or error, reads the body
 * as text and passes it to the listener's parser. Cookies from async responses are kept on the
 * singleton for later reading.
 */
package com.cymevo.m.cthttp;

import android.text.TextUtils;
import android.util.Log;

import com.velvira.libdatalink.entity.interceptor.HttpRequestInfo;
import com.velvira.libdatalink.entity.interceptor.HttpResponseInfo;
import com.velvira.libdatalink.entity.interceptor.MethodEnum;
import com.velvira.libdatalink.service.HttpInterceptorService;
import com.cymevo.m.cthttp.domain.DomainManager;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Single eagerly created instance; the static field uses the raw type, so getInstance hands out an
 * unparameterized manager.
 */
public class RequestManager<ResponseData> {

    /** 单例 */
    private static RequestManager instance = new RequestManager();

    /** http线程池最大线程数量 */
    private static final int MAX_HTTP_THREAD_COUNT = 3;

    /**
     * Last non-empty cookie list taken from an async response; setCookies replaces it wholesale
     * rather than merging.
     */
    private List<String> cookies;

    /**
     * Stored by reference, so later changes to the caller's map affect later requests.
     */
    private Map<String, String> mHeaderMap;

    /** 独立http线程池 */
    private ThreadPoolExecutor httpThreadPool;

    /** 用来保存被标记的request */
    private final Set<BaseRequest> currentTaggedRequestSet = new HashSet<>();


    /**
     * Applied in sendAsyncRequest and again inside doRequest, so synchronous requests receive it
     * too; passing null stops it from being applied.
     */
    public void setHeaderMap(Map<String, String> headerMap) {
        mHeaderMap = headerMap;
    }

    private RequestManager(){
    }

    public static RequestManager getInstance()  {
        return instance;
    }

    /**
     * 发同步请求
     * @return SyncResponse
     */
    public SyncResponse sendSyncRequest(BaseRequest<?, ResponseData> baseRequest) {

    	// Blocks the caller until the request, including any retries, finishes; unlike the async
    	// path it neither registers the tag nor stores response cookies.
    	return doRequest(true, baseRequest);
	}

    /**
     * 发异步请求
     */
    public void sendAsyncRequest(BaseRequest<?, ResponseData> baseRequest){

        if(baseRequest == null)
        {
            Log.w("cthttp", "sendAsyncRequest, baseRequest == null");
            return;
        }

        //发请求前，加上统一的请求头
        if (mHeaderMap != null && !mHeaderMap.isEmpty()) {
            baseRequest.setRequestHeaders(mHeaderMap);
        }

        //将tag对应的request保存到set中，以供以后取消对应tag的请求
        addRequestToTaggedRequestSet(baseRequest);

        TaskBase task = createRequestTask(baseRequest);

        //如果当前优先级为3,并且公共线程池中的的线程都被占用，则添加到自定义的线程池线程中
        if(baseRequest.getPriority() == 3 && ThreadManager.getInstance().isFixedPoolThreadAllActivated()){
            addTaskToHttpThreadPool(task);
        }else{
            ThreadManager.getInstance().addTask(task);
        }

    }

    /**
     * 取消请求队列中的所有标记为tag的请求
     * @param tag 请求标记
     */
    public void cancelAll(String tag){

        // Cancelling only sets a flag, so a request already in flight still completes its network
        // call and the task drops the result at its second check. Untagged requests never enter
        // the set and cannot be cancelled here.
        synchronized (currentTaggedRequestSet){
            for(BaseRequest req : currentTaggedRequestSet){
                if(req.tag.equals(tag)){
                    req.isCancelled = true;
                }
            }
        }

    }

    /**
     * 添加任务到RequestManager自定义的http线程池
     */
    private void addTaskToHttpThreadPool(Runnable runnable){

        // Created on first overflow with three core and maximum threads and an unbounded queue, so
        // extra tasks wait instead of being rejected.
        if(httpThreadPool == null){
            httpThreadPool = new ThreadPoolExecutor(MAX_HTTP_THREAD_COUNT, MAX_HTTP_THREAD_COUNT, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        httpThreadPool.execute(runnable);
    }

    private TaskBase createRequestTask(final BaseRequest<?, ResponseData> baseRequest){

        return new TaskBase() {
            @Override
            public void run() {

                if(baseRequest == null){return;}

                // Checked both before and after the network call, so a cancel that arrives during
                // the call still suppresses the callbacks.
                if(removeCancelledRequest(baseRequest)) {
                    Log.i("cthttp", "cancelled a request before request");
                    return;
                }

                SyncResponse<ResponseData> response = doRequest(false,baseRequest);
                // Cookies are stored even when the request turns out to be cancelled just
                // afterwards.
                setCookies(response);

                if(removeCancelledRequest(baseRequest)) {
                    Log.i("cthttp", "cancelled a request after request");
                    return;}

                // Only status 0 counts as success. Every negative code from doRequest goes to
                // onError, and BaseResponse is null when the failure happened before any response
                // arrived.
                if(response.getStatusCode() == 0)
                {
                    baseRequest.onSuccess(response.getResponseData(), response.getBaseResponse());
                }else{
                    baseRequest.onError(response.getStatusCode(), response.getException(), response.getBaseResponse());
                }

                //从队列中移除该请求对象
                removeRequest(baseRequest);
            }
        };

    }

    /**
     * Null key and trust managers make the TLS context fall back to the platform's default keys
     * and certificate validation.
     */
    private SSLSocketFactory getSSLSocketFactory() {
        SSLContext context = null;
        try {
            //使用系统默认的证书校验
            context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return context.getSocketFactory();
    }

    /** 校验证书主机名；若请求指定了Host，则按该Host校验 */
    private static HostnameVerifier createHostnameVerifier(final String host) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                String expected = TextUtils.isEmpty(host) ? hostname : host;
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(expected, session);
            }
        };
    }

    /**
     * Status codes returned: 0 success, -1001 invalid request, -1002 non-200 reply, -1003 URL, I/O
     * or other error, -1004 parse failure, -1005 timeout.
     */
    private SyncResponse doRequest(boolean isSync, BaseRequest<?, ResponseData> baseRequest){

        if(baseRequest == null) {
            Log.w("cthttp", "baseRequest == null");
            return new SyncResponse<ResponseData>(-1001, null, null, null);
        }

        // Async results can only be delivered through the listener, so one is required there. Sync
        // calls may omit it and then get null data with status 0.
        if(!isSync && baseRequest.getBaseListener() == null) {
            Log.w("cthttp", "baseRequest.getBaseListener() == null");
            return new SyncResponse<ResponseData>(-1001, null, null, null);
        }

        if(TextUtils.isEmpty(baseRequest.getRequestUrl())){
            return new SyncResponse<ResponseData>(-1001, null, null, null);
        }

        //只接受post/get请求的方法，否则，返回参数错误
        if(!baseRequest.getRequestMethod().equals(BaseRequest.GET) && !baseRequest.getRequestMethod().equals(BaseRequest.POST))
        {
            return new SyncResponse<ResponseData>(-1001, null, null, null);
        }

        //每次发请求前都重设请求头
        if(mHeaderMap != null)
            baseRequest.setRequestHeaders(mHeaderMap);

        //发请求前调用回调
        baseRequest.requestStart();

        URL url ;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpInterceptorService service = new HttpInterceptorService();
        HttpRequestInfo info = new HttpRequestInfo();
        HttpResponseInfo responseInfo = new HttpResponseInfo();

        try {
            url = new URL(baseRequest.getRequestUrl());

            if (baseRequest.getRequestUrl().startsWith("https")) {
                connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(getSSLSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(createHostnameVerifier(baseRequest.getHost()));
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setRequestProperty("Content-Type", baseRequest.getContentType());
            connection.setRequestProperty("Content-Encoding", baseRequest.getContentEncoding());
            // Asks the server to close the socket after this exchange, which matches the
            // disconnect in the finally block.
            connection.setRequestProperty("Connection", "Close");

            if(!TextUtils.isEmpty(baseRequest.getHost())) {
                connection.setRequestProperty("Host", baseRequest.getHost());
            }

            // Set after the fixed headers; setRequestProperty replaces a value with the same key,
            // so these can override Content-Type, Host and the others.
            if(baseRequest.getHeadersMap() != null) {
                for (Map.Entry<String, String> entry : baseRequest.getHeadersMap().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            List<String> rawCookies = baseRequest.getCookiesList();
            if (rawCookies != null) {
                for (String cookie : rawCookies) {
                    // addRequestProperty keeps each cookie as a separate Cookie value instead of
                    // overwriting the previous one.
                    connection.addRequestProperty("Cookie", cookie);
                }
            }

            connection.setRequestMethod(baseRequest.getRequestMethod());
            // One timeout value is used for both connecting and each read.
            connection.setConnectTimeout(baseRequest.getTimeoutMillis());//设置连接超时时间
            connection.setReadTimeout(baseRequest.getTimeoutMillis());

            info.setHeaders(baseRequest.getHeadersMap());
            info.setMethod(MethodEnum.parse(baseRequest.getRequestMethod()));
            info.setUrl(url);

            // The interceptor receives a body only when it is non-empty.
            if(baseRequest.getBytesFromRequestData() != null && baseRequest.getBytesFromRequestData().length > 0) {
                info.setBody(baseRequest.getBytesFromRequestData());
            }

            service.onRequest(info);

            //如果requestData存在，则将requestData写入post请求内容
            if(baseRequest.getRequestMethod().equals(BaseRequest.POST)) {

                connection.setUseCaches(false);
                byte[] bytes = baseRequest.getBytesFromRequestData();

                // A POST with a null body sends nothing. An empty array still opens and flushes
                // the output stream.
                if (bytes != null) {
                    connection.setDoOutput(true);
                    outputStream = connection.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                }

            }

            // Reading the response code is what actually sends the request and waits for the
            // reply, so connection errors and timeouts surface here at the latest.
            int responseCode = connection.getResponseCode();
            responseInfo.setHttpCode(responseCode);
            responseInfo.setDefaultHeaders(connection.getHeaderFields());
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setHttpStatusCode(responseCode);
            baseResponse.setHttpHeaders(connection.getHeaderFields());

            // Only exactly 200 reads the body. Any other code, including 201 or 204, takes the
            // failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                //如果返回结果不是200，并且需要重新尝试，则开始重新请求
                if(baseRequest.isNeedTryAgain()){
                    // Calls doRequest again with the same request, which re-applies headers and
                    // fires requestStart again. This call's finally block still runs after the
                    // nested call returns.
                    return doRequest(isSync, baseRequest);
                }else{
                    return new SyncResponse<ResponseData>(-1002, null, null, baseResponse);
                }
            }

            // InputStreamReader uses the platform default charset. readLine strips line breaks, so
            // the lines are joined without separators: "a\nb" becomes "ab".
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            StringBuilder sb = new StringBuilder();
            while((line = reader.readLine()) != null)
            {
                sb.append(line);
            }

            byte[] result = sb.toString().getBytes();
            responseInfo.setResult(result);
            baseResponse.setResponseContent(sb.toString());

            try{
                Object data = null;
                // With no listener, data stays null but the result is still reported as success.
                if(baseRequest.getBaseListener() != null) {
                    data = baseRequest.getBaseListener().parseContent(baseResponse.getResponseContent());
                }

                service.onResponse(responseInfo);
                return new SyncResponse<ResponseData>(0, null, data, baseResponse);

            }catch (Exception e){
                e.printStackTrace();
                service.onError(e);
                return new SyncResponse<ResponseData>(-1004, e, null, baseResponse);
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1003, e, null, null);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1005, e, null, null);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1005, e, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1003, e, null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1003, e, null, null);
        } catch(Exception e){
            e.printStackTrace();
            service.onError(e);
            return new SyncResponse<ResponseData>(-1003, e, null, null);
        } finally {
            //关闭连接
            if(connection != null)
                connection.disconnect();
            //关闭写入流
            if(outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            //关闭读入流
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            //关闭缓冲流
            if(reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    private void changeDomain(BaseRequest<?,ResponseData> request) {
        String reqUrl = request.getRequestUrl();
        String host = request.getHost();
        try {
            URL url = new URL(reqUrl);
            String domain = url.getHost();
            if (isIp(domain)) {

                    String ip = DomainManager.getInstance().getRealUrl(host);
                    if(TextUtils.isEmpty(ip)) {
                    }else {
                        reqUrl = reqUrl.replace(domain, ip);
                        request.setHost("");
                    }
            } else {
                String realUrl = DomainManager.getInstance().getRealUrl(domain);
                if(!TextUtils.isEmpty(realUrl)) {
                    reqUrl = reqUrl.replace(domain, realUrl);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        request.setRequestUrl(reqUrl);

    }

    public static boolean isIp(String ipAddress) {
        if (ipAddress == null) {
            return false;
        }
        boolean match = ipAddress
                .matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        if (match) {
            String[] ipArray = ipAddress.split("\\.");
            return (Integer.parseInt(ipArray[0]) < 255)
                    && (Integer.parseInt(ipArray[1]) < 255)
                    && (Integer.parseInt(ipArray[2]) < 255)
                    && (Integer.parseInt(ipArray[3]) < 255);
        } else {
            return false;
        }
    }

    /**
     * Requests with an empty tag are not tracked and return false. Whether a request counts as a
     * duplicate depends on BaseRequest's equals and hashCode.
     */
    private boolean addRequestToTaggedRequestSet(BaseRequest request){

        if(TextUtils.isEmpty(request.tag)){
            return false;
        }

        boolean result;
        //尝试把该请求加到队列（若队列中已存在，则不会执行加操作并且不会覆盖）
        synchronized (currentTaggedRequestSet) {
            result = currentTaggedRequestSet.add(request);
        }
        if(!result){
            Log.w("cthttp", "add request to set failed");
        }

        return result;
    }

    /**
     * Returns true only when the request is tagged, flagged and actually removed. A flagged
     * request that is missing from the set returns false, and the task then carries on.
     */
    private boolean removeCancelledRequest(BaseRequest request){

        if(request == null || TextUtils.isEmpty(request.tag)){
            return false;
        }

        if(request.isCancelled){
            return removeRequest(request);
        }

        return false;
    }

    /**
     * An untagged request was never added, so its failed removal is expected and is not logged.
     */
    private boolean removeRequest(BaseRequest request){

        boolean result;
        synchronized (currentTaggedRequestSet) {
            result = currentTaggedRequestSet.remove(request);
        }
        if(!result && !TextUtils.isEmpty(request.tag)){
            Log.w("cthttp", "remove request from set failed, may cause a memory leak");
        }

        return result;
    }

    /**
     * A failure before any response (null BaseResponse) or a reply without cookies leaves the
     * stored cookies unchanged.
     */
    public void setCookies(SyncResponse<ResponseData> response) {
        BaseResponse baseResponse = response.getBaseResponse();
        if (baseResponse == null) {
            return;
        }
        List<String> rawCookies = baseResponse.getCookiesList();
        if (rawCookies == null || rawCookies.isEmpty()) {
            return;
        }
        cookies = rawCookies;
    }

    /**
     * Returns the stored list itself, which stays null until an async response brings cookies.
     */
    public List<String> getCookies() {
        return cookies;
    }
}
