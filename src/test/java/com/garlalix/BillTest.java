/*
 * Robolectric tests that drive each bill-payment screen end to end as user 102: open an operator
 * list, pick a biller, fill the customer fields, fetch the bill, pay, then check the screen, the
 * result dialog, the ledger row, the main balance and the receipt page. pick or a direct show
 * stores the opened activity in home, which text, type, fetch, pay and receipt all read, so one of
 * them must run first in every test. paid expects exactly one ledger row and a main balance that
 * started at 5000.00, so each test may make at most one successful payment.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.BBPS2;
import com.garlalix.Fragment.BroadbandPay;
import com.garlalix.Fragment.BroadbandPayOperator;
import com.garlalix.Fragment.CableTvOparetor;
import com.garlalix.Fragment.CableTvPay;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.ElectricityOparator;
import com.garlalix.Fragment.Electricitybillpay;
import com.garlalix.Fragment.Fastag;
import com.garlalix.Fragment.FasttagOperatorView;
import com.garlalix.Fragment.InsuranceOperatorView;
import com.garlalix.Fragment.InsurancePay;
import com.garlalix.Fragment.LPGGasbooking;
import com.garlalix.Fragment.LPGGasbookingOperator;
import com.garlalix.Fragment.LandLineOperator;
import com.garlalix.Fragment.LandLinePay;
import com.garlalix.Fragment.LoneEMIPayment;
import com.garlalix.Fragment.LonePaymentOperator;
import com.garlalix.Fragment.MobilePoastPaidBill;
import com.garlalix.Fragment.MobilePostpaidBBPS;
import com.garlalix.Fragment.PipeGas;
import com.garlalix.Fragment.PipeGasOperator2;
import com.garlalix.Fragment.WaterBillRecharge;
import com.garlalix.Fragment.WaterMkwikOperator;
import com.garlalix.Fragment.WaterMkwikPay;
import com.garlalix.Model.BBPSCategory2Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.State;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class BillTest extends AppTest {

    /**
     * Activity under test, replaced by every pick or show call and shared by all helpers, so they
     * act on whichever screen was opened last.
     */
    private MainActivity home;

    /** The retailer opens the operator list as the services grid does, searches, taps a biller. */
    private Fragment pick(Fragment operators, int listId, String search, int row) {
        // Opens the operator list for user 102.
        home = show("102", operators);
        RecyclerView rv = home.findViewById(listId);
        // Waits for more than one row, so a later search that leaves exactly one row really shows
        // filtering rather than a list that only ever held one biller.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        if (search != null) {
            ((EditText) home.findViewById(R.id.search_layout_edit)).setText(search);
            // The search text must narrow the list to a single biller, which callers then reach
            // with row 0.
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        }
        tapRow(rv, row);
        // Returns the fragment now in front, so a test can assert which pay screen the tapped
        // biller opened.
        return current(home);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    private void fetch() {
        home.findViewById(R.id.search_btn).performClick();
        // A visible pay button is the only sign of a successful fetch; a refused fetch leaves it
        // GONE, so tests expecting a refusal click search_btn themselves instead of calling this.
        idleUntil(() -> home.findViewById(R.id.recharge_btn).getVisibility() == View.VISIBLE);
    }

    /** Pays and returns the result dialog (or the error alert). */
    private Dialog pay() {
        home.findViewById(R.id.recharge_btn).performClick();
        // Stops on either outcome: a SweetAlertDialog for a refusal such as insufficient balance,
        // or the result dialog, recognised by its full_trn view.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                || ShadowDialog.getLatestDialog().findViewById(R.id.full_trn) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The last ledger row: a successful bill payment of amount by the retailer, in category. */
    private State.Row paid(String amount, String category, String number) {
        // Takes the newest row, then asserts the ledger has only that one, so the row belongs to
        // this test's single payment.
        State.Row row = state.ledger.get(state.ledger.size() - 1);
        assertEquals(1, state.ledger.size());
        assertEquals(amount, row.amount.toPlainString());
        assertEquals(category, row.extra.get("category"));
        assertEquals(number, row.number);
        assertEquals("Success", row.status);
        // The debit must match the bill exactly: for 1240.50 the main balance must be 5000.00 -
        // 1240.50 = 3759.50.
        assertEquals(new java.math.BigDecimal("5000.00").subtract(row.amount), state.user("102").balance("main"));
        return row;
    }

    /** The receipt button opens its invoice page in the browser after the app's 3 s wait. */
    private String receipt(Dialog result, int button) throws Exception {
        result.findViewById(button).performClick();
        // Advances the main looper by three seconds so the browser launch the app delays after the
        // tap has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The invoice address comes from the data of the started intent; the page is then loaded
        // over HTTP so its content can be checked.
        String url = shadowOf(home).getNextStartedActivity().getData().toString();
        try (InputStream in = new URL(url).openStream()) {
            // Returns the URL, a newline, then the body, so callers can test the exact path with
            // startsWith(url + "\n") and search the body for names and references.
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void electricityBillIsFetchedWithItsBillingUnitPaidAndHasAnA4Receipt() throws Exception {
        // Row 0 of the electricity list is a biller that needs a Billing Unit besides the consumer
        // number.
        assertEquals(Electricitybillpay.class, pick(new ElectricityOparator(), R.id.rv_oparatorelectric, null, 0).getClass());
        assertEquals("Sahyadri Power Distribution", text(R.id.op_name));
        assertEquals("Consumer Number", text(R.id.con_id));
        assertEquals("Billing Unit", text(R.id.extra_1_tv));
        type(R.id.consum_number, "170012345678");
        type(R.id.extradata_1, "4521");
        fetch();
        assertEquals("Meena Patil", text(R.id.cus_name));
        assertEquals("1240.50", text(R.id.amt_bill));

        Dialog result = pay();
        assertEquals("Bill paid successfully", ((TextView) result.findViewById(R.id.massage_balance)).getText().toString());
        // The shown closing balance is 5000.00 - 1240.50 = 3759.50.
        assertEquals("3759.50", ((TextView) result.findViewById(R.id.update_balance)).getText().toString());
        State.Row row = paid("1240.50", "Electricity", "170012345678");
        // The transaction reference shown to the user must be the ledger row's ref, which also
        // links the receipt below.
        assertEquals(row.ref, ((TextView) result.findViewById(R.id.full_trn)).getText().toString());

        String page = receipt(result, R.id.btn_recipt_a4);
        // The A4 receipt lives at bbpsInvoice/ followed by the ledger row's id.
        assertTrue(page, page.startsWith(Config.BASE_URL + "bbpsInvoice/" + row.id + "\n"));
        assertTrue(page, page.contains("Meena Patil") && page.contains(row.ref));
    }

    @Test
    public void postpaidSearchFindsABillerWithoutBillFetchAndTheTypedAmountIsPaid() {
        assertEquals(MobilePoastPaidBill.class, pick(new MobilePostpaidBBPS(), R.id.rv_oparatorPostPaid, "nova", 0).getClass());
        assertEquals("Nova Postpaid", text(R.id.op_name));
        // This biller has no bill fetch: the search button stays hidden, and the typed amount is
        // paid directly.
        assertEquals(View.GONE, home.findViewById(R.id.search_btn).getVisibility());
        type(R.id.consum_number, "9800000002");
        type(R.id.amt_text, "449");
        pay();
        // The typed 449 is stored as 449.00.
        paid("449.00", "Postpaid", "9800000002");
    }

    @Test
    public void landlineTakesItsLabelsFromTheListAndHasAThermalReceipt() throws Exception {
        assertEquals(LandLinePay.class, pick(new LandLineOperator(), R.id.rv_oparatorLandline, null, 0).getClass());
        assertEquals("Telephone Number", text(R.id.con_id));
        assertEquals("Account Number", text(R.id.extra_1_tv));
        type(R.id.consum_number, "02024561234");
        type(R.id.extradata_1, "AC778899");
        fetch();
        Dialog result = pay();
        State.Row row = paid("720.00", "Landline", "02024561234");
        // The thermal receipt uses the bbpsInvoicetr/ path instead of bbpsInvoice/.
        assertTrue(receipt(result, R.id.btn_recipt_tharma).startsWith(Config.BASE_URL + "bbpsInvoicetr/" + row.id + "\n"));
    }

    @Test
    public void broadbandPayOffersTheBillersAndAsksForThePickedOnesField() {
        // Row 1 of the broadband list is picked; its extra field appears only once the pay screen
        // has loaded that biller, hence the wait.
        assertEquals(BroadbandPay.class, pick(new BroadbandPayOperator(), R.id.rv_oparatorelectric, null, 1).getClass());
        idleUntil(() -> home.findViewById(R.id.extra_1_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.spnOperator).getVisibility());
        assertEquals("NetWave Broadband", text(R.id.op_name));
        assertEquals("Registered Mobile", text(R.id.extra_1_tv));
        type(R.id.consum_number, "NW9001");
        type(R.id.extradata_1, "9811112222");
        fetch();
        pay();
        paid("999.00", "Broadband", "NW9001");
    }

    @Test
    public void cableTvBillerWithOnlyASecondFieldIsPaid() {
        // This biller needs only the second field, Registered Mobile, besides the VC number.
        assertEquals(CableTvPay.class, pick(new CableTvOparetor(), R.id.rv_oparatorcabletv, null, 0).getClass());
        assertEquals("VC Number", text(R.id.con_id));
        assertEquals("Registered Mobile", text(R.id.extra_1_tv));
        type(R.id.consum_number, "VC10020030");
        type(R.id.extradata_1, "9812345678");
        fetch();
        pay();
        paid("350.00", "Cable", "VC10020030");
    }

    @Test
    public void fastagFoundBySearchIsRecharged() {
        assertEquals(Fastag.class, pick(new FasttagOperatorView(), R.id.rv_oparatorfastag, "toll", 0).getClass());
        type(R.id.consum_number, "KA05CD6789");
        fetch();
        // a number changed after the fetch is fetched again before it can be paid
        type(R.id.consum_number, "KA05CD0000");
        // Editing the number after a fetch hides the pay button, so a bill fetched for one number
        // cannot be paid against another.
        assertEquals(View.GONE, home.findViewById(R.id.recharge_btn).getVisibility());
        type(R.id.consum_number, "KA05CD6789");
        fetch();
        assertEquals("Ritu Sharma", text(R.id.cus_name));
        pay();
        paid("750.00", "Fastag", "KA05CD6789");
    }

    @Test
    public void unknownCustomerNumberGetsTheBillersRefusal() {
        // Row 1 of the electricity list, with a number its biller does not know.
        pick(new ElectricityOparator(), R.id.rv_oparatorelectric, null, 1);
        type(R.id.consum_number, "DEC9999");
        // Clicks search directly, because fetch() would wait for a pay button that never appears
        // here.
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Account ID", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.recharge_btn).getVisibility());
    }

    @Test
    public void billAboveTheBalanceIsRefusedAndNothingIsDebited() {
        pick(new ElectricityOparator(), R.id.rv_oparatorelectric, null, 0);
        // The bill for this consumer is above the 5000.00 balance.
        type(R.id.consum_number, "170098765432");
        type(R.id.extradata_1, "4521");
        fetch();
        // On refusal pay() returns the error alert, so the cast to SweetAlertDialog is the check
        // that no result dialog appeared.
        SweetAlertDialog alert = (SweetAlertDialog) pay();
        assertEquals("Insufficient balance",
                ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // The balance is untouched and no ledger row is written when the payment is refused.
        assertEquals("5000.00", state.user("102").balance("main").toPlainString());
        assertTrue(state.ledger.isEmpty());
    }

    @Test
    public void requiredBillerFieldLeftEmptyIsAskedForBeforeAnyFetch() {
        pick(new ElectricityOparator(), R.id.rv_oparatorelectric, null, 0);
        type(R.id.consum_number, "170012345678");
        home.findViewById(R.id.search_btn).performClick();
        // Read straight after the click with no idling, so the empty Billing Unit is caught on the
        // screen before any request.
        assertEquals("Please enter Billing Unit", ShadowToast.getTextOfLatestToast());
        // One more second of idling with the details panel still hidden shows that no fetch
        // started later either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.findViewById(R.id.fetch_bill_details).getVisibility());
    }

    @Test
    public void lifeInsurerAsksForItsTwoFieldsAndThePremiumIsPaid() {
        assertEquals(InsurancePay.class, pick(new InsuranceOperatorView(), R.id.rv_oparatorinsurance, null, 0).getClass());
        // Shares its checks with the search-based test, so both ways of reaching the insurer must
        // give the same form and bill.
        lifeInsurancePaid();
    }

    @Test
    public void lifeInsurerFoundBySearchAsksForItsTwoFieldsToo() {
        // Searching "corporation" must lead to the same insurer as row 0 of the full list.
        assertEquals(InsurancePay.class, pick(new InsuranceOperatorView(), R.id.rv_oparatorinsurance, "corporation", 0).getClass());
        lifeInsurancePaid();
    }

    /**
     * Checks the insurer's three field labels, fills them, fetches, and expects a premium of
     * 2450.00 to be paid.
     */
    private void lifeInsurancePaid() {
        assertEquals("Policy Number", text(R.id.con_id));
        assertEquals("Date of Birth", text(R.id.extra_1_tv));
        assertEquals("Registered Mobile", text(R.id.extra_2_tv));
        type(R.id.consum_number, "501234567");
        type(R.id.extradata_1, "1980-04-12");
        type(R.id.extradata_2, "9822001100");
        fetch();
        assertEquals("Suresh Iyer", text(R.id.cus_name));
        pay();
        paid("2450.00", "Insurance", "501234567");
    }

    @Test
    public void loanEmiFoundBySearchIsPaid() {
        // Searching "swift" must leave just one loan biller, whose pay screen labels its first
        // field Loan Number.
        assertEquals(LoneEMIPayment.class, pick(new LonePaymentOperator(), R.id.rv_oparatorlone, "swift", 0).getClass());
        assertEquals("Loan Number", text(R.id.con_id));
        type(R.id.consum_number, "SHL4455");
        type(R.id.extradata_1, "9833445566");
        fetch();
        pay();
        paid("4100.00", "EMI", "SHL4455");
    }

    @Test
    public void lpgBookingTakesTheSelectedOperatorKeysAndIsPaid() {
        // The LPG list reuses the rv_oparatorelectric view id.
        assertEquals(LPGGasbooking.class, pick(new LPGGasbookingOperator(), R.id.rv_oparatorelectric, null, 0).getClass());
        assertEquals("Agni Gas LPG", text(R.id.op_name));
        assertEquals("Distributor Code", text(R.id.extra_1_tv));
        type(R.id.consum_number, "AG123456");
        type(R.id.extradata_1, "D1001");
        fetch();
        pay();
        paid("1103.50", "LPG Booking", "AG123456");
    }

    @Test
    public void pipedGasSpinnerAsksForTheFieldTheListDoesNotHandOver() {
        // Row 1 of the piped gas list opens a pay screen that loads the extra field itself, so the
        // test waits for extra_1_lay before reading its label.
        assertEquals(PipeGas.class, pick(new PipeGasOperator2(), R.id.rv_oparatorelectric, null, 1).getClass());
        idleUntil(() -> home.findViewById(R.id.extra_1_lay).getVisibility() == View.VISIBLE);
        assertEquals("Sabar Piped Gas", text(R.id.op_name));
        assertEquals("Registered Mobile", text(R.id.extra_1_tv));
        type(R.id.consum_number, "SPG9002");
        type(R.id.extradata_1, "9844556677");
        fetch();
        pay();
        paid("815.00", "Gas", "SPG9002");
    }

    @Test
    public void waterBoardFoundBySearchIsPaid() {
        assertEquals(WaterMkwikPay.class, pick(new WaterMkwikOperator(), R.id.rv_oparatorelectric, "nagar", 0).getClass());
        // After a search the water pay screen shows its biller spinner only once loading finishes.
        idleUntil(() -> home.findViewById(R.id.spnOperator).getVisibility() == View.VISIBLE);
        assertEquals("K Number", text(R.id.con_id));
        type(R.id.consum_number, "KN100200");
        fetch();
        pay();
        paid("390.00", "Water", "KN100200");
    }

    @Test
    public void waterBoardFromTheListAsksForItsWardNumber() {
        // Row 1 of the water list is Sagar Water Supply, also reached from the older grid below.
        assertEquals(WaterMkwikPay.class, pick(new WaterMkwikOperator(), R.id.rv_oparatorelectric, null, 1).getClass());
        sagarWaterBillPaid();
    }

    @Test
    public void olderWaterGridFromHomeHandsOnlyTheNameAndThatBoardIsPaid() {
        // Starts from the dashboard and uses its water tile, which opens a different grid from
        // WaterMkwikOperator.
        home = show("102", new DashBoard());
        home.findViewById(R.id.water_bill).performClick();
        RecyclerView rv = current(home).getView().findViewById(R.id.rv_oparatorwaterbill);
        // Waits only for an adapter, not a row count, before tapping row 1.
        idleUntil(() -> rv.getAdapter() != null);
        tapRow(rv, 1);
        assertEquals(WaterBillRecharge.class, current(home).getClass());
        sagarWaterBillPaid();
    }

    /** Sagar Water Supply, once its pay screen shows the ward number it asks for, is fetched and paid. */
    private void sagarWaterBillPaid() {
        // The ward number field appears once the biller's details load, so its label is read only
        // after the layout becomes visible.
        idleUntil(() -> home.findViewById(R.id.extra_1_lay).getVisibility() == View.VISIBLE);
        assertEquals("Sagar Water Supply", text(R.id.op_name));
        assertEquals("Ward Number", text(R.id.extra_1_tv));
        type(R.id.consum_number, "SW3003");
        type(R.id.extradata_1, "12");
        fetch();
        pay();
        paid("275.00", "Water", "SW3003");
    }

    /** BBPS2 open with its first category's first operator (Sahyadri Power) set up. */
    private void bbps2Ready() {
        // BBPS2 is ready once the Billing Unit label shows, meaning its default category and
        // operator have loaded.
        idleUntil(() -> "Billing Unit".equals(text(R.id.extra_1_tv)));
        assertEquals("Consumer Number", text(R.id.con_id));
    }

    @Test
    public void bbps2FromHomePaysABillOfThePickedCategoryWithItsThreeFields() throws Exception {
        home = show("102", new DashBoard());
        home.findViewById(R.id.bbps2).performClick();
        assertEquals(BBPS2.class, current(home).getClass());
        bbps2Ready();
        type(R.id.consum_number, "170098765432");
        type(R.id.extradata_1, "4521");
        // A power bill is fetched first, so the category change below is tested with a bill
        // already on screen.
        fetch();
        Spinner category = home.findViewById(R.id.spnCategory);
        // Finds the Insurance category by name rather than a fixed position, then selects that
        // spinner position.
        for (int i = 0; i < category.getCount(); i++) {
            if (((BBPSCategory2Model) category.getItemAtPosition(i)).getName().equals("Insurance")) {
                pick(category, i);
            }
        }
        idleUntil(() -> "Policy Number".equals(text(R.id.con_id)));
        // a fetched power bill is not left to pay under the new category
        assertEquals(View.GONE, home.findViewById(R.id.recharge_btn).getVisibility());
        assertEquals("Registered Mobile", text(R.id.extra_2_tv));
        type(R.id.consum_number, "501234567");
        type(R.id.extradata_1, "1980-04-12");
        type(R.id.extradata_2, "9822001100");
        fetch();
        assertEquals("2450.00", text(R.id.amt_bill));
        Dialog result = pay();
        // 5000.00 - 2450.00 = 2550.00 left after the premium.
        assertEquals("2550.00", ((TextView) result.findViewById(R.id.update_balance)).getText().toString());
        State.Row row = paid("2450.00", "Insurance", "501234567");
        // paid: back at Fetch for the next bill
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recharge_btn).getVisibility());
        assertTrue(receipt(result, R.id.btn_recipt_a4).startsWith(Config.BASE_URL + "bbpsInvoice/" + row.id + "\n"));
    }

    @Test
    public void bbps2RefusesAnUnknownNumberAndABillAboveTheBalance() {
        // Opens BBPS2 directly, without the dashboard.
        home = show("102", new BBPS2());
        bbps2Ready();
        type(R.id.consum_number, "170000000000");
        type(R.id.extradata_1, "4521");
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // BBPS2 reports an unknown consumer with this toast wording, unlike the older electricity
        // screen's "Invalid Account ID".
        assertEquals("Invalid Consumer Number", ShadowToast.getTextOfLatestToast());

        // Only the number is retyped; the Billing Unit typed earlier is still in its field.
        type(R.id.consum_number, "170098765432");
        fetch();
        SweetAlertDialog alert = (SweetAlertDialog) pay();
        assertEquals("Insufficient balance",
                ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Confirming the alert starts MainActivity.
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5000.00", state.user("102").balance("main").toPlainString());
        assertTrue(state.ledger.isEmpty());
    }
}
