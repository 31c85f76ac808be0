/*
 * Inflates a layout with three bank cards and, on a tap, stores that card's bank id ("2", "3" or
 * "6") in the bankid field. Unlike ApepsBankPref, a tap here neither opens another screen nor
 * builds arguments, so the chosen id stays in this fragment instance.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garlalix.R;

public class ApepsBankPref2 extends Fragment {

    private CardView bank_2,bank_3,bank_6;
    /**
     * Null until a card is tapped; each tap replaces the previous value, so only the latest choice
     * is kept.
     */
    private String bankid;

    public ApepsBankPref2() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_apeps_bank_pref2, container, false);
        bank_2=view.findViewById(R.id.bank_2);
        bank_3=view.findViewById(R.id.bank_3);
        // The ids bank_2, bank_3 and bank_6 must exist in fragment_apeps_bank_pref2, or
        // findViewById returns null and the setOnClickListener calls below throw.
        bank_6=view.findViewById(R.id.bank_6);

        bank_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bankid="2";
            }
        });

        bank_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankid="3";
            }
        });

        bank_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankid="6";
            }
        });


        return view;
    }
}
