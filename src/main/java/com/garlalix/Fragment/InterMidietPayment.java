/*
 * Offers two payment routes, and each one has a row container and an icon. Both the row and the
 * icon of the first route open CashFreePaymentGateWay, and both the row and the icon of the second
 * route open Upitransfer. Every one of the four taps replaces contentPanel under the same tag
 * without adding a back-stack entry.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlalix.R;

public class InterMidietPayment extends Fragment {

    private LinearLayout pytm_click,instant_click;
    private ImageView paytm_icon,instant_icon;

    public InterMidietPayment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_inter_midiet_payment, container, false);
        pytm_click = (LinearLayout) view.findViewById(R.id.pytm_click);
        instant_click = (LinearLayout) view.findViewById(R.id.instant_click);
        paytm_icon = (ImageView) view.findViewById(R.id.paytm_icon);
        instant_icon = (ImageView) view.findViewById(R.id.instant_icon);

        // Setting a click listener on the icon makes it clickable, so a tap on the icon stops
        // there and does not reach the row's listener. That is why the icon needs its own listener
        // opening the same screen as the row.
        paytm_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager;
                Fragment fm = new CashFreePaymentGateWay();
                fragmentManager = getActivity().getSupportFragmentManager();
                // The new screen replaces the contents of contentPanel under the shared tag
                // "Mobile_post_fragment". With no back-stack entry, pressing Back does not return
                // to this choice screen.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        instant_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager;
                Fragment fm = new Upitransfer();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        // The row tap has the same effect as the icon tap above, so a tap anywhere on the route
        // leads to CashFreePaymentGateWay.
        pytm_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager;
                Fragment fm = new CashFreePaymentGateWay();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        // The row tap matches the second icon's behaviour and opens Upitransfer.
        instant_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager;
                Fragment fm = new Upitransfer();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });


        return view;
    }
}
