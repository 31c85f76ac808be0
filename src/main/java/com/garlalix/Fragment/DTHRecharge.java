/*
 * Runs a DTH recharge screen for one operator whose id, image name and recharge name arrive as
 * fragment arguments, with the user id and login token read from shared preferences. The recharge
 * button opens a confirmation dialog, and its confirm button posts the number, amount and operator
 * to the recharge endpoint through getRecharge. A customer-details button, shown only when an
 * operator id is present, posts the operator and account number with Volley and fills a
 * full-screen dialog from the returned records. The recharge response picks a success, error or
 * pending dialog; the first two show the closing balance and reference and can open an invoice URL
 * in a browser after a fixed delay. The two input fields are shared state: they are read at click
 * time and cleared once a recharge response is parsed or an invoice download starts.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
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
 * The operator comes only from the arguments bundle; nothing here lets the user pick one, so
 * optRech is the operator value every request sends.
 */
public class DTHRecharge extends Fragment {

    private Button recharge_btn,cancel_btn,apply_btn,customer_details;
    private Spinner spnOperatorDth;
    private EditText txtSearch, amt_text, coupon_txt,spnSate;
    private ImageButton back_fragment;
    /**
     * Filled in onCreateView from the "Register Details" preferences, defaulting to empty strings
     * when the keys USER_ID or TokenId are absent, and then sent with the recharge and wallet
     * requests.
     */
    String u_id, log_code;
    String tPIN, Tpin = "";
    SharedPreferences prefs_register;
    private ImageView like;
    String opt_Img;
    private String[] optCodes;
    /**
     * optRech is displayed and posted as the operator in both the recharge and the customer
     * lookup, while optID only decides whether the customer-details button is visible.
     */
    String optRech ,optID;
    String selectedOperator ="", amt, selectedOperatorId;
    /**
     * Both dialogs are rebuilt on every click or successful lookup, so these fields only point at
     * the most recent instance.
     */
    Dialog dialog_confirm,customer_dth_dialog;
    /**
     * These TextViews are bound inside the customer-details dialog each time it is built, and they
     * are only valid while that dialog exists.
     */
    TextView retun_msg, opTitle2, now_balancer, hard_refresh, operator_number,customer_name,
    nextrecharge_date,status_dth,plan_name,monthly_redhg;
    private Button offer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dth_recharge, container, false);
        // Private preferences file. Both keys fall back to "" when missing, so requests are still
        // sent, just with empty credentials.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Precondition: the fragment must be created with arguments holding optID, because
        // Bundle.getString returns null for a missing key and selectedOperatorId.equals below
        // would then throw.
        optID=getArguments().getString("optID");
        opt_Img=getArguments().getString("optImg");
        optRech=getArguments().getString("optRech");

        txtSearch =view.findViewById(R.id.txtSearch);
        amt_text =view.findViewById(R.id.amt_text);
        customer_details =view.findViewById(R.id.customer_details);
        recharge_btn =view.findViewById(R.id.recharge_btn);
        like=view.findViewById(R.id.like);

        // Fired once per view creation, in parallel with the image load; nothing else here waits
        // on it.
        getWalletValue();
        // The image file name from the arguments is appended to a fixed upload path, and Picasso
        // loads it asynchronously into the like view.
        Picasso.with(getActivity()).load("https://payments.example/project/public/uploads/" + opt_Img).into(like);
        selectedOperatorId=optID;

        // Customer lookup is offered only for a non-empty operator id; for example, optID "" hides
        // the button entirely.
        if (selectedOperatorId.equals("")){
            customer_details.setVisibility(View.GONE);
        }else {
            customer_details.setVisibility(View.VISIBLE);
        }

        // No validation happens here: an empty number or amount is shown in the dialog and posted
        // as typed.
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedOperator=optRech;
                // Captured as final at click time, so confirm sends these values even if the
                // fields are edited while the dialog is open.
                final String dth_number=txtSearch.getText().toString();
                final String rech_amt=amt_text.getText().toString();


                dialog_confirm = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog_confirm.setContentView(R.layout.recharge_confirm);
                TextView oprator = dialog_confirm.findViewById(R.id.oprator);
                TextView oprator_no = dialog_confirm.findViewById(R.id.oprator_no);
                TextView amt = dialog_confirm.findViewById(R.id.amt);
                Button confirm = dialog_confirm.findViewById(R.id.confirm);
                Button cancel = dialog_confirm.findViewById(R.id.cancel);

                oprator.setText(selectedOperator);
                oprator_no.setText(dth_number);
                // Display only, for example "500" is shown as "₹ 500"; the raw text without the
                // prefix is what gets posted.
                amt.setText("₹ " +rech_amt);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request runs asynchronously, so the dialog closes immediately and
                        // the outcome is handled in getRecharge's listener.
                        getRecharge(u_id,log_code,dth_number,rech_amt,selectedOperator);
                        dialog_confirm.dismiss();
                        // The button turns green while the request is pending; getRecharge
                        // restores submit_button_background only when the response status is 200.
                        recharge_btn.setBackgroundResource(R.drawable.geen_backround);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_confirm.dismiss();
                        recharge_btn.setEnabled(true);
                    }
                });
                dialog_confirm.show();

            }
        });

        customer_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner the user cannot cancel; only the response and error callbacks below
                // dismiss it.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();
                // A fresh queue is created per click and stopped in both callbacks once its single
                // request finishes.
                final RequestQueue queue = Volley.newRequestQueue(getActivity());

                // The JSON body carries the operator name and the account number typed so far,
                // which may be empty.
                JSONObject object = new JSONObject();
                try {
                    object.put("operator", optRech);
                    object.put("canumber", txtSearch.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest postRequest = new JsonObjectRequest(
                        Request.Method.POST,
                        Config.DTH_MPLAN_CUSTOMER_DETAILS, object,

                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                queue.stop();
                                Log.d("Response", response.toString());
                                try {
                                    // The details dialog is built only for status 200; any other
                                    // status just closes the spinner with no message.
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        mDialog.dismiss();
                                        customer_dth_dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                        customer_dth_dialog.setContentView(R.layout.dth_customer_details_dialog);
                                        operator_number = customer_dth_dialog.findViewById(R.id.operator_number);
                                        now_balancer = customer_dth_dialog.findViewById(R.id.now_balancer);
                                        customer_name = customer_dth_dialog.findViewById(R.id.customer_name);
                                        nextrecharge_date=customer_dth_dialog.findViewById(R.id.nextrecharge_date);
                                        status_dth=customer_dth_dialog.findViewById(R.id.status_dth);
                                        plan_name=customer_dth_dialog.findViewById(R.id.plan_name);
                                        monthly_redhg=customer_dth_dialog.findViewById(R.id.monthly_redhg);
                                        opTitle2 = customer_dth_dialog.findViewById(R.id.opTitle2);
                                        ImageView back2 = customer_dth_dialog.findViewById(R.id.back2);
                                        opTitle2.setText(optRech);
                                        operator_number.setText(txtSearch.getText().toString());
                                        JSONObject data = response.getJSONObject("data");
                                        // The loop writes every record into the same TextViews, so
                                        // with several records the last one's values remain. With
                                        // an empty array the fields keep their layout text.
                                        JSONArray  jsonArray = data.getJSONArray("records");
                                        for(int i=0; i<jsonArray.length(); i++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Each of the six keys is required per record; a
                                            // missing key throws JSONException, which is only
                                            // logged, and the dialog is then not shown.
                                            String nBalance = jsonObject.getString("Balance");
                                            String cust_nmae = jsonObject.getString("customerName");
                                            String nxt_rech = jsonObject.getString("NextRechargeDate");
                                            String sts = jsonObject.getString("status");
                                            String Plan = jsonObject.getString("planname");
                                            String mRecg = jsonObject.getString("MonthlyRecharge");
                                            // The balance is prefixed with the currency string
                                            // resource and a space, for example "250" shows as the
                                            // currency symbol followed by " 250".
                                            now_balancer.setText(getActivity().getResources().getString(R.string.currency)+" "+nBalance);
                                            customer_name.setText(cust_nmae);
                                            nextrecharge_date.setText(nxt_rech);
                                            status_dth.setText(sts);
                                            plan_name.setText(Plan);
                                            monthly_redhg.setText(mRecg);
                                        }
                                        back2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                customer_dth_dialog.dismiss();

                                            }
                                        });
                                        customer_dth_dialog.show();

                                    } else {
                                        mDialog.dismiss();
                                    }

                                }  catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        mDialog.dismiss();
                    }
                }
                ) {
                };
                // Volley sends the request off the main thread and delivers both callbacks on the
                // main thread, which is why they can touch views directly.
                queue.add(postRequest);

            }
        });

        return view;
    }

    /**
     * mob_num carries the DTH account number, posted under the "mobile" key; optValue is the
     * operator name from optRech.
     */
    private void getRecharge(String usr_id, String logCode, String mob_num, String rchg_amt, String optValue) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // The five values are sent as form body parameters, and the credentials come from the
        // fields loaded in onCreateView.
        AndroidNetworking.post(Config.DTH_RECHARGE_SUBMIT)
                .addBodyParameter("user_id", usr_id)
                .addBodyParameter("logintoken", logCode)
                .addBodyParameter("recharge_amount", rchg_amt)
                .addBodyParameter("mobile", mob_num)
                .addBodyParameter("operator", optValue)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Both status and code must be present; if either is missing, the
                            // catch below treats the response as pending.
                            int statusAlart = response.getInt("status");
                            int code = response.getInt("code");
                            // The inputs are cleared as soon as both numbers parse, before the
                            // status is checked, so a non-200 reply also empties them.
                            txtSearch.getText().clear();
                            amt_text.getText().clear();

                            // For status 200, code picks the dialog: 1 shows success and any other
                            // value, for example 0, shows the error dialog. message, id, ref_id
                            // and cbal are all required here.
                            if (statusAlart == 200) {
                                String statusMsg = response.getString("message");
                                String id = response.getString("id");
                                String refid = response.getString("ref_id");
                                String cbal = response.getString("cbal");
                                if (code == 1) {
                                    ShowSuccessDialog(statusMsg, id, refid, cbal);
                                    recharge_btn.setEnabled(true);
                                    recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                                    // A local broadcast with action "message_subject_intent" is
                                    // sent in both branches, so in-process receivers hear about
                                    // any processed recharge, whether it failed or succeeded.
                                    Intent intent = new Intent("message_subject_intent");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    mDialog.dismiss();
                                } else {
                                    ShowErrorDialog(statusMsg, id, refid, cbal);
                                    recharge_btn.setEnabled(true);
                                    recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                                    Intent intent = new Intent("message_subject_intent");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    mDialog.dismiss();
                                }
                            } else {
                                // For a non-200 status only the spinner closes; no dialog appears,
                                // and the button keeps whatever background it had.
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // An unparseable or incomplete response is shown as pending. The
                            // getView check guards ShowPendingDialog, which reads getView() and
                            // would fail once the view is gone.
                            e.printStackTrace();
                            mDialog.dismiss();
                            if (getView() != null) {
                                ShowPendingDialog();
                            }
                        }
                    }

                    // A network or HTTP failure only closes the spinner; the inputs are left as
                    // typed so the user can retry.
                    @Override
                    public void onError(ANError error) {
                        // handle error

                        mDialog.dismiss();
                    }
                });

    }

    /**
     * Posts the stored user id and login code under UserId and LoginCode. Only the response's
     * status string is read and compared to "success", and a missing status is only logged.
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

                            String responseMsg = response.getString("status");
                            if (responseMsg.equals("success")) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });

    }

    /**
     * Needs the fragment's view to exist, since it reads getView(). id is used only to build
     * invoice URLs, while refid is what the user sees as the transaction id.
     */
    private void ShowSuccessDialog(String msg, String id, String refid, String cbal) {

        // The parent is passed only so the layout parameters resolve; with attachToRoot false the
        // view is not added to it, and a null parent still inflates.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttonA4 = dialogView.findViewById(R.id.buttonA4);
        Button button_tharmal = dialogView.findViewById(R.id.button_tharmal);

        retun_msg = dialogView.findViewById(R.id.retun_msg);
        TextView retun_closeBalance = dialogView.findViewById(R.id.retun_closeBalance);
        TextView result = dialogView.findViewById(R.id.result);
        // For example, cbal "120.50" shows as "Closing Balance :120.50", with no space after the
        // colon.
        retun_closeBalance.setText("Closing Balance :" + cbal);
        result.setText("Transaction Id :" + refid);

        retun_msg.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces whatever is in contentPanel with a new DashBoard tagged
                // "Home_fragment". No addToBackStack is called, so Back does not return to this
                // screen.
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                // Hides the keyboard using the clicked button's window token before the dialog
                // closes.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        // Unlike the error dialog, the success dialog stays open behind the download progress and
        // the browser.
        buttonA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();

                // The progress dialog is purely timed: it is cancelled by the delayed runnable,
                // not by any real download finishing.
                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                final Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        // For example, id "5821" opens BASE_URL + "rechargeInvoice/5821" in
                        // whatever app handles ACTION_VIEW for that URI.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Config.BASE_URL+"rechargeInvoice/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }

                    }
                };
                // The Handler is created on the click thread, which is the main thread, so the
                // browser intent is started there 3000 ms later, if the fragment still has an
                // activity when the delay ends.
                Handler pdfHandler = new Handler();
                pdfHandler.postDelayed(progressRunnable, 3000);
            }
        });

        // Works the same as the A4 button but uses the "rechargeInvoicetr/" path, so the server
        // returns the thermal-format invoice for the same id.
        button_tharmal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                final Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Config.BASE_URL+"rechargeInvoicetr/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }

                    }
                };
                // The same main-thread Handler delay as the A4 button: the browser opens 3000 ms
                // after the click, if an activity is still attached.
                Handler pdfHandler = new Handler();
                pdfHandler.postDelayed(progressRunnable, 3000);
            }
        });

        alertDialog.show();

    }

    /**
     * Mirrors ShowSuccessDialog with the fail_dialog layout, and it likewise requires getView() to
     * be non-null.
     */
    private void ShowErrorDialog(String msg_error, String id, String refid, String cbal) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        TextView retun_msg_error = dialogView.findViewById(R.id.retun_msg_error);
        Button buttonA4 = dialogView.findViewById(R.id.buttonA4);
        Button button_tharmal =  dialogView.findViewById(R.id.button_tharmal);
        TextView retun_closeBalance = dialogView.findViewById(R.id.retun_closeBalance);
        TextView result = dialogView.findViewById(R.id.result);
        retun_closeBalance.setText("Closing Balance :" + cbal);
        result.setText("Transaction Id :" + refid);

        retun_msg_error.setText(msg_error);

        Button buttonOk =  dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dashboard replacement as the success dialog, again without adding a
                // back stack entry.
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        buttonA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                // Here the dialog closes before the progress dialog appears, so only the progress
                // dialog and then the browser remain.
                alertDialog.dismiss();
                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                final Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Config.BASE_URL+"rechargeInvoice/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }

                    }
                };
                Handler pdfHandler = new Handler();
                pdfHandler.postDelayed(progressRunnable, 3000);
            }
        });

        button_tharmal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                // Closes the error dialog first, as the A4 button does, and then opens the thermal
                // invoice after the same 3000 ms delay.
                alertDialog.dismiss();
                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                final Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Config.BASE_URL+"rechargeInvoicetr/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }

                    }
                };
                Handler pdfHandler = new Handler();
                pdfHandler.postDelayed(progressRunnable, 3000);
            }
        });

        alertDialog.show();
    }

    /**
     * Shown only when a recharge response cannot be parsed. It has no balance or reference because
     * none could be read, and its single button just closes it.
     */
    private void ShowPendingDialog() {
        // getView() must be non-null here; getRecharge checks this before calling.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);
        Button buttonOk =  dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

}
