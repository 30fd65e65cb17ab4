/*
 * Builds the settings screen: the layout is inflated, the host activity is told to highlight its
 * third tab, and the rows and two spinners are wired up once the view exists. The speed-unit
 * spinner writes the chosen unit to AppPreferencesManager, and the language spinner stores a new
 * locale through LocaleManager and relaunches the app from SplashActivity. Row taps open localized
 * web pages inside the fragment container, or hand off to email, app-store and share intents.
 * Every configuration change and row tap is reported through AnalyticsHelper with this screen's
 * name.
 */
package com.valriria.cellinfo.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.MainActivity;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.SplashActivity;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;
import com.valriria.cellinfo.utils.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Passing false for attachToRoot lets the fragment manager attach the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        ((MainActivity) getActivity()).changeTabState(2);
        // Ads are enabled or disabled by a remote-config flag, so the remove-ads row is hidden
        // whenever the flag reads false.
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        boolean isAdsAllow = firebaseRemoteConfig.getBoolean(Constants.ADS_SERVICE_ENABLED);
        if(!isAdsAllow)
            view.findViewById(R.id.llRemoveAds).setVisibility(View.GONE);
        // Both spinners are set up here, after inflation, because they look up their widgets in
        // the given view.
        initTestingUnitControl(view);
        initLanguageControl(view);
        // Every row shares this fragment as its listener, and onClick tells the rows apart by view
        // id.
        view.findViewById(R.id.llRateUs).setOnClickListener(this);
        view.findViewById(R.id.llFAQ).setOnClickListener(this);
        view.findViewById(R.id.llAboutUs).setOnClickListener(this);
        view.findViewById(R.id.llPrivacyPolicy).setOnClickListener(this);
        view.findViewById(R.id.llTermsOfUse).setOnClickListener(this);
        view.findViewById(R.id.llContactUs).setOnClickListener(this);
        view.findViewById(R.id.llTellAFriend).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvPageTitle)).setText(R.string.settings);
    }

    /**
     * Spinner positions map to units by order: 0 is megabits per second and 1 is megabytes per
     * second, matching the order the labels are added below.
     */
    private void initTestingUnitControl(View view){
        Context context = getActivity().getBaseContext();
        if(context!=null) {
            AppCompatSpinner spnTestingUnit = view.findViewById(R.id.spnTestingUnit);
            List<String> units = new ArrayList<>();
            units.add(context.getString(R.string.unit_mega_bit_per_second));
            units.add(context.getString(R.string.unit_mega_byte_per_second));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, units);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnTestingUnit.setAdapter(adapter);
            // The stored unit is turned into its label string and searched for in the list, so the
            // preselected item depends on those labels being the same strings added above.
            int selected = units.indexOf(getString(AppPreferencesManager.getInstance().getTestingUnitStringResource()));
            spnTestingUnit.setSelection(selected);
            spnTestingUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only positions 0 and 1 exist, so each branch both persists the unit and
                    // records which value was chosen.
                    switch (position) {
                        case 0:
                            AppPreferencesManager.getInstance().setTestingUnit(AppPreferencesManager.Unit.Mbps);
                            AnalyticsHelper.trackConfigureEvent(Analytics.PARAM_TESTING_UNIT,Analytics.PARAM_VALUE_MEGA_BIT_PER_SECOND,getScreenName());
                            break;
                        case 1:
                            AppPreferencesManager.getInstance().setTestingUnit(AppPreferencesManager.Unit.MBps);
                            AnalyticsHelper.trackConfigureEvent(Analytics.PARAM_TESTING_UNIT,Analytics.PARAM_VALUE_MEGA_BYTE_PER_SECOND,getScreenName());
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * The language spinner shows display names but stores codes, relying on the two string arrays
     * being parallel by index.
     */
    private void initLanguageControl(View view){
        final Context context = getContext();
        if(context!=null) {
            AppCompatSpinner spnLanguage = view.findViewById(R.id.spnLanguage);
            // Entry i of languages must describe entry i of language_codes; the listener indexes
            // languageCodes with the spinner position.
            final String[] languages = getResources().getStringArray(R.array.languages);
            final String[] languageCodes = getResources().getStringArray(R.array.language_codes);

            List<String> languagesList = new ArrayList<>(Arrays.asList(languages));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, languagesList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLanguage.setAdapter(adapter);
            String selectedLanguage = LocaleManager.getLanguage(getContext());
            // When no language has been stored yet, the device's default language code is used for
            // the preselection.
            selectedLanguage = selectedLanguage!=null?selectedLanguage:Locale.getDefault().getLanguage();
            // Preselection example: with codes ["en","es"] and a current language of "es", indexOf
            // gives 1; a code not in the array gives -1, which falls back to item 0.
            int position = Arrays.asList(languageCodes).indexOf(selectedLanguage);
            spnLanguage.setSelection(position==-1?0:position);
            spnLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The callback can arrive after the fragment has detached, so nothing is done
                    // without an activity.
                    if(getActivity()!=null){
                        String languageCode = languageCodes[position];
                        String currentLanguageCode = LocaleManager.getLanguage(getContext());
                        currentLanguageCode = currentLanguageCode!=null?currentLanguageCode:Locale.getDefault().getLanguage();
                        // The same fallback as the preselection is applied before comparing, so
                        // choosing the language already in effect causes no restart or analytics
                        // event.
                        if(!languageCode.equals(currentLanguageCode)) {
                            AnalyticsHelper.trackConfigureEvent(Analytics.PARAM_LOCALE, languageCode,getScreenName());
                            // The new locale is stored before the restart so the relaunched
                            // activity picks it up.
                            LocaleManager.setNewLocale(getContext(), languageCode);
                            Intent intent = new Intent(getContext(), SplashActivity.class);
                            // The current activity is finished and the splash activity started, so
                            // the app rebuilds its screens under the new locale instead of keeping
                            // views inflated with the old strings.
                            getActivity().finish();
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Stays empty for any row without a case below, and for web-page rows when there is no
        // fragment manager.
        String buttonName = "";
        switch (v.getId()){
            case R.id.llAboutUs:
                if (getFragmentManager() != null) {
                    buttonName = Analytics.CONTENT_ABOUT_US;
                    // Each web page is requested in the device's current default language via the
                    // lang query parameter.
                    String locale = Locale.getDefault().getLanguage();
                    WebViewFragment webViewFragment = WebViewFragment.newInstance("https://info-pages.example/aboutus.html?lang=" + locale, Analytics.SCREEN_ABOUT_US);
                    // The page replaces this fragment in the activity's container and is added to
                    // the back stack, so Back returns to settings.
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.container, webViewFragment)
                            .addToBackStack("Web").commit();
                }
                break;
            case R.id.llContactUs:
                buttonName = Analytics.CONTENT_CONTACT_US;
                // Blank lines leave room for the user's message above the device details
                String emailBody = "\n\n\n\n\n\n\n----------\n"
                        + "Application ID: com.valriria.cellinfo\n"
                        + "Application version: 1.0.9(9)\n"
                        + "Device manufacturer: " + Build.MANUFACTURER + "\n"
                        + "Device brand: " + Build.BRAND + "\n"
                        + "Device model: " + Build.MODEL + "\n";
                // The body text above puts empty lines first, then a separator and the device
                // manufacturer, brand and model, so users type above the details.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@helpdesk.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                intent.putExtra(Intent.EXTRA_EMAIL,"feedback@helpdesk.example");
                // A chooser is shown so the user picks which email client handles the mailto
                // intent.
                startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));
                break;
            case R.id.llFAQ:
                if (getFragmentManager() != null) {
                    buttonName = Analytics.CONTENT_FAQ;
                    String locale = Locale.getDefault().getLanguage();
                    WebViewFragment webViewFragment = WebViewFragment.newInstance("https://info-pages.example/faq.html?lang=" + locale, Analytics.SCREEN_FAQ);
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.container, webViewFragment)
                            .addToBackStack("Web").commit();
                }
                break;
            case R.id.llPrivacyPolicy:
                if (getFragmentManager() != null) {
                    buttonName = Analytics.CONTENT_PRIVACY_POLICY;
                    String locale = Locale.getDefault().getLanguage();
                    WebViewFragment webViewFragment = WebViewFragment.newInstance("https://info-pages.example/privacypolicy.html?lang=" + locale, Analytics.SCREEN_PRIVACY_POLICY);
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.container, webViewFragment)
                            .addToBackStack("Web").commit();
                }
                break;
            case R.id.llRateUs:
                buttonName = Analytics.CONTENT_RATE_US;
                // Reuses the intent variable declared in the contact-us case, since all cases
                // share one switch scope.
                intent = new Intent(Intent.ACTION_VIEW);
                // The store link is built from the running package name, so it follows whichever
                // package id the app is installed under.
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + v.getContext().getPackageName()));
                v.getContext().startActivity(Intent.createChooser(intent, getString(R.string.rate_us)));
                break;
            case R.id.llTellAFriend:
                // ShareCompat needs an activity, so sharing is skipped and no button name is
                // recorded if the fragment is detached.
                if (getActivity() != null) {
                    buttonName = Analytics.CONTENT_TELL_A_FRIEND;
                    ShareCompat.IntentBuilder.from(getActivity())
                            .setChooserTitle(R.string.tell_a_friend)
                            .setType("text/plain")
                            .setText(getString(R.string.tell_a_friend_desc)+"\nhttp://play.google.com/store/apps/details?id=" + v.getContext().getPackageName())
                            .startChooser();
                }
                break;
            case R.id.llTermsOfUse:
                if (getFragmentManager() != null) {
                    buttonName = Analytics.CONTENT_TERMS_OF_USE;
                    String locale = Locale.getDefault().getLanguage();
                    WebViewFragment webViewFragment = WebViewFragment.newInstance("https://info-pages.example/termsofuse.html?lang=" + locale, Analytics.SCREEN_TERMS_OF_USE);
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.container, webViewFragment)
                            .addToBackStack("Web ").commit();
                }
                break;
        }
        // Runs after every branch, so a tap is always logged, even with an empty button name when
        // the branch did nothing.
        AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON,buttonName,getScreenName());
    }

    /**
     * This name tags every analytics event sent from this screen, including those from the spinner
     * listeners.
     */
    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_SETTINGS;
    }

    @Override
    protected boolean needsConnection() {
        return false;
    }

}
