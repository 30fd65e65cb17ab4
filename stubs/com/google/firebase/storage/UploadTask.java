/*
 * Streams the bytes in one PUT, reporting progress per chunk except the last, which onResponse
 * reports.
 */
package com.google.firebase.storage;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for Firebase Storage's upload task (see StorageTask): an HTTP PUT of the bytes to the
 * reference's URL, written in 64 KiB chunks that each report progress; the final event
 * (bytesTransferred == totalByteCount) comes once the server has answered with success.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final byte[] bytes;

    UploadTask(String url, byte[] bytes) {
        this.bytes = bytes;
        start(new Request.Builder().url(url).put(new ProgressBody()).build());
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
        return new TaskSnapshot(bytesTransferred, totalByteCount);
    }

    @Override
    void onResponse(Response response) {
        reportProgress(bytes.length, bytes.length);
    }

    private class ProgressBody extends RequestBody {

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return bytes.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            int written = 0;
            while (written < bytes.length) {
                if (isStopped()) {
                    throw new IOException("Canceled");
                }
                int count = Math.min(CHUNK_SIZE, bytes.length - written);
                sink.write(bytes, written, count);
                sink.flush();
                written += count;
                if (written < bytes.length) {
                    reportProgress(written, bytes.length);
                }
            }
        }
    }

    /**
     * Carries only byte counts, unlike Firebase's snapshot, which also gives metadata and a
     * session URI.
     */
    public static class TaskSnapshot extends StorageTask.SnapshotBase {

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
