/*
 * Shows the user's recharge history in a RecyclerView and lets them filter, search by reference
 * and page through it, with every history request going to Config.RECHARGE_HISTORY. On view
 * creation it clears the saved paging filters, reads the user id, login token and user type from
 * the "Register Details" preferences, wires the date pickers, spinners and buttons, then loads
 * today's rows. The search button runs a filtered load from offset 0 and saves its filters to the
 * "Pagination Details" preferences; the "more" button reads them back and has getNext append the
 * next page. Typing a reference number starts a lookup by ref_id, and picking Prepaid or DTH
 * fetches that category's operators into spnOperator. Each loader that gets rows fills the shared
 * rechargeHistoryModels list, sums their amounts into total and rebuilds the adapter.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.RechargeHistoryListAdapter;
import com.garlalix.Adpter.SpinnerAdapter;
import com.garlalix.Config;
import com.garlalix.Model.OperatorModel;
import com.garlalix.Model.RechargeHistoryModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose filter choices live in plain fields that the view listeners write and the network
 * callbacks and loaders read, so a request always uses whatever the fields hold at the moment it
 * is built.
 */
public class RechargeHistory extends Fragment {

    /**
     * Captured once in onCreateView; its year, month and day seed both date pickers, so each
     * picker opens on the creation day rather than on the last date chosen.
     */
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    private Button search_btn, more_fragment, other_filter;
    private Spinner spnStatus, spnOperator, spnOperatordth, spnsource;
    private LinearLayout filter_rechg_layout;
    private TextView total_amount, op_txt;
    private EditText from_date, to_date, referance_number;
    private RecyclerView rv_report_utility;
    private RelativeLayout spnLayout_opr;

    private LabeledSwitch labeledSwitch;

    /**
     * Read-only source of the user id, login token and user type; a missing key yields an empty
     * string that is then sent as is.
     */
    SharedPreferences prefs_register;
    /**
     * Holds the filters of the last search so the "more" button can page with them; it is cleared
     * on every onCreateView.
     */
    SharedPreferences prefs_paginationdata;

    TextInputLayout to_date_layout, from_date_layout;
    /**
     * Calendar fields as read at creation; month is zero-based as Calendar.MONTH gives it, which
     * is what DatePickerDialog expects. The onDateSet parameters shadow these fields, so picking a
     * date never changes them.
     */
    int year;
    int month;
    int dayOfMonth;
    /**
     * cuurentdate is today as yyyy-MM-dd and serves as both ends of the range in the initial load
     * and in the unfiltered "more" branch.
     */
    String selectedStatus, u_id, log_code, cuurentdate;
    /**
     * Written by both text watchers on every edit of referance_number; starts empty so the search
     * handler can save it before any typing.
     */
    String ref_num = "";
    /**
     * mm and dy are the zero-padded month and day strings the date pickers build; categoryop is
     * the chosen category label and categoryopSelect the category name passed to getOperatorList.
     */
    String dy, mm, frmDate, toDate, categoryop, categoryopSelect;
    /**
     * Sum of the amount fields of the rows on screen; each loader except getNext resets it to 0
     * before adding, while getNext keeps adding to it.
     */
    double total = 0;

    RechargeHistoryListAdapter rechargeHistoryListAdapter;
    /**
     * One list shared by every loader and the adapter; loaders either clear and refill it or, for
     * getNext, append to it.
     */
    ArrayList<RechargeHistoryModel> rechargeHistoryModels;

    /**
     * Replaced wholesale by each successful operator fetch and handed to the spinner adapter.
     */
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    /**
     * Filters read back from prefs_paginationdata by the "more" handler; SOURCE is also read
     * directly by getNext when it builds its body.
     */
    String FROMDT, TODT, MOBPref, MOBPref2, OPERRATOR, SOURCE;

    /**
     * Category code sent as "type": "" for All, "1" for Prepaid, "2" for DTH and "3" for Google
     * Play, set by the spnOperatordth listener. The reference lookup is the only request that
     * omits it.
     */
    String typecat = "";

    /**
     * Labels shown in spnOperatordth; the category listener compares against these exact strings,
     * so renaming one means changing the matching equals check too.
     */
    String filter_category[] = {"All", "Prepaid", "DTH", "Google Play"};
    /**
     * length is the page size and page the row offset getNext asks from; each "more" moves it on
     * by one page.
     */
    private int length = 5;
    private int page = 0;
    double tot = 0.0;
    /**
     * selectedOperator and selectedSource start empty, which the requests send as no operator or
     * source filter.
     */
    String user_type, selectedOperator = "", selectedSource = "";

    public RechargeHistory() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout whose ids are looked up below; every view field is assigned here
        // before any listener or loader can use it.
        View view = inflater.inflate(R.layout.float_recharge_story, container, false);

        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        prefs_paginationdata = getActivity().getSharedPreferences("Pagination Details", Context.MODE_PRIVATE);
        // Wipes the saved paging filters so that a "more" tap before any search finds them all
        // empty and falls back to today's date. commit writes synchronously, so the clear is done
        // before the reads further down.
        SharedPreferences.Editor editor = prefs_paginationdata.edit();
        editor.clear();
        editor.commit();

        // These three values are read once per view; u_id and log_code go into every history
        // request made from this fragment.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");


        // Created before any loader runs, since getRechargeHistorySecond calls clear on it at
        // once.
        rechargeHistoryModels = new ArrayList<>();
        filter_rechg_layout = view.findViewById(R.id.filter_rechg_layout);


        labeledSwitch = view.findViewById(R.id.off_Filter);
        other_filter = view.findViewById(R.id.other_filter);
        more_fragment = view.findViewById(R.id.more_fragment);
        spnOperator = view.findViewById(R.id.spnOperator);
        spnOperatordth = view.findViewById(R.id.spnOperatordth);
        spnsource = view.findViewById(R.id.spnsource);
        spnStatus = view.findViewById(R.id.spnStatus);
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        referance_number = view.findViewById(R.id.referance_number);
        to_date_layout = view.findViewById(R.id.to_date_layout);
        from_date_layout = view.findViewById(R.id.from_date_layout);
        search_btn = view.findViewById(R.id.search_btn);
        rv_report_utility = view.findViewById(R.id.rv_report_utility);
        total_amount = view.findViewById(R.id.total_amount);
        op_txt = view.findViewById(R.id.op_txt);
        spnLayout_opr = view.findViewById(R.id.spnLayout_opr);


        // The Calendar is read at view creation, so a fragment kept past midnight still opens the
        // pickers on the creation day.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        // Get today date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Same yyyy-MM-dd shape the date pickers write into the fields, so the server receives one
        // format for both default and picked dates.
        Date todayDate = new Date();
        cuurentdate = dateFormat.format(todayDate);


        // Category adapter over filter_category; the spinner selects "All" on first layout, which
        // runs the listener below once with that label.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filter_category);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOperatordth.setAdapter(categoryAdapter);

        spnOperatordth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label back from the spinner; it is one of the four strings in
                // filter_category.
                categoryop = spnOperatordth.getSelectedItem().toString();

                // Independent checks, of which only the one matching the label runs. "All" clears
                // the type and operator filters and hides the operator row.
                if (categoryop.equals("All")) {
                    categoryopSelect = "";
                    typecat = "";
                    selectedOperator = "";
                    op_txt.setVisibility(View.GONE);
                    spnLayout_opr.setVisibility(View.GONE);
                }
                // Prepaid and DTH fetch their operator list and show the operator row;
                // selectedOperator is then set by spnOperator's listener once the new adapter is
                // attached, not here.
                if (categoryop.equals("Prepaid")) {
                    categoryopSelect = "Mobile Recharge";
                    typecat = "1";
                    getOperatorList(u_id, log_code, categoryopSelect);
                    op_txt.setVisibility(View.VISIBLE);
                    spnLayout_opr.setVisibility(View.VISIBLE);
                }
                if (categoryop.equals("DTH")) {
                    categoryopSelect = "DTH Recharge";
                    typecat = "2";
                    getOperatorList(u_id, log_code, categoryopSelect);
                    op_txt.setVisibility(View.VISIBLE);
                    spnLayout_opr.setVisibility(View.VISIBLE);
                }
                // Google Play clears the operator and hides its row without fetching operators;
                // categoryopSelect keeps its previous value, which only getOperatorList reads.
                if (categoryop.equals("Google Play")) {
                    typecat = "3";
                    selectedOperator = "";
                    op_txt.setVisibility(View.GONE);
                    spnLayout_opr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        // Opens a date picker seeded with the creation date and writes the picked day into
        // from_date as yyyy-MM-dd.
        from_date.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // date picker dialog

                datePickerDialog = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {


                            @Override

                            public void onDateSet(DatePicker view, int year,

                                                  int monthOfYear, int dayOfMonth) {


                                // set day of month , month and year value in the edit text
                                int month = monthOfYear + 1;
                                // onDateSet gives a zero-based month, so it is raised by one and
                                // zero-padded; for example monthOfYear 2 becomes month 3 and mm
                                // "03", and day 7 becomes dy "07".
                                if (month < 10) {
                                    mm = ("0" + month);
                                } else {
                                    mm = (String.valueOf(month));
                                }
                                if (dayOfMonth < 10) {
                                    dy = ("0" + dayOfMonth);
                                } else {
                                    dy = (String.valueOf(dayOfMonth));
                                }


                                // Writes year, padded month and padded day joined by dashes, the
                                // same shape as cuurentdate; the search handler reads this text
                                // back when it runs.
                                from_date.setText(year + "-"

                                        + mm + "-" + dy);


                                // Enables searching once a date has been chosen.
                                search_btn.setEnabled(true);


                            }


                        }, year, month, dayOfMonth);

                datePickerDialog.show();


            }

        });


        // Same flow as the from-date picker, but writes into to_date; it shares the mm and dy
        // fields with that picker.
        to_date.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // date picker dialog

                datePickerDialog = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {


                            @Override

                            public void onDateSet(DatePicker view, int year,

                                                  int monthOfYear, int dayOfMonth) {


                                // set day of month , month and year value in the edit text

                                int month = monthOfYear + 1;
                                // Pads month and day the same way as the from-date picker, e.g.
                                // month 11 stays "11" and day 5 becomes "05".
                                if (month < 10) {
                                    mm = ("0" + month);
                                } else {
                                    mm = (String.valueOf(month));
                                }
                                if (dayOfMonth < 10) {
                                    dy = ("0" + dayOfMonth);
                                } else {
                                    dy = (String.valueOf(dayOfMonth));
                                }


                                // The to-date text is read by the search handler; nothing here
                                // checks that it is not before the from-date.
                                to_date.setText(year + "-"

                                        + mm + "-" + dy);


                                search_btn.setEnabled(true);


                            }


                        }, year, month, dayOfMonth);

                datePickerDialog.show();


            }


        });


        // Keeps ref_num in step with the field; a second watcher added later also fires on each
        // edit and starts the lookup.
        referance_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ref_num = referance_number.getText().toString();

            }
        });


        // Shows the filter panel and turns the switch on to match.
        other_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_rechg_layout.setVisibility(View.VISIBLE);
                labeledSwitch.setOn(true);

            }
        });


        // Turning the switch off hides the filter panel; turning it on only keeps the switch on,
        // so the panel is shown again only through other_filter.
        labeledSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                if (isOn) {
                    labeledSwitch.setOn(true);
                } else {
                    labeledSwitch.setOn(false);
                    filter_rechg_layout.setVisibility(View.GONE);

                }
            }
        });


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locals read straight from the date fields; they are empty strings when no date
                // was picked and are sent as such.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();

                // Blanks the total label at once so the old sum does not show while the new search
                // is in flight.
                total_amount.setText("");
                // Resetting the offset makes the next "more" tap start right after the first page
                // of this search, at offset 5.
                page = 0;
                // selectedStatus is the status code chosen in spnStatus. It is empty for "All", and the
                // spinner's initial selection sets it on first layout.
                getRechargeHistory(u_id, log_code, frmDate, toDate, selectedStatus, selectedOperator, selectedSource);

                // Saves the filters after the search is fired, so later "more" taps page through
                // the same criteria. ref_num is saved too, but it only feeds the empty check in the
                // "more" handler.
                SharedPreferences.Editor editor = prefs_paginationdata.edit();
                editor.putString("FROMDT", frmDate);
                editor.putString("TODT", toDate);
                editor.putString("MOBPref", selectedStatus);
                editor.putString("MOBPref2", ref_num);
                editor.putString("OPERRATOR", selectedOperator);
                editor.putString("SOURCE", selectedSource);
                editor.apply();


            }
        });

        // Loads the next page using the filters saved by the last search, or today's date when
        // none were saved.
        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing keys read back as empty strings, which is what the empty check below
                // relies on.
                FROMDT = prefs_paginationdata.getString("FROMDT", "");
                TODT = prefs_paginationdata.getString("TODT", "");
                MOBPref = prefs_paginationdata.getString("MOBPref", "");
                MOBPref2 = prefs_paginationdata.getString("MOBPref2", "");
                OPERRATOR = prefs_paginationdata.getString("OPERRATOR", "");
                SOURCE = prefs_paginationdata.getString("SOURCE", "");

                FROMDT = prefs_paginationdata.getString("FROMDT", "");
                TODT = prefs_paginationdata.getString("TODT", "");
                MOBPref = prefs_paginationdata.getString("MOBPref", "");
                MOBPref2 = prefs_paginationdata.getString("MOBPref2", "");
                OPERRATOR = prefs_paginationdata.getString("OPERRATOR", "");
                SOURCE = prefs_paginationdata.getString("SOURCE", "");

                // All six saved values are empty either before any search or after a search made
                // with every filter left empty; in both cases the next page is asked for today's
                // date alone.
                if (FROMDT.equals("") && TODT.equals("") && MOBPref.equals("") && MOBPref2.equals("") && OPERRATOR.equals("") && SOURCE.equals("")) {

                    // page is raised by one page before every request, so the first tap sends
                    // start 5, the next start 10, and so on, always with length 5.
                    page = page + length;
                    // Today's date is used for both ends of the range, with the saved status and
                    // operator, which are empty in this branch.
                    getNext(u_id, cuurentdate, cuurentdate, MOBPref, OPERRATOR);
                } else {
                    page = page + length;

                    // The dates, status and operator reach getNext, and getNext reads SOURCE.
                    // MOBPref2 only affects which branch runs.
                    getNext(u_id, FROMDT, TODT, MOBPref, OPERRATOR);
                }

            }
        });


        // Every edit, including deletes down to an empty field, posts a reference lookup with the
        // current text. Rows are replaced only when that response reports status "success".
        referance_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ref_num = referance_number.getText().toString();

                getRechReportRefNumber(u_id, log_code, ref_num);


            }
        });

        // Initial load of today's rows. It runs before the spinners below are set up, with typecat
        // as the field holds it at this moment.
        getRechargeHistorySecond(u_id, log_code, cuurentdate, cuurentdate);
        // The status and source spinners get their adapters here; their listeners set
        // selectedStatus and selectedSource when each spinner makes its first selection on layout.
        setupStatusSpinner();
        setupSourceSpinner();
        return view;

    }

    /**
     * Only cateSelect reaches the request, appended to Config.ALL_OPERATOR_VIEW; the response
     * fills optCodeList and rebuilds spnOperator with a fresh adapter and listener.
     */
    private void getOperatorList(String user_id, String login_code, String cateSelect) {

        AndroidNetworking.get(Config.ALL_OPERATOR_VIEW + cateSelect)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success is an integer status of 200; any other value shows a "No
                            // Data Found" toast and leaves the current operator list in place.
                            if (response.getInt("status") == 200) {

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<OperatorModel>>() {
                                }.getType();
                                // Gson turns the "data" string into OperatorModel objects through
                                // the TypeToken, which keeps the ArrayList element type at
                                // runtime.
                                optCodeList = gson.fromJson(response.getString("data"), listType);

                                // A new adapter makes the spinner select its first item on layout,
                                // so switching category sets selectedOperator to that category's
                                // first operator.
                                SpinnerAdapter operatorAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, optCodeList);
                                spnOperator.setAdapter(operatorAdapter);
                                spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        // The selected item is an OperatorModel because the
                                        // adapter is built over optCodeList; its operator name is
                                        // what every later request sends as "operator".
                                        OperatorModel myModel = (OperatorModel) parent.getSelectedItem();
                                        String MyvalueOptrName = myModel.getOperator_name();
                                        selectedOperator = MyvalueOptrName;

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the spinner keeps the previous category's operators
                    // and selectedOperator keeps its value.
                    @Override
                    public void onError(ANError error) {
                    }

                });
    }

    /**
     * Runs a filtered search from offset 0 with the given dates, status, operator and source, plus
     * the current typecat.
     */
    private void getRechargeHistory(String user_id, String login_code, String frmdat, String t_date, String admin_status, String oprtName, String source) {
        // Form-encoded POST carrying the search filters; only getNext sends a JSON body to the
        // same endpoint.
        AndroidNetworking.post(Config.RECHARGE_HISTORY)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("status", admin_status)
                .addBodyParameter("type", typecat)
                .addBodyParameter("start", "0")
                .addBodyParameter("operator", oprtName)
                .addBodyParameter("source", source)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The callback can arrive after the fragment is detached; returning
                            // here avoids reading resources through a null activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // Clears the list and its total before filling them so a new search
                            // replaces the rows instead of adding to them.
                            rechargeHistoryModels.clear();
                            total = 0;

                            // A missing or non-array "data" raises JSONException, which the catch
                            // below only prints, after the list and total have already been
                            // cleared.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();
                                rechargeHistoryModel.setOperator(jsonObject1.getString("operator"));
                                rechargeHistoryModel.setId(jsonObject1.getString("id"));
                                rechargeHistoryModel.setRef_id(jsonObject1.getString("ref_id"));
                                rechargeHistoryModel.setCanumber(jsonObject1.getString("canumber"));
                                rechargeHistoryModel.setAmount(jsonObject1.getString("amount"));
                                // total sums each row's amount parsed as a double; for example
                                // amounts "10" and "20.5" give 30.5, shown as "Total Amount :"
                                // plus the currency string plus 30.5.
                                total += Double.parseDouble(jsonObject1.getString("amount"));
                                rechargeHistoryModel.setStatus(jsonObject1.getString("status"));
                                rechargeHistoryModel.setDate(jsonObject1.getString("date"));

                                rechargeHistoryModels.add(rechargeHistoryModel);

                            }

                            // The label text is built from the currency string resource and the
                            // running double total.
                            total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);

                            // A fresh adapter is set on each load over the shared list, and the
                            // layout manager and animator are set again after it.
                            rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                            rv_report_utility.setAdapter(rechargeHistoryListAdapter);
                            rechargeHistoryListAdapter.notifyDataSetChanged();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_report_utility.setLayoutManager(linearLayoutManager);
                            rv_report_utility.setItemAnimator(new DefaultItemAnimator());
                            rv_report_utility.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored here, leaving whatever rows and total are
                    // already shown.
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Loads the user's rows for the given range with empty status and operator filters and the
     * current typecat; unlike getRechargeHistory it sends no source field. onCreateView uses it
     * for today's rows.
     */
    private void getRechargeHistorySecond(String user_id, String login_code, String frmdat, String t_date) {

        // Clears the shared list before posting, and again in the callback, so the rows are
        // rebuilt from the response alone.
        rechargeHistoryModels.clear();
        // Logs the request inputs under their field names for tracing the initial load.
        Log.e("user_id", user_id);
        Log.e("frmdat", frmdat);
        Log.e("toDate", t_date);
        Log.e("length", String.valueOf(length));
        Log.e("typecat", "" + typecat);
        AndroidNetworking.post(Config.RECHARGE_HISTORY)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("status", "")
                .addBodyParameter("type", typecat)
                .addBodyParameter("start", "0")
                .addBodyParameter("operator", "")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("response", "" + response);

                            // Same detached-fragment guard as in getRechargeHistory, checked
                            // before any view or resource is touched.
                            if (getActivity() == null) {
                                return;
                            }

                            rechargeHistoryModels.clear();
                            total = 0;

                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();
                                rechargeHistoryModel.setOperator(jsonObject1.getString("operator"));
                                rechargeHistoryModel.setId(jsonObject1.getString("id"));
                                rechargeHistoryModel.setRef_id(jsonObject1.getString("ref_id"));
                                rechargeHistoryModel.setCanumber(jsonObject1.getString("canumber"));
                                rechargeHistoryModel.setAmount(jsonObject1.getString("amount"));
                                // Same running sum as in getRechargeHistory, starting from the 0
                                // set just above.
                                total += Double.parseDouble(jsonObject1.getString("amount"));
                                rechargeHistoryModel.setStatus(jsonObject1.getString("status"));
                                rechargeHistoryModel.setDate(jsonObject1.getString("date"));

                                rechargeHistoryModels.add(rechargeHistoryModel);

                            }

                            total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);

                            rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                            rv_report_utility.setAdapter(rechargeHistoryListAdapter);
                            rechargeHistoryListAdapter.notifyDataSetChanged();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_report_utility.setLayoutManager(linearLayoutManager);
                            rv_report_utility.setItemAnimator(new DefaultItemAnimator());
                            rv_report_utility.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Looks up rows by reference id, sending only the user id, token and ref_id; its reply is read
     * from "status" as a string and from "main_array" rather than "data".
     */
    private void getRechReportRefNumber(String user_id, String login_code, String r_num) {
        AndroidNetworking.post(Config.RECHARGE_HISTORY)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("ref_id", r_num)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (getActivity() == null) {
                                return;
                            }
                            // Only a "success" status replaces the rows and total; any other
                            // status leaves the current list, adapter and label untouched.
                            if (response.getString("status").equals("success")) {

                                rechargeHistoryModels.clear();
                                total = 0;

                                // Rows come from "main_array" here; their fields are read with the
                                // same keys as in the other loaders.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();
                                    rechargeHistoryModel.setOperator(jsonObject1.getString("operator"));
                                    rechargeHistoryModel.setId(jsonObject1.getString("id"));
                                    rechargeHistoryModel.setRef_id(jsonObject1.getString("ref_id"));
                                    rechargeHistoryModel.setCanumber(jsonObject1.getString("canumber"));
                                    rechargeHistoryModel.setAmount(jsonObject1.getString("amount"));
                                    // The lookup's total restarts from 0 and sums only the matched
                                    // rows.
                                    total += Double.parseDouble(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setStatus(jsonObject1.getString("status"));
                                    rechargeHistoryModel.setDate(jsonObject1.getString("date"));

                                    rechargeHistoryModels.add(rechargeHistoryModel);

                                }

                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);

                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_report_utility.setAdapter(rechargeHistoryListAdapter);
                                rechargeHistoryListAdapter.notifyDataSetChanged();
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_report_utility.setLayoutManager(linearLayoutManager);
                                rv_report_utility.setItemAnimator(new DefaultItemAnimator());
                                rv_report_utility.setNestedScrollingEnabled(false);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the rows shown before the lookup stay on screen.
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Requests the next page for the "more" button. It sends a JSON body built from the current
     * page, length and typecat, where the other loaders send form fields.
     */
    private void getNext(String user_id, String frmdat, String t_date, String admin_status, String oprtName) {
        // Builds the JSON body for the next page; "start" is the page field the "more" handler has
        // just raised and "length" the fixed page size.
        JSONObject jsonObject = new JSONObject();
        try {
            // filter is always 0 in this body; typecat is read at call time, so changing the
            // category before tapping "more" changes the type of the page asked for.
            jsonObject.put("filter", 0);
            jsonObject.put("type", typecat);
            jsonObject.put("start", page);
            jsonObject.put("length", length);
            jsonObject.put("fromDate", frmdat);
            jsonObject.put("toDate", t_date);
            jsonObject.put("status", admin_status);
            jsonObject.put("user_id", user_id);
            // The token comes from the log_code field rather than from a parameter.
            jsonObject.put("logintoken", log_code);
            jsonObject.put("operator", oprtName);
            // SOURCE is the field the "more" handler loads from prefs_paginationdata just before
            // calling this method.
            jsonObject.put("source", SOURCE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(Config.RECHARGE_HISTORY)
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (getActivity() == null) {
                                return;
                            }
                            // Unlike the other loaders, this one does not clear
                            // rechargeHistoryModels, so each page's rows (and their amounts, in
                            // total) are appended after the ones already shown. The adapter below
                            // is then rebuilt over the whole list.
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty "data" array adds nothing, yet the label and adapter are
                            // still refreshed with the unchanged list and total.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();
                                rechargeHistoryModel.setOperator(jsonObject1.getString("operator"));
                                rechargeHistoryModel.setId(jsonObject1.getString("id"));
                                rechargeHistoryModel.setRef_id(jsonObject1.getString("ref_id"));
                                rechargeHistoryModel.setCanumber(jsonObject1.getString("canumber"));
                                rechargeHistoryModel.setAmount(jsonObject1.getString("amount"));
                                // Adds this page's amounts to the total of the rows already shown,
                                // e.g. a shown total of 30.5 plus a page row of 15 gives 45.5.
                                total += Double.parseDouble(jsonObject1.getString("amount"));
                                rechargeHistoryModel.setStatus(jsonObject1.getString("status"));
                                rechargeHistoryModel.setDate(jsonObject1.getString("date"));

                                rechargeHistoryModels.add(rechargeHistoryModel);

                            }

                            total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);

                            // The adapter is rebuilt over the whole accumulated list, so the list
                            // scrolls back to its first row after each page.
                            rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                            rv_report_utility.setAdapter(rechargeHistoryListAdapter);
                            rechargeHistoryListAdapter.notifyDataSetChanged();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_report_utility.setLayoutManager(linearLayoutManager);
                            rv_report_utility.setItemAnimator(new DefaultItemAnimator());
                            rv_report_utility.setNestedScrollingEnabled(false);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(ANError error) {
                        // Undoes the raise done before the call, so a retry asks the same offset;
                        // for example a failed request for start 10 sets page back to 5, and the
                        // next tap asks 10 again.
                        page = page - length;
                        Log.e("getNext", "" + error.getErrorDetail());
                    }
                });
    }


    /**
     * Fills spnStatus and maps each label to the status code kept in selectedStatus. The codes are "" for
     * All, "1" for Success, "2" for Pending, "-1" for Failed and "-2" for Refunded.
     */
    private void setupStatusSpinner() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The order of these labels is the order shown; the listener below maps them by text, not
        // by position.
        categories.add("All");
        categories.add("Success");
        categories.add("Pending");
        categories.add("Failed");
        categories.add("Refunded");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spnStatus.setAdapter(dataAdapter);

        // The spinner selects "All" on first layout, which sets selectedStatus to "" before any
        // search can read it.
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The label at the selected position is compared against the five strings added
                // above.
                String status = parent.getItemAtPosition(position).toString();

                // The labels compared here must match the strings added above. An unmatched label
                // leaves selectedStatus unchanged.
                if (status.equals("All")) {

                    selectedStatus = "";
                }
                if (status.equals("Success")) {

                    selectedStatus = "1";
                }
                if (status.equals("Pending")) {

                    selectedStatus = "2";
                }
                if (status.equals("Failed")) {

                    selectedStatus = "-1";
                }
                if (status.equals("Refunded")) {

                    selectedStatus = "-2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fills spnsource with All, Web and App; "All" becomes the empty source filter and any other
     * label is sent as its own text.
     */
    private void setupSourceSpinner() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("All");
        categories.add("Web");
        categories.add("App");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spnsource.setAdapter(dataAdapter);

        // Runs on first layout with "All", so selectedSource is "" until the user picks Web or
        // App.
        spnsource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The label is stored first and then replaced by "" when it is "All"; selecting
                // "Web" leaves selectedSource as "Web".
                selectedSource = parent.getItemAtPosition(position).toString();

                if (selectedSource.equals("All")) {

                    selectedSource = "";

                }else {
                    // Reassigns the same label already stored above, so Web and App are sent as
                    // their text.
                    selectedSource = parent.getItemAtPosition(position).toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
