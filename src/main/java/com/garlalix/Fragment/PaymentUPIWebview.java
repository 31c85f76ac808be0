/*
 * Takes an amount from the user and sends it, with the saved user id and login token, to a payment
 * endpoint. On success it opens UPIWEBVIEW in contentPanel and passes the returned payment_url as
 * the url_value argument. The submit button is the only way to start this. It stays disabled while
 * a request is in flight, and a spinner dialog that cannot be cancelled blocks the screen until a
 * response or an error arrives.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUPIWebview extends Fragment {

    /**
     * amount_of holds the text exactly as typed and is the value that gets sent. The parsed
     * integer is used only for the minimum check.
     */
    String user_type,u_id,log_code,getaddressEmail,amount_of;
    SharedPreferences prefs_register;
    int IntrgerAmount;
    String amt,user_nam,txnAmt;
    private Button btn_submit;
    private EditText amount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_payment_u_p_i_webview, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        amount=view.findViewById(R.id.amount);
        btn_submit=view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot send a second request. It is enabled
                // again below when the input is empty or below 10, and by the callbacks once the
                // server answers or the network fails.
                btn_submit.setEnabled(false);
                if (amount.getText().toString().equals("")){
                    btn_submit.setEnabled(true);
                }else {
                    // For example, "25" parses to 25, passes the check and sends "25". "9" fails
                    // the check and only enables the button again, with no message.
                    IntrgerAmount = Integer.parseInt(amount.getText().toString());
                    if (IntrgerAmount >= 10) {
                        amount_of = amount.getText().toString();
                        payUTransaction(u_id, log_code, amount_of);
                    } else {
                        btn_submit.setEnabled(true);
                    }
                }
            }
        });

        return view;
    }
    /**
     * Every way out of the callbacks dismisses the dialog and enables the button again. Any new
     * case added here must do both, or the screen stays blocked.
     */
    private void payUTransaction(String user_id,String login_code,String amount) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.UPI_PAMENT)
                .addBodyParameter("user_id",user_id)
                .addBodyParameter("logintoken",login_code)
                .addBodyParameter("r_amount",amount)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    if (response.getInt("status") == 200){
                        // optString with a null fallback returns null only when the key is absent.
                        // That sends control to the branch that shows the server's custAlt text.
                        String paymentUrl=response.optString("payment_url", null);
                        if (paymentUrl != null) {
                            mDialog.dismiss();
                            btn_submit.setEnabled(true);
                            Bundle args = new Bundle();
                            args.putString("url_value", paymentUrl);
                            // The url_value key must match the key UPIWEBVIEW reads from its
                            // arguments.
                            Fragment fm = new UPIWEBVIEW();
                            // set Fragmentclass Arguments
                            fm.setArguments(args);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        }else {
                            // If custAlt is also missing, the JSONException handler below still
                            // dismisses the dialog and enables the button again.
                            String custAlt=response.getString("custAlt");
                            Toast.makeText(getActivity(), custAlt, Toast.LENGTH_SHORT).show();
                            btn_submit.setEnabled(true);
                            mDialog.dismiss();
                        }

                    } else {
                        // A status other than 200 closes the dialog and shows no message.
                        mDialog.dismiss();
                        btn_submit.setEnabled(true);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    btn_submit.setEnabled(true);
                }

            }
            @Override
            public void onError(ANError error) {
                // Network failures only unblock the screen, so the user can try again without any
                // error text.
                mDialog.dismiss();
                btn_submit.setEnabled(true);
            }
        });

    }

}
