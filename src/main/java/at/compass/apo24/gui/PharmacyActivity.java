/*
 * Shows one pharmacy passed in the starting intent: its name as the header, call and e-mail
 * actions, and three tabs for master data, opening hours and map, each given the same Pharmacy as
 * its argument. onCreate sets up the actions before the header and tabs. onResume records a screen
 * view each time the activity returns to the foreground. The call and email methods each record an
 * analytics event after launching their intent.
 */
package at.compass.apo24.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.gui.pharmacy.MapsTab;
import at.compass.apo24.gui.pharmacy.MasterDataTab;
import at.compass.apo24.gui.pharmacy.OpeningHoursTab;
import at.compass.apo24.helper.Pharmacy;
import at.compass.apo24.util.StringUtils;

import com.google.android.material.tabs.TabLayout;

public class PharmacyActivity extends BaseActivity {

    private static final String TAG = PharmacyActivity.class.getSimpleName();
    private static final String SI_PHARMACY = "pharmacy";
    private PagerAdapter pagerAdapter;
    private Pharmacy pharmacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy);
        // The intent must carry the pharmacy, because every setup step below dereferences it.
        pharmacy = (Pharmacy) getIntent().getSerializableExtra(Constants.INTENT_EXTRA_PHARMACY);
        setupActions();
        setupHeader();
        setupTabs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SI_PHARMACY, pharmacy);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has already built the views from the intent's pharmacy, so the
        // restored value is used only by later tracking and actions.
        pharmacy = (Pharmacy) savedInstanceState.getSerializable(SI_PHARMACY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume must run first, because it creates the tracker this call uses.
        getPiwikTracker().trackPharmacyView(pharmacy);
    }

    private void setupHeader() {
        TextView name = findViewById(R.id.pharmacy_name);
        name.setText(pharmacy.getName());
    }

    private void setupActions() {
        LinearLayout actionsContainer = findViewById(R.id.actions);
        View callAction = actionsContainer.findViewById(R.id.call);
        View emailAction = actionsContainer.findViewById(R.id.email);
        // Starts from all children and subtracts each hidden action. With only the call and email
        // views, both missing gives 2 - 2 = 0 and the whole bar is hidden; any other child keeps
        // the count above zero.
        int actionsCount = actionsContainer.getChildCount();
        if (StringUtils.isEmpty(pharmacy.getPhone())) {
            callAction.setVisibility(View.GONE);
            --actionsCount;
        }
        if (StringUtils.isEmpty(pharmacy.getEmail())) {
            emailAction.setVisibility(View.GONE);
            --actionsCount;
        }
        if (actionsCount == 0) {
            actionsContainer.setVisibility(View.GONE);
        }
    }

    private void setupTabs() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(
                passInArguments(new MasterDataTab()),
                getResources().getString(R.string.pharmacy_tab_masterdata)
        );
        pagerAdapter.addFragment(
                passInArguments(new OpeningHoursTab()),
                getResources().getString(R.string.pharmacy_tab_openinghours)
        );
        pagerAdapter.addFragment(
                passInArguments(new MapsTab()),
                getResources().getString(R.string.pharmacy_tab_map)
        );
        ViewPager pager = findViewById(R.id.tabs);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs_header);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Each fragment gets its own Bundle holding the same pharmacy.
     */
    private Fragment passInArguments(Fragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(Constants.INTENT_EXTRA_PHARMACY, pharmacy);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void call(View view) {
        // Assumes a non-null phone; setupActions hides the call view when the phone is empty.
        String number = pharmacy.getPhone();
        // Local numbers get the Austrian country code
        if (number.startsWith("0")) {
            // replaceFirst takes a regex, but "0" matches only the first zero, here the leading
            // one, so 0664123 becomes +43664123.
            number = number.replaceFirst("0", "+43");
        }
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
        getPiwikTracker().trackPharmacyCall(pharmacy);
    }

    public void email(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for mail apps; no recipient extra is set, so the user
        // chooses who receives the recommendation.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, pharmacy.getName());
        intent.putExtra(Intent.EXTRA_TEXT, pharmacy.getEmailBody());
        startActivity(Intent.createChooser(intent, null));
        getPiwikTracker().trackPharmacyEmailRecommendation(pharmacy);
    }

    /**
     * Permission results need no handling on this screen, so both hooks are empty.
     */
    @Override
    protected void gpsPermissionGranted() {

    }

    @Override
    protected void gpsPermissionNotGranted() {

    }

}
