/*
 * Builds one biller's pay screen from the fragment's arguments, then runs a fetch-then-pay flow
 * against the server. setOperator fills the labels and decides which buttons show, getFetch keeps
 * the bill's reference and amount in respBillNo and respAmt, and payBill sends those back with the
 * same customer fields that billRequest builds for both calls. In fetch mode, editing any customer
 * field drops the fetched bill and hides the pay button until the bill is fetched again; picking
 * another biller on the Spinner runs setOperator again. A successful payment broadcasts a local
 * intent and shows a result dialog whose receipt buttons open the invoice after a fixed delay.
 */
package com.garlalix.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one bill-payment screen behind every biller's pay screen (Electricitybillpay,
 * MobilePoastPaidBill, LandLinePay, BroadbandPay, CableTvPay, Fastag, InsurancePay, LoneEMIPayment,
 * LPGGasbooking, PipeGas, WaterMkwikPay, WaterBillRecharge): it takes the biller its
 * operator list hands over, fetches the customer's bill (Config.ELECTRIC_BILL_FATCH, "checkBill1")
 * and pays it from the main wallet (Config.ELECTRIC_BILL_RECHARGE, "payBill1"), then shows the
 * result with its two receipts (bbpsInvoice/{id}, bbpsInvoicetr/{id}).
 *
 * Arguments, under either name the lists use: optName | selectedOperator (the biller's name),
 * optID | selectedOperatorValue (its operator_id, sent as "operator"), opID | selectedOperatorID
 * (its id), displayname | displayName (the label of the customer number), optImg | img (its logo),
 * ExtraP / ExtraPNameSend and ExtraP2 / ExtraPNameSend2 (label and request key of up to two more
 * fields the biller needs) and view_bill ("0": the biller has no bill to fetch, the typed amount is
 * paid at once).
 */
public class BillPay extends Fragment {

    private ImageView op_logo;
    private TextView op_name, con_id, cus_name, consumer_ID, pay_date, amt_bill;
    private Spinner spnOperator;
    private EditText consum_number, amt_text;
    /**
     * Index 0 and 1 of extra_lay, extra_tv, extradata, extraLabel and extraName describe the same
     * extra field, and every loop over them runs over both indices.
     */
    private final LinearLayout[] extra_lay = new LinearLayout[2];
    private final TextView[] extra_tv = new TextView[2];
    private final EditText[] extradata = new EditText[2];
    private LinearLayout fetch_bill_details;
    private Button search_btn, recharge_btn;
    private Dialog dmtDialog;
    SharedPreferences prefs_register;
    /**
     * respBillNo and respAmt hold the last fetched bill, with an empty string meaning none;
     * viewBill "0" selects direct pay, and any other value, null included, needs a fetch first.
     */
    private String u_id, log_code, optID, viewBill, respBillNo = "", respAmt = "";
    private final String[] extraLabel = new String[2], extraName = new String[2];

    /** The category whose operators a Spinner offers to switch to; null: no Spinner. */
    protected String operatorCategory() {
        // With this default, onCreateView never calls getOperators; BroadbandPay overrides it with
        // "Broadband".
        return null;
    }

    /** The Spinner's adapter over the category's operators ("operator" of BBPS_Operator1). */
    protected SpinnerAdapter operatorAdapter(Context context, String operators) {
        // Called only from getOperators with the "operator" array as JSON text, so a subclass
        // returning a category overrides this as well, as BroadbandPay does by parsing that text
        // with Gson.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_pay, container, false);
        // The user id and login token are read once here and go with every bill request; a missing
        // key gives an empty string.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        op_logo = view.findViewById(R.id.op_logo);
        op_name = view.findViewById(R.id.op_name);
        spnOperator = view.findViewById(R.id.spnOperator);
        con_id = view.findViewById(R.id.con_id);
        consum_number = view.findViewById(R.id.consum_number);
        extra_lay[0] = view.findViewById(R.id.extra_1_lay);
        extra_tv[0] = view.findViewById(R.id.extra_1_tv);
        extradata[0] = view.findViewById(R.id.extradata_1);
        extra_lay[1] = view.findViewById(R.id.extra_2_lay);
        extra_tv[1] = view.findViewById(R.id.extra_2_tv);
        extradata[1] = view.findViewById(R.id.extradata_2);
        amt_text = view.findViewById(R.id.amt_text);
        search_btn = view.findViewById(R.id.search_btn);
        fetch_bill_details = view.findViewById(R.id.fetch_bill_details);
        cus_name = view.findViewById(R.id.cus_name);
        consumer_ID = view.findViewById(R.id.consumer_ID);
        pay_date = view.findViewById(R.id.pay_date);
        amt_bill = view.findViewById(R.id.amt_bill);
        recharge_btn = view.findViewById(R.id.recharge_btn);

        // The arguments are used without a null check, so the fragment has to be created with its
        // bundle.
        Bundle args = getArguments();
        viewBill = args.getString("view_bill");
        // setOperator runs only after every view is found because it writes to them; its two
        // arrays always have length 2, and a null label hides that extra field.
        setOperator(arg("optName", "selectedOperator"), arg("optID", "selectedOperatorValue"),
                arg("displayname", "displayName"),
                new String[]{args.getString("ExtraP"), args.getString("ExtraP2")},
                new String[]{args.getString("ExtraPNameSend"), args.getString("ExtraPNameSend2")});
        String img = arg("optImg", "img");
        // The logo is loaded only when one of the two image keys is present; otherwise op_logo
        // keeps its layout image.
        if (img != null) {
            Picasso.with(getActivity()).load("https://uploads.example/project/public/uploads/" + img).into(op_logo);
        }
        // The operator list is requested only when a subclass names a category, and the Spinner is
        // made visible only once that list arrives.
        if (operatorCategory() != null) {
            getOperators();
        }

        // Both buttons validate the same fields first; when one is missing, filled shows a Toast
        // and nothing is sent.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled()) {
                    getFetch();
                }
            }
        });
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled()) {
                    payBill();
                }
            }
        });
        // One watcher for the customer number and both extra fields, so any edit in fetch mode
        // throws away the fetched bill and returns to the fetch button; in direct mode there is no
        // fetched bill and edits change nothing.
        TextWatcher dropBill = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"0".equals(viewBill)) {
                    respBillNo = "";
                    respAmt = "";
                    fetch_bill_details.setVisibility(View.GONE);
                    recharge_btn.setVisibility(View.GONE);
                    search_btn.setVisibility(View.VISIBLE);
                }
            }
        };
        consum_number.addTextChangedListener(dropBill);
        extradata[0].addTextChangedListener(dropBill);
        extradata[1].addTextChangedListener(dropBill);
        return view;
    }

    /**
     * Returns the value under key, else the value under otherKey, else null; for example, a bundle
     * holding only selectedOperator answers arg("optName", "selectedOperator") with that value.
     */
    private String arg(String key, String otherKey) {
        String value = getArguments().getString(key);
        return value != null ? value : getArguments().getString(otherKey);
    }

    /** Shows the biller's name and fields and drops any bill fetched for the one before. */
    private void setOperator(String name, String operatorId, String numberLabel, String[] labels, String[] names) {
        op_name.setText(name);
        optID = operatorId;
        // Without a label the field reads "Consumer Number", and filled puts this same text into
        // its "Please enter" message.
        con_id.setText(numberLabel != null ? numberLabel : "Consumer Number");
        for (int i = 0; i < 2; i++) {
            extraLabel[i] = labels[i];
            extraName[i] = names[i];
            extra_tv[i].setText(labels[i]);
            // A null label also makes filled and billRequest skip that index, so a hidden field is
            // neither required nor sent.
            extra_lay[i].setVisibility(labels[i] != null ? View.VISIBLE : View.GONE);
        }
        // Direct mode shows the amount field and the pay button at once; otherwise only the fetch
        // button shows until getFetch succeeds.
        boolean direct = "0".equals(viewBill);
        respBillNo = "";
        respAmt = "";
        fetch_bill_details.setVisibility(View.GONE);
        search_btn.setVisibility(direct ? View.GONE : View.VISIBLE);
        amt_text.setVisibility(direct ? View.VISIBLE : View.GONE);
        recharge_btn.setVisibility(direct ? View.VISIBLE : View.GONE);
    }

    /** Every field the biller needs is typed; otherwise says which one is missing. */
    private boolean filled() {
        // Checks run in order: customer number, extra field 0, extra field 1, then amount, and
        // only the first missing one is reported; for example, an empty number and an empty amount
        // give "Please enter Consumer Number" when no label was given.
        String missing = null;
        if (consum_number.getText().toString().isEmpty()) {
            missing = con_id.getText().toString();
        }
        // The loop stops as soon as something is missing, so one Toast names one field.
        for (int i = 0; i < 2 && missing == null; i++) {
            if (extraLabel[i] != null && extradata[i].getText().toString().isEmpty()) {
                missing = extraLabel[i];
            }
        }
        // The amount counts only while its field is visible, which setOperator allows only in
        // direct mode.
        if (missing == null && amt_text.getVisibility() == View.VISIBLE && amt_text.getText().toString().isEmpty()) {
            missing = "Amount";
        }
        if (missing != null) {
            Toast.makeText(getActivity(), "Please enter " + missing, Toast.LENGTH_LONG).show();
        }
        return missing == null;
    }

    /**
     * The biller's operator list; picking one on the Spinner makes it the biller paid. The biller
     * handed over is found by its operator_id, or by its name where a list hands only that
     * (WaterBillOperator's "optID").
     */
    private void getOperators() {
        // This request carries only the category, without user id or token; an error or a non-200
        // status leaves the Spinner untouched.
        AndroidNetworking.post(Config.Broadband_pipeGas_BILL_OPARETOR)
                .addBodyParameter("category", operatorCategory())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                final JSONArray operators = response.getJSONArray("operator");
                                // The listener below reads the same JSONArray by Spinner position,
                                // so the adapter has to keep the array's order.
                                spnOperator.setAdapter(operatorAdapter(spnOperator.getContext(), operators.toString()));
                                for (int i = 0; i < operators.length(); i++) {
                                    JSONObject op = operators.getJSONObject(i);
                                    // The match is by operator_id or by operator_name; if several
                                    // rows match, the last one stays selected.
                                    if (op.getString("operator_id").equals(optID) || op.getString("operator_name").equals(optID)) {
                                        spnOperator.setSelection(i);
                                    }
                                }
                                spnOperator.setVisibility(View.VISIBLE);
                                // Set after setSelection; each pick replaces the biller through
                                // pickOperator, and setOperator then also drops any fetched bill.
                                spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            pickOperator(operators.getJSONObject(position));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /** As the operator lists do: the first of ad1..ad3 that is not null is the extra field. */
    private void pickOperator(JSONObject op) throws JSONException {
        // Both arrays start all null, so a biller with none of ad1..ad3 gets no extra field and a
        // biller with several gets only the first; for example, ad1 null and ad2 set gives label
        // ad2_d_name and key ad2_name. Index 1 is never filled here, so the second row is hidden.
        String[] labels = new String[2], names = new String[2];
        for (int n = 1; n <= 3 && labels[0] == null; n++) {
            if (!op.isNull("ad" + n + "_d_name")) {
                labels[0] = op.getString("ad" + n + "_d_name");
                names[0] = op.getString("ad" + n + "_name");
            }
        }
        // The number label comes from displayname, else from display_name, else null, which
        // setOperator turns into "Consumer Number".
        setOperator(op.getString("operator_name"), op.getString("operator_id"),
                op.isNull("displayname") ? op.optString("display_name", null) : op.getString("displayname"), labels, names);
    }

    /** A bill request: who asks, the biller, the customer number and the biller's extra fields. */
    private ANRequest.PostRequestBuilder billRequest(String url) {
        // Fetch and pay share this builder so both send the same customer fields, with payBill
        // adding respd and amount on top; the texts are read at call time.
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("operator", optID)
                .addBodyParameter("canumber", consum_number.getText().toString());
        for (int i = 0; i < 2; i++) {
            // An extra field is sent under its request key only when both its label and its key
            // are known.
            if (extraLabel[i] != null && extraName[i] != null) {
                request.addBodyParameter(extraName[i], extradata[i].getText().toString());
            }
        }
        return request;
    }

    /**
     * A non-cancelable spinner, so each caller dismisses it in both onResponse and onError.
     */
    private ProgressDialog showWait() {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        return mDialog;
    }

    private void getFetch() {
        final ProgressDialog mDialog = showWait();
        // On status 200 this fills the bill panel and swaps the fetch button for the pay button;
        // any other status only shows the server's message and stays in fetch mode.
        billRequest(Config.ELECTRIC_BILL_FATCH)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog closes even if parsing fails; a missing
                        // key stops the steps below before the pay button is shown.
                        mDialog.dismiss();
                        try {
                            if (response.getInt("status") == 200) {
                                // "res" and "amount" go back with the payment as "respd" and "amount"
                                respBillNo = response.getString("res");
                                respAmt = response.getString("amount");
                                cus_name.setText(response.getString("name"));
                                consumer_ID.setText(consum_number.getText().toString());
                                pay_date.setText(response.getString("duedate"));
                                amt_bill.setText(respAmt);
                                search_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                                recharge_btn.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not fetch the bill, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void payBill() {
        final ProgressDialog mDialog = showWait();
        // The pay button stays disabled until the reply, so repeated taps cannot send a second
        // payment while one is pending.
        recharge_btn.setEnabled(false);
        // In direct mode the typed amount is sent with respd still empty; in fetch mode the
        // fetched amount and its reference from getFetch are sent.
        billRequest(Config.ELECTRIC_BILL_RECHARGE)
                .addBodyParameter("respd", respBillNo)
                .addBodyParameter("amount", "0".equals(viewBill) ? amt_text.getText().toString() : respAmt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        try {
                            if (response.getInt("status") == 200) {
                                // The broadcast goes out before the result dialog, so listeners
                                // for "message_subject_intent" hear of every successful payment.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("message_subject_intent"));
                                showResult(response.getString("message"), response.getString("refid"),
                                        response.getString("updated_user_balance"), response.getString("id"));
                            } else {
                                // The customer fields are kept, so the user can change them or try
                                // again.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(response.getString("message"))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error leaves the payment's outcome unknown, so the message
                        // points to the transactions instead of asking for a retry.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        if (getActivity() != null) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Payment status could not be confirmed. Please check your transactions before trying again.")
                                    .show();
                        }
                    }
                });
    }

    /** The paid bill's result; each receipt button opens its invoice page in the browser. */
    private void showResult(String message, String refId, String balance, final String id) {
        // Clearing these fields fires the dropBill watcher, which in fetch mode performs the same
        // reset; the explicit steps below also cover direct mode.
        consum_number.getText().clear();
        amt_text.getText().clear();
        extradata[0].getText().clear();
        extradata[1].getText().clear();
        cus_name.setText("");
        consumer_ID.setText("");
        amt_bill.setText("");
        respBillNo = "";
        respAmt = "";
        fetch_bill_details.setVisibility(View.GONE);
        // Direct mode keeps the amount field and the pay button showing, ready for the next
        // payment.
        if (!"0".equals(viewBill)) {
            recharge_btn.setVisibility(View.GONE);
            search_btn.setVisibility(View.VISIBLE);
        }

        // Kept in a field so that openInvoice can dismiss it before the wait.
        dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
        ((TextView) dmtDialog.findViewById(R.id.massage_balance)).setText(message);
        ((TextView) dmtDialog.findViewById(R.id.full_trn)).setText(refId);
        ((TextView) dmtDialog.findViewById(R.id.update_balance)).setText(balance);
        dmtDialog.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmtDialog.dismiss();
            }
        });
        dmtDialog.findViewById(R.id.btn_recipt_a4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both receipts use the "id" from the payment response; for example, id 57 opens
                // bbpsInvoice/57 here and bbpsInvoicetr/57 below.
                openInvoice("bbpsInvoice/" + id);
            }
        });
        dmtDialog.findViewById(R.id.btn_recipt_tharma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInvoice("bbpsInvoicetr/" + id);
            }
        });
        dmtDialog.show();
    }

    /** As the app's other receipts: a 3 s wait, then the invoice page in the browser. */
    private void openInvoice(final String page) {
        // The result dialog closes first; after 3000 ms the progress is cancelled and
        // Config.BASE_URL + page opens with ACTION_VIEW. The activity check skips the launch if
        // the fragment has left its activity during the wait.
        dmtDialog.dismiss();
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Downloading");
        progress.setMessage("Please wait Downloading File.....");
        progress.setCancelable(false);
        progress.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.cancel();
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + page)));
                }
            }
        }, 3000);
    }
}
