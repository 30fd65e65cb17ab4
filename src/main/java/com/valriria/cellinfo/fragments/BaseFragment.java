/*
 * Base for the app's screens: it reports a screen view to analytics on create. After the view is
 * built, it checks connectivity for screens that need it. When offline, it hides the screen's view
 * and puts an airplane-mode or offline error screen on the back stack. If the same instance comes
 * back without a connection, it leaves by going back instead of showing the error again.
 */
package com.valriria.cellinfo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.utils.Utils;

public abstract class BaseFragment extends Fragment {

    public FragmentActivity mActivity;
    /**
     * Static, so every fragment shares it; it holds the name of the most recent screen whose view
     * was created, and null for screens without one.
     */
    public static String LAST_SHOWN_SCREEN;
    /**
     * Per instance. It outlives the view, so it is still set when this fragment's view is rebuilt
     * after the error screen is popped.
     */
    private boolean errorShown = false;

    protected abstract String getScreenName();
    protected abstract boolean needsConnection();

    long adShowStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured in onCreate; it is whatever getActivity() returns at that point.
        mActivity = getActivity();

        // Only screens that return a name are sent to Firebase Analytics and the Google Analytics
        // tracker.
        if (getScreenName() != null) {
            CellInfoApplication.getFirebaseAnalytics().setCurrentScreen(mActivity, getScreenName(), null);
            CellInfoApplication.getDefaultGATracker().setScreenName(getScreenName());
            CellInfoApplication.getDefaultGATracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LAST_SHOWN_SCREEN = getScreenName();

        // Nothing to do for screens that work offline, when the fragment is detached, or when a
        // network is available.
        if (!needsConnection() || getActivity() == null || Utils.isNetworkAvailable(getActivity())) {
            return;
        }

        // Hidden so this screen's content does not show while it has no connection.
        view.setVisibility(View.INVISIBLE);

        // Already sent to an error screen once and still offline on return, so this screen is left
        // too. Posting runs onBackPressed after the current lifecycle callback finishes.
        if (errorShown) {
            new Handler().post(() -> getActivity().onBackPressed());
            return;
        }

        if (needsConnection() && getActivity() != null && getFragmentManager() != null) {
            // Checked first, so airplane mode gets its own screen rather than the generic offline
            // one.
            if (Utils.isAirplaneModeOn(getActivity())) {
                getFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.container, new AirplaneModeFragment())
                        .addToBackStack("AirplaneModeError")
                        .commit();

                // Set only after an error screen is committed, so the back-out path runs only on a
                // later view creation.
                errorShown = true;
                return;
            }

            if (!Utils.isNetworkAvailable(getActivity())) {
                getFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.container, new OfflineFragment())
                        .addToBackStack("OfflineError")
                        .commit();

                errorShown = true;
            }
        }
    }
}
