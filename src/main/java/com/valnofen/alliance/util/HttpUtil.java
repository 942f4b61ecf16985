/*
 * Blocking HTTP helpers on the Apache HttpClient, plus an AsyncTask runner for them. postTask
 * wraps a NetTask and a UiTask in a DWAsyncTask. The NetTask runs off the UI thread, and the
 * result, with any exception it threw, then goes to the UiTask on the UI thread, optionally behind
 * a modal progress dialog. postRequest delegates to syncPostRequest, which sends a form POST when
 * parameters are given and a GET otherwise. It returns the body only for status 200 or 201 and
 * null otherwise. getRequest and getStrFromHttp are simpler GET helpers.
 */
package com.valnofen.alliance.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.velvarix.activity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Description:联网类
 */
public class HttpUtil {
    /** 后台的主机（可带端口），由系统属性 aigo.server 设定，默认为正式后台。 */
    public static final String SERVER = System.getProperty("aigo.server", "app.mp.aigo020.com");
    /**
     * Scheme plus app path on SERVER; serverIp is the same string without the scheme.
     */
    public static final String BASE_URL = "http://" + SERVER + "/csj/app/";
    public static final String serverIp = SERVER + "/csj/app/";


    /**
     * 执行异步线程
     *
     * @param context  ：Context
     * @param netTask  :与网络交互操作类
     * @param uiTask   ：操作UI类
     * @param loadMask ： 是否显示加载屏幕
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void postTask(Context context, NetTask<T> netTask,
                          UiTask<T> uiTask, boolean loadMask) {
        DWAsyncTask<T> ast = new DWAsyncTask<T>(context, netTask, uiTask, loadMask);
        ast.execute();
    }

    private static Object[] taskParam = new Object[0];

    /**
     * Raw AsyncTask, so work and result travel as Object; T only types the caller's NetTask and
     * UiTask. proDia is static and holds the dialog most recently shown by any instance.
     */
    public static class DWAsyncTask<T> extends AsyncTask {
        private Context context;
        private NetTask netTask;
        private UiTask uiTask;
        public static Dialog proDia;
        private Dialog dialog;
        private boolean loadMask = false;
        private Exception exception;

        DWAsyncTask(Context context, NetTask netTask, UiTask uiTask,
                    boolean loadMask) {
            this.context = context;
            this.netTask = netTask;
            this.uiTask = uiTask;
            this.loadMask = loadMask;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object o = null;
            try {
                if (netTask != null) {
                    o = netTask.execute();
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return o;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is optional and any error while building it is swallowed, so the request
            // still runs without it.
            if (loadMask && context != null) {
                try {
                    dialog = new Dialog(context, R.style.myDialogTheme);
                    proDia = dialog;
                    dialog.setContentView(R.layout.progressbar);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog cancels the task; AsyncTask then calls
                            // onCancelled instead of onPostExecute, so the UiTask is not run.
                            cancel(true);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            // The UiTask runs before the dialog is dismissed and gets null plus the exception on
            // failure.
            if (uiTask != null) {
                uiTask.execute(result, exception);
            }
            if (loadMask && dialog != null) {
                try {
                    // Dismiss throws IllegalArgumentException if the dialog's window is already
                    // gone; it is logged, not rethrown.
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    if (e.getMessage() != null) {
                        Log.w("onPostExecute", e.getMessage());
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Runs on the background thread; whatever it throws becomes the UiTask's exception argument.
     */
    public static interface NetTask<T> {

        T execute() throws Exception;
    }

    /**
     * Runs on the UI thread with the NetTask result, or null, and the stored exception.
     */
    public static interface UiTask<T> {

        void execute(T t, Exception ex);
    }


    /**
     * 请求网络
     *
     * @param url
     * @param rawParams
     * @return String
     * @throws Exception
     */
    public static String postRequest(String url,

                                     Map<String, Object> rawParams) throws Exception {
        Log.i("Mengxh", "url =" + url + "---Params" + "=" + rawParams);
        Log.e("lkl", "请求的url="+url+"=======参数："+rawParams);
        return syncPostRequest(url, rawParams);
    }

    /**
     * Reads the body as UTF-8 only on status 200; any other status returns null, while connection
     * errors propagate.
     */
    public static String getRequest(String url) throws ClientProtocolException, IOException {
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = getHttpClient();
        HttpResponse response = httpClient.execute(httpGet);
        String result = null;
        if (response.getStatusLine().getStatusCode() == 200) {
            result = EntityUtils.toString(response.getEntity(), "utf-8");
        }
        return result;
    }

    /**
     * Flattens parameters: arrays and Lists give one pair per non-null element under the same key,
     * null values are dropped, and others use string conversion. For example, {"id": [3, null, 5]}
     * posts id=3&id=5.
     */
    private static String syncPostRequest(String url,
                                          Map<String, Object> rawParams) throws Exception {
        HttpResponse httpResponse = null;
        // A null map sends a GET; an empty map still sends a POST with an empty form body.
        if (rawParams != null) {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            for (String key : rawParams.keySet()) {
                Object oValue = rawParams.get(key);
                if (oValue != null) {
                    if (oValue instanceof Object[]) {
                        Object[] valueArray = (Object[]) oValue;
                        for (Object o : valueArray) {
                            if (o != null) {
                                params.add(new BasicNameValuePair(key, o
                                        + ""));
                            }
                        }
                    } else if (oValue instanceof List) {
                        List valueList = (List) oValue;
                        for (Object o : valueList) {
                            if (o != null) {
                                params.add(new BasicNameValuePair(key, o
                                        + ""));
                            }
                        }
                    } else {
                        params.add(new BasicNameValuePair(key, oValue + ""));
                    }
                }
            }
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));//设置编码格式

            // Execution errors are printed and swallowed, leaving httpResponse null.
            try {
                HttpClient httpClient = getHttpClient();
                httpResponse = httpClient.execute(post);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HttpGet get = new HttpGet(url);
            try {
                HttpClient httpClient = getHttpClient();
                httpResponse = httpClient.execute(get);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String result = null;
        int returnCode = 0;
        // A null response makes getStatusLine throw, which is caught, so returnCode stays 0 and
        // the method returns null instead of throwing.
        try {
            returnCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("returnCode" + returnCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (returnCode == 200 || returnCode == 201) {
            result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            return result;
        } else {
            return null;
        }

    }

    /**
     * 连接超时时间
     */
    public static final int CONN_TIMEOUT = 10000;

    /**
     * 读取数据超时时间
     */
    public static final int SO_TIMEOUT = 20000;

    /**
     * 获取HttpClient对象
     *
     * @return HttpClient
     */
    private static HttpClient getHttpClient() {
        // A new client per call, with 10 s to connect and 20 s between reads.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONN_TIMEOUT);   //设置连接超时时间
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);              //设置读数据超时时间
        return httpClient;
    }

    /**
     * 根据url解析得到String 时用于下载数据使用
     *
     * @return String
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String getStrFromHttp(String path) throws ClientProtocolException, IOException {
        // Null or empty path returns null. Otherwise it reads the whole body with 30 s timeouts,
        // joining lines without their line breaks. The status code is not checked, and the reader
        // uses the platform default charset.
        if (path != null && !path.equals("")) {

            StringBuilder builder = new StringBuilder();
            HttpGet get = new HttpGet(path);

/* 服务超时设置 */
            HttpParams httpParameters = new BasicHttpParams();
/* 请求超时 */
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
/* 读取超时 */
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient client = new DefaultHttpClient(httpParameters);

            HttpResponse response = client.execute(get);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            return builder.toString();

        }
        return null;

    }
}
