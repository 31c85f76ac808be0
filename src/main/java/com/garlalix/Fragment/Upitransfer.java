package com.garlalix.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the session identity read from preferences, and per-payment state.
 * Every network callback here writes its results back into these fields or views, so the fragment
 * instance is the shared context for the whole flow.
 */
public class Upitransfer extends Fragment {

    private EditText amount;
    private Button btn_submit, btn_refresh;
    private TextView wallet_balance, level_txt;
    private RelativeLayout amount_field;
    /**
     * User id and login code copied from the Register Details preferences in onCreateView; every
     * request in this fragment sends both as UserId and LoginCode.
     */
    String u_id, log_code;
    SharedPreferences prefs_register;
    /**
     * Picker dialog, replaced with a fresh instance on every accepted submit. The result callbacks
     * dismiss whichever instance is current, and onActivityResult creates a plain one if none
     * exists yet.
     */
    Dialog dialog;
    ImageView back2;
    private CardView bhim, gpay, phonepe, paytm;

    /**
     * The payee fields below are filled only by the BHIM card handler, which concatenates them
     * into its URI; the other three cards pass their values straight to the URI builder.
     */
    private String payeeAddress; //your address
    private String payeeName; //your name
    private String amount_of; //amount to be sent ex. 1.00
    private String transactionNote; //transaction note
    /**
     * Millisecond clock value as a string, set once per view creation, so repeated BHIM payments
     * from the same view reuse it as both tid and tr.
     */
    private String transactionId;

    private String payeeMCC; //MCC
    private String currencyUnit; //currency unit
    /**
     * Request codes let onActivityResult tell the launched apps apart: 1 for BHIM, 2 for PhonePe,
     * 3 for Paytm and GOOGLE_PAY_REQUEST_CODE (123) for Google Pay. They must stay distinct
     * because each result switch handles exactly one of them.
     */
    private static final int REQ_UPIPAYMENT = 1;
    private static final int REQ_UPIPAYMENT_PHONEPE = 2;
    private static final int REQ_UPIPAYMENT_PAYTM = 3;
    /**
     * trxt receives the raw response string from the returning app and is forwarded as Remarks.
     * orderIdString is regenerated on every submit press and sent both to the order endpoint and
     * to the balance-add endpoint, which ties the two requests together.
     */
    String trxt, orderIdString, ecomwallet, mainwallet;
    private TextView responce, responce_, resp;
    final int UPI_PAYMENT = 0;
    /**
     * Package names used with setPackage so the payment intent resolves only within that app; if
     * it is absent, startActivityForResult throws ActivityNotFoundException and the handler shows
     * a toast.
     */
    String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    String PHONEPE_PACKAGE_NAME = "com.phonepe.app";
    String PAYTM_PACKAGE_NAME = "net.one97.paytm";
    final int GOOGLE_PAY_REQUEST_CODE = 123;
    /**
     * Payee addresses per app, empty until getVPA's response arrives, so a card tapped before then
     * builds a link with an empty pa value.
     */
    String googleVPA = "";
    String PaytmVPA = "";
    String PhonePeVPA = "";
    String BhimVPA = "";
    /**
     * Whole-number amount parsed at submit and used only for the minimum check; the string in
     * amount_of is what gets sent to apps and endpoints.
     */
    int IntrgerAmount;
    String getaddress, user_type, txnAmt, amt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
        // fragment instance and survives view re-creation.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy mirrors the registration in onCreate; without it
        // LocalBroadcastManager would keep a reference to this fragment after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Any broadcast on message_subject_intent, including the one this fragment sends after a
     * confirmed credit, triggers a fresh wallet balance request.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upitransfer, container, false);

        // Missing keys default to empty strings, which are then sent unchanged as UserId and
        // LoginCode.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");


        amount = view.findViewById(R.id.amount);
        btn_submit = view.findViewById(R.id.btn_submit);
        wallet_balance = view.findViewById(R.id.wallet_balance);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        amount_field = view.findViewById(R.id.amount_field);
        level_txt = view.findViewById(R.id.level_txt);
        // Set before the listeners are created, so the BHIM handler finds it filled in on its
        // first tap.
        transactionId = String.valueOf(System.currentTimeMillis());
        resp = view.findViewById(R.id.resp);

        // Both requests are asynchronous and start before any listener is attached; the balance
        // text and the four payee addresses fill in whenever their replies arrive.
        getWalletValue();
        getVPA();

        // Restores the entry form that submit hides, clears the old amount and hides itself, so
        // one refresh tap readies the screen for a new payment.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                amount_field.setVisibility(View.VISIBLE);
                level_txt.setVisibility(View.VISIBLE);
                btn_refresh.setVisibility(View.GONE);
                amount.getText().clear();

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a 12-character order id: eight date digits in ddMMyyyy form followed by a
                // four-digit random number. It is recomputed on each press, even when the amount
                // field is empty.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                String date = df.format(c.getTime());
                Random rand = new Random();
                int min = 1000, max = 9999;
                // nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four
                // digits; a draw of 0 appends 1000 and a draw of 8999 appends 9999.
                int randomNum = rand.nextInt((max - min) + 1) + min;
                orderIdString = date + String.valueOf(randomNum);

                // An empty field ends the handler silently: no toast, no dialog, and the form
                // stays visible.
                if (!amount.getText().toString().equals("")) {

                    // The form is hidden as soon as any text is present, before the amount is
                    // checked, so even a rejected amount leaves only the refresh button to bring
                    // the form back.
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);
                    // The value is read as an integer here, but the raw field text is what later
                    // goes into the am parameter and the AddBalance field.
                    IntrgerAmount = Integer.parseInt(amount.getText().toString());
                    // Amounts of 1 or more open the picker; 0 or a negative number takes the else
                    // branch.
                    if (IntrgerAmount >= 1) {

                        // A new dialog per accepted submit; the four card listeners attached to it
                        // read the amount text, order id and payee addresses when tapped, not when
                        // the dialog is built.
                        dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                        dialog.setContentView(R.layout.upi_dialog);
                        back2 = (ImageView) dialog.findViewById(R.id.back2);
                        bhim = (CardView) dialog.findViewById(R.id.bhim);
                        gpay = (CardView) dialog.findViewById(R.id.gpay);
                        phonepe = (CardView) dialog.findViewById(R.id.phonepe);
                        paytm = (CardView) dialog.findViewById(R.id.paytm);

                        back2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });

                        bhim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // BHIM pays to BhimVPA with a fixed payee name, note, currency INR
                                // and MCC 4814; these fields keep their values after the tap.
                                payeeAddress = BhimVPA;
                                payeeName = "Demopay";
                                amount_of = amount.getText().toString();
                                transactionNote = "Ok";
                                currencyUnit = "INR";
                                payeeMCC = "4814";

                                // Joined by plain concatenation, so values are inserted without
                                // URL encoding, unlike the builder used for the other apps; tid
                                // and tr both carry transactionId rather than the order id.
                                Uri uri = Uri.parse("upi://pay?pa=" + payeeAddress + "&pn=" + payeeName + "&mc=" + payeeMCC + "&tid=" + transactionId + "&tr=" + transactionId +
                                        "&tn=" + transactionNote + "&am=" + amount_of + "&cu=" + currencyUnit);

                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Targets one named activity inside the BHIM package rather
                                    // than only the package, so the launch depends on that class
                                    // being present.
                                    upiPayIntent.setClassName("in.org.npci.upiapp", "in.org.npci.upiapp.HomeActivity");
                                    // The order-id post runs right after the launch call returns,
                                    // before any payment result; if the launch throws, the catch
                                    // skips it and no order is registered.
                                    startActivityForResult(upiPayIntent,
                                            REQ_UPIPAYMENT);

                                    SendUptOrdId(amount_of, orderIdString);
                                } catch (ActivityNotFoundException e) {
                                    // Reached when no matching activity exists; nothing else
                                    // changes, so the picker stays open for another choice.
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        gpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The amount is reread from the field at tap time and stored in
                                // amount_of, which onActivityResult later sends as AddBalance.
                                amount_of = amount.getText().toString();
                                // appendQueryParameter encodes each value, so addresses or notes
                                // with reserved characters arrive intact; tr carries the order id
                                // so the app's payment matches the id registered on the server.
                                Uri uri = Uri.parse("upi://pay").buildUpon()
                                        .appendQueryParameter("pa", googleVPA)
                                        .appendQueryParameter("pn", "Demopay")
                                        .appendQueryParameter("mc", "")
                                        .appendQueryParameter("tr", orderIdString)
                                        .appendQueryParameter("tn", "Ok")
                                        .appendQueryParameter("am", amount_of)
                                        .appendQueryParameter("cu", "INR")
                                        .build();

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    // setPackage restricts resolution to the Google Pay package,
                                    // so no other UPI handler is offered.
                                    intent.setPackage(GOOGLE_PAY_PACKAGE_NAME);

                                    // The result comes back with request code 123 and is handled
                                    // in the second switch of onActivityResult.
                                    startActivityForResult(intent, GOOGLE_PAY_REQUEST_CODE);
                                    SendUptOrdId(amount_of, orderIdString);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        phonepe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                amount_of = amount.getText().toString();

                                // Same query layout as the Google Pay card, addressed to
                                // PhonePeVPA.
                                Uri uri = Uri.parse("upi://pay").buildUpon()
                                        .appendQueryParameter("pa", PhonePeVPA)
                                        .appendQueryParameter("pn", "Demopay")
                                        .appendQueryParameter("mc", "")
                                        .appendQueryParameter("tr", orderIdString)
                                        .appendQueryParameter("tn", "Ok")
                                        .appendQueryParameter("am", amount_of)
                                        .appendQueryParameter("cu", "INR")
                                        .build();
                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    upiPayIntent.setPackage(PHONEPE_PACKAGE_NAME);

                                    // The result returns with request code 2.
                                    startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PHONEPE);
                                    SendUptOrdId(amount_of, orderIdString);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                    // Unlike the other cards, this handler registers the order id
                                    // even when the app is missing, so the server receives an
                                    // order for that amount without a payment attempt.
                                    SendUptOrdId(amount_of, orderIdString);
                                }
                            }
                        });

                        paytm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                amount_of = amount.getText().toString();

                                // Same query layout again, addressed to PaytmVPA.
                                Uri uri = Uri.parse("upi://pay").buildUpon()
                                        .appendQueryParameter("pa", PaytmVPA)
                                        .appendQueryParameter("pn", "Demopay")
                                        .appendQueryParameter("mc", "")
                                        .appendQueryParameter("tr", orderIdString)
                                        .appendQueryParameter("tn", "Ok")
                                        .appendQueryParameter("am", amount_of)
                                        .appendQueryParameter("cu", "INR")
                                        .build();
                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    upiPayIntent.setPackage(PAYTM_PACKAGE_NAME);

                                    // The result returns with request code 3.
                                    startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PAYTM);
                                    SendUptOrdId(amount_of, orderIdString);

                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Shown only after all four listeners are set, so no card can be tapped
                        // before its handler exists.
                        dialog.show();

                    } else {
                        // Reached for amounts below 1; the form is already hidden at this point,
                        // so the user must tap refresh to enter a new value.
                        Toast.makeText(getActivity(), "Minimum Amount 500 Required", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        return view;
    }

    /**
     * Fetches the four payee addresses from the UPI-list endpoint; they are held only in memory
     * and fetched again each time the view is created.
     */
    private void getVPA() {

        AndroidNetworking.post(Config.API_UPI_LIST)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // All four keys are read before any field is assigned, so if one is
                            // missing getString throws JSONException and none of the addresses
                            // change.
                            String bhim = response.getString("BHIMUPI");
                            String gpay = response.getString("GOOGLEPAY");
                            String phonepe = response.getString("PHONEPE");
                            String paytm = response.getString("PAYTM");
                            BhimVPA = bhim;
                            googleVPA = gpay;
                            PhonePeVPA = phonepe;
                            PaytmVPA = paytm;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The callback can run after the fragment has left its activity;
                        // getActivity() is then null and the toast is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load UPI details. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Handles the return from whichever payment app was launched. After the guard below, four
     * one-case switches run in turn, and because the request codes differ only one matches. An OK
     * result with a success response posts the balance-add request, an OK result without data does
     * nothing, and any other result code switches the screen to its refresh state and closes the
     * picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Gives the dismiss calls below a target when no picker dialog has been built on this
        // instance.
        if (dialog == null) {
            dialog = new Dialog(getActivity());
        }
        // An OK result whose response reports a failed or cancelled transaction credits nothing.
        if (Activity.RESULT_OK == resultCode && data != null && !isUpiSuccess(data.getStringExtra("response"))) {
            Toast.makeText(getActivity(), "UPI Payment failed", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        // First of four switches, this one for BHIM (code 1); each later switch still runs but
        // matches only its own code.
        switch (requestCode) {
            case REQ_UPIPAYMENT:
                if (Activity.RESULT_OK == resultCode) {

                    if (data != null) {
                        // The app's response string is stored in trxt and sent as Remarks, so the
                        // server receives the same text that isUpiSuccess accepted.
                        trxt = data.getStringExtra("response");

                        // On Success Pass this response to the ADD WALLET Balance Api Here

                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "BHIM")
                                .addBodyParameter("Remarks", trxt)
                                .addBodyParameter("ORDERID", orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {

                                            // A missing status key throws before any UI change,
                                            // and the exception is only printed.
                                            String status = response.getString("status");
                                            if (status.equals("success")) {

                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                // Read after the form is hidden, so a reply lacking
                                                // apiStatus leaves the form hidden and the picker
                                                // still open.
                                                String apiStatus = response.getString("apiStatus");
                                                dialog.dismiss();

                                                // The server's apiStatus text becomes the success
                                                // title; the wallet refresh waits until the user
                                                // confirms.
                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(apiStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();

                                                                // This local broadcast is caught by
                                                                // mMessageReceiver, which calls getWalletValue so
                                                                // the shown balance reflects the credit; the action
                                                                // string must match the filter registered in
                                                                // onCreate.
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                // Re-enables submit, which stays hidden until
                                                                // refresh is tapped.
                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();

                                            } else {

                                                // Any status other than success lands here: the form
                                                // is hidden and cleared, and the server's apiStatus
                                                // is shown appended to the fixed text.
                                                String apiStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                amount.getText().clear();
                                                dialog.dismiss();

                                                Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // Runs when the balance-add call fails after the app
                                        // reported success; the long toast tells the user the
                                        // payment went through but the wallet was not updated.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Payment received but balance could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                    }

                } else {
                    // Non-OK result from BHIM: the screen moves to its refresh state and the
                    // picker closes, but the amount text is kept.
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);

                    btn_submit.setVisibility(View.GONE);
                    dialog.dismiss();
                }
                break;
        }
        // Google Pay results (code 123) follow the same steps as BHIM, labelled GooglePay in
        // payThrough.
        switch (requestCode) {
            case GOOGLE_PAY_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {

                    if (data != null) {
                        // amount_of and orderIdString sent below are whatever the last card tap
                        // and submit press stored.
                        trxt = data.getStringExtra("response");

                        // On Success Pass this response to the ADD WALLET Balance Api Here

                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "GooglePay")
                                .addBodyParameter("Remarks", trxt)
                                .addBodyParameter("ORDERID", orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {

                                            // As in the BHIM block, a missing status key only
                                            // prints the exception and leaves the screen as it
                                            // was.
                                            String status = response.getString("status");
                                            if (status.equals("success")) {

                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                String apiStatus = response.getString("apiStatus");
                                                dialog.dismiss();

                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(apiStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();

                                                                // Triggers the same wallet reload through
                                                                // mMessageReceiver.
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();

                                            } else {

                                                String apiStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                amount.getText().clear();
                                                dialog.dismiss();

                                                Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // Guarded because the fragment may be detached when the
                                        // reply arrives.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Payment received but balance could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                    }
                } else {
                    // Non-OK Google Pay result: unlike the BHIM branch, this one also clears the
                    // entered amount before switching to the refresh state.
                    Log.d("ContentValues", "UPI Payment failed");
                    amount.getText().clear();
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);

                    dialog.dismiss();
                }
                break;
        }
        // PhonePe results (code 2) follow the same steps, labelled PhonePe in payThrough.
        switch (requestCode) {
            case REQ_UPIPAYMENT_PHONEPE:
                if (Activity.RESULT_OK == resultCode) {

                    if (data != null) {
                        // Response text forwarded as Remarks together with the shared order id.
                        trxt = data.getStringExtra("response");

                        // On Success Pass this response to the ADD WALLET Balance Api Here

                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "PhonePe")
                                .addBodyParameter("Remarks", trxt)
                                .addBodyParameter("ORDERID", orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {

                                            String status = response.getString("status");
                                            if (status.equals("success")) {

                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                String apiStatus = response.getString("apiStatus");
                                                dialog.dismiss();

                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(apiStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();

                                                                // The broadcast refreshes the wallet balance through
                                                                // this fragment's receiver.
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();

                                            } else {

                                                String apiStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                amount.getText().clear();
                                                dialog.dismiss();

                                                Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // Skipped when the fragment is no longer attached to an
                                        // activity.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Payment received but balance could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                } else {
                    // Non-OK PhonePe result also clears the amount before showing the refresh
                    // state.
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);
                    amount.getText().clear();

                    dialog.dismiss();
                }
                break;
        }

        // Paytm results (code 3) follow the same steps, labelled Paytm in payThrough.
        switch (requestCode) {
            case REQ_UPIPAYMENT_PAYTM:
                if (Activity.RESULT_OK == resultCode) {

                    if (data != null) {
                        // Response text forwarded as Remarks together with the shared order id.
                        trxt = data.getStringExtra("response");

                        // On Success Pass this response to the ADD WALLET Balance Api Here

                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "Paytm")
                                .addBodyParameter("Remarks", trxt)
                                .addBodyParameter("ORDERID", orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {

                                            String status = response.getString("status");
                                            if (status.equals("success")) {

                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                String apiStatus = response.getString("apiStatus");
                                                dialog.dismiss();

                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(apiStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();

                                                                // Same wallet reload through mMessageReceiver after
                                                                // the user confirms.
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();

                                            } else {

                                                String apiStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(View.VISIBLE);
                                                amount.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                amount_field.setVisibility(View.GONE);
                                                level_txt.setVisibility(View.GONE);

                                                amount.getText().clear();
                                                dialog.dismiss();

                                                Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // Skipped when the fragment is no longer attached to an
                                        // activity.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Payment received but balance could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                } else {
                    // Non-OK Paytm result keeps the amount text, like the BHIM branch.
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);

                    btn_submit.setVisibility(View.GONE);
                    dialog.dismiss();
                }
                break;
        }

    }

    /**
     * Registers an order with the server before the payment outcome is known, posting the order id
     * and amount with a fixed code value. The reply changes no state and errors are dropped, so
     * callers carry on whatever this request returns.
     */
    private void SendUptOrdId(String seningAmt, String ord_d) {

        AndroidNetworking.post(Config.SEND_UPI_ORDID)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("ORDERID", ord_d)
                .addBodyParameter("AMOUNT", seningAmt)
                .addBodyParameter("code", "13721")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Parsed only; a missing key is printed and otherwise ignored.
                            String status = response.getString("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors produce no message and no retry.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    /** Whether a UPI app's "response" reports the transaction as successful. */
    static boolean isUpiSuccess(String upiResponse) {
        // Lowercasing makes the check case-insensitive: a response containing Status=SUCCESS or
        // status=Success passes, Status=FAILURE fails, and a null extra fails. Any text that
        // contains the substring anywhere counts as success.
        return upiResponse != null && upiResponse.toLowerCase().contains("status=success");
    }

    /**
     * Loads wallet balances; called from onCreateView and from the broadcast receiver. Only
     * MainWallet is displayed, while ShoppingWallet is kept in ecomwallet.
     */
    private void getWalletValue() {
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String status = response.getString("status");
                            // Any other status leaves the previous balance text untouched.
                            if (status.equals("success")) {

                                mainwallet = response.getString("MainWallet");
                                ecomwallet = response.getString("ShoppingWallet");
                                // The server's value is shown as returned, after the fixed label.
                                wallet_balance.setText("Wallet Balance :" + mainwallet);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures leave the displayed balance unchanged, with no message.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }
}
