package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for a Firebase Storage reference (see FirebaseStorage): an http(s) URL. getFile
 * downloads it into a file, putBytes uploads bytes to it; both start at once.
 */
public class StorageReference {

    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    /** This URL with "/" and the path appended. */
    public StorageReference child(String path) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return new StorageReference(base + "/" + relative);
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(url, destination);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(url, bytes);
    }
}
