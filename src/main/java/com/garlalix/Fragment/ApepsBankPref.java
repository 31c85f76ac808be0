/*
 * Offers three bank cards, and tapping one opens the AEPS screen in the activity's contentPanel
 * with that card's bank id passed as the "bank" argument. The id is a string: "2", "3" or "4" for
 * bank_2, bank_3 and bank_4. Each tap builds a new AEPS instance, so the screen it opens receives
 * only the id of the card just tapped.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlalix.R;

public class ApepsBankPref extends Fragment {


    private CardView bank_2,bank_3,bank_4;
    /**
     * Overwritten on each tap just before the bundle is built, so it holds the id of the most
     * recently tapped card.
     */
    private String bankid;

    public ApepsBankPref() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_apeps_bank_pref, container, false);

        bank_2=view.findViewById(R.id.bank_2);
        bank_3=view.findViewById(R.id.bank_3);
        bank_4=view.findViewById(R.id.bank_4);

        bank_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankid="2";

                Bundle bundle=new Bundle();
                bundle.putString("bank",bankid);

                // A new instance per tap means earlier arguments never carry over into the next
                // AEPS screen.
                Fragment fm= new AEPS();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Arguments are attached before the transaction commits, because the Fragment API
                // rejects setArguments once the fragment's state has been saved.
                fm.setArguments(bundle);
                // Replaces the current content without a back-stack entry and reuses the tag given
                // to the service grid's screens.
                fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


            }
        });

        bank_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankid="3";

                Bundle bundle=new Bundle();
                bundle.putString("bank",bankid);

                Fragment fm= new AEPS();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fm.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        bank_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankid="4";

                Bundle bundle=new Bundle();
                bundle.putString("bank",bankid);

                Fragment fm= new AEPS();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fm.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });


        return view;
    }
}
