/*
 * Shows a three-column grid of twenty fixed service tiles and, when a tile is tapped, swaps the
 * activity's contentPanel container for the screen that belongs to that tile. onCreateView
 * inflates the layout and reads the user id, login token and recharge permission from the
 * "Register Details" preferences into fields. It then calls getItem, which fills the tile list,
 * attaches the adapter and layout manager, and registers the tap handler. The handler depends on
 * the tile order in getItem: position n maps to the nth add call, so reordering or inserting a
 * tile shifts every later mapping.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Adpter.ItemAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.ItemModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.util.ArrayList;

public class AllService extends Fragment {


    SharedPreferences prefs_register;

    String userName,Login_name,cuurentdate;
    private RecyclerView rv_item_second;
    /**
     * Backing list for the adapter; its index order is what the position checks in the tap handler
     * rely on.
     */
    ArrayList<ItemModel> itemModels;
    /**
     * u_id and log_code keep the values read in onCreateView until a flight tile is tapped, when
     * they are spliced into the page URL.
     */
    String u_id;String log_code,permit_recharge;String device_id;;
    ItemAdapter itemAdapter;

    public AllService() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_all_service, container, false);

        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        // Missing keys yield empty strings rather than null, so the later URL building gives
        // user_id=&logintoken= instead of the text null.
        u_id= prefs_register.getString("USER_ID", "");
        log_code= prefs_register.getString("TokenId", "");
        permit_recharge= prefs_register.getString("PermitionRecharge", "");

        // Must be created before getItem runs, because getItem starts by calling clear() on it and
        // would throw a NullPointerException on a null list.
        itemModels=new ArrayList<>();


        // Looked up before getItem, which sets the adapter, layout manager and touch listener on
        // this view.
        rv_item_second=view.findViewById(R.id.rv_item_second);

        getItem();

        return view;
    }

    /**
     * Rebuilds the twenty tiles, binds them through ItemAdapter into a three-column grid and maps
     * each tap position to a destination screen.
     */
    private void getItem() {

        // Stops a repeated call from doubling the tiles; on the onCreateView path the list is
        // already new and empty, so this changes nothing there.
        itemModels.clear();

        itemModels.add(new ItemModel(R.drawable.mobilerecharge, "Mobile Recharge"));
        itemModels.add(new ItemModel(R.drawable.dth, "DTH Recharge"));
        itemModels.add(new ItemModel(R.drawable.elecritybill, "Electricity Bill Pay"));
        itemModels.add(new ItemModel(R.drawable.mobilerecharge, "Post Paid Recharge "));
        itemModels.add(new ItemModel(R.drawable.landphone, "Land Line"));
        itemModels.add(new ItemModel(R.drawable.insurence, "Insurance Pay"));
        itemModels.add(new ItemModel(R.drawable.fastag, "FASTag Recharge"));
        itemModels.add(new ItemModel(R.drawable.googleplay, "Google Play Recharge"));
        itemModels.add(new ItemModel(R.drawable.gasbooking, "LPG Gas Booking"));
        itemModels.add(new ItemModel(R.drawable.pipegas, "Piped Gas Bill"));
        itemModels.add(new ItemModel(R.drawable.cabeltv, "Cable TV"));
        itemModels.add(new ItemModel(R.drawable.loanpayment, "Loan Payments"));
        itemModels.add(new ItemModel(R.drawable.broadbandcon, "Broadband Bill"));
        itemModels.add(new ItemModel(R.drawable.waterbill, "Water Bill"));
        itemModels.add(new ItemModel(R.drawable.aeps, "AEPS"));
        itemModels.add(new ItemModel(R.drawable.adharpay, "Aadhar Pay"));
        itemModels.add(new ItemModel(R.drawable.balancetransfer, "Money Transfer"));
        itemModels.add(new ItemModel(R.drawable.nsdl, "NSDL PAN"));
        itemModels.add(new ItemModel(R.drawable.insurence, " Insurance"));
        itemModels.add(new ItemModel(R.drawable.flight, "Flight"));


        // The adapter receives the same list object, so later edits to itemModels are what it
        // displays after a notify call.
        itemAdapter=new ItemAdapter(itemModels,getActivity());
        rv_item_second.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();

        // Three columns: 20 tiles give 7 rows with only positions 18 and 19 in the last; position
        // 5, for example, is the third tile of the second row.
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(),3);
        rv_item_second.setLayoutManager(mLayoutManager2);
        rv_item_second.setItemAnimator(new DefaultItemAnimator());
        rv_item_second.setNestedScrollingEnabled(true);

        // The tap handler compares the reported position against the add order in this method;
        // each matching branch builds a new destination fragment.
        rv_item_second.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_item_second, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Each branch creates a fresh fragment and replaces whatever sits in
                // R.id.contentPanel; no addToBackStack call is made, so the swap is not recorded
                // on the back stack. The ifs are separate, but the positions are distinct, so at
                // most one of them runs per tap.
                if(position==0){

                    Fragment fm = new Oparatorgridview();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }

                if(position==1){
                    Fragment fm = new Dthoparatorview();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==2){
                    Fragment fm = new ElectricityOparator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==3){

                        Fragment fm=new MobilePostpaidBBPS();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }
                if(position==4){
                    Fragment fm= new LandLineOperator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==5){
                    Fragment fm= new InsuranceOperatorView();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==6){
                    Fragment fm=new FasttagOperatorView();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }


                if(position==7){
                    Fragment fm=new Googleplayrecharge();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==8){
                    Fragment fm=new LPGGasbookingOperator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==9){
                    Fragment fm=new PipeGasOperator2();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==10){
                    Fragment fm=new CableTvOparetor();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==11){
                    Fragment fm=new LonePaymentOperator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==12){
                    Fragment fm=new BroadbandPayOperator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }
                if(position==13){
                    Fragment fm=new WaterMkwikOperator();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==14){
                    Fragment fm=new AEPS();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==15){
                    Fragment fm= new Aadharpay();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==16){
                    Fragment fm=new DMRFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }


                if(position==17){
                    Log.e("position",""+position);
                    Fragment fm=new NSDLPan();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Unlike most other branches, the new fragment is tagged NDSL here, so a
                    // findFragmentByTag lookup for this screen must use that tag.
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"NDSL").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }
                if(position==18){
                    Log.e("position",""+position);
                    // With user id U1 and token T9, this builds Config.BASE_URL followed by
                    // giblins?user_id=U1&logintoken=T9; the values are appended without URL
                    // encoding.
                    String AirUrl = Config.BASE_URL+"giblins?user_id="+u_id+"&logintoken="+log_code;
                    Bundle extras = new Bundle();
                    extras.putString("AirUrl", AirUrl);
                    Fragment fm=new FligthSearch();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Arguments are set before the commit, while the fragment is not yet added,
                    // which is when the Fragment API accepts them.
                    fm.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Home").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }

                if(position==19){
                    Log.e("position",""+position);
                    // Same flight screen as the branch above, but it is given the travel_air path,
                    // so only the loaded page differs between the two tiles.
                    String AirUrl = Config.BASE_URL+"travel_air?user_id="+u_id+"&logintoken="+log_code;
                    Bundle extras = new Bundle();
                    extras.putString("AirUrl", AirUrl);
                    Fragment fm=new FligthSearch();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fm.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Home").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }

                if(position==20){
                    Log.e("position",""+position);
                }


            }

            // Long presses are ignored; only single taps navigate.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
