/*
 * Shows a wallet-and-reports screen. On view creation it reads the stored user id, login token,
 * user type and wallet status from the "Register Details" preferences. It then starts several
 * asynchronous AndroidNetworking requests whose callbacks write balances, pending and refunded
 * totals, a news line and a commission line into TextViews. The user type decides both which
 * report rows the RecyclerView lists and how a tapped row position maps to the next fragment, so
 * the two branches in getHistory and the two branches of its click handler must stay in step.
 * Every navigation replaces the content of R.id.contentPanel with a new fragment, and a local
 * "message_subject_intent" broadcast, listened for from onCreate to onDestroy, triggers a fresh
 * wallet fetch.
 */
package com.garlalix.Fragment;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.garlalix.Adpter.HistoryItemAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.HistoryItemModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment whose state is almost entirely text labels filled by network callbacks, plus a report
 * menu whose row order is tied to the fixed position checks in its tap handler.
 */
public class History extends Fragment {
    private CardView service_card;
    private TextView mywidget;
    private TextView aeps_wallet_bal;
    private FrameLayout view_pending;
    private FrameLayout view_refund;
    private TextView planhighlite;
    private TextView pending_wallet_bal;
    private TextView refunded_wallet_bal;
    private GifImageView go_plan;
    private EditText amount;
    private Button btn_submit;
    private Button add_fund_id;
    Dialog dialog;
    /**
     * Opened in onCreateView and only read here; its key names must match whatever wrote them,
     * since a missing key silently yields "".
     */
    SharedPreferences prefs_register;
    HistoryItemAdapter historyItemAdapter;
    /**
     * Backing list for the report rows; getHistory fills it in exactly the order the tap handler's
     * position checks assume.
     */
    ArrayList<HistoryItemModel> historyItemModels;
    String Login_name;
    String device_id;
    /**
     * Last recharge_balance and total strings taken from a status-200 wallet reply; they stay null
     * until such a reply has been handled.
     */
    String mainwallet;
    String aepswallet;
    /**
     * Read from preferences in onCreateView and sent with every request, either as body parameters
     * or, for the wallet GET, appended to the URL; both are "" when nothing is stored.
     */
    String u_id;
    String log_code;
    String permit_recharge;
    /**
     * Compared with "1" to decide the add-fund button and with "6" to pick both the report list
     * and its tap mapping; any other value, including "", takes the non-"6" path.
     */
    String user_type;
    ImageView back2;
    String googleVPA = "";
    String userName;
    private TextView main_wallet_bal;
    /**
     * Compared with "0" to hide the service card; any other value, including "", shows it.
     */
    String walletStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the receiver bound for the
        // fragment's whole lifetime, across any number of view recreations. The action string must
        // match the sender's exactly for the broadcast to arrive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver instance that onCreate registered, before super.onDestroy,
        // while the fragment is still attached and getActivity still returns the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    // Refreshes the wallet balance whenever a "message_subject_intent" broadcast arrives.
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent and its extras are ignored; any broadcast with this action just re-runs
            // the wallet GET, which overwrites both balance labels only if it answers with status
            // 200.
            getWalletValue();
        }
    };

    private RecyclerView rv_history;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The equals checks below depend on these defaults. An absent user type is treated as
        // neither "1" nor "6", and an absent wallet status is treated as not "0".
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");
        walletStatus = prefs_register.getString("Wallet_Status", "");


        // Must exist before getHistory runs, since getHistory clears and refills it and hands it
        // to the adapter.
        historyItemModels = new ArrayList<>();
        // These calls only start requests; their callbacks write to label fields assigned a few
        // lines below. getWalletValue and UserDetails both set the main and AEPS labels, so
        // whichever reply is handled last decides what those labels show.
        getWalletValue();
        ViewNews();
        UserDetails(u_id, log_code);

        // Has to be assigned before getHistory is called at the end of this method, because
        // getHistory sets the adapter, layout manager and touch listener on it.
        rv_history = (RecyclerView) view.findViewById(R.id.rv_history);
        main_wallet_bal=(TextView)view.findViewById(R.id.main_wallet_bal);
        add_fund_id=(Button)view.findViewById(R.id.add_fund_id);
        service_card=(CardView)view.findViewById(R.id.service_card);
        mywidget=(TextView)view.findViewById(R.id.mywidget);
        aeps_wallet_bal=(TextView)view.findViewById(R.id.aeps_wallet_bal);
        planhighlite=(TextView)view.findViewById(R.id.planhighlite);
        go_plan=(GifImageView) view.findViewById(R.id.go_plan);
        refunded_wallet_bal=(TextView)view.findViewById(R.id.refunded_wallet_bal);
        pending_wallet_bal=(TextView)view.findViewById(R.id.pending_wallet_bal);

        view_pending=(FrameLayout)view.findViewById(R.id.view_pending);
        view_refund=(FrameLayout)view.findViewById(R.id.view_refund);

        // A TextView with marquee ellipsizing only scrolls while it is selected. Selecting it lets
        // a long news text set by ViewNews move across the widget, provided the layout asks for a
        // marquee.
        mywidget.setSelected(true);

        // Example: a stored User_Type of "1" hides the add-fund button, while "6" or a missing
        // value "" shows it.
        if (user_type.equals("1")){
            add_fund_id.setVisibility(View.GONE);
        }
        else {
            add_fund_id.setVisibility(View.VISIBLE);
        }
        // Example: Wallet_Status "0" hides the whole service card; "1" or a missing value "" keeps
        // it visible.
        if (walletStatus.equals("0")){
            service_card.setVisibility(View.GONE);
        }
        else {
            service_card.setVisibility(View.VISIBLE);
        }




        // The GIF view acts as a button that opens CommissionTransfer. Like every navigation in
        // this file, the transaction replaces the fragment in contentPanel under the shared tag
        // "Mobile_post_fragment" and is not added to the back stack, so popping the back stack
        // cannot restore this fragment.
        go_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new CommissionTransfer();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        // Opens PaymentUPIWebview; this button is only reachable when the user type is not "1".
        add_fund_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new PaymentUPIWebview();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        // This tile and the pending tile below open the same two fragments as the "DMT Success
        // Refund" and "DMT Pending Refund" rows of the report list.
        view_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DMTRefundSuccess();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });
        view_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DMTRefundPending();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        // Runs after rv_history has been looked up; calling it earlier would reach a null
        // RecyclerView.
        getHistory();

        //Pending Wallet
        getDmrTrportPendingWallet();

        //Refunded Wallet
        getDmrTrportRefundWallet();

        // Returned before any network reply is handled, so the labels show their layout text until
        // each callback arrives.
        return view;
    }

    //Pending Wallet
    private void getDmrTrportPendingWallet(){
        // Sends a POST to the same endpoint as the refunded request, differing only in the status
        // value. The reply's TotalAmount string is shown as it is, without the rupee sign that the
        // balance labels get. A missing TotalAmount throws JSONException, which is only printed,
        // and onError is empty, so after any failure the label keeps its previous text.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .addBodyParameter("status","-1")//-1 for pending and -2 for refunded
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String pendingwall=response.getString("TotalAmount");
                            pending_wallet_bal.setText(pendingwall);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }

    private void getDmrTrportRefundWallet(){
        // Differs from the pending request only in its status value and in its target label. The
        // two requests are independent, so their replies may arrive in either order without
        // affecting each other.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .addBodyParameter("status","-2")//-1 for pending and -2 for refunded
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String refundedwall=response.getString("TotalAmount");
                            refunded_wallet_bal.setText(refundedwall);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }


    private void UserDetails(String u_id, String log_code) {
        // Sends a POST with the user id and token to the login check. Only a reply whose status is
        // 200 is unpacked, and that reply overrides whatever the wallet GET may already have
        // written to the main and AEPS labels.
        AndroidNetworking.post(Config.LOGIN_CHECK)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any other status leaves all three labels untouched. A reply without
                            // a status key throws and ends in the catch below.
                            if (response.getInt("status") == 200) {
                                // Profile_data and then Dtl are each read with getString and
                                // parsed again into a JSONObject. This works whether the server
                                // nests them as objects or sends them as JSON text, because
                                // getString returns an object value's JSON text.
                                String JsData = response.getString("Profile_data");
                                JSONObject getroot=new JSONObject(JsData);
                                String JSSub= getroot.getString("Dtl");
                                JSONObject object=new JSONObject(JSSub);
                                // All three reads happen before any label is set, so a missing key
                                // throws here and aborts every label update of this reply
                                // together.
                                String user_balance=object.getString("user_balance");
                                String aeps_balance=object.getString("aeps_balance");
                                String comm_balance=object.getString("comm_balance");
                                // getString returns a JSON null as the four-letter text "null", so
                                // both that and "" fall back to ₹0.0. String.format here has no
                                // format specifiers and returns its text unchanged. Example:
                                // aeps_balance "250.5" displays as ₹250.5.
                                if (aeps_balance.equals("null") || aeps_balance.equals("")){
                                    aeps_wallet_bal.setText(String.format("\u20B90.0"));
                                }
                                else {
                                    aeps_wallet_bal.setText(String.format("\u20B9")+aeps_balance);
                                }
                                // Same fallback rule as the AEPS label. Example: user_balance null
                                // shows ₹0.0, and "1200" shows ₹1200.
                                if (user_balance.equals("null") || user_balance.equals("")){
                                    main_wallet_bal.setText(String.format("\u20B90.0"));
                                }
                                else {
                                    main_wallet_bal.setText("\u20B9"+user_balance);
                                }

                                // The commission amount is folded into a single text with its
                                // caption. Example: comm_balance "35" shows "Commission
                                // Balance:₹35".
                                if (comm_balance.equals("null") || comm_balance.equals("")){
                                    planhighlite.setText("Commission Balance:"+String.format("\u20B90.0"));
                                }
                                else {
                                    planhighlite.setText("Commission Balance:"+"\u20B9"+comm_balance);
                                }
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
     * This endpoint takes UserId and LoginCode as parameter names, unlike the user_id and
     * logintoken of the other POSTs, so the names are set per endpoint. The reply's msg replaces
     * the scrolling text; a missing msg or a network error leaves the text the layout gave it.
     */
    private void ViewNews() {
        AndroidNetworking.post(Config.VIEW_NEWS)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String news=response.getString("msg");
                            mywidget.setText(news);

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
     * Builds the report menu and wires its taps; the row order here is the contract for the
     * position checks in onClick below. User type "6" gets 13 rows and every other type 15: the
     * shorter list drops "Add Fund Transfer" and "View All Fund Request & Transfers".
     */
    private void getHistory() {
        // Clearing first keeps rows from doubling if this runs again on the same list object.
        historyItemModels.clear();
        if (!user_type.equals("6")){
            historyItemModels.add(new HistoryItemModel("Recharge History/Utility",R.drawable.rechargeutility));
            historyItemModels.add(new HistoryItemModel("All Transaction Report",R.drawable.transactionreport));
            historyItemModels.add(new HistoryItemModel("Commission Report",R.drawable.commisionreport));
            historyItemModels.add(new HistoryItemModel("Fund Request Report",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("Add Fund Transfer",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Money Transfer Report",R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("AEPS Report",R.drawable.aepsreport));
            historyItemModels.add(new HistoryItemModel("PayOut Report",R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("BBPS Report",R.drawable.billpay));
            historyItemModels.add(new HistoryItemModel("MATM Report",R.drawable.microatm));
            historyItemModels.add(new HistoryItemModel("UplineFund Report",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Cash Deposit Report", R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("DMT Success Refund",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("DMT Pending Refund", R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("View All Fund Request & Transfers", R.drawable.aepsreport));
        }
        else {
            historyItemModels.add(new HistoryItemModel("Recharge History/Utility",R.drawable.rechargeutility));
            historyItemModels.add(new HistoryItemModel("All Transaction Report",R.drawable.transactionreport));
            historyItemModels.add(new HistoryItemModel("Commission Report",R.drawable.commisionreport));
            historyItemModels.add(new HistoryItemModel("Fund Request Report",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("Money Transfer Report",R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("AEPS Report",R.drawable.aepsreport));
            historyItemModels.add(new HistoryItemModel("PayOut Report",R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("BBPS Report",R.drawable.billpay));
            historyItemModels.add(new HistoryItemModel("MATM Report",R.drawable.microatm));
            historyItemModels.add(new HistoryItemModel("UplineFund Report",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Cash Deposit Report", R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("DMT Success Refund",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("DMT Pending Refund", R.drawable.balancerequest));
        }

        // The adapter is given the live list rather than a copy made here, so later edits to
        // historyItemModels only appear after another notify call.
        historyItemAdapter = new HistoryItemAdapter(historyItemModels, getActivity());
        rv_history.setAdapter(historyItemAdapter);
        historyItemAdapter.notifyDataSetChanged();
        // Vertical and not reversed, so row 0 is at the top and matches position 0 in the tap
        // handler.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_history.setLayoutManager(mLayoutManager);
        rv_history.setItemAnimator(new DefaultItemAnimator());
        rv_history.setNestedScrollingEnabled(true);

        // Taps are reported with the row's adapter position, which is compared against fixed
        // indices rather than against the row's title. Inserting, removing or reordering a row in
        // either list above therefore means renumbering the matching branch here.
        rv_history.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_history, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Uses the user_type field loaded in onCreateView, the same value that chose which
                // list was built. The two lists therefore cannot be mixed up at tap time unless
                // the field is changed in between.
                if (!user_type.equals("6")){
                    if (position == 0) {
                        Fragment fm = new RechargeHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 1) {

                        Fragment fm = new Transaction();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 2) {
                        Fragment fm = new Commissionreport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 3) {
                        Fragment fm = new FundRequestHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    // Index 4 means "Add Fund Transfer" only in this branch. From here on, each
                    // index is one higher than in the type "6" branch; for example, position 5
                    // opens NewDMTReport here, while position 4 does in the other branch.
                    if (position == 4) {
                        Fragment fm = new FundTransferDownline();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 5) {
                        Fragment fm = new NewDMTReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 6) {
                        Fragment fm = new AepsReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 7) {
                        Fragment fm = new SettlementPayout();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 8) {
                        Fragment fm = new BBPSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 9) {
                        Fragment fm = new MPOSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 10) {
                        Fragment fm = new UplineFundDataReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 11) {
                        Fragment fm = new CashDepositReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 12) {
                        Fragment fm = new DMTRefundSuccess();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 13) {
                        Fragment fm = new DMTRefundPending();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    // Row 14 exists only in the 15-row list, so the type "6" branch has no
                    // matching case.
                    if (position==14){
                        Fragment fm = new ViewAllFundRequsetandTransfer();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                }
                else {
                    // Positions 0 to 3 match the long list. From 4 on, each index is one lower
                    // because "Add Fund Transfer" is absent, and positions run only up to 12
                    // because this list has 13 rows.
                    if (position == 0) {
                        Fragment fm = new RechargeHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 1) {
                        Fragment fm = new Transaction();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 2) {
                        Fragment fm = new Commissionreport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 3) {
                        Fragment fm = new FundRequestHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    // Example of the shift: a type "6" user tapping the fifth row, "Money Transfer
                    // Report", gets position 4 and lands on NewDMTReport, the same fragment the
                    // long list reaches at position 5.
                    if (position == 4) {
                        Fragment fm = new NewDMTReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 5) {
                        Fragment fm = new AepsReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 6) {
                        Fragment fm = new SettlementPayout();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 7) {
                        Fragment fm = new BBPSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 8) {
                        Fragment fm = new MPOSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 9) {
                        Fragment fm = new UplineFundDataReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 10) {
                        Fragment fm = new CashDepositReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 11) {
                        Fragment fm = new DMTRefundSuccess();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 12) {
                        Fragment fm = new DMTRefundPending();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                }
            }

            // Long presses are passed to this handler but do nothing, so only plain taps navigate.
            @Override
            public void onLongClick(View view, int position) {

            }

        }));
    }

    /**
     * Sends a GET whose URL is Config.WALLET_AMOUNT with the user id appended directly, with no
     * separator added here; when no id is stored the URL is the constant alone. It is called both
     * from onCreateView and from the broadcast receiver.
     */
    private void getWalletValue() {
        AndroidNetworking.get(Config.WALLET_AMOUNT + u_id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of 200 updates the fields and labels. Other statuses
                            // are ignored, and a missing key throws into the catch, which only
                            // prints the stack trace.
                            if (response.getInt("status") == 200) {
                                // recharge_balance feeds the main label and total feeds the AEPS
                                // label; both are also stored in fields. Example: recharge_balance
                                // "980" shows ₹980.
                                mainwallet = response.getString("recharge_balance");
                                aepswallet = response.getString("total");
                                main_wallet_bal.setText("\u20B9" + mainwallet);
                                aeps_wallet_bal.setText("\u20B9" + aepswallet);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so both labels keep whatever the last
                    // successful reply, or the layout, put there.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }


}
