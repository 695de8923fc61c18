package com.garvetor.qbank.net.download;

/**
 * 下载进度回调（在下载线程上调用）
 */
public interface ProgressListener {

    /**
     * @param bytesRead     已读取的字节数
     * @param contentLength 总长度，未知时为 -1
     * @param done          是否已读完
     */
    void update(long bytesRead, long contentLength, boolean done);
}
