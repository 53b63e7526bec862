/*
 * Sends synchronous HTTP requests with Apache HttpClient and loads bitmaps over HTTP with a local
 * file cache. On one instance, a caller adds parameters with addParam and optionally a file with
 * setFile, then calls a request method on that same instance. Each parameter is kept at once as a
 * form pair, as a multipart part and in a plain string used for signing. postRequest sends the
 * multipart entity when a file is set and a URL-encoded form otherwise, and returns the body only
 * for status 200. The static getUrl helpers build action URLs, and the bitmap helpers download
 * through FileUtil.
 */
package com.melrenia.android.core.webapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melrenia.android.core.common.BaseAppMothod;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.core.tools.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class WebDataApi {
    private static final String TAG = "WebDataGetAPI";
    /**
     * Used to encode the form body and to decode GET responses; postRequest always decodes its
     * reply as UTF-8.
     */
    private String charset = "UTF-8";
    private static final int HTTP_RES_SUCESS_STATUS = 200;
    private static final String USER_AGENT = "Mozilla/4.5";
    /**
     * A non-null file makes postRequest send the multipart entity with longer timeouts.
     */
    private UploadFile file;
    /**
     * Holds "&name=value" for each added parameter, in order and unencoded; this is the string
     * JsonDataApi signs.
     */
    private String paramString = "";

    public long cacheTime = 15 * 1000;// 默认过期时间为15S
    public boolean isEncipherment = true; // isEncipherment 加密验证


    //得到上传文件
    public UploadFile getFile() {
        return file;
    }

    /**
     * The file is added to the multipart entity under its own name before being stored, so it must
     * not be null. A second call adds another part, while getFile returns only the last one.
     */
    public void setFile(UploadFile file) {
        fileEntity.addPart(file.getName(), file);
        this.file = file;
    }

    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    private MultipartEntity fileEntity = new MultipartEntity();// 包含文件上传的请求体

    /**
     * Example: addParam("id","7") then addParam("page","2") leaves paramString as "&id=7&page=2".
     * A null value is kept in the pair list and the string, but no multipart part is added for it.
     */
    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        paramString += "&" + name + "=" + value;
        if (value != null) {
            try {
                fileEntity.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds root + actionName + "!" + method + ".action", taking the root from
     * BasePathManager.server; for "user" and "login" the tail is "user!login.action".
     */
    public static String getUrl(String actionName, String method) {
		String apiRoot = BasePathManager.server("http://203.0.113.10:81/");
        StringBuffer sb = new StringBuffer();
        sb.append(apiRoot).append(actionName).append("!").append(method).append(".action");
        return sb.toString();
    }

    /**
     * No separator is inserted, so apiRoot must end with a slash for the action name to start a
     * new path segment.
     */
    public static String getUrl(String apiRoot, String actionName, String method) {
        StringBuffer sb = new StringBuffer();
        sb.append(apiRoot).append(actionName).append("!").append(method).append(".action");
        return sb.toString();
    }

    /*
     * Function : send a post request Input : url post address Output : server
     * reply data
     */
    public String postRequest(String url) throws Exception {
        long sT = System.currentTimeMillis();
        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpResponse;
        String result = null;
        BaseAppMothod.Log(WebDataApi.class, "do the postRequest,url=" + url);
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            // A file switches the body to the multipart entity with 120000 ms connect and socket
            // timeouts; plain form posts use 20000 ms.
            if (getFile() != null) {// 含有文件
                httpPost.setEntity(fileEntity);
                client.getParams().setParameter(
                        "http.connection.timeout",
                        120000);
                client.getParams().setParameter(
                        "http.socket.timeout",
                        120000);

            } else {// 普通数据
                httpPost.setEntity(new UrlEncodedFormEntity(params, charset));
                client.getParams().setParameter(
                        "http.connection.timeout",
                        20000);
                client.getParams().setParameter(
                        "http.socket.timeout",
                        20000);
            }
            httpResponse = client.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            BaseAppMothod.Log(WebDataApi.class, "statuscode = " + statusCode);
            if (statusCode == HTTP_RES_SUCESS_STATUS)
                result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Abort runs after the body has been read into a string, so at that point it only
            // releases the connection; on non-200 replies the unread body is discarded here.
            httpPost.abort();
        }
        long eT = System.currentTimeMillis();
        Log.w("网络加载时间", (eT - sT) + "");
        return result;
    }

    /*
     * Function : send a post request Input : url post address Output :
     * InputStream
     */
    public InputStream postRequestReturnInputStream(String url) throws Exception {
        long sT = System.currentTimeMillis();
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG, "do the postRequest,url=" + url);
        HttpResponse httpResponse;
        InputStream result = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, charset));
            DefaultHttpClient client = new DefaultHttpClient();
            httpResponse = client.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Log.d(TAG, "statuscode = " + statusCode);
            if (statusCode == HTTP_RES_SUCESS_STATUS)
                result = httpResponse.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream returned on success stays open for the caller to read.
            if (result == null)
                httpPost.abort();
        }
        long eT = System.currentTimeMillis();
        Log.w("网络加载时间", (eT - sT) + "");
        return result;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getRequest(String url) throws Exception {
        return getRequest(url, new DefaultHttpClient(new BasicHttpParams()));
    }

    /**
     * Unlike the POST helpers, this reads the body for every status code. Any failure is logged
     * and rethrown wrapped in a new Exception, and the request is aborted in all cases.
     */
    public String getRequest(String url, DefaultHttpClient client) throws Exception {
        HttpGet getMethod = new HttpGet(url);
        Log.d(TAG, "do the getRequest,url=" + url);
        HttpResponse httpResponse;
        String result;
        try {
            getMethod.setHeader("User-Agent", USER_AGENT);
            httpResponse = client.execute(getMethod);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Log.d(TAG, "statuscode = " + statusCode);
            result = retrieveInputStream(httpResponse.getEntity());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
            throw new Exception(e);
        } finally {
            getMethod.abort();
        }
        return result;
    }

    /**
     * Sizes both the buffer and each read from Content-Length, falling back to 10000 when the
     * length is unknown. A declared length of 0 makes each read ask for 0 chars, so the loop ends
     * at once and an empty string is returned. Read errors are logged, and whatever was read so
     * far is returned.
     */
    protected String retrieveInputStream(HttpEntity httpEntity) {
        int length = (int) httpEntity.getContentLength();
        if (length < 0)
            length = 10000;
        StringBuffer stringBuffer = new StringBuffer(length);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    httpEntity.getContent(), charset);
            char buffer[] = new char[length];
            int count;
            while ((count = inputStreamReader.read(buffer, 0, length)) > 0) {
                stringBuffer.append(buffer, 0, count);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return stringBuffer.toString();
    }

    // 返回bitmap对象
    public static Bitmap returnBitMap4D(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            myFileUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            FileUtil.getImgLocalPath(url);
            Log.w("path", url);

            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;

    }


    // 返回bitmap对象
    public static Bitmap returnBitMap(String url, int isReturn) {
        Bitmap bitmap = null;
        // 本地缓存图片路径
        String nativePath = FileUtil.getBigImgLocalPath(url);
        File file = new File(nativePath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            Log.w("存在", "---");
        } else {
            Log.w("不存 ?下载", "----" + url);
            try {
                FileUtil.downloadForCache(url, nativePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        // The File checks query the disk again, so they see a file written by the download above.
        if (!file.exists() || !file.isFile() || file.length() <= 1048576L) {
            opts.inSampleSize = 2;
        } else {
            opts.inSampleSize = 4;
        }
        if (isReturn == 0)
            bitmap = BitmapFactory.decodeFile(nativePath, opts);

        return bitmap;
    }

    // 返回bitmap对象
    public static Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        final String nativePath = FileUtil.getWeiboImgLocalPath(url);
        File file = new File(nativePath);
        if (file.exists() && file.isFile()
                && file.length() > 0L) {
            Log.w("存在", "---");
        } else {
            Log.w("不存\ufffd?下载", "----" + url);
            try {
                FileUtil.downloadForCache(url, nativePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap = FileUtil.getBitmap(nativePath);
        return bitmap;
    }

    public String getParamString() {
        return paramString;
    }

    /**
     * Replaces only the signing string; the form pairs and multipart parts keep every parameter
     * already added.
     */
    public void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isEncipherment() {
        return isEncipherment;
    }

    public void setEncipherment(boolean isEncipherment) {
        this.isEncipherment = isEncipherment;
    }
}
