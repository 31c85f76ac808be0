/*
 * Sends the user on to one of six money transfer screens, each replacing this one in contentPanel.
 * The four K-transfer buttons also pass the typed mobile number in the arguments; the other two
 * open with no arguments.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garlalix.R;

/**
 * The "Money Transfer" tile: the remitter's mobile and a choice of route. The K-transfer screens
 * take that mobile as "RemiterMobile"; Money Transfer 2 and UPI transfer look the remitter up on
 * their own first screen.
 */
public class DMRFragment extends Fragment {

    private EditText mobile_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_m_r, container, false);
        // Read only when a K-transfer button is tapped, so the number typed at that moment is the
        // one sent.
        mobile_number = (EditText) view.findViewById(R.id.mobile_number);

        view.findViewById(R.id.btn_dmt2).setOnClickListener(v -> open(new DMRFragment2(), false));
        view.findViewById(R.id.btn_ktransfer1).setOnClickListener(v -> open(new RegBeneandViewBene(), true));
        view.findViewById(R.id.btn_ktransfer2).setOnClickListener(v -> open(new RegBeneandViewBene2(), true));
        view.findViewById(R.id.btn_ktransfer3).setOnClickListener(v -> open(new RegBeneandViewBene3(), true));
        view.findViewById(R.id.btn_ktransfer4).setOnClickListener(v -> open(new RegBeneandViewBene4(), true));
        view.findViewById(R.id.btn_upi).setOnClickListener(v -> open(new DMTUPI(), false));
        return view;
    }

    private void open(Fragment fragment, boolean withMobile) {
        if (withMobile) {
            Bundle bundle = new Bundle();
            // The text is passed as typed; an empty field gives an empty "RemiterMobile".
            bundle.putString("RemiterMobile", mobile_number.getText().toString());
            fragment.setArguments(bundle);
        }
        // All routes share the tag "Mobile_post_fragment", and the transaction is not added to the
        // back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentPanel, fragment, "Mobile_post_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }
}
