/*
 * Callbacks for a file upload: start, progress as an int, finish with response text, or an error
 * message.
 */
package com.Player.Core.Utils;

public interface UploadFileListener {

    /**
     * @param responseMsg 请求文件的回调
     */
    void uploadFinish(String responseMsg);

    /*
    文件上传的进度
     */
    void uploadProgress(int progress);

    void uploadError(String errorMsg);

    /*
    开始上传
     */
    void uploadStart();
}
