/*
 * Error screen shown in place of a fragment that needs the network while airplane mode is on. Its
 * try-again action goes back only once a network is available again.
 */
package com.valriria.cellinfo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valriria.cellinfo.R;
import com.valriria.cellinfo.utils.Utils;

public class AirplaneModeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_airplane_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the network is still unavailable, the tap does nothing and this screen stays.
        view.findViewById(R.id.tvTryAgain).setOnClickListener(v -> {
            if (Utils.isNetworkAvailable(getContext())) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * A null name skips the analytics calls in BaseFragment.onCreate and sets LAST_SHOWN_SCREEN to
     * null.
     */
    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * False, so BaseFragment does not run its own connection check on this error screen.
     */
    @Override
    protected boolean needsConnection() {
        return false;
    }
}
