/*
 * Part of stubs/backend (see Backend): money transfer. Shared by the three route families (DMT 2,
 * K-transfer 1-4, UPI transfer): remitters and their beneficiaries, each family's monthly limit per
 * remitter (read from the ledger), the bank list and the account-name check (names held in
 * data/transfer.json), the charge, the transfer itself through State.move, and the DMT invoice
 * pages. The DMT 2 routes are here; KTransferRoutes and UpiTransferRoutes hold the others.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.Req.map;

/**
 * Every handler reads its per-state Data through State.area, so remitters, pending registrations
 * and the seed data start fresh again after State.reset clears the areas. A DMT 2 remitter takes
 * two calls: registerRemitter parks the form in pending and sends an OTP under "dmt2-remitter",
 * then registerRemitterOtp moves it into remitters with a new id once that OTP matches. A bank
 * transfer also takes two calls, the _otp route and then the plain one. Each of the two reruns
 * refusal, and only the second, after its OTP matches, calls send to debit the main wallet.
 */
final class TransferRoutes {

    static final String SESSION = "Session expired, please login again";

    private TransferRoutes() {
    }

    /** A sender, with the beneficiaries saved on each route family and the UPI ids checked for them. */
    static final class Remitter {
        String id, mobile, firstname, lastname = "", email = "", address = "", dob = "", pincode = "", upiName = "";
        List<Bene> dmt2 = new ArrayList<>();
        List<Bene> k = new ArrayList<>();
        List<String> vpas = new ArrayList<>();

        String name() {
            return (firstname + " " + lastname).trim();
        }
    }

    static final class Bene {
        String id, name, bankId, bank, account, ifsc;
    }

    static final class Bank {
        String bank_id, bank_name, ifsc;
    }

    /** An account (or UPI id) and the name the bank holds for it; ifsc is the bank's 4-letter code. */
    static final class Holder {
        String account, ifsc, upi, name;
    }

    static final class Fees {
        BigDecimal nameCheck, chargePercent, minCharge, gstPercent, monthlyLimit;
    }

    static final class Seed {
        Fees fees;
        List<Bank> banks;
        List<Holder> accounts, vpas;
        List<Map<String, Object>> extensions;
        List<Remitter> remitters;
    }

    /** One route: the family whose limit it draws on, its api_type in the reports and its label. */
    static final class Route {
        final String family, apiType, label;

        Route(String family, String apiType, String label) {
            this.family = family;
            this.apiType = apiType;
            this.label = label;
        }
    }

    static final Route DMT2 = new Route("DMT2", "2", "Money Transfer 2");
    static final Route UPI = new Route("UPI", "4", "DMT with UPI");

    /** K Transfer n (1-4): api_type 5-8. */
    static Route k(int n) {
        return new Route("K", String.valueOf(4 + n), "K Transfer " + n);
    }

    public static final class Data {
        final Seed seed = State.load("transfer.json", Seed.class);
        final Map<String, Remitter> remitters = new LinkedHashMap<>();
        /** DMT 2 registrations waiting for their OTP, by mobile */
        final Map<String, Remitter> pending = new HashMap<>();
        /** UPI remitters whose OTP matched and who still need a name */
        final Set<String> otpChecked = new HashSet<>();

        public Data() {
            for (Remitter rm : seed.remitters) {
                remitters.put(rm.mobile, rm);
            }
        }
    }

    static void register(Backend b) {
        b.route("Api1/queryDmtremitter2", TransferRoutes::queryRemitter);
        b.route("Api1/registerDmtremitter2", TransferRoutes::registerRemitter);
        b.route("Api1/registerRemitterOtp", TransferRoutes::remitterOtp);
        b.route("Api1/viewDmtbeneficiary2", TransferRoutes::beneficiaries);
        b.route("Api1/saveDmtbeneficiary2", r -> addBene(r, r.p("re_mobile"), rm -> rm.dmt2));
        b.route("Api2/getaccountDmtcusdetails2", TransferRoutes::beneDetails);
        b.route("Api2/syncEkoData", TransferRoutes::sync);
        b.route("Api1/doDmtcharge2", TransferRoutes::quote);
        b.route("Api1/doDmttransaction2_otp", r -> bankTransfer(r, DMT2, rm -> rm.dmt2, true));
        b.route("Api1/doDmttransaction2", r -> bankTransfer(r, DMT2, rm -> rm.dmt2, false));
        b.route("Api1/bankList", TransferRoutes::banks);
        b.route("Api1/bankList2", TransferRoutes::banks);
        b.route("Api1/pennyDmtdropCharge", r -> map("status", 200, "charge", data(r).seed.fees.nameCheck.toPlainString()));
        b.route("Api2/pennyDropVr", TransferRoutes::nameCheck);
        b.prefix("Api1/dmtInvoice/", r -> invoice(r, false));
        b.prefix("Api1/dmtInvoicet/", r -> invoice(r, true));
        KTransferRoutes.register(b);
        UpiTransferRoutes.register(b);
    }

    // ---- shared helpers ----

    static Data data(Backend.Req r) {
        return r.state.area(Data.class);
    }

    static Map<String, Object> fail(int status, String message, Object... more) {
        Map<String, Object> m = map("status", status, "message", message);
        m.putAll(map(more));
        return m;
    }

    static Remitter remitter(Backend.Req r, String mobile) {
        return data(r).remitters.get(mobile);
    }

    static Bene find(List<Bene> list, String id) {
        for (Bene b : list) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** The customer's charge on a transfer: a percentage with a minimum, GST included. */
    static BigDecimal charge(Backend.Req r, BigDecimal amount) {
        Fees f = data(r).seed.fees;
        BigDecimal c = amount.multiply(f.chargePercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return c.max(f.minCharge).setScale(2, RoundingMode.HALF_UP);
    }

    /** What is left of the remitter's monthly limit on the route's family. */
    static BigDecimal available(Backend.Req r, Remitter rm, Route route) {
        String month = LocalDate.now().toString().substring(0, 7);
        BigDecimal left = data(r).seed.fees.monthlyLimit;
        for (State.Row row : r.state.ledger) {
            if ("DMT".equals(row.service) && "Success".equals(row.status) && row.time.startsWith(month)
                    && rm.mobile.equals(row.extra.get("remitter")) && route.family.equals(row.extra.get("family"))) {
                left = left.subtract(row.amount);
            }
        }
        return left.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /** Why the caller can't send this amount for the remitter now, or null. */
    static String refusal(Backend.Req r, State.User u, Remitter rm, Route route, BigDecimal amount) {
        if (!u.txnPassword.equals(r.p("transaction_password"))) {
            return "Invalid transaction password";
        }
        if (amount == null) {
            return "Enter a valid amount";
        }
        BigDecimal left = available(r, rm, route);
        if (amount.compareTo(left) > 0) {
            return "Amount exceeds the remitter's monthly limit, available Rs." + left.toPlainString();
        }
        if (u.balance("main").compareTo(amount.add(charge(r, amount))) < 0) {
            return "Insufficient balance";
        }
        return null;
    }

    /**
     * The transfer: amount plus charge off the main wallet, one ledger row the invoices and reports
     * read. The beneficiary's bank credits an account (or UPI id) it holds at once; a transfer to
     * any other account stays "Pending", with no UTR, until the status check finds it returned.
     */
    static State.Row send(Backend.Req r, State.User u, Remitter rm, Route route, BigDecimal amount,
                          String name, String bank, String account, String ifsc, String mode) throws State.Refused {
        boolean held = holder(r, account, ifsc) != null || UpiTransferRoutes.holder(r, account) != null;
        State.Row row = r.state.move(u, "main", "DR", "DMT", route.label, account, amount, charge(r, amount), BigDecimal.ZERO,
                held ? "Success" : "Pending");
        row.extra.put("beneficiary", name);
        row.extra.put("bank", bank);
        row.extra.put("account", account);
        row.extra.put("ifsc", ifsc);
        row.extra.put("mode", mode);
        row.extra.put("remitter", rm.mobile);
        row.extra.put("remitterName", rm.name());
        row.extra.put("family", route.family);
        row.extra.put("apiType", route.apiType);
        row.extra.put("utr", held ? String.format("%012d", Long.parseLong(row.id) * 7919L) : "");
        return row;
    }

    static Map<String, Object> bene(Bene b) {
        return map("id", b.id, "name", b.name, "bank", b.bank, "bankid", b.bankId, "account", b.account, "ifsc", b.ifsc);
    }

    // ---- remitters (DMT 2) ----

    static Object queryRemitter(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, SESSION, "res_code", 0);
        }
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{10}")) {
            return fail(400, "Enter a valid 10-digit mobile number", "res_code", 0);
        }
        Remitter rm = remitter(r, mobile);
        return rm == null ? map("status", 200, "message", "Remitter not registered, please register", "res_code", 0)
                : map("status", 200, "message", "Welcome " + rm.name(), "res_code", 1);
    }

    /** Keeps the form and sends the remitter an OTP; registerRemitterOtp completes it. */
    static Object registerRemitter(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, SESSION, "res_code", 0);
        }
        Remitter rm = new Remitter();
        rm.mobile = r.p("mobile");
        rm.firstname = r.p("firstname").trim();
        rm.lastname = r.p("lastname").trim();
        rm.address = r.p("address");
        rm.dob = r.p("dob");
        rm.pincode = r.p("pincode");
        if (!rm.mobile.matches("\\d{10}") || rm.firstname.isEmpty()) {
            return fail(400, "Enter the mobile number and the first name", "res_code", 0);
        }
        if (remitter(r, rm.mobile) != null) {
            return fail(400, "Remitter already registered", "res_code", 1);
        }
        data(r).pending.put(rm.mobile, rm);
        r.state.sendOtp("dmt2-remitter", rm.mobile);
        return map("status", 200, "message", "OTP sent to " + rm.mobile, "res_code", 0);
    }

    static Object remitterOtp(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, SESSION, "res_code", 0);
        }
        String mobile = r.p("mobileno");
        Remitter rm = data(r).pending.get(mobile);
        if (rm == null || !r.state.checkOtp("dmt2-remitter", mobile, r.p("otp"))) {
            return fail(400, "Invalid OTP", "res_code", 0);
        }
        data(r).pending.remove(mobile);
        rm.id = r.state.newId();
        data(r).remitters.put(mobile, rm);
        return map("status", 200, "message", "Remitter registered successfully", "res_code", 1);
    }

    static Object beneficiaries(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, SESSION);
        }
        Remitter rm = remitter(r, r.p("mobile"));
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        List<Object> list = new ArrayList<>();
        for (Bene b : rm.dmt2) {
            list.add(map("recipient_name", b.name, "recipient_mobile", rm.mobile, "bank", b.bank, "account", b.account,
                    "recipient_id", b.id, "ifsc", b.ifsc));
        }
        Map<String, Object> customer = map("available_limit", available(r, rm, DMT2).toPlainString(),
                "total_limit", data(r).seed.fees.monthlyLimit.toPlainString(), "name", rm.name(), "user_code", rm.id);
        return map("status", 200, "message", "Beneficiary list", "customer_data", map("data", customer),
                "benf_data", map("data", map("recipient_list", list)));
    }

    interface Beneficiaries {
        List<Bene> of(Remitter rm);
    }

    /** Adds a bank beneficiary to the remitter's list on one family (DMT 2 or K-transfer). */
    static Object addBene(Backend.Req r, String mobile, Beneficiaries list) {
        if (r.user() == null) {
            return fail(401, SESSION);
        }
        Remitter rm = remitter(r, mobile);
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        Bene b = new Bene();
        b.name = r.p("benename").trim();
        b.account = r.p("accno").trim();
        b.ifsc = r.p("ifsc_code").trim().toUpperCase();
        Bank bank = null;
        for (Bank k : data(r).seed.banks) {
            if (k.bank_id.equals(r.p("bankid")) || r.p("bankid").isEmpty() && !k.ifsc.isEmpty() && b.ifsc.startsWith(k.ifsc.substring(0, 4))) {
                bank = k;
            }
        }
        if (b.name.isEmpty() || !b.account.matches("\\d{6,18}") || !b.ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || bank == null) {
            return fail(400, "Enter the name, bank, account number and IFSC");
        }
        for (Bene o : list.of(rm)) {
            if (o.account.equals(b.account)) {
                return fail(400, "Beneficiary already added");
            }
        }
        b.id = r.state.newId();
        b.bankId = bank.bank_id;
        b.bank = bank.bank_name;
        list.of(rm).add(b);
        return map("status", 200, "message", "Beneficiary added successfully", "bene_id", b.id);
    }

    static Object beneDetails(Backend.Req r) {
        Remitter rm = r.user() == null ? null : remitter(r, r.p("mobile"));
        Bene b = rm == null ? null : find(rm.dmt2, r.p("bene_id"));
        return b == null ? fail(404, "Beneficiary not found") : map("status", 200, "message", "Beneficiary", "data", bene(b));
    }

    static Object sync(Backend.Req r) {
        Remitter rm = r.user() == null ? null : remitter(r, r.p("mobile"));
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        return map("status", 200, "message", "Remitter " + rm.name() + " synced: " + rm.dmt2.size() + " beneficiaries");
    }

    // ---- charge, transfer ----

    /** The charge quote both DMT 2 (doDmtcharge2) and K-transfer (doDmtcharge12) ask for. */
    static Object quote(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, SESSION);
        }
        BigDecimal amount = State.amount(r.p("amount"));
        if (amount == null) {
            return fail(400, "Enter a valid amount");
        }
        BigDecimal charge = charge(r, amount);
        BigDecimal gst = data(r).seed.fees.gstPercent;
        BigDecimal gstPart = charge.multiply(gst).divide(gst.add(BigDecimal.valueOf(100)), 2, RoundingMode.HALF_UP);
        return map("status", 200, "message", "Charge", "gst_charge", gstPart.toPlainString(), "tds", "0.00",
                "commission_amt", charge.toPlainString(), "finalAmount", amount.add(charge).toPlainString());
    }

    /**
     * A bank transfer (DMT 2, K-transfer): the OTP step checks it all and sends the remitter an
     * OTP; the transfer step checks it all again with that OTP and moves the money.
     */
    static Object bankTransfer(Backend.Req r, Route route, Beneficiaries list, boolean otpStep) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION);
        }
        Remitter rm = remitter(r, r.p("mobile"));
        Bene b = rm == null ? null : find(list.of(rm), r.p("bene_id"));
        if (b == null) {
            return fail(404, "Beneficiary not found");
        }
        String mode = r.p("txntype").equals("2") ? "IMPS" : r.p("txntype").equals("1") ? "NEFT" : r.p("txntype");
        BigDecimal amount = State.amount(r.p("amount"));
        String why = mode.isEmpty() ? "Select the transfer mode" : refusal(r, u, rm, route, amount);
        if (why != null) {
            return fail(400, why);
        }
        String purpose = "transfer-" + route.family;
        if (otpStep) {
            r.state.sendOtp(purpose, rm.mobile);
            return map("status", 200, "message", "OTP sent to the remitter's mobile " + rm.mobile);
        }
        if (!r.state.checkOtp(purpose, rm.mobile, r.p("otp").trim())) {
            return fail(400, "Invalid OTP");
        }
        try {
            State.Row row = send(r, u, rm, route, amount, b.name, b.bank, b.account, b.ifsc, mode);
            String rs = "Rs." + amount.toPlainString();
            String message = "Success".equals(row.status) ? rs + " sent to " + b.name : rs + " to " + b.name + " is pending at the bank";
            return map("status", 200, "message", message,
                    "updated_user_balance", row.after.toPlainString(), "id", row.ref, "ref_id", row.ref);
        } catch (State.Refused e) {
            return fail(400, e.getMessage());
        }
    }

    // ---- banks, account-name check ----

    static Object banks(Backend.Req r) {
        String name = r.p("bankName").trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Bank b : data(r).seed.banks) {
            if (b.bank_name.toLowerCase().contains(name)) {
                list.add(map("bank_name", b.bank_name, "bank_id", b.bank_id, "ifsc", b.ifsc));
            }
        }
        return map("status", 200, "bank", list);
    }

    /** The route a name check is for, by the typ (screens) or type (rows) the app sends. */
    static Route checkRoute(Backend.Req r) {
        String typ = r.p("typ").isEmpty() ? r.p("type") : r.p("typ");
        return typ.matches("[5-8]") ? k(Integer.parseInt(typ) - 4) : typ.equals("2") ? DMT2 : UPI;
    }

    /** The bank's holder of the account at the IFSC, or null. */
    static Holder holder(Backend.Req r, String account, String ifsc) {
        for (Holder a : data(r).seed.accounts) {
            if (a.account.equals(account) && ifsc.startsWith(a.ifsc)) {
                return a;
            }
        }
        return null;
    }

    /** A name check (penny drop) charges its fee and returns the name the bank holds for the account. */
    static Object nameCheck(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION, "name_at_bank", "");
        }
        String account = r.p("accno").trim();
        String ifsc = r.p("ifsc").trim().toUpperCase();
        Holder h = holder(r, account, ifsc);
        if (h == null) {
            return fail(404, "No account " + account + " at " + ifsc, "name_at_bank", "");
        }
        return charged(r, u, checkRoute(r), account, h.name, "name_at_bank", h.name);
    }

    /** Takes the name-check fee; the answer carries more when it went through. */
    static Map<String, Object> charged(Backend.Req r, State.User u, Route route, String number, String name, Object... more) {
        try {
            State.Row row = r.state.move(u, "main", "DR", "Account Verification", route.label, number,
                    data(r).seed.fees.nameCheck, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
            row.extra.put("beneficiary", name);
        } catch (State.Refused e) {
            return fail(400, e.getMessage(), "name_at_bank", "");
        }
        Map<String, Object> m = map("status", 200, "message", "Verified: " + name);
        m.putAll(map(more));
        return m;
    }

    // ---- invoices ----

    static Object invoice(Backend.Req r, boolean thermal) {
        State.Row row = null;
        for (State.Row x : r.state.ledger) {
            if ("DMT".equals(x.service) && (x.ref.equals(r.tail) || x.id.equals(r.tail))) {
                row = x;
            }
        }
        if (row == null) {
            return "<html><body><p>No transaction " + r.tail + "</p></body></html>";
        }
        State.User agent = r.state.user(row.userId);
        StringBuilder page = new StringBuilder("<html><head><title>Receipt ").append(row.ref)
                .append("</title></head><body style=\"font-family:sans-serif;max-width:")
                .append(thermal ? "58mm;font-size:11px" : "190mm").append("\"><h3>").append(agent.firm).append("</h3><table>");
        String[][] lines = {{"Reference", row.ref}, {"Date", row.time}, {"Route", row.operator},
                {"Remitter", row.extra.get("remitterName") + " (" + row.extra.get("remitter") + ")"},
                {"Beneficiary", row.extra.get("beneficiary")}, {"Bank", row.extra.get("bank")},
                {"Account / UPI id", row.extra.get("account")}, {"IFSC", row.extra.get("ifsc")}, {"Mode", row.extra.get("mode")},
                {"UTR", row.extra.get("utr")}, {"Amount", row.amount.toPlainString()}, {"Charge", row.charge.toPlainString()},
                {"Total", row.amount.add(row.charge).toPlainString()}, {"Status", row.status}};
        for (String[] l : lines) {
            page.append("<tr><td>").append(l[0]).append("</td><td>").append(l[1]).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }
}
