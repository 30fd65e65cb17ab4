/*
 * Offline screen with two actions: retry, which leaves the screen through back navigation only
 * when a network is available, and a button that opens the system settings.
 */
package com.valriria.cellinfo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valriria.cellinfo.R;
import com.valriria.cellinfo.utils.Utils;

import java.util.Objects;

public class OfflineFragment extends BaseFragment {
    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected boolean needsConnection() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvTryAgain).setOnClickListener(pView ->{
                // Without a network the tap does nothing, so the user stays on this screen.
                if(Utils.isNetworkAvailable(Objects.requireNonNull(getContext()))){
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
        });

        // Opens the general system settings screen, not a network-specific page.
        view.findViewById(R.id.tvGoToSettings).setOnClickListener((pView)-> startActivity(new Intent(Settings.ACTION_SETTINGS)));
    }
}
