/*
 * Unlike the Firebase SDK, which downloads from a Firebase Storage bucket, this stub streams a
 * plain GET of any http(s) URL, and a missing Content-Length makes the final total the bytes
 * written.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for Firebase Storage's download task (see StorageTask): an HTTP GET of the reference's
 * URL streamed into the file, with the total taken from Content-Length.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File destination;

    FileDownloadTask(String url, File destination) {
        this.destination = destination;
        start(new Request.Builder().url(url).get().build());
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
        return new TaskSnapshot(bytesTransferred, totalByteCount);
    }

    @Override
    void onResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        long reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destination)) {
            int read;
            while (!isStopped() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (done - reported >= CHUNK_SIZE && done != total) {
                    reportProgress(done, total);
                    reported = done;
                }
            }
        }
        if (!isStopped()) {
            reportProgress(done, total < 0 ? done : total);
        }
    }

    public static class TaskSnapshot extends StorageTask.SnapshotBase {

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
