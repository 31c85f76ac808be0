package com.garlalix.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.garlalix.Config;
import com.garlalix.R;

/**
 * Changes the transaction password (the PIN that money moves ask for) as ChangePassword changes
 * the login password: CHANGE_PIN checks the old one and sends the OTP, the OTP call makes the
 * change, and the home screen comes back.
 */
public class CreateTranPassword extends ChangePassword {

    public CreateTranPassword() {
        // Required empty public constructor
    }

    @Override
    protected String title() {
        return "Change Transaction Password";
    }

    @Override
    protected String url(boolean withOtp) {
        return withOtp ? Config.TRANSACTION_PASSWORD_CHANGE_OTP : Config.CHANGE_PIN;
    }

    @Override
    protected void done() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }
}
