/*
 * Streams one HTTP response into a DownloadManager2's tempFile, writing from startOffset onward in
 * chunks of up to 8192 bytes. Request, response and read or write failures go through
 * DownloadManager2.notifyFailure, with 601 where no response code exists. A cancelled manager
 * stops the loop and notifies listeners with onCancel. At end of stream it may finish the download
 * and always reports success. Both callbacks end by removing the task from CacheRegistry, so a
 * later preload builds a new manager.
 */
package app.download;

import com.bytedance.sdk.component.ZYk.oJ.WcQ;
import com.bytedance.sdk.component.ZYk.oJ.ZYk_2;
import com.bytedance.sdk.component.ZYk.oJ.awB;
import com.bytedance.sdk.component.ZYk.oJ.tB;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import preload.VideoPreloader;

public final class DownloadCallback implements tB {
    public final DownloadManager2 manager;
    /**
     * Absolute file offset where this response's first byte is written; totalLength and the write
     * position are both counted from it.
     */
    public final long startOffset;

    public DownloadCallback(DownloadManager2 downloadManager, long startOffset) {
        this.manager = downloadManager;
        this.startOffset = startOffset;
    }

    /**
     * Failure before any response arrives: reports 601 with the exception message, then
     * unregisters the task.
     */
    @Override
    public final void oJ(ZYk_2 call, IOException exception) {
        DownloadManager2 downloadManager = this.manager;
        DownloadManager2.notifyFailure(downloadManager, downloadManager.model, 601, exception.getMessage());
        CacheRegistry.cancelTask(downloadManager.model);
    }

    /**
     * The failure branches below only notify; the shared cleanup at the end still closes whatever
     * was opened and unregisters the task.
     */
    @Override
    public final void oJ(ZYk_2 call, WcQ response) throws IOException {
        long position = this.startOffset;
        awB body = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            if (response == null) {
                DownloadManager2.notifyFailure(this.manager, this.manager.model, 601, "Network link failed.");
            } else if (!response.ex()) {
                DownloadManager2.notifyFailure(this.manager, this.manager.model, response.tB(), response.Pfn());
            } else {
                body = response.ba();
                body = response.ba();
                long totalLength;
                if (body != null) {
                    // totalLength is the absolute end offset: startOffset 1000 and body.oJ() of
                    // 20000 give 21000. A null body leaves inputStream null, so that case fails
                    // below.
                    totalLength = this.startOffset + body.oJ();
                    inputStream = body.tB();
                } else {
                    totalLength = 0L;
                }
                if (inputStream == null) {
                    DownloadManager2.notifyFailure(this.manager, this.manager.model, response.tB(), response.Pfn());
                } else {
                    // Mode rw keeps the existing bytes before startOffset and lets writes seek to
                    // the resume offset.
                    randomAccessFile = new RandomAccessFile(this.manager.tempFile, "rw");
                    byte[] buffer = new byte[8192];
                    long bytesRead = 0L;
                    readLoop:
                    while (true) {
                        // buffered counts the bytes read since the last write. Writes happen
                        // whenever the buffer is full, so buffered never exceeds
                        // the buffer size.
                        int buffered = 0;
                        while (true) {
                            // Asks only for the free space after buffered, so several short reads
                            // fill one buffer before a single write.
                            int read = inputStream.read(buffer, buffered, 8192 - buffered);
                            if (read != -1) {
                                // Checked only after a successful read; nothing more is written
                                // and no success is reported for a cancelled manager.
                                if (this.manager.cancelled) {
                                    com.bykv.vk.openvk.oJ.oJ.oJ.tB.c_2 model = this.manager.model;
                                    int responseCode = response.tB();
                                    synchronized (VideoPreloader.Listener.class) {
                                        for (VideoPreloader.Listener listener : (ArrayList<VideoPreloader.Listener>) this.manager.listeners) {
                                            if (listener != null) {
                                                listener.onCancel(model, responseCode);
                                            }
                                        }
                                    }
                                    break readLoop;
                                }
                                buffered += read;
                                bytesRead += (long) read;
                                // Write out every full buffer and once the whole content has been read
                                if (buffered != 8192 && bytesRead != totalLength - this.startOffset) {
                                    continue;
                                }
                                // Example: startOffset 1000 and 20000 body bytes give writes of
                                // 8192 at 1000, 8192 at 9192 and the final 3616 at 17384, once
                                // bytesRead reaches 20000.
                                int seekPosition = Long.valueOf(position).intValue();
                                this.manager.model.si();
                                try {
                                    randomAccessFile.seek(seekPosition);
                                    randomAccessFile.write(buffer, 0, buffered);
                                } catch (Throwable writeError) {
                                    throw writeError;
                                }
                                position += (long) buffered;
                                break;
                            }
                            // At end of stream, any bytes still in the buffer are written first.
                            // finishDownload runs only when model.PiB() holds
                            // and tempFile has reached totalLength. notifySuccess is sent either
                            // way.
                            if (buffered > 0) {
                                randomAccessFile.seek(position);
                                randomAccessFile.write(buffer, 0, buffered);
                                position += (long) buffered;
                            }
                            if (this.manager.model.PiB() && totalLength == this.manager.tempFile.length()) {
                                DownloadManager2.finishDownload(this.manager);
                            }
                            this.manager.notifySuccess(this.manager.model, response.tB());
                            break readLoop;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any error while reading or writing discards cacheFile and tempFile, ignoring delete
            // errors, and reports the response code, or 601 without a response.
            try {
                try {
                    this.manager.cacheFile.delete();
                    this.manager.tempFile.delete();
                } catch (Throwable ignored) {
                }
                int code = 601;
                if (response != null) {
                    code = response.tB();
                }
                DownloadManager2.notifyFailure(this.manager, this.manager.model, code, throwable.getMessage());
            } finally {
                DownloadManager2.closeQuietly(this.manager, randomAccessFile);
                DownloadManager2.closeQuietly(this.manager, inputStream);
                DownloadManager2.closeQuietly(this.manager, body);
                DownloadManager2.closeQuietly(this.manager, response);
                this.manager.model.eZI();
                this.manager.model.ba();
                CacheRegistry.cancelTask(this.manager.model);
            }
            return;
        }
        // The normal path closes file, stream, body and response in that order, then unregisters
        // the task after success, failure or cancellation alike.
        DownloadManager2.closeQuietly(this.manager, randomAccessFile);
        DownloadManager2.closeQuietly(this.manager, inputStream);
        DownloadManager2.closeQuietly(this.manager, body);
        DownloadManager2.closeQuietly(this.manager, response);
        this.manager.model.eZI();
        this.manager.model.ba();
        CacheRegistry.cancelTask(this.manager.model);
    }
}
