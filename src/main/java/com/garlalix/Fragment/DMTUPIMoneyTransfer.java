/*
 * Sends money from a remitter to a UPI id: it checks the remitter with the server, shows the UPI
 * ids the server returns in ver_vpa, and lets the user register a beneficiary name, check a typed
 * id for a fee, delete a listed id or pay one. The remitter mobile comes from the fragment
 * arguments, and the user id and token come from shared preferences; every POST carries the id and
 * token. Fields carry state between callbacks. Each 200 check response stores the remitter details
 * that pay posts, and list loads and row taps set VPA and nameatbank, which pay sends unless the
 * manual UPI field has text. A delete posts a local broadcast, and the receiver registered in
 * onCreate turns it into a reload through getNormalUpi.
 */
package com.garlalix.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.garlalix.Adpter.DMTUPIVPAList;
import com.garlalix.Adpter.ExtentionAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.ExtentionModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.Model.VPAModel;
import com.garlalix.R;
import com.garlalix.SingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreateView, and every listener set there closes over the fields.
 * So the fields, not locals, carry the chosen UPI id and the remitter details from the check
 * responses to the pay click. Most requests share one endpoint, DMT_UPI_CHECKBENE. It is called
 * from several places with the same body, and each caller reads a different part of the reply.
 */
public class DMTUPIMoneyTransfer extends Fragment {
    /**
     * Row-tap handler handed to each new DMTUPIVPAList. It is reassigned inside every
     * list-building loop after the adapter is built, so an adapter gets whatever value the field
     * held at its construction.
     */
    SingleClickListener sClickListener;
    DMTUPIVPAList dmtupivpaList;
    /**
     * Parse results of the extension response, shared by getEXPdata and the provider buttons.
     * itemArray is the whole provider array. object and jsonArray hold entry 0 and its suffixes,
     * and each numbered pair holds the entry at its number minus one. Every tap overwrites them,
     * so they reflect only the latest parse.
     */
    JSONArray itemArray,jsonArray,jsonArray2,jsonArray3,jsonArray4,jsonArray5;
    JSONObject object,object2,object3,object4,object5;
    /**
     * upi_extension holds the raw suffix array text of the entry parsed last. upi_nam through
     * upi_nam6 hold provider names for indices 0 to 5, written by getEXPdata and getData.
     * benef_name holds name_at_bank from a 200 check.
     */
    String upi_extension = "",Login_name,upi_nam,upi_nam2,upi_nam3,upi_nam4,upi_nam5,upi_nam6,benef_name,user_type,userName;
    private RelativeLayout bene_name_field;
    private RecyclerView rv_upilist;
    private LinearLayout scorll_data,transaction_section;
    private EditText mobile_number,bene_name,bene_upi_manual,bene_amt,tran_password;
    private Button btn_submit, btn_register, btn_view_upi, btn_pay,pref_1,pref_2,pref_3,pref_4,pref_5,pref_6,pref_8,btn_fetch_upi;
    private Dialog dmtDialog;
    /**
     * VPA and nameatbank are the payee id and name that pay sends from the list branch. Loads set
     * them to the last ver_vpa entry and row taps set them to the tapped entry. Before either
     * happens, VPA is empty and nameatbank is null. rname, rmobile, mobile and email come from the
     * latest 200 check and are posted as rname, rmmobile, paymobile and email.
     */
    private String VPA = "", rmobile, rname,email,mobile,nameatbank,RemMobile;
    /**
     * UPI ids from the latest ver_vpa load. Each loader clears and refills this same list in
     * place, and the manual pay branch searches it to find the name for a typed id.
     */
    private ArrayList<VPAModel> dmtUpi;
    private TextView tv_fetch_bene;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    HashMap<String, List<String>> expandableListDetail;
    List<String> expandableListTitle;
    SharedPreferences prefs_register;
    String  u_id;
    String  log_code;

    private ImageView tick_sign,scanpay;
    String device_id;
    String cuurentdate;
    String permit_recharge;
    String pickedExt,pickedExt2,pickedExt3,pickedExt4,pickedExt5;
    RecyclerView extention;
    ExtentionAdapter extentionAdapter;
    /**
     * Suffix lists for the provider buttons: pref_1 fills upiExt, pref_2 fills upiExt2, pref_8
     * fills upiExt3, pref_3 fills upiExt4 and pref_4 fills upiExt5. Each tap clears all five
     * before filling its own, so at most one is non-empty at a time. The suffix click handler
     * relies on that to insert a single suffix per tap.
     */
    ArrayList<ExtentionModel> upiExt = new ArrayList<>();
    ArrayList<ExtentionModel> upiExt2 = new ArrayList<>();
    ArrayList<ExtentionModel> upiExt3 = new ArrayList<>();
    ArrayList<ExtentionModel> upiExt4 = new ArrayList<>();
    ArrayList<ExtentionModel> upiExt5 = new ArrayList<>();
    ArrayList<ExtentionModel> upiExt6 = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the receiver to the fragment's
        // lifetime rather than to its view's. mMessageReceiver is a field initializer, which runs
        // during construction, so it already exists when onCreate runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy to mirror the onCreate registration. Without it, the
        // LocalBroadcastManager singleton would keep a reference to the receiver and go on
        // delivering reload broadcasts to this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the Fragment contract expects. The views looked up from
        // it below are captured by every listener set later in this method.
        View view = inflater.inflate(R.layout.float_upi_transfer_section, container, false);
        // USER_ID and TokenId fall back to empty strings when absent, and
        // those values go into every request body.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        mobile_number = (EditText) view.findViewById(R.id.mobile_number);
        bene_name = (EditText) view.findViewById(R.id.bene_name);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_register = (Button) view.findViewById(R.id.btn_register);
        bene_name_field = (RelativeLayout) view.findViewById(R.id.bene_name_field);
        rv_upilist = (RecyclerView) view.findViewById(R.id.rv_upilist);
        transaction_section = (LinearLayout) view.findViewById(R.id.transaction_section);
        btn_view_upi = (Button) view.findViewById(R.id.btn_view_upi);
        btn_view_upi = (Button) view.findViewById(R.id.btn_view_upi);
        bene_upi_manual = (EditText) view.findViewById(R.id.bene_upi_manual);
        btn_fetch_upi = (Button) view.findViewById(R.id.btn_fetch_upi);
        bene_amt = (EditText) view.findViewById(R.id.bene_amt);
        tran_password = (EditText) view.findViewById(R.id.tran_password);
        tv_fetch_bene = (TextView) view.findViewById(R.id.tv_fetch_bene);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        tick_sign = (ImageView) view.findViewById(R.id.tick_sign);
        pref_1 = (Button) view.findViewById(R.id.pref_1);
        pref_2 = (Button) view.findViewById(R.id.pref_2);
        pref_3 = (Button) view.findViewById(R.id.pref_3);
        pref_4 = (Button) view.findViewById(R.id.pref_4);
        extention = (RecyclerView) view.findViewById(R.id.extention);
        pref_8 = (Button) view.findViewById(R.id.pref_8);
        scorll_data = (LinearLayout) view.findViewById(R.id.scorll_data);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        scanpay =(ImageView)view.findViewById(R.id.scanpay);
        // Labels the provider buttons from the extension endpoint. Until that response arrives the
        // buttons keep their layout text. A tap in the meantime still works, because each button
        // fetches the extension list again by itself.
        getEXPdata();
        scorll_data.setVisibility(View.VISIBLE);
        // Created before getNormalUpi is called, because every ver_vpa load clears and refills
        // this one list. The manual pay branch also iterates it.
        dmtUpi = new ArrayList<VPAModel>();
        try {
            // getArguments() returns null when the fragment was created without arguments, and the
            // resulting exception is caught and printed. Either that case or a missing key leaves
            // RemMobile null for every request that sends it.
            RemMobile = getArguments().getString("RemiterMobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the list load with its own spinner. The request right after posts the same check
        // in parallel. That inline request only sets the beneficiary label, stores remitter
        // details and switches to the registration layout on 201, while getNormalUpi builds the
        // list.
        getNormalUpi();
        // A typ of 0 is the plain check. The body repeats RemMobile as both mobile and rmobile,
        // and the register button later sends the same fields with typ 1.
        AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("rmobile", RemMobile)
                .addBodyParameter("typ", "0")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt and getString throw JSONException when a key is missing. In
                            // that case the catch below prints the trace and the layout is left
                            // unchanged.
                            int status = response.getInt("status");
                            String msg = response.getString("message");

                            // A 200 means the remitter is known. The registration controls are
                            // hidden, the payment section is shown, and the remitter details are
                            // stored for the pay request.
                            if (status == 200) {
                                benef_name = response.getString("name_at_bank");
                                if (benef_name != null) {
                                    tv_fetch_bene.setText("Beneficiary :" + benef_name);
                                } else {
                                    tv_fetch_bene.setText("");
                                }

                                bene_name_field.setVisibility(View.GONE);
                                btn_register.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                                transaction_section.setVisibility(View.VISIBLE);
                                // These four fields are read only when pay is pressed. If no 200
                                // check has arrived by then, pay posts them as null. A missing key
                                // here throws after the layout has already switched.
                                rname = response.getString("rname");
                                rmobile = response.getString("rmobile");
                                mobile = response.getString("mobile");
                                email = response.getString("email");
                            }
                            // A 201 switches to the registration layout: the name field and
                            // register button are shown, the payment section is hidden, and the
                            // server message appears as a toast. Any other status changes nothing.
                            if (status == 201) {

                                transaction_section.setVisibility(View.GONE);
                                bene_name_field.setVisibility(View.VISIBLE);
                                btn_register.setVisibility(View.VISIBLE);
                                btn_submit.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The error path is empty. Only getNormalUpi's parallel request shows a toast
                    // on a network failure.
                    @Override
                    public void onError(ANError error) {
                    }
                });

        // Starts the QR scanner through scanQrResultLauncher. With orientation unlocked, the
        // scanner can rotate with the device. The launcher's callback handles the result and fills
        // bene_upi_manual.
        scanpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanQrResultLauncher.launch(new ScanContract().createIntent(getContext(), new ScanOptions().setOrientationLocked(false)));

            }
        });
        // Re-runs the initial check with identical parameters and the same branch handling, so a
        // retry reaches the same layout as the first load.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same body as the initial check. Only status 200 and 201 change the screen, and a
                // network error is ignored.
                AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", RemMobile)
                        .addBodyParameter("rmobile", RemMobile)
                        .addBodyParameter("typ", "0")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");

                                    if (status == 200) {
                                        benef_name = response.getString("name_at_bank");
                                        if (benef_name != null) {
                                            tv_fetch_bene.setText("Beneficiary :" + benef_name);
                                        } else {
                                            tv_fetch_bene.setText("");
                                        }

                                        bene_name_field.setVisibility(View.GONE);
                                        btn_register.setVisibility(View.GONE);
                                        btn_submit.setVisibility(View.GONE);
                                        transaction_section.setVisibility(View.VISIBLE);
                                        rname = response.getString("rname");
                                        rmobile = response.getString("rmobile");
                                        mobile = response.getString("mobile");
                                        email = response.getString("email");
                                    }
                                    if (status == 201) {

                                        transaction_section.setVisibility(View.GONE);
                                        bene_name_field.setVisibility(View.VISIBLE);
                                        btn_register.setVisibility(View.VISIBLE);
                                        btn_submit.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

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
        });
        // Sends the check with typ 1 plus the typed beneficiary name as bname. Whatever bene_name
        // holds is sent as is, including an empty string.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", RemMobile)
                        .addBodyParameter("rmobile", RemMobile)
                        .addBodyParameter("typ", "1")
                        .addBodyParameter("bname", bene_name.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A 200 is not handled in this callback; only 202 and 201
                                    // change the screen.
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");

                                    // Registration success is reported as 202, and the reload then
                                    // fetches the remitter that payments send. A 201 keeps the
                                    // registration layout and shows the server message.
                                    if (status == 202) {
                                        bene_name_field.setVisibility(View.GONE);
                                        btn_register.setVisibility(View.GONE);
                                        btn_submit.setVisibility(View.GONE);
                                        transaction_section.setVisibility(View.VISIBLE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        getNormalUpi();
                                    }
                                    if (status == 201) {

                                        transaction_section.setVisibility(View.GONE);
                                        bene_name_field.setVisibility(View.VISIBLE);
                                        btn_register.setVisibility(View.VISIBLE);
                                        btn_submit.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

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
        });
        btn_view_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is not cancelable. It is dismissed from onResponse, in both the 200
                // branch and the other branch, and from onError.
                ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();
                // Same check request as the initial load. This handler reads the ver_vpa list
                // rather than name_at_bank.
                AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", RemMobile)
                        .addBodyParameter("rmobile", RemMobile)
                        .addBodyParameter("typ", "0")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");

                                    if (status == 200) {
                                        // Cleared so the loop below rebuilds the list from this
                                        // response only. Without it, repeated taps would append
                                        // the same ids again.
                                        dmtUpi.clear();
                                       mDialog.dismiss();
                                        bene_name_field.setVisibility(View.GONE);
                                        btn_register.setVisibility(View.GONE);
                                        btn_submit.setVisibility(View.GONE);
                                        transaction_section.setVisibility(View.VISIBLE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        String upiData = response.getString("ver_vpa");

                                        // ver_vpa is read with getString and then parsed, so it
                                        // may arrive either as a JSON array or as a string holding
                                        // one. getString turns an array value into its JSON text.
                                        JSONArray itemArray = new JSONArray(upiData);
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            // Each entry needs upi, name and upi_name. A missing
                                            // key throws, which ends the loop with the entries
                                            // read so far in dmtUpi and skips the remitter fields
                                            // below.
                                            JSONObject object = itemArray.getJSONObject(i);
                                            VPAModel vpaModel = new VPAModel();
                                            vpaModel.setUpi(object.getString("upi"));
                                            vpaModel.setName(object.getString("name"));
                                            vpaModel.setUpi_name(object.getString("upi_name"));
                                            dmtUpi.add(vpaModel);

                                            // Written on every pass, so after the loop VPA and
                                            // nameatbank are the last entry. With entries A, B and
                                            // C, pay sends C until a row is tapped or the manual
                                            // field has text.
                                            VPA = object.getString("upi");
                                            nameatbank = object.getString("name");
                                            // A new adapter is built on every pass over the same
                                            // dmtUpi list and replaces the previous one. Only the
                                            // adapter made on the last pass stays attached.
                                            dmtupivpaList = new DMTUPIVPAList(dmtUpi, sClickListener, new DMTUPIVPAList.ButtonOnClick() {
                                                @Override
                                                public void onItemClick(VPAModel item) {
                                                    Toast.makeText(getContext(), "Item Clicked", Toast.LENGTH_LONG).show();
                                                    // Deletes the tapped row's id on the server for this
                                                    // remitter mobile. The click shows a fixed toast
                                                    // first, then posts.
                                                    AndroidNetworking.post(Config.DMT_UPI_DELETE)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", RemMobile)
                                                            .addBodyParameter("upiid", item.getUpi())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        int status = response.getInt("status");
                                                                        String msg = response.getString("message");

                                                                        // Both branches broadcast, so the list reloads
                                                                        // whatever status the delete returns. Only an
                                                                        // unparseable reply or a network error skips the
                                                                        // reload.
                                                                        if (status == 200) {
                                                                            Intent intent = new Intent("message_subject_intent");
                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                            // The broadcast reaches mMessageReceiver, which
                                                                            // calls getNormalUpi. That call clears the list and
                                                                            // rebuilds it from the server's current ver_vpa.
                                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            Intent intent = new Intent("message_subject_intent");
                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                // On a network error nothing happens: there is no
                                                                // toast and no reload, so the row stays listed.
                                                                @Override
                                                                public void onError(ANError error) {

                                                                }
                                                            });
                                                }
                                            });
                                            rv_upilist.setAdapter(dmtupivpaList);
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                            rv_upilist.setLayoutManager(layoutManager);
                                            rv_upilist.setItemAnimator(new DefaultItemAnimator());
                                            rv_upilist.setNestedScrollingEnabled(false);
                                            // Created on the same pass after the adapter. The
                                            // adapter built on the next pass, or by the next load,
                                            // receives this instance.
                                            sClickListener = new SingleClickListener() {
                                                @Override
                                                public void onClick(String upi, String name) {
                                                    // notifyDataSetChanged is posted to the list's
                                                    // message queue rather than called at once, so the
                                                    // redraw runs after the current tap has been
                                                    // dispatched.
                                                    rv_upilist.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dmtupivpaList.notifyDataSetChanged();
                                                        }
                                                    });
                                                    // Concatenation turns the tapped values into
                                                    // strings. From here, the list branch of pay sends
                                                    // this id and name.
                                                    VPA = "" + upi;
                                                    nameatbank = "" + name;
                                                    Toast.makeText(getActivity(), VPA, Toast.LENGTH_SHORT).show();
                                                }
                                            };

                                        }
                                        // Read after the loop, from the top level of the same
                                        // response, so pay uses the remitter details of this
                                        // latest load.
                                        rname = response.getString("rname");
                                        rmobile = response.getString("rmobile");
                                        mobile = response.getString("mobile");
                                        email = response.getString("email");
                                    }
                                    else {
                                        // Any status other than 200 dismisses the spinner and
                                        // shows the message, and leaves the list and selection
                                        // untouched.
                                        mDialog.dismiss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // Only this failure path checks getActivity, so the toast is
                                // skipped once the fragment is detached. The spinner is dismissed
                                // either way.
                                mDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        btn_fetch_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before the check request because the dialog text states a
                // charge. The dialog cannot be cancelled by back or outside taps, only by its two
                // buttons.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                alertDialog.setTitle("Are you sure?");

                alertDialog.setIcon(R.drawable.logomonypro);

                alertDialog.setMessage("Rs.3 Will be Debited for upi Refresh");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                // A non-cancelable spinner covers the request. Every outcome below
                                // dismisses both the spinner and the alert.
                                ProgressDialog mDialog = new ProgressDialog(getActivity());
                                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                mDialog.setMessage("Please wait .....");
                                mDialog.setCancelable(false);
                                mDialog.show();

                                // VPA is overwritten before the request, so the typed id becomes
                                // the payee even if the check fails. An empty field sends an empty
                                // upiid.
                                VPA = bene_upi_manual.getText().toString();
                                // Posts the typed id with the remitter mobile. Unlike the check
                                // endpoint, this body has no rmobile or typ.
                                AndroidNetworking.post(Config.DMT_UPI_UPDATECECK)
                                        .addBodyParameter("user_id", u_id)
                                        .addBodyParameter("logintoken", log_code)
                                        .addBodyParameter("mobile", RemMobile)
                                        .addBodyParameter("upiid", VPA)
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    int status = response.getInt("status");
                                                    String msg = response.getString("message");

                                                    // On 200 the tick replaces the fetch button and
                                                    // getUPIDetails reloads ver_vpa. When the reload
                                                    // returns entries, it overwrites VPA with the last
                                                    // of them.
                                                    if (status == 200) {
                                                        mDialog.dismiss();
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                        tick_sign.setVisibility(View.VISIBLE);
                                                        btn_fetch_upi.setVisibility(View.GONE);
                                                        getUPIDetails();
                                                        dialog.dismiss();
                                                    } else {
                                                        dialog.dismiss();
                                                        tick_sign.setVisibility(View.GONE);
                                                        btn_fetch_upi.setVisibility(View.VISIBLE);
                                                        mDialog.dismiss();
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(ANError error) {
                                                // A network failure closes both dialogs but leaves
                                                // the tick and fetch button as they were.
                                                dialog.dismiss();
                                                mDialog.dismiss();
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), "Network error. Please check the UPI status before trying again.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                            }
                        });

                // Cancel only closes the dialog. No request is sent, and VPA is not touched.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        // The two branches post the same payment: the manual branch runs when bene_upi_manual has
        // text, the list branch otherwise. They differ only in how a 405 is shown, which is a
        // toast here and a SweetAlert in the list branch.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A non-empty manual UPI field takes precedence over the list selection and
                // overwrites VPA. payrem then carries the name of that id when it is in the list,
                // and none otherwise.
                if (!bene_upi_manual.getText().toString().isEmpty()) {
                    VPA = bene_upi_manual.getText().toString();
                    nameatbank = "";
                    // A linear scan. If the typed id appears twice, the later match wins: ids x@a
                    // and x@a with names P and Q give Q. When there is no match, payrem is an
                    // empty string.
                    for (VPAModel vpaModel : dmtUpi) {
                        if (vpaModel.getUpi().equals(VPA)) {
                            nameatbank = vpaModel.getName();
                        }
                    }
                ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();
                // paymobile, rname, rmmobile and email come from the latest 200 check. amount and
                // transaction_password go as typed, so empty fields are sent as empty strings.
                AndroidNetworking.post(Config.DMT_UPI_PAYMENT)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("paymobile", mobile)
                        .addBodyParameter("payrem", nameatbank)
                        .addBodyParameter("email", email)
                        .addBodyParameter("rname", rname)
                        .addBodyParameter("rmmobile", rmobile)
                        .addBodyParameter("vpa", VPA)
                        .addBodyParameter("amount", bene_amt.getText().toString())
                        .addBodyParameter("transaction_password", tran_password.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");

                                    // A 200 opens the success dialog with the server message, the
                                    // ref_id and the updated balance.
                                    if (status == 200) {
                                        btn_pay.setEnabled(true);
                                        mDialog.dismiss();
                                        // Both keys are required. If either is missing, getString
                                        // throws after the spinner is gone, and no dialog is
                                        // shown.
                                        String update_balancedata = response.getString("updated_user_balance");
                                        String trnid = response.getString("ref_id");
                                        // dmtDialog is a field so the button handlers can reach
                                        // it. Each payment result replaces the previous reference.
                                        dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                        dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                        dmtDialog.show();
                                        TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                        TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                        TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                        Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                        Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                        Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);


                                        massage_balance.setText(msg);
                                        full_trn.setText(trnid);
                                        update_balance.setText(update_balancedata);

                                        back_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                // After a result, amount, password and mobile_number
                                                // are cleared, so another payment needs the amount
                                                // and password typed again. The manual UPI field and
                                                // the list selection are kept.
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();

                                            }
                                        });
                                        // Dismisses the dialog and clears the same fields as back,
                                        // then opens the receipt.
                                        btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();
                                                dmtDialog.dismiss();
                                                // The receipt URL is BASE_URL, then dmtInvoice/,
                                                // then the reference id. A ref_id of R1 gives
                                                // BASE_URL + "dmtInvoice/R1", opened by whatever app
                                                // handles ACTION_VIEW for it.
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(Config.BASE_URL + "dmtInvoice/" + trnid));
                                                getActivity().startActivity(browserIntent);


                                            }
                                        });

                                        btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();
                                                dmtDialog.dismiss();
                                                // This receipt uses the dmtInvoicet/ path with the
                                                // same reference id. A ref_id of R1 gives BASE_URL +
                                                // "dmtInvoicet/R1".
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(Config.BASE_URL + "dmtInvoicet/" + trnid));
                                                getActivity().startActivity(browserIntent);
                                            }
                                        });

                                    } else if (status == 405) {
                                        mDialog.dismiss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                    } else if (status == 400) {
                                        mDialog.dismiss();
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(msg)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        mDialog.dismiss();
                                        btn_pay.setEnabled(true);
                                        String update_balancedata = response.getString("updated_user_balance");
                                        String trnid = response.getString("ref_id");
                                        dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                        // This layout must define the same ids as the success
                                        // layout: massage_balance, full_trn, update_balance and
                                        // the three buttons.
                                        dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                        dmtDialog.show();
                                        TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                        TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                        TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                        Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                        Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                        Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                        massage_balance.setText(msg);
                                        full_trn.setText(trnid);
                                        update_balance.setText(update_balancedata);

                                        btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();
                                                dmtDialog.dismiss();
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(Config.BASE_URL + "dmtInvoice/" + trnid));
                                                getActivity().startActivity(browserIntent);


                                            }
                                        });
                                        btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();
                                                dmtDialog.dismiss();
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(Config.BASE_URL + "dmtInvoicet/" + trnid));
                                                getActivity().startActivity(browserIntent);
                                            }
                                        });
                                        back_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dmtDialog.dismiss();
                                                bene_amt.getText().clear();
                                                tran_password.getText().clear();
                                                mobile_number.getText().clear();

                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // A network failure shows no dialog and keeps the form filled,
                                // since the outcome of the payment is not known on this side.
                                mDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Network error. Payment status unknown; please check your transactions before trying again.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            } else {

                    // Without manual text, the payee is VPA and nameatbank as left by the last
                    // list load, row tap or fetch confirmation. Before any of these, VPA is empty
                    // and nameatbank is null.
                    ProgressDialog mDialog = new ProgressDialog(getActivity());
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mDialog.setMessage("Please wait .....");
                    mDialog.setCancelable(false);
                    mDialog.show();
                    // Same payment body as the manual branch, so the server cannot tell from the
                    // request which branch produced it.
                    AndroidNetworking.post(Config.DMT_UPI_PAYMENT)
                            .addBodyParameter("user_id", u_id)
                            .addBodyParameter("logintoken", log_code)
                            .addBodyParameter("paymobile", mobile)
                            .addBodyParameter("payrem", nameatbank)
                            .addBodyParameter("email", email)
                            .addBodyParameter("rname", rname)
                            .addBodyParameter("rmmobile", rmobile)
                            .addBodyParameter("vpa", VPA)
                            .addBodyParameter("amount", bene_amt.getText().toString())
                            .addBodyParameter("transaction_password", tran_password.getText().toString())
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        int status = response.getInt("status");
                                        String msg = response.getString("message");

                                        // Success handling matches the manual branch, with the
                                        // same dialog, receipt paths and field clearing.
                                        if (status == 200) {
                                            btn_pay.setEnabled(true);
                                            mDialog.dismiss();
                                            String update_balancedata = response.getString("updated_user_balance");
                                            String trnid = response.getString("ref_id");
                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                            dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                            dmtDialog.show();
                                            TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                            TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                            TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                            Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                            Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                            Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);


                                            massage_balance.setText(msg);
                                            full_trn.setText(trnid);
                                            update_balance.setText(update_balancedata);

                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();

                                                }
                                            });
                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();
                                                    dmtDialog.dismiss();
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(Config.BASE_URL + "dmtInvoice/" + trnid));
                                                    getActivity().startActivity(browserIntent);


                                                }
                                            });

                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();
                                                    dmtDialog.dismiss();
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(Config.BASE_URL + "dmtInvoicet/" + trnid));
                                                    getActivity().startActivity(browserIntent);
                                                }
                                            });

                                        } else if (status == 405) {
                                            mDialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText(msg)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    })
                                                    .show();

                                        } else if (status == 400) {
                                            mDialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText(msg)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // Same error dialog as the manual branch. It needs
                                            // updated_user_balance and ref_id in the response, or
                                            // the handler stops after dismissing the spinner.
                                            mDialog.dismiss();
                                            btn_pay.setEnabled(true);
                                            String update_balancedata = response.getString("updated_user_balance");
                                            String trnid = response.getString("ref_id");
                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                            dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                            dmtDialog.show();
                                            TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                            TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                            TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                            Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                            Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                            Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                            massage_balance.setText(msg);
                                            full_trn.setText(trnid);
                                            update_balance.setText(update_balancedata);

                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();
                                                    dmtDialog.dismiss();
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(Config.BASE_URL + "dmtInvoice/" + trnid));
                                                    getActivity().startActivity(browserIntent);


                                                }
                                            });
                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();
                                                    dmtDialog.dismiss();
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(Config.BASE_URL + "dmtInvoicet/" + trnid));
                                                    getActivity().startActivity(browserIntent);
                                                }
                                            });
                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dmtDialog.dismiss();
                                                    bene_amt.getText().clear();
                                                    tran_password.getText().clear();
                                                    mobile_number.getText().clear();

                                                }
                                            });
                                        } }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // A network failure leaves the list selection and the typed
                                    // amount in place, so nothing is cleared.
                                    mDialog.dismiss();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Network error. Payment status unknown; please check your transactions before trying again.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
        }
        });
        // Each provider button fetches the full extension list again rather than reusing
        // getEXPdata's parse, and shows one entry's suffixes. pref_1 reads index 0, pref_2 index
        // 1, pref_8 index 2, pref_3 index 3 and pref_4 index 4, the same order getEXPdata uses for
        // their labels.
        pref_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        // All five lists are cleared before filling. The suffix
                                        // click handler inserts from every non-empty list, so this
                                        // makes it insert only this provider's suffix.
                                        upiExt3.clear();
                                        upiExt.clear();
                                        upiExt2.clear();
                                        upiExt5.clear();
                                        upiExt4.clear();
                                        String upiData = response.getString("extension");
                                        // extension is read as text and parsed, and so is each
                                        // entry's upi_extension. If the array is empty,
                                        // getJSONObject(0) throws, the lists stay cleared and no
                                        // new adapter is set.
                                        itemArray = new JSONArray(upiData);
                                        object = itemArray.getJSONObject(0);
                                        upi_extension = object.getString("upi_extension");
                                        jsonArray = new JSONArray(upi_extension);
                                        for (int j=0;j < jsonArray.length();j++){
                                            String value = jsonArray.getString(j);
                                            ExtentionModel extentionModel = new ExtentionModel();
                                            extentionModel.setUpi_extension(value);
                                            upiExt.add(extentionModel);
                                        }

                                        // The adapter is built over upiExt itself, so the position
                                        // the click handler receives indexes the same list the row
                                        // came from.
                                        extentionAdapter = new ExtentionAdapter(upiExt, getActivity());
                                        extention.setAdapter(extentionAdapter);
                                        extentionAdapter.notifyDataSetChanged();

                                        // A horizontal layout manager lays the suffixes out in one
                                        // scrolling row.
                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        extention.setLayoutManager(layoutManager);
                                        extention.setItemAnimator(new DefaultItemAnimator());
                                        extention.setNestedScrollingEnabled(true);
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
        });
        // Reads index 1 into upiExt2. With fewer than two providers in the response, getJSONObject
        // throws after the clears, and every suffix list is left empty.
        pref_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        upiExt3.clear();
                                        upiExt.clear();
                                        upiExt2.clear();
                                        upiExt5.clear();
                                        upiExt4.clear();
                                        String upiData = response.getString("extension");
                                        itemArray = new JSONArray(upiData);
                                        // object2 and jsonArray2 are the same fields that
                                        // getEXPdata writes, so whichever response arrives later
                                        // leaves its values here.
                                        object2 = itemArray.getJSONObject(1);
                                        upi_extension = object2.getString("upi_extension");
                                        jsonArray2 = new JSONArray(upi_extension);
                                        for (int k=0;k < jsonArray2.length();k++){
                                            String value = jsonArray2.getString(k);
                                            ExtentionModel extentionModel = new ExtentionModel();
                                            extentionModel.setUpi_extension(value);
                                            upiExt2.add(extentionModel);
                                        }

                                        // The adapter now wraps upiExt2, the only non-empty list,
                                        // so a tapped position maps to a suffix of this provider.
                                        extentionAdapter = new ExtentionAdapter(upiExt2, getActivity());
                                        extention.setAdapter(extentionAdapter);
                                        extentionAdapter.notifyDataSetChanged();

                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        extention.setLayoutManager(layoutManager);
                                        extention.setItemAnimator(new DefaultItemAnimator());
                                        extention.setNestedScrollingEnabled(true);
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
        });
        // pref_8 reads index 2 into upiExt3, the third provider, which getEXPdata also uses as
        // pref_8's label.
        pref_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        upiExt3.clear();
                                        upiExt.clear();
                                        upiExt2.clear();
                                        upiExt5.clear();
                                        upiExt4.clear();
                                        String upiData = response.getString("extension");
                                        itemArray = new JSONArray(upiData);
                                        // Needs at least three providers. Otherwise the
                                        // JSONException is caught and the suffix lists stay
                                        // cleared.
                                        object3 = itemArray.getJSONObject(2);
                                        upi_extension = object3.getString("upi_extension");
                                        jsonArray3 = new JSONArray(upi_extension);
                                        for(int l=0;l<jsonArray3.length();l++){
                                            String value = jsonArray3.getString(l);

                                            ExtentionModel extentionModel = new ExtentionModel();
                                            extentionModel.setUpi_extension(value);
                                            upiExt3.add(extentionModel);
                                        }
                                        // upiExt3 is the list the click handler checks third, and
                                        // it is the only one filled after this tap.
                                        extentionAdapter = new ExtentionAdapter(upiExt3, getActivity());
                                        extention.setAdapter(extentionAdapter);
                                        extentionAdapter.notifyDataSetChanged();

                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        extention.setLayoutManager(layoutManager);
                                        extention.setItemAnimator(new DefaultItemAnimator());
                                        extention.setNestedScrollingEnabled(true);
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
        });
        // pref_3 reads index 3 into upiExt4, matching its label from upi_nam4 in getEXPdata.
        pref_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        upiExt3.clear();
                                        upiExt.clear();
                                        upiExt2.clear();
                                        upiExt5.clear();
                                        upiExt4.clear();
                                        String upiData = response.getString("extension");
                                        itemArray = new JSONArray(upiData);
                                        // Needs at least four providers. Otherwise the catch below
                                        // leaves every list empty.
                                        object4 = itemArray.getJSONObject(3);
                                        upi_extension = object4.getString("upi_extension");
                                        jsonArray4 = new JSONArray(upi_extension);
                                        for (int m=0;m < jsonArray4.length();m++){
                                            String value = jsonArray4.getString(m);
                                            ExtentionModel extentionModel = new ExtentionModel();
                                            extentionModel.setUpi_extension(value);
                                            upiExt4.add(extentionModel);
                                        }

                                        extentionAdapter = new ExtentionAdapter(upiExt4, getActivity());
                                        extention.setAdapter(extentionAdapter);
                                        extentionAdapter.notifyDataSetChanged();

                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        extention.setLayoutManager(layoutManager);
                                        extention.setItemAnimator(new DefaultItemAnimator());
                                        extention.setNestedScrollingEnabled(true);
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
        });
        // pref_4 reads index 4 into upiExt5, the fifth provider, labelled from upi_nam5.
        pref_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        upiExt3.clear();
                                        upiExt.clear();
                                        upiExt2.clear();
                                        upiExt5.clear();
                                        upiExt4.clear();
                                        String upiData = response.getString("extension");
                                        itemArray = new JSONArray(upiData);
                                        // Needs at least five providers. With four,
                                        // getJSONObject(4) throws and nothing is shown for this
                                        // button.
                                        object5 = itemArray.getJSONObject(4);
                                        upi_extension = object5.getString("upi_extension");
                                        jsonArray5 = new JSONArray(upi_extension);
                                        for (int p=0;p < jsonArray5.length();p++){
                                            String value = jsonArray5.getString(p);
                                            ExtentionModel extentionModel = new ExtentionModel();
                                            extentionModel.setUpi_extension(value);
                                            upiExt5.add(extentionModel);
                                        }

                                        extentionAdapter = new ExtentionAdapter(upiExt5, getActivity());
                                        extention.setAdapter(extentionAdapter);
                                        extentionAdapter.notifyDataSetChanged();

                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        extention.setLayoutManager(layoutManager);
                                        extention.setItemAnimator(new DefaultItemAnimator());
                                        extention.setNestedScrollingEnabled(true);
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
        });
        // A tap on a suffix inserts it at the cursor in bene_upi_manual. With alice typed, the
        // cursor at the end and @xyz picked, the field becomes alice@xyz, which pay then sends as
        // the manual payee.
        extention.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                extention, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Every list is checked, but a provider tap clears the other four, so only the
                // list of the last provider tapped is non-empty. position is the row index in that
                // list.
                if (!upiExt.isEmpty()) {
                    pickedExt = upiExt.get(position).getUpi_extension();
                    // getSelectionEnd gives the cursor offset, so the suffix goes where the cursor
                    // is, not necessarily at the end of the text.
                    bene_upi_manual.getText().insert(bene_upi_manual.getSelectionEnd(), pickedExt);
                }
                if (!upiExt2.isEmpty()) {
                    pickedExt2 = upiExt2.get(position).getUpi_extension();
                    bene_upi_manual.getText().insert(bene_upi_manual.getSelectionEnd(), pickedExt2);
                }
                if (!upiExt3.isEmpty()) {
                    pickedExt3 = upiExt3.get(position).getUpi_extension();
                    bene_upi_manual.getText().insert(bene_upi_manual.getSelectionEnd(), pickedExt3);
                }
                if (!upiExt4.isEmpty()) {
                    pickedExt4 = upiExt4.get(position).getUpi_extension();
                    bene_upi_manual.getText().insert(bene_upi_manual.getSelectionEnd(), pickedExt4);
                }
                if (!upiExt5.isEmpty()) {
                    pickedExt5 = upiExt5.get(position).getUpi_extension();
                    bene_upi_manual.getText().insert(bene_upi_manual.getSelectionEnd(), pickedExt5);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Reloads the remitter status and the ver_vpa list, rebuilds the list adapter, and resets VPA
     * and nameatbank to the last entry (empty for an empty list). It runs at start, after the
     * beneficiary name is registered and on every reload broadcast.
     */
    private void getNormalUpi() {
        // The spinner cannot be cancelled. It is dismissed in the 200 branch, in the other-status
        // branch and on a network error.
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("rmobile", RemMobile)
                .addBodyParameter("typ", "0")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("message");

                            if (status == 200) {
                                // Cleared before rebuilding so that a reload after a delete does
                                // not append the list a second time, nor shows or pays a deleted id.
                                dmtUpi.clear();
                                rv_upilist.setAdapter(null);
                                VPA = "";
                                nameatbank = "";
                                mDialog.dismiss();
                                bene_name_field.setVisibility(View.GONE);
                                btn_register.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                                transaction_section.setVisibility(View.VISIBLE);
                                // Each successful reload shows the server message, including
                                // reloads triggered by a delete broadcast.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                String upiData = response.getString("ver_vpa");

                                JSONArray itemArray = new JSONArray(upiData);
                                // With an empty ver_vpa the loop body never runs: no adapter is
                                // set, and VPA and nameatbank stay empty.
                                for (int i = 0; i < itemArray.length(); i++) {
                                    JSONObject object = itemArray.getJSONObject(i);
                                    VPAModel vpaModel = new VPAModel();
                                    vpaModel.setUpi(object.getString("upi"));
                                    vpaModel.setName(object.getString("name"));
                                    vpaModel.setUpi_name(object.getString("upi_name"));
                                    dmtUpi.add(vpaModel);

                                    VPA = object.getString("upi");
                                    nameatbank = object.getString("name");
                                    // In this copy, the delete handler toasts the id before
                                    // posting. On success it reloads without a toast; only a
                                    // failure status also shows the server message.
                                    dmtupivpaList = new DMTUPIVPAList(dmtUpi, sClickListener, new DMTUPIVPAList.ButtonOnClick() {
                                        @Override
                                        public void onItemClick(VPAModel item) {
                                            Toast.makeText(getContext(), item.getUpi(), Toast.LENGTH_LONG).show();
                                            AndroidNetworking.post(Config.DMT_UPI_DELETE)
                                                    .addBodyParameter("user_id", u_id)
                                                    .addBodyParameter("logintoken", log_code)
                                                    .addBodyParameter("mobile", RemMobile)
                                                    .addBodyParameter("upiid", item.getUpi())
                                                    .setPriority(Priority.HIGH)
                                                    .build()
                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            try {
                                                                int status = response.getInt("status");
                                                                String msg = response.getString("message");

                                                                if (status == 200) {

                                                                    Intent intent = new Intent("message_subject_intent");
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


                                                                } else {
                                                                    Intent intent = new Intent("message_subject_intent");
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
                                    });
                                    // The list is vertical, with nested scrolling off, so it
                                    // scrolls with the surrounding layout instead of on its own.
                                    rv_upilist.setAdapter(dmtupivpaList);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                    rv_upilist.setLayoutManager(layoutManager);
                                    rv_upilist.setItemAnimator(new DefaultItemAnimator());
                                    rv_upilist.setNestedScrollingEnabled(false);
                                    sClickListener = new SingleClickListener() {
                                        @Override
                                        public void onClick(String upi, String name) {
                                            rv_upilist.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dmtupivpaList.notifyDataSetChanged();
                                                }
                                            });
                                            // Concatenating with "" turns a null upi or name into the
                                            // text "null".
                                            VPA = "" + upi;
                                            nameatbank = "" + name;
                                            Toast.makeText(getActivity(), VPA, Toast.LENGTH_SHORT).show();
                                        }
                                    };

                                }
                                // Read on every reload, so pay posts the remitter details of the
                                // latest 200 check from any loader.
                                rname = response.getString("rname");
                                rmobile = response.getString("rmobile");
                                mobile = response.getString("mobile");
                                email = response.getString("email");
                            }
                            else {
                                // A status other than 200, such as the 201 of an unregistered
                                // remitter, only shows a toast here. The inline request in
                                // onCreateView does the layout switch for 201.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Every "message_subject_intent" broadcast reloads the VPA list. This also resets VPA and
     * nameatbank to its last entry, or to empty when the new list is empty.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers through the main looper, so this runs on the main
            // thread and getNormalUpi can show its dialog directly.
            getNormalUpi();
        }
    };

    // Fills the UPI id field from a scanned UPI payment QR code
    ActivityResultLauncher<Intent> scanQrResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                // Registered as a field initializer, which meets the rule that
                // registerForActivityResult be called before the fragment is created. Calling it
                // from a click handler would throw. Any result code other than RESULT_OK is
                // ignored, and the field keeps its text.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    ScanIntentResult scanIntentResult = ScanIntentResult.parseActivityResult(
                            result.getResultCode(), result.getData()
                    );

                    if (scanIntentResult.getContents() != null && Uri.parse(scanIntentResult.getContents()).isHierarchical()) {
                        String qrContents = scanIntentResult.getContents();
                        Uri uri = Uri.parse(qrContents);
                        // pa is taken as the UPI id. When the code has no pa parameter,
                        // getQueryParameter returns null and the field is emptied.
                        String upiId = uri.getQueryParameter("pa");
                        bene_upi_manual.setText(upiId);
                        // Making the field non-focusable stops further typing, so the scanned id
                        // remains the manual payee that pay sends.
                        bene_upi_manual.setFocusable(false);
                        bene_upi_manual.setFocusableInTouchMode(false);
                        String name = uri.getQueryParameter("pn");
                        String amount = uri.getQueryParameter("am");
                    }

                }

            }

    );
    /**
     * Builds a map from provider name to its suffix list for entries 0 to 5. The request is
     * asynchronous, so the map is returned before the response fills it, and a caller sees entries
     * only after the callback has run.
     */
    public HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<>();


        // These local lists shadow the upiExt fields of the same names, so the suffix click
        // handler does not see what this method collects.
        List<String> upiExt = new ArrayList<>();
        List<String> upiExt2 = new ArrayList<>();
        List<String> upiExt3 = new ArrayList<>();
        List<String> upiExt4 = new ArrayList<>();
        List<String> upiExt5 = new ArrayList<>();
        List<String> upiExt6 = new ArrayList<>();
        AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {
                                upiExt.clear();
                                expandableListDetail.clear();
                                String upiData = response.getString("extension");
                                JSONArray itemArray = new JSONArray(upiData);
                                // Six entries are read by fixed index. With only five,
                                // getJSONObject(5) throws, and the map keeps the first five
                                // providers already put.
                                JSONObject object = itemArray.getJSONObject(0);
                            upi_nam=object.getString("upi_name");
                                upi_extension = object.getString("upi_extension");
                                JSONArray jsonArray = new JSONArray(upi_extension);
                                for (int j=0;j < jsonArray.length();j++){
                                    String value = jsonArray.getString(j);
                                    upiExt.add(value);
                                }
                                // put replaces the value for an equal key. If two entries share an
                                // upi_name, the later entry's suffix list replaces the earlier one
                                // and the map has fewer than six keys.
                                expandableListDetail.put(upi_nam, upiExt);
                                //-----------2-----------------
                                JSONObject object2 = itemArray.getJSONObject(1);
                                // These writes update the same upi_nam fields that getEXPdata
                                // sets, so the response that arrives last leaves its names there.
                                upi_nam2=object2.getString("upi_name");
                                upi_extension = object2.getString("upi_extension");
                                JSONArray jsonArray2 = new JSONArray(upi_extension);
                                for (int k=0;k < jsonArray2.length();k++){
                                    String value = jsonArray2.getString(k);
                                    upiExt2.add(value);
                                }
                                expandableListDetail.put(upi_nam2, upiExt2);


                                //-----------3-----------------
                                JSONObject object3 = itemArray.getJSONObject(2);
                                upi_nam3=object3.getString("upi_name");
                                upi_extension = object3.getString("upi_extension");
                                JSONArray jsonArray3 = new JSONArray(upi_extension);
                                for (int l=0;l < jsonArray3.length();l++){
                                    String value = jsonArray3.getString(l);
                                    upiExt3.add(value);
                                }
                                expandableListDetail.put(upi_nam3, upiExt3);

                                //-----------4-----------------
                                JSONObject object4 = itemArray.getJSONObject(3);
                                upi_nam4=object4.getString("upi_name");
                                upi_extension = object4.getString("upi_extension");
                                JSONArray jsonArray4 = new JSONArray(upi_extension);
                                for (int m=0;m < jsonArray4.length();m++){
                                    String value = jsonArray4.getString(m);
                                    upiExt4.add(value);
                                }
                                expandableListDetail.put(upi_nam4, upiExt4);

                                //-----------5-----------------
                                JSONObject object5 = itemArray.getJSONObject(4);
                                upi_nam5=object5.getString("upi_name");
                                upi_extension = object5.getString("upi_extension");
                                JSONArray jsonArray5 = new JSONArray(upi_extension);
                                for (int n=0;n < jsonArray5.length();n++){
                                    String value = jsonArray5.getString(n);
                                    upiExt5.add(value);
                                }
                                expandableListDetail.put(upi_nam5, upiExt5);

                                //-----------6-----------------
                                JSONObject object6 = itemArray.getJSONObject(5);
                                upi_nam6=object6.getString("upi_name");
                                upi_extension = object6.getString("upi_extension");
                                JSONArray jsonArray6 = new JSONArray(upi_extension);
                                for (int p=0;p < jsonArray6.length();p++){
                                    String value = jsonArray6.getString(p);
                                    upiExt6.add(value);
                                }
                                expandableListDetail.put(upi_nam6, upiExt6);
                               }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
        return expandableListDetail;
    }
    /**
     * Reloads ver_vpa after a successful fetch check. Unlike getNormalUpi, it leaves the old
     * adapter attached and does not reset VPA and nameatbank first, so an empty ver_vpa keeps the
     * typed id from the fetch as the payee.
     */
    private void getUPIDetails() {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Same check request as the other loaders, so it also refreshes the remitter details on
        // 200.
        AndroidNetworking.post(Config.DMT_UPI_CHECKBENE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("rmobile", RemMobile)
                .addBodyParameter("typ", "0")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("message");
                            if (status == 200) {
                                mDialog.dismiss();
                                // Cleared after the dismiss so the rebuilt list holds only this
                                // response's ids.
                                dmtUpi.clear();
                                bene_name_field.setVisibility(View.GONE);
                                btn_register.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                                transaction_section.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                String upiData = response.getString("ver_vpa");

                                JSONArray itemArray = new JSONArray(upiData);
                                for (int i = 0; i < itemArray.length(); i++) {
                                    JSONObject object = itemArray.getJSONObject(i);
                                    VPAModel vpaModel = new VPAModel();
                                    vpaModel.setUpi(object.getString("upi"));
                                    vpaModel.setName(object.getString("name"));
                                    vpaModel.setUpi_name(object.getString("upi_name"));
                                    dmtUpi.add(vpaModel);

                                    // With a non-empty list, this replaces the fetched id with the
                                    // last ver_vpa entry. After typing a@x and receiving [b@y,
                                    // c@z], VPA becomes c@z. The manual field still wins at pay
                                    // time if it holds text.
                                    VPA = object.getString("upi");
                                    nameatbank = object.getString("name");
                                    dmtupivpaList = new DMTUPIVPAList(dmtUpi, sClickListener, new DMTUPIVPAList.ButtonOnClick() {
                                        @Override
                                        public void onItemClick(VPAModel item) {
                                            Toast.makeText(getContext(), item.getUpi(), Toast.LENGTH_LONG).show();
                                            AndroidNetworking.post(Config.DMT_UPI_DELETE)
                                                    .addBodyParameter("user_id", u_id)
                                                    .addBodyParameter("logintoken", log_code)
                                                    .addBodyParameter("mobile", RemMobile)
                                                    .addBodyParameter("upiid", item.getUpi())
                                                    .setPriority(Priority.HIGH)
                                                    .build()
                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            try {
                                                                int status = response.getInt("status");
                                                                String msg = response.getString("message");

                                                                // As in the other copies, success and failure both
                                                                // broadcast, so mMessageReceiver reloads the list
                                                                // through getNormalUpi.
                                                                if (status == 200) {
                                                                    Intent intent = new Intent("message_subject_intent");
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                }     else {
                                                                    Intent intent = new Intent("message_subject_intent");
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
                                    });
                                    rv_upilist.setAdapter(dmtupivpaList);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                    rv_upilist.setLayoutManager(layoutManager);
                                    rv_upilist.setItemAnimator(new DefaultItemAnimator());
                                    rv_upilist.setNestedScrollingEnabled(false);
                                    sClickListener = new SingleClickListener() {
                                        @Override
                                        public void onClick(String upi, String name) {
                                            rv_upilist.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dmtupivpaList.notifyDataSetChanged();
                                                }
                                            });
                                            VPA = "" + upi;
                                            nameatbank = "" + name;
                                            Toast.makeText(getActivity(), VPA, Toast.LENGTH_SHORT).show();
                                        }
                                    };

                                }
                                rname = response.getString("rname");
                                rmobile = response.getString("rmobile");
                                mobile = response.getString("mobile");
                                email = response.getString("email");
                            } else {
                                // A status other than 200 shows the message and leaves dmtUpi, the
                                // adapter and the selection as they were.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Reads the provider names at indices 0 to 4 into the shared fields, then labels pref_1,
     * pref_2, pref_8, pref_3 and pref_4 in that order. All reads come before any setText, so an
     * array of fewer than five entries throws before the first label is set, and every button
     * keeps its layout text.
     */
    private void getEXPdata() {
        AndroidNetworking.get(Config.DMT_UPI_EXTENTION)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {
                                String upiData = response.getString("extension");
                                // Stores the parse in the shared itemArray and object fields,
                                // which provider taps overwrite later.
                                itemArray = new JSONArray(upiData);
                                object = itemArray.getJSONObject(0);
                                upi_nam=object.getString("upi_name");
                                object2 = itemArray.getJSONObject(1);
                                upi_nam2=object2.getString("upi_name");
                                object3 = itemArray.getJSONObject(2);
                                upi_nam3=object3.getString("upi_name");
                                object4 = itemArray.getJSONObject(3);
                                upi_nam4=object4.getString("upi_name");
                                object5 = itemArray.getJSONObject(4);
                                upi_nam5=object5.getString("upi_name");


                                // The label order follows the index mapping the provider buttons
                                // use, with pref_8 taking index 2 between pref_2 and pref_3.
                                pref_1.setText(upi_nam);
                                pref_2.setText(upi_nam2);
                                pref_8.setText(upi_nam3);
                                pref_3.setText(upi_nam4);
                                pref_4.setText(upi_nam5);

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
