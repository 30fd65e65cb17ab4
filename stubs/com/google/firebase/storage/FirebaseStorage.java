package com.google.firebase.storage;

import okhttp3.HttpUrl;

/**
 * Stand-in for Firebase Storage (not served by any registry) that moves real bytes over plain HTTP
 * with OkHttp. getReferenceFromUrl takes any http(s) URL; getReference() is rooted at the URL in
 * the Java system property "firebase.storage.root" (for example http://HOST:PORT/storage),
 * and throws IllegalStateException when it is not set. Downloads are GETs, uploads PUTs.
 */
public class FirebaseStorage {

    private static final String ROOT_PROPERTY = "firebase.storage.root";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null || root.isEmpty()) {
            throw new IllegalStateException("System property " + ROOT_PROPERTY + " is not set");
        }
        return getReferenceFromUrl(root);
    }

    /** The reference for exactly this URL; anything but an http(s) URL is rejected. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        return new StorageReference(url);
    }
}
