package com.valriria.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorrilor.gsminformationslibrary.InfoUtils;
import com.valriria.cellinfo.fragments.BaseFragment;
import com.valriria.cellinfo.fragments.HomeFragment;
import com.valriria.cellinfo.fragments.SettingsFragment;
import com.valriria.cellinfo.fragments.TestHistoryFragment;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.Constants.Analytics;
import com.valriria.cellinfo.utils.LocaleManager;

/**
 * Hosts every screen in R.id.container under three tabs: Home (0), Results (1) and Settings (2).
 * Each screen marks its tab through changeTabState.
 */
public class MainActivity extends AppCompatActivity {

    private View[] tabs;
    private Fragment resultPendingFragment;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = new View[]{findViewById(R.id.tabHome), findViewById(R.id.tabResults), findViewById(R.id.tabSettings)};
        String[] tabNames = {Analytics.CONTENT_HOME, Analytics.CONTENT_HISTORY, Analytics.CONTENT_SETTINGS};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(v -> {
                AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_TAB, tabNames[tab], BaseFragment.LAST_SHOWN_SCREEN);
                openTab(tab);
            });
        }

        InfoUtils.init(getApplicationContext(),
                FirebaseRemoteConfig.getInstance().getString(CellInfoApplication.GSM_INFO_ENDPOINT),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                getPackageName(), getAppVersion());
        InfoUtils.firebaseSignIn(this);

        if (savedInstanceState == null) {
            openTab(0);
        }
    }

    private void openTab(int tab) {
        Fragment fragment = tab == 0 ? new HomeFragment() : tab == 1 ? new TestHistoryFragment() : new SettingsFragment();
        // A tab starts its own history, so screens opened from another tab are dropped.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    public void changeTabState(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
    }

    /**
     * The fragment that started an activity or a resolution through this activity and waits for
     * its result.
     */
    public void setResultPendingFragment(Fragment fragment) {
        resultPendingFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultPendingFragment != null) {
            Fragment fragment = resultPendingFragment;
            resultPendingFragment = null;
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
