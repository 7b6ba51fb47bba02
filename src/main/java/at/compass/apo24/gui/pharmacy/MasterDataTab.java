/*
 * Fills the master-data tab with the owner, address, phone, fax, email and URL of the Pharmacy
 * passed in the fragment arguments, each written into its own TextView of the inflated layout.
 */
package at.compass.apo24.gui.pharmacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.helper.Pharmacy;

public class MasterDataTab extends Fragment {
    private Pharmacy pharmacy;

    public MasterDataTab() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pharmacy_tab_masterdata, container, false);
        pharmacy = (Pharmacy) getArguments().getSerializable(Constants.INTENT_EXTRA_PHARMACY);
        setInfos(v);
        return v;
    }

    private void setInfos(View v) {
        setInfo(v, R.id.owner, pharmacy.getOwner());
        setInfo(v, R.id.address, pharmacy.getFullAddress());
        setInfo(v, R.id.phone, pharmacy.getPhone());
        setInfo(v, R.id.fax, pharmacy.getFax());
        setInfo(v, R.id.email, pharmacy.getEmail());
        setInfo(v, R.id.url, pharmacy.getUrl());
    }

    /**
     * Null and empty values both show as a dash, so a pharmacy with no fax displays "-" in the fax
     * field; the layout must contain a TextView with the given id, or setText fails on null.
     */
    private void setInfo(View v, int field, String value) {
        TextView textView = v.findViewById(field);
        textView.setText((value != null && value.length() > 0 ? value : "-"));
    }
}
