package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Firebase Storage's task base, shared by FileDownloadTask and UploadTask: runs one
 * OkHttp call on a background thread and posts progress snapshots to the main thread, about every
 * 64 KiB and once more when the transfer has succeeded (bytesTransferred == totalByteCount).
 * Because every event is posted, a listener added right after the task is created sees them all.
 * pause() and cancel() both stop the transfer for good (there is no resume): the call is
 * cancelled and no progress is delivered after them. A transfer that fails before that (no
 * connection, or an HTTP error status) is logged and posted to the failure listeners.
 */
public abstract class StorageTask<S> {

    static final int CHUNK_SIZE = 64 * 1024;

    private static final String TAG = "StorageTask";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnProgressListener<? super S>> listeners = new CopyOnWriteArrayList<>();
    private final List<OnFailureListener> failureListeners = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;
    private volatile Call call;

    public StorageTask<S> addOnProgressListener(OnProgressListener<? super S> listener) {
        listeners.add(listener);
        return this;
    }

    public StorageTask<S> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public boolean pause() {
        return stop();
    }

    public boolean cancel() {
        return stop();
    }

    private boolean stop() {
        if (stopped) {
            return false;
        }
        stopped = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        return true;
    }

    boolean isStopped() {
        return stopped;
    }

    abstract S snapshot(long bytesTransferred, long totalByteCount);

    /** Handles the successful response; called on the worker thread. */
    abstract void onResponse(Response response) throws IOException;

    /** Runs the request on a new background thread; subclasses call it last in their constructor. */
    final void start(Request request) {
        Thread worker = new Thread(() -> {
            Call current = CLIENT.newCall(request);
            call = current;
            if (stopped) {
                current.cancel();
                return;
            }
            try (Response response = current.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + request.url());
                }
                onResponse(response);
            } catch (IOException e) {
                if (!stopped) {
                    Log.w(TAG, request.method() + " " + request.url() + " failed", e);
                    mainHandler.post(() -> {
                        for (OnFailureListener listener : failureListeners) {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
    }

    /** Posts a snapshot to the listeners on the main thread, unless the task is stopped by then. */
    final void reportProgress(long bytesTransferred, long totalByteCount) {
        if (stopped) {
            return;
        }
        S snapshot = snapshot(bytesTransferred, totalByteCount);
        mainHandler.post(() -> {
            for (OnProgressListener<? super S> listener : listeners) {
                if (stopped) {
                    return;
                }
                listener.onProgress(snapshot);
            }
        });
    }

    /** Bytes moved so far and the total (-1 while a download's length is unknown). */
    public static class SnapshotBase {

        private final long bytesTransferred;
        private final long totalByteCount;

        SnapshotBase(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
