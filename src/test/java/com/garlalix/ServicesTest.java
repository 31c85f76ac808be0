/*
 * Checks navigation in MainActivity under Robolectric for user "102": each test starts on the
 * dashboard, switches screens through bottom-menu items, service-grid rows and dashboard entries,
 * and asserts which fragment becomes current. drainReplies runs between steps so a screen's
 * pending replies land before the next screen replaces it. The grid row order is fixed: the arrays
 * index screens by row position. The last test first leaves a UPI transfer screen behind, then
 * needs a Google Play recharge to finish with its own success toast.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.AEPS;
import com.garlalix.Fragment.DMTUPIMoneyTransfer;
import com.garlalix.Fragment.ApepsBankPref;
import com.garlalix.Fragment.BBPS2;
import com.garlalix.Fragment.CashDeposit;
import com.garlalix.Fragment.Ekyc;
import com.garlalix.Fragment.FinpayOnboarding;
import com.garlalix.Fragment.InterMidietPayment;
import com.garlalix.Fragment.Mypackage;
import com.garlalix.Fragment.PrimiumPlan;
import com.garlalix.Fragment.RechargeSuccessTransactionRecent;
import com.garlalix.Fragment.WaterBillOperator;
import com.garlalix.Fragment.Aadharpay;
import com.garlalix.Fragment.AllService;
import com.garlalix.Fragment.AuthDaily2Factor;
import com.garlalix.Fragment.BroadbandPayOperator;
import com.garlalix.Fragment.CableTvOparetor;
import com.garlalix.Fragment.DMRExpressReport;
import com.garlalix.Fragment.DMRFragment;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.Dthoparatorview;
import com.garlalix.Fragment.ElectricityOparator;
import com.garlalix.Fragment.FasttagOperatorView;
import com.garlalix.Fragment.FligthSearch;
import com.garlalix.Fragment.Googleplayrecharge;
import com.garlalix.Fragment.InsuranceOperatorView;
import com.garlalix.Fragment.LPGGasbookingOperator;
import com.garlalix.Fragment.LandLineOperator;
import com.garlalix.Fragment.LonePaymentOperator;
import com.garlalix.Fragment.MobilePostpaidBBPS;
import com.garlalix.Fragment.NSDLPan;
import com.garlalix.Fragment.Oparatorgridview;
import com.garlalix.Fragment.PipeGasOperator2;
import com.garlalix.Fragment.WaterMkwikOperator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTest {

    @Test
    public void everyServiceTileOpensItsScreenFromTheMenu() throws InterruptedException {
        // Indexed by grid row: row i must open screens[i]. FligthSearch is listed twice because
        // rows 18 and 19 open the same fragment with different AirUrl arguments.
        Class<?>[] screens = {Oparatorgridview.class, Dthoparatorview.class, ElectricityOparator.class,
                MobilePostpaidBBPS.class, LandLineOperator.class, InsuranceOperatorView.class, FasttagOperatorView.class,
                Googleplayrecharge.class, LPGGasbookingOperator.class, PipeGasOperator2.class, CableTvOparetor.class,
                LonePaymentOperator.class, BroadbandPayOperator.class, WaterMkwikOperator.class, AEPS.class, Aadharpay.class,
                DMRFragment.class, NSDLPan.class, FligthSearch.class, FligthSearch.class};
        MainActivity home = show("102", new DashBoard());
        // The menu is clicked on every pass because the tapped row replaced AllService; the next
        // row can only be tapped from a fresh grid.
        for (int tile = 0; tile < screens.length; tile++) {
            shadowOf(home).clickMenuItem(R.id.menu_services);
            assertEquals(AllService.class, current(home).getClass());
            tapRow(home.findViewById(R.id.rv_item_second), tile);
            drainReplies(); // the screen's first calls land before the grid replaces it
            Fragment shown = current(home);
            // AEPS can show AuthDaily2Factor instead of itself, so that case only checks that the
            // tapped row was the AEPS row and skips the class check.
            if (shown instanceof AuthDaily2Factor) {
                // AEPS hands over to the day's merchant authentication until it is done
                assertEquals(AEPS.class, screens[tile]);
                continue;
            }
            assertEquals("tile " + tile, screens[tile], shown.getClass());
            // Row 18 expects the "giblins" page and row 19 "travel_air". Both URLs carry the user
            // id passed to show ("102") and must then continue with a login token.
            if (tile >= 18) {
                String page = shown.getArguments().getString("AirUrl");
                assertTrue(page, page.startsWith(Config.BASE_URL + (tile == 18 ? "giblins" : "travel_air") + "?user_id=102&logintoken="));
            }
        }
        shadowOf(home).clickMenuItem(R.id.menu_home);
        assertEquals(DashBoard.class, current(home).getClass());
    }

    @Test
    public void screensNoOtherScreenOpensHaveTheirEntryOnHomeOrInTheMenu() throws InterruptedException {
        // Parallel to screens below: tapping entries[i] on the dashboard must open screens[i].
        int[] entries = {R.id.add_money, R.id.recent_recharges, R.id.bbps2, R.id.water_bill, R.id.aeps_bank,
                R.id.cash_deposit, R.id.onboarding, R.id.ekyc, R.id.dmr_express};
        Class<?>[] screens = {InterMidietPayment.class, RechargeSuccessTransactionRecent.class, BBPS2.class,
                WaterBillOperator.class, ApepsBankPref.class, CashDeposit.class, FinpayOnboarding.class, Ekyc.class, DMRExpressReport.class};
        MainActivity home = show("102", new DashBoard());
        for (int i = 0; i < entries.length; i++) {
            // Home is reselected on each pass because the previous entry replaced the dashboard,
            // and the next entry's view only exists there.
            shadowOf(home).clickMenuItem(R.id.menu_home);
            current(home);
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i], current(home).getClass());
            drainReplies(); // the screen's first calls land before the next entry replaces it
        }
        // Package and prime plans are reached from menu items rather than dashboard entries, so
        // they are checked after the loop.
        shadowOf(home).clickMenuItem(R.id.menu_package);
        assertEquals(Mypackage.class, current(home).getClass());
        shadowOf(home).clickMenuItem(R.id.menu_prime);
        assertEquals(PrimiumPlan.class, current(home).getClass());
    }

    /** A screen left behind no longer hears the broadcasts the next screen's job sends. */
    @Test
    public void aScreenLeftBehindDoesNotHearTheNextScreensBroadcast() throws InterruptedException {
        MainActivity home = show("102", new DashBoard());
        shadowOf(home).clickMenuItem(R.id.menu_services);
        current(home);
        // Grid row 16 opens DMRFragment, as the first test's table shows. The UPI button then
        // opens DMTUPI, which has its own mobile_number field; that is why the remitter is typed
        // twice.
        tapRow(home.findViewById(R.id.rv_item_second), 16);
        ((EditText) home.findViewById(R.id.mobile_number)).setText(TransferTest.REMITTER);
        home.findViewById(R.id.btn_upi).performClick();
        current(home);
        ((EditText) home.findViewById(R.id.mobile_number)).setText(TransferTest.REMITTER);
        home.findViewById(R.id.btn_otpsend_submit).performClick();
        // Waits until the UPI lookup's reply has moved the app to DMTUPIMoneyTransfer, which is
        // the screen that is then left behind.
        idleUntil(() -> current(home) instanceof DMTUPIMoneyTransfer);
        drainReplies();

        shadowOf(home).clickMenuItem(R.id.menu_services);
        current(home);
        // Row 7 is Googleplayrecharge.
        tapRow(home.findViewById(R.id.rv_item_second), 7);
        assertEquals(Googleplayrecharge.class, current(home).getClass());
        ((EditText) home.findViewById(R.id.txtSearch)).setText("9876543210");
        ((EditText) home.findViewById(R.id.amt_text)).setText("100");
        home.findViewById(R.id.recharge_btn).performClick();
        // Only the latest toast is read, so a toast shown after the recharge's toast by the screen
        // left behind would replace this text.
        idleUntil(() -> "Google Play Recharge of Rs 100.00 successful".equals(ShadowToast.getTextOfLatestToast()));
        drainReplies();
    }
}
