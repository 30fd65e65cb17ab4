package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's progress listener (see StorageTask): called on the main thread
 * with a snapshot of the bytes moved so far.
 */
public interface OnProgressListener<T> {

    void onProgress(T snapshot);
}
