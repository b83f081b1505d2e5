/*
 * Sends one HTTP GET or POST with Apache Commons HttpClient 3 and packs the status code, body
 * bytes and response headers into an HttpResult. sendRequest builds a new client for each call and
 * applies the request's proxy and timeout. It copies the caller's headers, then adds defaults only
 * for headers the caller left unset, and chooses where the POST body comes from. Execution is
 * retried until a status arrives or the retry count runs out. When redirect processing is on and
 * the status is a redirect code, one redirect is followed with a GET.
 */
package com.briratra.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * http请求与响应客户端，执行http请求与受到http响应
 */
public class OvtHttpClient {
	/**
	 * 
	 * @name sendRequest
	 * @todo 发出请求并且接受响应
	 * @param request
	 * @return
	 * @throws IOException
	 */
    public static HttpResult sendRequest(HttpRequest request) throws IOException {

        HttpClient client = new HttpClient();
        
        //处理代理
        String proxyIP = request.getProxyIp();
        // The proxy is applied only when the IP is non-blank; the port is used as given.
        int proxyPort = request.getProxyPort();
        if (proxyIP != null && !proxyIP.trim().equals("")) { //需要代理
            client.getHostConfiguration().setProxy(proxyIP, proxyPort);
        }
        //设置超时等待
        client.getHttpConnectionManager().getParams().setConnectionTimeout(request.getTimeout());
        // The same timeout value, in milliseconds, bounds both connecting and each socket read.
        client.getHttpConnectionManager().getParams().setSoTimeout(request.getTimeout());

        HttpMethod httpMethod = null;
        if (request.isPost()) {
            httpMethod = new PostMethod(request.getUrl());
        } else {
            httpMethod = new GetMethod(request.getUrl());
        }
        
        //解析HTTP请求头
        String userAgent = request.getHeader("User-Agent");
        String accept = request.getHeader("Accept");
        String acceptEncoding = request.getHeader("Accept-Encoding");
        String acceptLanguage = request.getHeader("Accept-Language");
        String connection = request.getHeader("Connection");
        String contentType = request.getHeader("Content-Type");
        request.getHeader("Cookie");

        // Caller headers are copied first, so the defaults below are added only where getHeader
        // found no value for that name.
        Map<String, String> headersMap = request.getHeadersMap();
        if (headersMap != null) {
            Iterator<String> iter = headersMap.keySet().iterator();
            while (iter.hasNext()) {
                String name = iter.next();
                String value = headersMap.get(name);
                httpMethod.addRequestHeader(name, value);
            }
        }

        if (userAgent == null) httpMethod.addRequestHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.2; .NET CLR 1.1.4322)");
        if (accept == null) httpMethod.addRequestHeader("Accept", "*/*");
        if (connection == null) httpMethod.addRequestHeader("Connection", "Keep-Alive");
        httpMethod.setRequestHeader("Host", getHost(request.getUrl())); //重要
        if (acceptEncoding == null) httpMethod.addRequestHeader("Accept-Encoding", "deflate");
        if (acceptLanguage == null) httpMethod.addRequestHeader("Accept-Language", "zh-cn,zh;q=0.9,en;q=0.8");

        int statusCode = -1;
        String requestBody = request.getRequestBody();
        InputStream requestStream = request.getRequestStream();
        // The POST body comes from the stream first, then the string body, then form parameters
        // from getPostData. Content-Type defaults to form-urlencoded only when the caller set
        // none.
        if (request.isPost()) { //处理POST请求体
            PostMethod postMethod = (PostMethod) httpMethod;
            if (contentType == null) httpMethod.addRequestHeader("Content-Type", "application/x-www-form-urlencoded");
            if (requestStream != null) {
                postMethod.setRequestBody(requestStream);
            } else if (requestBody != null) {
                postMethod.setRequestBody(requestBody);
            } else {
                Map<String, String> postData = request.getPostData();
                if (postData != null) {
                    Iterator<String> iter = postData.keySet().iterator();
                    while (iter.hasNext()) {
                        String name = iter.next();
                        String value = postData.get(name);
                        postMethod.addParameter(name, value);
                    }
                }
            }
        }
        //执行请求
        for (int i = 0; (statusCode == -1 && i < request.getRetryTimes()); i++) {
            try {
                statusCode = client.executeMethod(httpMethod);
            } catch (HttpException e) { //发生致命的异常，可能是协议不对或者返回的内容有问题
            } catch (IOException e) { //发生网络异常
            }
        }
        //获得响应消息
        byte[] responseBody = httpMethod.getResponseBody();
        //解析响应消息
        HttpResult result = new HttpResult();
        result.setData(responseBody);
        // The redirect URL starts as the request URL, so a result that was not redirected still
        // reports where its body came from.
        result.setRedirectUrl(request.getUrl());
        result.setStatusCode(statusCode);

        // Without redirect processing the result is returned whatever the status, 3xx included.
        if (!request.isProcessRedirect()) {
            httpMethod.releaseConnection();
            processResponseHeader(httpMethod, result);
            return result;
        }
        String newuri = null;
        // 检查是否重定向
        if ((statusCode == HttpStatus.SC_MOVED_TEMPORARILY) 
		|| (statusCode == HttpStatus.SC_MOVED_PERMANENTLY)
		|| (statusCode == HttpStatus.SC_SEE_OTHER) 
		|| (statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {

            //获取重定向url
            Header header = httpMethod.getResponseHeader("location");
            newuri = header.getValue();
            if ((newuri == null) || (newuri.equals(""))) newuri = "/";
            newuri = new URL(new URL(request.getUrl()), newuri).toString();

            httpMethod.releaseConnection();
            //GET方式重新请求
            httpMethod = new GetMethod(newuri);
            statusCode = -1;
            
            //执行请求
            for (int i = 0; (statusCode == -1 && i < request.getRetryTimes()); i++) {
                try {
                    statusCode = client.executeMethod(httpMethod);
                } catch (HttpException e) { //发生致命的异常，可能是协议不对或者返回的内容有问题
                } catch (IOException e) { //发生网络异常
                }
            }
            //获得响应消息
            responseBody = httpMethod.getResponseBody();
            // Data, URL and status from the first response are overwritten by the redirected
            // response.
            result.setData(responseBody);
            result.setRedirectUrl(newuri);
            result.setStatusCode(statusCode);
            processResponseHeader(httpMethod, result);

            httpMethod.releaseConnection();
            return result;
        } else { //非重定向请求，返回页面内容
            httpMethod.releaseConnection();
            processResponseHeader(httpMethod, result);
            return result;
        }

    }
    /**
     * 
     * @name processResponseHeader
     * @todo 处理响应头
     * @param httpMethod
     * @param result void
     */
    private static void processResponseHeader(HttpMethod httpMethod, HttpResult result) {
        // Each response header is passed to the result one at a time and in order, so repeated
        // names each arrive separately.
        Header[] headers = httpMethod.getResponseHeaders();
        for (int i = 0; i < headers.length; i++) {
            result.addResponseHeader(headers[i].getName(), headers[i].getValue());
        }
    }
	/**
	 * 
	 * @name getHost
	 * @todo 解析主机名
	 * @param url
	 * @return String
	 */
    private static String getHost(String url) {
        if (url.startsWith("http://")) url = url.substring("http://".length());
        else if (url.startsWith("https://")) url = url.substring("https://".length());
        int pos = url.indexOf("/");
        if (pos < 0) return url;
        return url.substring(0, pos);
    }
    
    
    /**
     * A demonstration that GETs a fixed address and prints the body as text.
     */
    public static void main(String[] args) throws IOException {
        HttpRequest request = new HttpRequest("http://192.168.1.1");
        HttpResult result = sendRequest(request);
        System.out.println(result.getResponseDataAsString());
    }
}
