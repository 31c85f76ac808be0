/*
 * Runs a balance request form and the list of past requests side by side. onCreateView reads the
 * stored id and token, sets the date to today, fills the mode spinner from a fixed array and
 * starts two loads. getBanks fills the bank spinner and, in step with it, bankIds with the
 * matching ids; getRequests fills both lists from one response. The two buttons post different
 * requests but share the requestSent listener, which on success clears the typed fields and calls
 * getRequests again so the new request appears. Every callback returns early or skips its toast
 * once getActivity() is null, so answers that arrive after the user leaves change nothing.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.FunDataAdapter;
import com.garlalix.Adpter.FundRequestBankAdapter;
import com.garlalix.Config;
import com.garlalix.Model.BankFundRequestModel;
import com.garlalix.Model.FundDataModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * "Fund Request Report": asking for balance and the requests asked. A deposit made into one of the
 * company banks (Config.ALL_BANK_LIST) is reported with its mode, reference and date
 * (Config.REQUEST_BANK_BALANCE), or an amount is asked of the upline (Config.UPLINE_FUND_REQUEST).
 * The user's deposit requests (Config.VIEW_ADD_BALANCE_HISTORY) are listed below with their status
 * (FundRequestBankAdapter) and their amounts (FunDataAdapter); the upline answers them on its own
 * screens.
 */
public class FundRequestHistory extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    /**
     * A fixed set of payment modes; the text of the selected one is posted as payment_mode, and
     * "IMPS" at index 0 is selected by default.
     */
    String[] modes = {"IMPS", "NEFT", "RTGS", "UPI", "Cash Deposit"};
    private Spinner spnBank, spnMode;
    private EditText amount, ref_no, deposit_date, remark;
    private RecyclerView rv_fund_request, rv_fund_data;
    /**
     * Runs parallel to the bank spinner: index i holds the id of the bank shown at spinner
     * position i, so the id is found by position rather than by reading the label.
     */
    private final ArrayList<String> bankIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_request_history, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        spnBank = view.findViewById(R.id.spnBank);
        spnMode = view.findViewById(R.id.spnMode);
        amount = view.findViewById(R.id.amount);
        ref_no = view.findViewById(R.id.ref_no);
        deposit_date = view.findViewById(R.id.deposit_date);
        remark = view.findViewById(R.id.remark);
        rv_fund_request = view.findViewById(R.id.rv_fund_request);
        rv_fund_request.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_fund_data = view.findViewById(R.id.rv_fund_data);
        rv_fund_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Today's date in the pattern yyyy-MM-dd, in the device's default time zone. The field
        // stays editable, and whatever it holds is posted as typed.
        deposit_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modes);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMode.setAdapter(modeAdapter);

        view.findViewById(R.id.request_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. Amount and reference are posted as typed, untrimmed
                // strings.
                if (amount.getText().toString().isEmpty()) {
                    amount.setError(Html.fromHtml("Field is Empty"));
                } else if (ref_no.getText().toString().isEmpty()) {
                    ref_no.setError(Html.fromHtml("Field is Empty"));
                } else if (spnBank.getSelectedItemPosition() >= 0) {
                    AndroidNetworking.post(Config.REQUEST_BANK_BALANCE)
                            .addBodyParameter("user_id", u_id)
                            .addBodyParameter("logintoken", log_code)
                            .addBodyParameter("bank_id", bankIds.get(spnBank.getSelectedItemPosition()))
                            .addBodyParameter("amount", amount.getText().toString())
                            .addBodyParameter("payment_mode", spnMode.getSelectedItem().toString())
                            .addBodyParameter("ref_no", ref_no.getText().toString())
                            .addBodyParameter("deposit_date", deposit_date.getText().toString())
                            .addBodyParameter("remark", remark.getText().toString())
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(requestSent());
                }
            }
        });
        view.findViewById(R.id.upline_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount.getText().toString().isEmpty()) {
                    amount.setError(Html.fromHtml("Field is Empty"));
                } else {
                    // The upline request needs only an amount; bank, mode, reference and date are
                    // not sent.
                    AndroidNetworking.post(Config.UPLINE_FUND_REQUEST)
                            .addBodyParameter("user_id", u_id)
                            .addBodyParameter("logintoken", log_code)
                            .addBodyParameter("amount", amount.getText().toString())
                            .addBodyParameter("remark", remark.getText().toString())
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(requestSent());
                }
            }
        });

        getBanks();
        getRequests();
        return view;
    }

    /** Shows the server's message; a sent request clears the form and reloads the list. */
    private JSONObjectRequestListener requestSent() {
        return new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                try {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    // Only status 200 clears the form; any other answer keeps the input so it can
                    // be corrected.
                    if (response.getInt("status") == 200) {
                        // deposit_date and the spinners keep their values, so another request for
                        // the same bank and day needs only the typed fields again.
                        amount.getText().clear();
                        ref_no.getText().clear();
                        remark.getText().clear();
                        // Reloads so the list includes the request just made.
                        getRequests();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Request not sent, please try again", Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void getBanks() {
        AndroidNetworking.get(Config.ALL_BANK_LIST)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        try {
                            if (response.getInt("status") == 200) {
                                // This endpoint returns its list under "bank", not "data".
                                JSONArray banks = response.getJSONArray("bank");
                                ArrayList<String> names = new ArrayList<>();
                                // Cleared just before the refill, inside the same callback that
                                // sets the new adapter, so ids and labels stay aligned. For
                                // example, one bank with id "7", bank_name "X" and acc_no "123"
                                // gives the label "X 123" at position 0 and bankIds.get(0) as "7".
                                bankIds.clear();
                                for (int i = 0; i < banks.length(); i++) {
                                    JSONObject bank = banks.getJSONObject(i);
                                    bankIds.add(bank.getString("id"));
                                    // The label joins name and account number with a space, so
                                    // accounts at the same bank can be told apart.
                                    names.add(bank.getString("bank_name") + " " + bank.getString("acc_no"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnBank.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load banks", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getRequests() {
        AndroidNetworking.post(Config.VIEW_ADD_BALANCE_HISTORY)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        try {
                            if (response.getInt("status") == 200) {
                                // The same "data" text is parsed twice, once per model class, so
                                // each adapter gets its own objects built from the same rows; both
                                // lists have the same length and order.
                                ArrayList<BankFundRequestModel> requests = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<BankFundRequestModel>>() {
                                        }.getType());
                                // Each load replaces both adapters, so a reload after a new
                                // request shows the full current list.
                                rv_fund_request.setAdapter(new FundRequestBankAdapter(requests, getActivity()));
                                ArrayList<FundDataModel> amounts = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<FundDataModel>>() {
                                        }.getType());
                                rv_fund_data.setAdapter(new FunDataAdapter(amounts, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The toast is skipped once the fragment is detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load fund requests", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
