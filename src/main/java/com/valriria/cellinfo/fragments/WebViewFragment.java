/*
 * Displays one web page whose URL and screen name travel in the fragment's arguments bundle.
 * newInstance stores both values, onViewCreated loads the URL into the layout's WebView, and
 * getScreenName reads the name back for BaseFragment. needsConnection answers true for every page.
 */
package com.valriria.cellinfo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valriria.cellinfo.R;

/**
 * Shows one web page (About, FAQ, Privacy policy, Terms of use) and reports it under the given
 * screen name.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_SCREEN_NAME = "screen_name";

    /**
     * The values go in arguments rather than fields because the framework rebuilds a fragment with
     * its no-argument constructor and restores only its arguments.
     */
    public static WebViewFragment newInstance(String url, String screenName) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_SCREEN_NAME, screenName);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.webView);
        // Links open inside this screen instead of leaving the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        // Requires a fragment made through newInstance, since getArguments() returns null
        // otherwise.
        webView.loadUrl(getArguments().getString(ARG_URL));
    }

    @Override
    protected String getScreenName() {
        return getArguments().getString(ARG_SCREEN_NAME);
    }

    @Override
    protected boolean needsConnection() {
        return true;
    }
}
