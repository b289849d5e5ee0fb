/*
 * Uploads one or more local files, plus optional form fields and request headers, as a single
 * multipart/form-data POST, and reports start, finish or error to an UploadFileListener. The
 * constructors take a URL or derive an "/upload_img" address from WebRequest.postClient's response
 * server, and setUrl can replace it. uploadDone runs UploadFile on a new thread. UploadFile writes
 * the field parts first, then one part per file, then the closing boundary, reads the whole
 * response body and chooses the callback by response code.
 */
package com.Player.Core.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadFileUtil {
    //定义请求的url地址
    private String url;
    //定义需要上传的文件列表
    private List<String> files;
    /**
     * Form fields, each sent as its own text/plain part ahead of the files; may be null.
     */
    private Map<String, String> params;
    //接口回调
    private UploadFileListener uploadFileListener;
    /**
     * Extra request headers copied onto the connection before the body is written; may be null.
     */
    private Map<String, String> headParams;

    /**
     * An empty url falls back to "/upload_img" on the response server's auth_ip and http_port; if
     * that server info is missing, url keeps the empty value given.
     */
    public UploadFileUtil(String url, Map<String, String> headParams, Map<String, String> params, List<String> files, UploadFileListener uploadFileListener) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            if (WebRequest.postClient != null && WebRequest.postClient.responseServer != null && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)) {
                this.url = WebRequest.HTTP + WebRequest.postClient.responseServer.b.auth_ip + ":" + WebRequest.postClient.responseServer.b.http_port + "/upload_img";
            }
        }
        this.headParams = headParams;
        this.params = params;
        this.files = files;
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * If the server info is missing, url stays null, so setUrl must supply one before uploading.
     */
    public UploadFileUtil(Map<String, String> headParams, Map<String, String> params, List<String> files, UploadFileListener uploadFileListener) {
        if (WebRequest.postClient != null && WebRequest.postClient.responseServer != null && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)) {
            url = WebRequest.HTTP + WebRequest.postClient.responseServer.b.auth_ip + ":" + WebRequest.postClient.responseServer.b.http_port + "/upload_img";
        }
        this.headParams = headParams;
        this.params = params;
        this.files = files;
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * headParams and params stay null here, so the request carries only file parts.
     */
    public UploadFileUtil(List<String> files, UploadFileListener uploadFileListener) {
        if (WebRequest.postClient != null && WebRequest.postClient.responseServer != null && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)) {
            url = WebRequest.HTTP + WebRequest.postClient.responseServer.b.auth_ip + ":" + WebRequest.postClient.responseServer.b.http_port + "/upload_img";
        }
        this.files = files;
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Wraps the single path in a one-element list so UploadFile can treat every case alike.
     */
    public UploadFileUtil(String files, UploadFileListener uploadFileListener) {
        if (WebRequest.postClient != null && WebRequest.postClient.responseServer != null && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)) {
            url = WebRequest.HTTP + WebRequest.postClient.responseServer.b.auth_ip + ":" + WebRequest.postClient.responseServer.b.http_port + "/upload_img";
        }
        List<String> l = new ArrayList<>();
        l.add(files);
        this.files = l;
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Call this before uploadDone, because the worker thread reads url only when UploadFile
     * starts.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    //上传文件的入口
    public void uploadDone() {
        //在子线程中执行上传
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only an IOException, from the connection, the stream or a file read, is passed
                // to uploadError as its text.
                try {
                    UploadFile();
                } catch (IOException e) {
                    uploadFileListener.uploadError(e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs synchronously and blocks on network and file I/O; uploadDone calls it off the caller's
     * thread.
     */
    public void UploadFile() throws IOException {
        // A random UUID boundary is very unlikely to appear inside the field values or file bytes.
        String BOUNDARY = UUID.randomUUID().toString();//边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; //内容类型

        URL url1 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        // Only the read timeout is set; the connect timeout keeps its default.
        conn.setReadTimeout(30 * 1000); //超时时间   30s
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false); //不用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        // The boundary named in this header must match the one written between parts, or the
        // server cannot split the body.
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        // uploadStart fires before any body bytes are sent and before the custom headers are
        // applied.
        this.uploadFileListener.uploadStart();
        if (headParams != null) {
            for (String key : headParams.keySet()) { //循环取出请求头参数
                String value = headParams.get(key);
                conn.setRequestProperty(key, value);
            }
        }

        // Each field becomes "--BOUNDARY", its part headers, a blank line, the value and a CRLF.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {   //构建表单字段内容
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
        }
        // Opening the output stream sends the request headers, so every setRequestProperty call
        // has to come before this line.
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        if (!TextUtils.isEmpty(sb.toString())) {
            // getBytes() uses the platform default charset, not necessarily the UTF-8 that the
            // part headers declare.
            outStream.write(sb.toString().getBytes());
        }
        // files must not be null; an empty list sends only the fields and the closing boundary.
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                Log.i("upFileName", file.getAbsolutePath());
                Log.i("upFileSize", file.length() + "");

                // Each file part starts with an "S:" line carrying ClientCoreSCS.SESSION_ID,
                // placed among the part headers before Content-Disposition.
                String session = "S:" + ClientCoreSCS.SESSION_ID + "\r\n";
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);
                sb1.append(session);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要用key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */
                sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb1.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END);
                sb1.append(LINE_END);
                outStream.write(sb1.toString().getBytes());
                // The finally block closes the file even if writing to the connection fails
                // partway.
                InputStream is = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
                // This CRLF ends the file bytes so the next "--BOUNDARY" starts on its own line.
                outStream.write(LINE_END.getBytes());
            }
        }
        //请求结束标志
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        // "--BOUNDARY--" followed by CRLF marks the end of the whole multipart body.
        outStream.write(end_data);
        outStream.flush();
        //得到响应码
        int responseCode = conn.getResponseCode();

        // HttpURLConnection throws an IOException here for error statuses, so those reach
        // uploadError through uploadDone's catch, not through the else branch below.
        InputStream inStream = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inStream, "UTF-8"));
        String readLine = null;
        StringBuffer result = new StringBuffer();
        // readLine drops line breaks, so a multi-line response is joined into one string with no
        // separators.
        while ((readLine = reader.readLine()) != null) {
            result.append(readLine);
        }
        reader.close();

        // Only status 200 counts as success; any other status that still returns a body, such as
        // 201, goes to uploadError with that body.
        if (responseCode == 200) {

            uploadFileListener.uploadFinish(result.toString());
        } else {
            uploadFileListener.uploadError(result.toString());
        }
        // These are reached only after the response has been read and the listener called.
        outStream.close();
        conn.disconnect();
    }

}
