package cn.ralravik.ota;

/**
 * Steps of a firmware file download.
 */
public interface OtaFileDownloadListener {
    void onStartDownload();

    void onProgress(int index);

    void onFinishDownload();

    void onFail(String errInfo);
}
