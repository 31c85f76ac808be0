/*
 * Takes an amount from the user and posts it with an ORDER_ID to Config.CASH_TRANSACTION, while
 * showing the wallet balance loaded from Config.WALLET_AMOUNT. The balance reloads through the
 * local broadcast "message_subject_intent": the receiver registered in onCreate calls
 * getWalletValue, and a Timer and the OK button of the payment-response dialog both send that
 * broadcast. Submitting hides the amount form and shows a waiting text with a refresh button;
 * refresh brings the form back and creates a new ORDER_ID from the current time. onActivityResult
 * lists the extras of results with request code 9919 in that dialog.
 */
package com.garlalix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garlalix.Config;
import com.garlalix.R;
import com.razorpay.Checkout;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CashFreePaymentGateWay extends Fragment {

    /**
     * The amount parsed on the last submit.
     */
    int IntrgerAmount;
    private String amount_of;
    String ecomwallet;
    private Button btn_submit, btn_refresh;
    private CardView gpay,phonepe,paytm,bhim;
    private RelativeLayout amount_field;
    private  TextView level_txt;
    private TextView text_view_time_req;
    ImageView back2;
    /**
     * Created in onCreateView and cancelled in onDestroyView; a cancelled Timer cannot be
     * scheduled again, so each new view needs its own.
     */
    private Timer timerObj;
    String transactionId;
    final int UPI_PAYMENT=0;
    private static final int REQ_UPIPAYMENT = 1;
    private static final int REQ_UPIPAYMENT_PHONEPE = 2;
    private static final int REQ_UPIPAYMENT_PAYTM = 3;
    String GOOGLE_PAY_PACKAGE_NAME="com.google.android.apps.nbu.paisa.user";
    String PHONEPE_PACKAGE_NAME="com.phonepe.app";
    String PAYTM_PACKAGE_NAME="net.one97.paytm";
    String trxt;
    int GOOGLE_PAY_REQUEST_CODE=123;

    private EditText amount;
    String googleVPA="",PaytmVPA="",PhonePeVPA="",BhimVPA="";
    private Spinner environmentSpinner;
    String txnAmt,amt;
    private String transactionNote;
    String payeeMCC;
    private TextView responce_;
    private String payeeContact,currencyUnit,payeeName, payeeemail;
    private String paymentHash1,payeeAddress,merchantKey,userCredentials,subventionHash,token;
    String salt = null;
    private TextView wallet_balance;
    /**
     * The latest MainWallet string from a successful wallet response; ShoppingWallet is kept in
     * ecomwallet.
     */
    String mainwallet;

    SharedPreferences prefs_register,prefs_profile;
    String u_id,log_code,getaddressEmail,user_nam,user_type;

    private TextView responce;

    public CashFreePaymentGateWay() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver's lifetime follows
        // the fragment rather than its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The timer belongs to this view; onCreateView starts a new one when the view is made again.
        timerObj.cancel();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_free_payment_gate_way, container, false);

        getActivity();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_profile = getActivity().getSharedPreferences("Profile Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        // The token comes from the "LOGIN_CODE" key here, whereas CashDepositReport reads its
        // token from "TokenId".
        log_code = prefs_register.getString("LOGIN_CODE", "");
        getaddressEmail = prefs_profile.getString("USER_EMAIL", "");
        user_nam = prefs_profile.getString("USERNAME", "");
        // These payee details come from the profile preferences, and a successful transaction
        // response overwrites them with the server's name, email and mobile.
        payeeemail = prefs_profile.getString("USER_EMAIL", "");
        payeeContact = prefs_profile.getString("USER_MOBILENUMBER", "");
        amount = (EditText)view.findViewById(R.id.amount);
        btn_submit = (Button)view.findViewById(R.id.btn_submit);
        wallet_balance = (TextView)view.findViewById(R.id.wallet_balance);
        btn_refresh = (Button)view.findViewById(R.id.btn_refresh);
        amount_field=(RelativeLayout)view.findViewById(R.id.amount_field);
        level_txt=(TextView)view.findViewById(R.id.level_txt);


        text_view_time_req=(TextView)view.findViewById(R.id.text_view_time_req);

        // The ORDER_ID of the first payment from this view; refresh sets a new one for each
        // payment after it.
        transactionId = String.valueOf(System.currentTimeMillis());
        // The TimerTask runs on the Timer's own background thread; LocalBroadcastManager passes
        // the broadcast to receivers on the main thread, so getWalletValue starts from there.
        timerObj = new Timer();
        // Broadcast a wallet refresh every two minutes
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        };
        // A delay of 0 fires the first broadcast at once, then every 2*60*1000 = 120000 ms;
        // because onCreateView also calls getWalletValue directly, the balance is requested twice
        // when the view opens.
        timerObj.schedule(timerTaskObj, 0, 2*60*1000);

        // Restores the entry form: the amount input is shown again, the waiting text is hidden,
        // the amount is cleared and the next payment gets its own ORDER_ID.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionId = String.valueOf(System.currentTimeMillis());
                amount.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                amount_field.setVisibility(View.VISIBLE);
                level_txt.setVisibility(View.VISIBLE);
                text_view_time_req.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.GONE);
                amount.getText().clear();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing: the form stays visible and no request is sent.
                if (!amount.getText().toString().equals("")) {
                    btn_refresh.setVisibility(View.VISIBLE);
                    text_view_time_req.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);

                    IntrgerAmount = Integer.parseInt(amount.getText().toString());
                    // A negative amount leaves the form hidden and sends nothing; zero and
                    // positive amounts are posted.
                    if (IntrgerAmount < 0) {
                    } else {
                        amount_of = amount.getText().toString();
                        payUTransaction(u_id, log_code, transactionId, amount_of);
                    }
                }
            }
        });
        // The first balance load for this view.
        getWalletValue();

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        Log.d("ContentValues", "ReqCode : 9919");
        Log.d("ContentValues", "API Response : ");


        // Only results with request code 9919 and a non-null Intent are shown; all other results
        // are ignored.
        if (requestCode == 9919 && data != null) {
            bundle = data.getExtras();
            if(bundle!=null){
                showResponce(transactioBundle(bundle));

            }
        }
    }
    /**
     * Shows the given text in a dialog; pressing OK sends the wallet broadcast, so the balance
     * reloads after the user has read the result.
     */
    public void showResponce(String res){
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(res)
                .setTitle("Payment Response")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                dialog.dismiss();
                            }

                        })
                .show();

    }

    /**
     * Builds one "key : value" line per extra, so an extra status=SUCCESS gives "status :
     * SUCCESS\n"; Bundle.getString returns null for a value that is not a String, and it prints as
     * "null", while an empty bundle gives "".
     */
    public String transactioBundle(Bundle bundle){
        String res="";
        for (String key : bundle.keySet()) {
            res = res.concat(String.format("%s : %s\n", key, bundle.getString(key)));
        }
        return res;
    }


    /**
     * The intent's contents are ignored; any broadcast with this action reloads the balance.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            getWalletValue();

        }
    };
    /**
     * Posts UserId and LoginCode; only a "success" status updates the shown balance, and any other
     * status, a missing field or a network error leaves the text as it was.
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
                        try{
                            if (response.getString("status").equals("success")) {
                                mainwallet = response.getString("MainWallet");
                                ecomwallet=response.getString("ShoppingWallet");

                                wallet_balance.setText("Wallet Balance :" + mainwallet);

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
    /**
     * Posts UserId, LoginCode, ORDER_ID, AMOUNT and a fixed code; on "success" the payee name,
     * email and contact are replaced with the server's values, while errors are ignored and the
     * waiting text stays until refresh is pressed.
     */
    private void payUTransaction(String user_id, String logincode, String ordId, String amount1) {

        AndroidNetworking.post(Config.CASH_TRANSACTION)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", logincode)
                .addBodyParameter("ORDER_ID", ordId)
                .addBodyParameter("AMOUNT", amount1)
                .addBodyParameter("code", "85219")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{

                            if( response.getString("status").equals("success"))
                            {
                                user_nam = response.getString("name");
                                payeeemail = response.getString("email");
                                payeeContact = response.getString("mobile");
                                Checkout checkout = new Checkout();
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
