/*
 * Shows a screen with two wallet balances, bank payment details, a scrolling news line and a list
 * of service entries that each open another screen in the contentPanel container. Saved login
 * values from the "Register Details" preferences decide which entries are listed and whether the
 * add-fund button and the service card appear. When the view is created it builds the list and
 * starts four independent requests. Each response writes straight into the views, and failures
 * leave the views as they were. A local broadcast on "message_subject_intent" starts a fresh
 * wallet request at any time between onCreate and onDestroy.
 */
package com.garlalix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.OtherServiceAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.OtherServiceModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherService extends Fragment {
    String userName,user_type;
    private RecyclerView rv_profile_view;
    ArrayList<OtherServiceModel> otherServiceModels;
    OtherServiceAdapter otherServiceAdapter;
    /**
     * Login values are read from saved preferences in onCreateView. u_id and log_code go with most
     * requests below, and missing keys become empty strings.
     */
    String u_id,log_code,Login_name,permit_recharge,walletStatus;
    SharedPreferences prefs_register;
    private TextView main_wallet_bal,aeps_wallet_bal;
    private TextView mywidget;
    String device_id;
    private Button add_fund_id;
    /**
     * Hold the last wallet values from getWalletValue, kept as the raw strings from the response.
     */
    String mainwallet,aepswallet;
    private CardView service_card;
    private TextView bank_name,bank_ac,bank_ifsc,bank_holder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The action string must match what senders
        // broadcast, or the wallet refresh never runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Any broadcast on the registered action only asks for the wallet balances again. The intent
     * and its extras are ignored.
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
        // Inflate the layout for this fragment
         View view=inflater.inflate(R.layout.fragment_other_service, container, false);
         // Missing keys fall back to empty strings, so the equals checks below get a value that
         // matches nothing rather than null.
         prefs_register = getActivity().getSharedPreferences("Register Details",Context.MODE_PRIVATE);
         u_id = prefs_register.getString("USER_ID", "");
         log_code = prefs_register.getString("TokenId", "");
         user_type = prefs_register.getString("User_Type", "");
         walletStatus = prefs_register.getString("Wallet_Status", "");
         otherServiceModels=new ArrayList<>();
         rv_profile_view=view.findViewById(R.id.rv_profile_view);
         main_wallet_bal=view.findViewById(R.id.main_wallet_bal);
         add_fund_id=view.findViewById(R.id.add_fund_id);
         service_card=view.findViewById(R.id.service_card);
         aeps_wallet_bal=view.findViewById(R.id.aeps_wallet_bal);
         mywidget=view.findViewById(R.id.mywidget);
         bank_name=view.findViewById(R.id.bank_name);
         bank_ac=view.findViewById(R.id.bank_ac);
         bank_ifsc=view.findViewById(R.id.bank_ifsc);
         bank_holder=view.findViewById(R.id.bank_holder);
         // A TextView with marquee ellipsizing scrolls only while it is selected, so this keeps
         // the news line set by ViewNews moving.
         mywidget.setSelected(true);
         // Type "1" hides the add-fund button. Any other value, including an empty one, shows it.
         if (user_type.equals("1")){
             add_fund_id.setVisibility(View.GONE);
         }else {
             add_fund_id.setVisibility(View.VISIBLE);
         }
         // Wallet status "0" hides the service card. Any other value, including an empty one,
         // shows it.
         if (walletStatus.equals("0")){
             service_card.setVisibility(View.GONE);
         }else {
             service_card.setVisibility(View.VISIBLE);
         }
         add_fund_id.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Replaces whatever is in contentPanel with the payment-amount screen. No
                 // back-stack entry is added by this transaction.
                 Fragment fm = new PaymentUPIWebview();
                 FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                 fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

             }
         });
        // The list is built at once, and the four calls after it start network requests that
        // finish later in any order. Both getWalletValue and UserDetails write the two balance
        // labels, so whichever response arrives last decides what is shown.
        getOtherService();
        getWalletValue();
        BankDetails();
        ViewNews();
        UserDetails(u_id,log_code);
        if (user_type.equals("1")){
            add_fund_id.setVisibility(View.GONE);
        }else {
            add_fund_id.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * Posts the user id and token to the login-check endpoint and, on status 200, reads two
     * balances from a doubly encoded payload. Profile_data is a JSON string whose Dtl field is
     * itself a JSON string, so each level is parsed with new JSONObject. For example, Dtl holding
     * {"user_balance":"50","aeps_balance":"5"} sets the labels to ₹50 and ₹5. Other statuses,
     * parse errors and network errors change nothing.
     */
    private void UserDetails(String u_id, String log_code) {
        AndroidNetworking.post(Config.LOGIN_CHECK)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                String JsData = response.getString("Profile_data");
                                String JSSub = new JSONObject(JsData).getString("Dtl");
                                JSONObject object1 = new JSONObject(JSSub);
                                String user_balance= object1.getString("user_balance");
                                String aeps_balance= object1.getString("aeps_balance");
                                aeps_wallet_bal.setText("\u20b9"+aeps_balance);
                                main_wallet_bal.setText("\u20b9"+user_balance);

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
     * Posts the user id and login code and shows the msg field as the news text. No status is
     * checked, so any response carrying msg is shown. A response without msg only logs the
     * JSONException.
     */
    private void ViewNews() {
        AndroidNetworking.post(Config.VIEW_NEWS)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String news= response.getString("msg");
                            mywidget.setText(news);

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
     * Fetches payment details without parameters. Each bank entry overwrites the same four labels,
     * so with several entries only the last one stays visible. An empty array leaves the labels
     * untouched.
     */
    private void BankDetails() {
        AndroidNetworking.get(Config.PAYMENT_MODE)
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200){
                                JSONArray jsonArray=response.getJSONArray("bank");
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject object=jsonArray.getJSONObject(i);
                                    String bankName=object.getString("bank_name");
                                    String acno=object.getString("acc_no");
                                    String ifsc=object.getString("ifsc_code");
                                    String holder=object.getString("holder_name");
                                    bank_name.setText("Bank Name: "+bankName);
                                    bank_ac.setText("Account No.: "+acno);
                                    bank_ifsc.setText("IFSC Code: "+ifsc);
                                    bank_holder.setText("Bank Holder: "+holder);
                                }
                            }else {
                                // Shown for any status other than 200 while the fragment is
                                // attached. Network errors show nothing.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                }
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
     * Fills the menu by user type. Types "6" and "7" get five entries. Any other type gets seven,
     * with Add User and View User placed before the transaction-password entry. Clearing first
     * stops repeated calls from stacking duplicate entries.
     */
    private void getOtherService() {
        otherServiceModels.clear();
        if (user_type.equals("6") || user_type.equals("7")) {

        otherServiceModels.add(new OtherServiceModel("Change Password", R.drawable.changepassword));
        otherServiceModels.add(new OtherServiceModel("Complain", R.drawable.complaine));
        otherServiceModels.add(new OtherServiceModel("Complain History",R.drawable.ic_complainehistory));
        otherServiceModels.add(new OtherServiceModel("Contact Us", R.drawable.contactus));
        otherServiceModels.add(new OtherServiceModel("Change Transaction Password",R.drawable.changepassword));
        }else {

        otherServiceModels.add(new OtherServiceModel("Change Password", R.drawable.changepassword));
        otherServiceModels.add(new OtherServiceModel("Complain", R.drawable.complaine));
        otherServiceModels.add(new OtherServiceModel("Complain History", R.drawable.ic_complainehistory));
        otherServiceModels.add(new OtherServiceModel("Contact Us", R.drawable.contactus));
        otherServiceModels.add(new OtherServiceModel("Add User", R.drawable.adduser));
        otherServiceModels.add(new OtherServiceModel("View User", R.drawable.ic_viewuser));
        otherServiceModels.add(new OtherServiceModel("Change Transaction  Password",R.drawable.changepassword));
        }
        otherServiceAdapter = new OtherServiceAdapter(otherServiceModels, getActivity());
        rv_profile_view.setAdapter(otherServiceAdapter);
        otherServiceAdapter.notifyDataSetChanged();
        // Builds a vertical list that is not reversed, so entry order on screen matches the order
        // of the add calls above.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_profile_view.setLayoutManager(mLayoutManager);
        rv_profile_view.setItemAnimator(new DefaultItemAnimator());
        rv_profile_view.setNestedScrollingEnabled(true);

        // Taps are matched by position, not by label, so the order of the add calls above must
        // match the position checks in this listener. Changing one without the other opens the
        // wrong screen. For example, position 4 opens CreateTranPassword for a type "6" user, but
        // AddUser for other types.
        rv_profile_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_profile_view, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The user type is checked again when a row is tapped, which matches the branch
                // used when the list was built because user_type is set only in onCreateView.
                if (user_type.equals("6") || user_type.equals("7")){
                    if (position == 0) {
                        Fragment fm = new ChangePassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    if (position == 1) {
                        Fragment fm = new Complain();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    // This branch opens ComplainHistoryList for position 2, while the other branch
                    // opens ComplainStory, although both rows have the same label.
                    if (position == 2) {
                        Fragment fm = new ComplainHistoryList();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    if (position == 3) {
                        Fragment fm = new ContactUs();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 4) {
                        Fragment fm = new CreateTranPassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                }else {
                    if (position == 0) {
                        Fragment fm = new ChangePassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    if (position == 1) {
                        Fragment fm = new Complain();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    if (position == 2) {
                        Fragment fm = new ComplainStory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                    }
                    if (position == 3) {
                        Fragment fm = new ContactUs();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 4) {
                        Fragment fm = new AddUser();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 5) {
                        Fragment fm = new ViewUser();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 6) {
                        Fragment fm = new CreateTranPassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                }

            }

            // Long presses do nothing. Only onClick navigates.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }
    /**
     * Adds the user id directly to the end of the wallet URL. On status 200 it shows
     * recharge_balance in the main label and total in the second label. It also runs on every
     * matching local broadcast. For example, {"status":200,"recharge_balance":"120","total":"30"}
     * shows ₹120 and ₹30.
     */
    private void getWalletValue() {
        AndroidNetworking.get(Config.WALLET_AMOUNT+u_id)
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                mainwallet=response.getString("recharge_balance");
                                aepswallet=response.getString("total");
                                main_wallet_bal.setText("\u20b9"+mainwallet);
                                aeps_wallet_bal.setText("\u20b9"+aepswallet);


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

}
