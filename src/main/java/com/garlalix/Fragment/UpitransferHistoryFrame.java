package com.garlalix.Fragment;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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

public class UpitransferHistoryFrame extends Fragment {

    /**
     * Request codes given to startActivityForResult, one per card: 1, 2 and 3 here, plus
     * GOOGLE_PAY_REQUEST_CODE (123) for the gpay card. onActivityResult switches on them to choose
     * the payThrough label it sends to the server, so each value must stay distinct.
     */
    private static final int REQ_UPIPAYMENT = 1;
    private static final int REQ_UPIPAYMENT_PHONEPE = 2;
    private static final int REQ_UPIPAYMENT_PAYTM = 3;
    /**
     * Widgets of the entry form. Submitting and every payment result hide amount, amount_field,
     * level_txt and btn_submit and show btn_refresh; the refresh click reverses that.
     */
    private EditText amount;
    private Button btn_submit,btn_refresh;
    private TextView wallet_balance,level_txt;
    private CardView phonepe,paytm,bhim,gpay;
    private RelativeLayout amount_field;

    /**
     * Picker dialog holding the four app cards, built anew on each valid submit. onActivityResult
     * calls dismiss on it in nearly every branch, so it must not be null by then.
     */
    Dialog dialog;
    /**
     * orderIdString is replaced on every submit click. It is sent both by SendUptOrdId and by the
     * add-balance post, so both requests carry the same ORDERID for one payment attempt.
     * mainwallet and ecomwallet hold the last values read by getWalletValue.
     */
    String orderIdString,ecomwallet,mainwallet;
    /**
     * Read once in onCreateView from the "Register Details" preferences, with an empty string when
     * a key is absent. They are sent as UserId and LoginCode in every request made here.
     */
    String u_id,log_code;
    SharedPreferences prefs_register;
    private TextView responce_,responce;
    private String payeeAddress;
    private String payeeName;
    String payeeMCC;
    /**
     * Set once per view creation from the current time in milliseconds. Every bhim payment started
     * from the same view therefore reuses the same tid and tr values, while the other cards send
     * orderIdString as tr.
     */
    String transactionId;
    private String transactionNote;
    private String currencyUnit;
    /**
     * Amount text copied at the moment a card is tapped. onActivityResult later sends this value
     * as AddBalance, so the credit requested matches the tap, not whatever the field holds when
     * the result comes back.
     */
    private String amount_of;
    /**
     * Raw "response" extra returned by the payment app, forwarded unchanged as Remarks.
     */
    String trxt;
    String txnAmt;
    String  getaddress;
    String user_type;
    final int UPI_PAYMENT = 0;
    String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    String amt;
    ImageView back2;
    String PHONEPE_PACKAGE_NAME = "com.phonepe.app";
    String PAYTM_PACKAGE_NAME = "net.one97.paytm";
    final int GOOGLE_PAY_REQUEST_CODE = 123;
    /**
     * Payee addresses for the four cards, filled by getVPA. They stay empty strings until that
     * request succeeds, so a card tapped earlier builds a URI with an empty pa value.
     */
    String googleVPA = "";
    String PaytmVPA = "";
    String PhonePeVPA = "";
    String BhimVPA = "";
    /**
     * Parsed amount from the last submit, used only for the check that it is at least 1.
     */
    int IntrgerAmount;


    //...............BroadCast Receiver..........................
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for each "message_subject_intent" broadcast. The success dialogs send that
            // broadcast on confirm, so the balance text is reloaded after the server accepts a
            // payment.
            getWalletValue();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, which ties the receiver to the fragment's
        // lifetime rather than its view's. The action string must match the one the success
        // dialogs broadcast, or the balance never refreshes.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_upitransfer_history_frame, container, false);
        //................get sharpreference................
        prefs_register = getActivity().getSharedPreferences("Register Details", MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        amount =(EditText)view.findViewById(R.id.amount);
        btn_refresh=(Button)view.findViewById(R.id.btn_refresh);
        amount_field=(RelativeLayout)view.findViewById(R.id.amount_field);
        level_txt=(TextView)view.findViewById(R.id.level_txt);
        btn_submit =(Button)view.findViewById(R.id.btn_submit);
        wallet_balance =(TextView)view.findViewById(R.id.wallet_balance);
        //....................get transectionId.....................
        transactionId = String.valueOf(System.currentTimeMillis());
        // Both requests are asynchronous, so the form can be used before the addresses and the
        // balance arrive.
        getVPA();
        getWalletValue();
        // After a submit, this is the only way back to the form. It shows the form again and
        // empties the amount for a new payment.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount.setVisibility(VISIBLE);
                btn_submit.setVisibility(VISIBLE);
                amount_field.setVisibility(VISIBLE);
                level_txt.setVisibility(VISIBLE);
                btn_refresh.setVisibility(GONE);
                amount.getText().clear();
            }
        });
       btn_submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // order id: current date followed by a random four-digit number
               Calendar c = Calendar.getInstance();
               SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
               String date = df.format(c.getTime());
               Random rand = new Random();
               int min =1000, max= 9999;
               // nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999. Appended to
               // the eight-digit ddMMyyyy date, the order id is always twelve digits.
               int randomNum = rand.nextInt((max - min) + 1) + min;
               // Built before the empty check, so every click, even one on an empty field,
               // replaces the previous order id.
               orderIdString=date + String.valueOf(randomNum);

               // Only a non-empty field proceeds. The form is hidden and btn_refresh shown before
               // the amount is parsed. An amount below 1 therefore leaves the form hidden, with
               // only the toast and the refresh button.
               if (!amount.getText().toString().equals("")){

                   btn_refresh.setVisibility(VISIBLE);
                   amount.setVisibility(GONE);
                   btn_submit.setVisibility(GONE);
                   amount_field.setVisibility(GONE);
                   level_txt.setVisibility(GONE);
                   IntrgerAmount=Integer.parseInt(amount.getText().toString());
                // An amount of 1 or more opens the picker; for example, "0" parses to 0 and goes
                // to the toast branch instead.
                if (IntrgerAmount>=1) {
                    // A new Dialog and new card listeners are made on every valid submit, and the
                    // card fields are reassigned to the latest dialog's views.
                    dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                    dialog.setContentView(R.layout.upi_dialog);
                    back2 = (ImageView) dialog.findViewById(R.id.back2);
                    bhim = (CardView) dialog.findViewById(R.id.bhim);
                    gpay = (CardView) dialog.findViewById(R.id.gpay);
                    phonepe = (CardView) dialog.findViewById(R.id.phonepe);
                    paytm = (CardView) dialog.findViewById(R.id.paytm);

                    // Closes the picker without launching any app; the form stays hidden until
                    // btn_refresh is tapped.
                    back2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    bhim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payeeAddress = BhimVPA;
                            // Payee name, note, currency and mc are fixed here; only the address
                            // and the amount vary between payments.
                            payeeName = "Demo Payee";
                            amount_of = amount.getText().toString();
                            transactionNote = "Ok";
                            currencyUnit = "INR";
                            payeeMCC = "4814";
                            // Built by string concatenation, so every value goes into the URI as
                            // typed, without the query encoding that Uri.Builder applies for the
                            // other cards.
                            Uri uri = Uri.parse("upi://pay?pa=" + payeeAddress + "&pn=" + payeeName + "&mc=" + payeeMCC + "&tid=" + transactionId
                                    + "&tr=" + transactionId + "&tn=" + transactionNote + "&am=" + amount_of + "&cu=" + currencyUnit);

                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                // Targets one activity by package and class name. If it is not
                                // installed, startActivityForResult throws
                                // ActivityNotFoundException and the catch shows a toast, which
                                // also skips SendUptOrdId.
                                i.setClassName("in.org.npci.upiapp", "in.org.npci.upiapp.HomeActivity");
                                startActivityForResult(i, REQ_UPIPAYMENT);

                                // Runs as soon as the launch call returns, while the payment app
                                // is still open. The server therefore receives the order id and
                                // amount before any payment result exists.
                                SendUptOrdId(amount_of,orderIdString);
                            }catch (ActivityNotFoundException e){
                                Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    gpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            amount_of = amount.getText().toString();
                            // Uri.Builder encodes each value. pa comes from googleVPA, tr is the
                            // order id, and mc is sent empty.
                            Uri uri =
                                    new Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", googleVPA)
                                            .appendQueryParameter("pn", "Demo Payee")
                                            .appendQueryParameter("mc", "")
                                            .appendQueryParameter("tr", orderIdString)
                                            .appendQueryParameter("tn", "Ok")
                                            .appendQueryParameter("am", amount_of)
                                            .appendQueryParameter("cu", "INR")
                                            .build();

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                // setPackage limits resolution to that single app. When it is
                                // missing, the launch throws and the catch shows a toast instead
                                // of posting the order id.
                                intent.setPackage(GOOGLE_PAY_PACKAGE_NAME);
                                // The result returns to onActivityResult under
                                // GOOGLE_PAY_REQUEST_CODE (123); its add-balance post uses
                                // payThrough "GooglePay".
                                startActivityForResult(intent, GOOGLE_PAY_REQUEST_CODE);
                                SendUptOrdId(amount_of,orderIdString);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    phonepe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            amount_of = amount.getText().toString();
                            // Same query as the gpay card except that the address comes from
                            // PhonePeVPA.
                            Uri uri =
                                    new Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", PhonePeVPA)
                                            .appendQueryParameter("pn", "Demo Payee")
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
                                // The result comes back under REQ_UPIPAYMENT_PHONEPE (2) and is
                                // reported with payThrough "PhonePe".
                                startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PHONEPE);
                                SendUptOrdId(amount_of,orderIdString);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();

                            }


                        }
                    });
                    paytm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            amount_of = amount.getText().toString();
                            Uri uri =
                                    new Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", PaytmVPA)
                                            .appendQueryParameter("pn", "Demo Payee")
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
                                // The result comes back under REQ_UPIPAYMENT_PAYTM (3) and is
                                // reported with payThrough "Paytm".
                                startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PAYTM);
                                SendUptOrdId(amount_of,orderIdString);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

                    // Shown only after all four card listeners and the back button have been
                    // attached.
                    dialog.show();
                }else {
                    Toast.makeText(getActivity(), "Minimum Amount 500 Required", Toast.LENGTH_SHORT).show();
                }
               }

           }
       });
        return  view;

    }
//.......................get VPa Details................................
private void getVPA() {
    // Posts the user id and login code, then copies four fields from the JSON reply. All four
    // getString calls run before any assignment, so if any key is missing, JSONException leaves
    // every address at its previous value.
    AndroidNetworking.post(Config.API_UPI_LIST)
            .addBodyParameter("UserId", u_id)
            .addBodyParameter("LoginCode", log_code)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                            String
                                    getBHIMUPI = response.getString("BHIMUPI"),
                                    getGOOGLEPAY = response.getString("GOOGLEPAY"),
                                    getPHONEPE = response.getString("PHONEPE"),
                                    getPAYTM = response.getString("PAYTM");
                            BhimVPA=getBHIMUPI;
                            googleVPA=getGOOGLEPAY;
                            PhonePeVPA=getPHONEPE;
                            PaytmVPA=getPAYTM;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(ANError anError) {
                    // The response can arrive after the fragment has left its activity; the null
                    // check skips the toast in that case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load UPI details. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
}
   //...............OnactivityResultclass..............
  @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four request codes follow one pattern: credit through ADD_BALANCE_UPI on an OK
        // result with data, otherwise reset the form. Only the payThrough label and small details
        // of the reset differ.
        super.onActivityResult(requestCode, resultCode, data);
        // No dialog exists when a result arrives before any submit in this instance, for example
        // after the fragment is recreated. A blank one is made so the dismiss calls below have an
        // object.
        if (dialog == null) {
            dialog = new Dialog(getActivity());
        }
        // An OK result whose response reports a failed or cancelled transaction takes the failure branch.
        if (data != null && !Upitransfer.isUpiSuccess(data.getStringExtra("response"))) {
            // When data is null, the code is left as the app returned it. An OK code with null
            // data then reaches a branch below that posts nothing and changes nothing on screen.
            resultCode = Activity.RESULT_CANCELED;
        }
        // A result for any other request code passes through without action.
        switch (requestCode) {
            case REQ_UPIPAYMENT: {
                if ((RESULT_OK == resultCode)) {
                    if (data != null) {
                        // Sent together with amount_of and orderIdString from the launch. A submit
                        // made between the launch and the result would already have replaced
                        // orderIdString.
                        trxt = data.getStringExtra("response");
                   AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                   .addBodyParameter("UserId", u_id)
                   .addBodyParameter("LoginCode", log_code)
                   .addBodyParameter("AddBalance", amount_of)
                   .addBodyParameter("payThrough", "BHIM")
                   .addBodyParameter("Remarks",trxt)
                   .addBodyParameter("ORDERID",orderIdString)
                   .setPriority(Priority.HIGH)
                   .build()
                   .getAsJSONObject(new JSONObjectRequestListener() {
                   @Override
                   public void onResponse(JSONObject response) {
                      try {
                          // apiStatus is read in both branches before the picker is dismissed. If
                          // that key is missing, the JSONException is only printed and the picker
                          // stays open.
                          if (response.getString("status").equals("success")){

                              btn_refresh.setVisibility(VISIBLE);
                              amount.setVisibility(GONE);
                              btn_submit.setVisibility(GONE);
                              amount_field.setVisibility(GONE);
                              level_txt.setVisibility(GONE);
                              String getStatus = response.getString("apiStatus");
                              // The picker is closed before the alert appears, so the alert is not
                              // stacked on top of it.
                              dialog.dismiss();
                              new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                      .setTitleText(getStatus)
                                      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                          @Override
                                          public void onClick(SweetAlertDialog sDialog) {
                                              // On confirm, the amount is cleared, the refresh
                                              // broadcast is sent and btn_submit is re-enabled.
                                              // The button itself stays hidden until btn_refresh
                                              // is tapped.
                                              amount.getText().clear();
                                              Intent intent = new Intent("message_subject_intent");
                                              intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                              LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                              btn_submit.setEnabled(true);
                                              sDialog.dismiss();

                                          }
                                      })
                                      .show();
                          }else {
                              String getStatus = response.getString("apiStatus");
                               btn_refresh.setVisibility(VISIBLE);
                              amount.setVisibility(GONE);
                              btn_submit.setVisibility(GONE);
                              amount_field.setVisibility(GONE);
                              level_txt.setVisibility(GONE);
                              amount.getText().clear();
                              dialog.dismiss();
                              // Failure reported by the server: the form stays hidden, the amount
                              // is cleared, and apiStatus is appended to the toast text.
                              Toast.makeText(getActivity(), "UPI Payment" + getStatus, Toast.LENGTH_SHORT).show();

                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }

                   }

                   @Override
                   public void onError(ANError anError) {
                       // Reached when the add-balance request fails after the app returned a
                       // success. The toast appears only while attached, but the picker is
                       // dismissed either way.
                       if (getActivity() != null) {
                           Toast.makeText(getActivity(), "Network error, balance not updated. Please contact support.", Toast.LENGTH_SHORT).show();
                       }
                       dialog.dismiss();
                   }
                   });

                    }

                } else {
                    // Failed or cancelled payment for this code: the form is hidden and the picker
                    // closed, but the amount text is kept for when btn_refresh brings the form
                    // back.
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(VISIBLE);
                    amount.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    amount_field.setVisibility(GONE);
                    level_txt.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    dialog.dismiss();
                }
                break;
            }
            case GOOGLE_PAY_REQUEST_CODE: {
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        trxt = data.getStringExtra("response");
                        // Same credit request as the first case, differing only in payThrough.
                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "GooglePay")
                                .addBodyParameter("Remarks",trxt)
                                .addBodyParameter("ORDERID",orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Same handling of the server reply as the first case:
                                            // alert on "success", toast on anything else.
                                            if (response.getString("status").equals("success")){

                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                String getStatus = response.getString("apiStatus");
                                                dialog.dismiss();
                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(getStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();

                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                String getStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                amount.getText().clear();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "UPI Payment" + getStatus, Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Network error, balance not updated. Please contact support.", Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
                else {
                    Log.d("ContentValues", "UPI Payment failed");
                    // Unlike the first case, this failure path also clears the amount.
                    amount.getText().clear();
                    btn_refresh.setVisibility(VISIBLE);
                    amount.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    amount_field.setVisibility(GONE);
                    level_txt.setVisibility(GONE);
                    dialog.dismiss();
                }
                break;
            }
            //........................Activity Result for Phone Pay........................
            case REQ_UPIPAYMENT_PHONEPE: {
                if ((RESULT_OK == resultCode)) {
                    if (data != null) {
                        trxt = data.getStringExtra("response");
                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "PhonePe")
                                .addBodyParameter("Remarks",trxt)
                                .addBodyParameter("ORDERID",orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            if (response.getString("status").equals("success")){

                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                String getStatus = response.getString("apiStatus");
                                                dialog.dismiss();
                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(getStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();

                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                String getStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                amount.getText().clear();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "UPI Payment" + getStatus, Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Network error, balance not updated. Please contact support.", Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }

                }
                else {
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(VISIBLE);
                    amount.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    amount_field.setVisibility(GONE);
                    level_txt.setVisibility(GONE);
                    // This failure path also clears the amount before closing the picker.
                    amount.getText().clear();
                    dialog.dismiss();
                }
                break;
            }

            case REQ_UPIPAYMENT_PAYTM: {
                if ((RESULT_OK == resultCode)) {
                    if (data != null) {
                        trxt = data.getStringExtra("response");
                        AndroidNetworking.post(Config.ADD_BALANCE_UPI)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("AddBalance", amount_of)
                                .addBodyParameter("payThrough", "Paytm")
                                .addBodyParameter("Remarks",trxt)
                                .addBodyParameter("ORDERID",orderIdString)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            if (response.getString("status").equals("success")){

                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                String getStatus = response.getString("apiStatus");
                                                dialog.dismiss();
                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText(getStatus)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                amount.getText().clear();
                                                                Intent intent = new Intent("message_subject_intent");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                btn_submit.setEnabled(true);
                                                                sDialog.dismiss();

                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                String getStatus = response.getString("apiStatus");
                                                btn_refresh.setVisibility(VISIBLE);
                                                amount.setVisibility(GONE);
                                                btn_submit.setVisibility(GONE);
                                                amount_field.setVisibility(GONE);
                                                level_txt.setVisibility(GONE);
                                                amount.getText().clear();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "UPI Payment" + getStatus, Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Network error, balance not updated. Please contact support.", Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }

                }
                else {
                    // Failure path matching the first case: the amount text is kept and only the
                    // form is hidden.
                    Log.d("ContentValues", "UPI Payment failed");
                    btn_refresh.setVisibility(VISIBLE);
                    amount.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    amount_field.setVisibility(GONE);
                    level_txt.setVisibility(GONE);
                    btn_submit.setVisibility(GONE);
                    dialog.dismiss();

                }
                break;
            }
        }
    }
//..............SeningOrderIdwhenpayment.................

    private void SendUptOrdId( String seningAmt,String ord_d) {
        // Posts the order id, the amount and a fixed code field. The reply's status is read but
        // not used, and errors are ignored, so the payment flow continues whatever this request
        // returns.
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

                            // Throws only when the status key is missing; the exception is printed
                            // and nothing else happens.
                            response.getString("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

//......................get Wallet value...................
    private void getWalletValue() {
        // Called from onCreateView and from the broadcast receiver. A non-success status or a
        // network error leaves the balance text unchanged.
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")){
                                mainwallet =response.getString("MainWallet");
                                // ShoppingWallet is kept in ecomwallet, but nothing here displays
                                // it.
                                ecomwallet =response.getString("ShoppingWallet");
                                // The raw string follows the label; for example, MainWallet "250"
                                // shows as "Wallet Balance :250".
                                wallet_balance.setText("Wallet Balance :"+mainwallet);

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



}
