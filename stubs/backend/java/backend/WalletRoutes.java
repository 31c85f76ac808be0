/*
 * Part of stubs/backend (see Backend): the wallet. Adding money (payment-gateway orders, UPI-app
 * top-ups, the UPI payment page), the charge preview, wallet / commission transfers and payouts
 * to saved banks. Charge rules and the UPI payees come from data/wallet.json. The gateway and the
 * UPI collect are billing stand-ins: an order stays unpaid unless a test sets TopUp.paid.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;

public final class WalletRoutes {

    private WalletRoutes() {
    }

    /** A charge rule per transfer type ("trtp"): which wallet pays, where it goes, fee, TDS on the fee, OTP limit. */
    static final class Rule {
        String from, to;
        BigDecimal percent, min, tds, otpFrom;
    }

    static final class Rules {
        Map<String, String> payees;
        Map<String, Rule> charges;
        Map<String, String> commission;
    }

    /** A top-up order. The gateway / UPI collect never reports it paid; only a test sets paid. */
    public static final class TopUp {
        public String id, userId, route;
        public BigDecimal amount;
        public boolean paid, credited;
    }

    /** A saved payout bank account. */
    static final class Bank {
        String id, userId, bank, account_no, ifsc, holder_name, remark;
    }

    /** A payout waiting for its OTP. */
    static final class Payout {
        String trtp, mode;
        BigDecimal amount;
        Bank bank;
    }

    public static final class Data {
        final Rules rules = State.load("wallet.json", Rules.class);
        public final Map<String, TopUp> orders = new LinkedHashMap<>();
        final List<Bank> banks = new ArrayList<>();
        final Map<String, Payout> pending = new HashMap<>();
    }

    static void register(Backend b) {
        b.route("Api1/cashfree-transaction", WalletRoutes::gatewayOrder);
        b.route("Api1/api-upi-list", WalletRoutes::payees);
        b.route("Api1/upi-orderid", WalletRoutes::upiOrder);
        b.route("Api1/add-balance-upi", WalletRoutes::addBalanceUpi);
        b.route("Api1/upiGateway", WalletRoutes::upiGateway);
        b.prefix("Api1/upiPay/", WalletRoutes::upiPage);
        b.prefix("Api1/upiPayStatus/", WalletRoutes::upiPageStatus);
        b.route("Api1/payoutChargeCheck", WalletRoutes::chargeCheck);
        b.route("Api1/payoutTrnasaction", WalletRoutes::payout);
        b.route("Api1/payoutTrnasaction1", WalletRoutes::payout);
        b.route("Api2/doCommTrnasaction", WalletRoutes::commissionTransfer);
        b.route("Api1/myBankList", WalletRoutes::banks);
        b.route("Api1/insert-bank", WalletRoutes::addBank);
        b.route("Api1/PayoutDetails", WalletRoutes::payouts);
    }

    static Data data(Backend.Req r) {
        return r.state.area(Data.class);
    }

    static Map<String, Object> refused(String message) {
        return map("status", 400, "message", message);
    }

    static Map<String, Object> expired() {
        return map("status", 401, "message", "Session expired, please login again");
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- adding money ----

    static TopUp order(Backend.Req r, State.User u, String id, String amountText, String route) {
        BigDecimal amount = State.amount(amountText);
        if (amount == null || id.isEmpty()) {
            return null;
        }
        TopUp o = new TopUp();
        o.id = id;
        o.userId = u.id;
        o.route = route;
        o.amount = amount;
        data(r).orders.put(id, o);
        return o;
    }

    /** The gateway order; the checkout the app would open never reports a payment. */
    static Object gatewayOrder(Backend.Req r) {
        State.User u = r.user();
        if (u == null || order(r, u, r.p("ORDER_ID"), r.p("AMOUNT"), "Cashfree") == null) {
            return map("status", "failed", "message", u == null ? "Session expired, please login again" : "Invalid amount");
        }
        return map("status", "success", "name", u.name, "email", u.email, "mobile", u.mobile);
    }

    static Object payees(Backend.Req r) {
        if (r.user() == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        Map<String, Object> m = map("status", "success");
        m.putAll(data(r).rules.payees);
        return m;
    }

    static Object upiOrder(Backend.Req r) {
        State.User u = r.user();
        if (u == null || order(r, u, r.p("ORDERID"), r.p("AMOUNT"), "UPI") == null) {
            return map("status", "failed");
        }
        return map("status", "success");
    }

    /** Credits the order once the collect has seen it paid, through the one money path. */
    static State.Row credit(State state, State.User u, TopUp o, String mode, String remark) throws State.Refused {
        State.Row row = state.move(u, "main", "CR", "Fund Add", mode, o.id, o.amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        row.extra.put("mode", mode);
        row.extra.put("remark", remark);
        o.credited = true;
        return row;
    }

    static Object addBalanceUpi(Backend.Req r) throws State.Refused {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "apiStatus", " Failed: session expired");
        }
        TopUp o = data(r).orders.get(r.p("ORDERID"));
        BigDecimal amount = State.amount(r.p("AddBalance"));
        if (o == null || !o.userId.equals(u.id) || o.credited || amount == null || amount.compareTo(o.amount) != 0) {
            return map("status", "failed", "apiStatus", " Failed: no such order");
        }
        if (!o.paid) {
            return map("status", "failed", "apiStatus", " Failed: payment not received");
        }
        credit(r.state, u, o, r.p("payThrough"), r.p("Remarks"));
        return map("status", "success", "apiStatus", "Payment successful, Rs." + money(o.amount) + " added to your wallet");
    }

    static Object upiGateway(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        TopUp o = order(r, u, r.state.newId(), r.p("r_amount"), "UPI Gateway");
        if (o == null) {
            return refused("Invalid amount");
        }
        return map("status", 200, "payment_url", r.backend.base + "Api1/upiPay/" + o.id);
    }

    /** The server's UPI payment page: pay the collect VPA from a UPI app, then check the status. */
    static Object upiPage(Backend.Req r) {
        TopUp o = data(r).orders.get(r.tail);
        if (o == null) {
            return "<html><body><h3>No such payment</h3></body></html>";
        }
        String upi = "upi://pay?pa=" + data(r).rules.payees.get("BHIMUPI") + "&pn=Garlalix&tr=" + o.id + "&am=" + money(o.amount) + "&cu=INR";
        return "<html><body><h3>Add Rs." + money(o.amount) + " to your wallet</h3>"
                + "<p><a href=\"" + upi + "\">Pay with a UPI app</a></p>"
                + "<p><a href=\"" + r.backend.base + "Api1/upiPayStatus/" + o.id + "\">I have paid</a></p></body></html>";
    }

    static Object upiPageStatus(Backend.Req r) throws State.Refused {
        TopUp o = data(r).orders.get(r.tail);
        if (o != null && o.paid && !o.credited) {
            credit(r.state, r.state.user(o.userId), o, "UPI Gateway", "");
        }
        String result = o != null && o.credited ? "Payment successful: Rs." + money(o.amount) + " added to your wallet" : "Payment not received";
        return "<html><body><h3>" + result + "</h3></body></html>";
    }

    // ---- charges, transfers, payouts ----

    /** The fee of a transfer type on an amount: commission_amt, tds on it, the two together, and what leaves the wallet. */
    static Map<String, Object> charge(Rule rule, BigDecimal amount) {
        BigDecimal fee = amount.multiply(rule.percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).max(rule.min);
        BigDecimal tds = fee.multiply(rule.tds).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal withTds = fee.add(tds);
        return map("status", 200, "commission_amt", money(fee), "tds", money(tds),
                "commission_amt_with_tds", money(withTds), "finalamt", money(amount.add(withTds)), "charge", withTds);
    }

    static Object chargeCheck(Backend.Req r) {
        if (r.user() == null) {
            return expired();
        }
        Rule rule = data(r).rules.charges.get(r.p("trtp"));
        BigDecimal amount = State.amount(r.p("amount"));
        if (rule == null || amount == null) {
            return refused(rule == null ? "Select the transfer type" : "Invalid amount");
        }
        Map<String, Object> m = charge(rule, amount);
        m.remove("charge");
        return m;
    }

    /**
     * payoutTrnasaction(1): "Transfer To Wallet" moves AEPS money to the main wallet; "Transfer To
     * Bank 1/2" pays a saved bank. At or above the rule's OTP limit the payout waits (201) for
     * the OTP sent to the user; the call that carries the OTP completes that waiting payout.
     */
    static Object payout(Backend.Req r) throws State.Refused {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        if (!u.txnPassword.equals(r.p("transaction_password"))) {
            return refused("Invalid transaction password");
        }
        Data d = data(r);
        Payout p;
        if (r.params.containsKey("otp")) {
            p = d.pending.get(u.id);
            if (p == null || !r.state.checkOtp("payout", u.id, r.p("otp"))) {
                return refused("Invalid OTP");
            }
            d.pending.remove(u.id);
        } else {
            p = new Payout();
            p.trtp = r.p("trtp");
            p.mode = r.p("mode");
            p.amount = State.amount(r.p("amount"));
            Rule rule = d.rules.charges.get(p.trtp);
            if (rule == null || p.amount == null) {
                return refused(rule == null ? "Select the transfer type" : "Invalid amount");
            }
            if (rule.to == null) {
                for (Bank b : d.banks) {
                    if (b.id.equals(r.p("bene_id")) && b.userId.equals(u.id)) {
                        p.bank = b;
                    }
                }
                if (p.bank == null || !List.of("IFS", "RGS", "RTG").contains(p.mode)) {
                    return refused(p.bank == null ? "Select a saved bank" : "Select the transfer mode");
                }
            }
            if (rule.otpFrom != null && p.amount.compareTo(rule.otpFrom) >= 0) {
                BigDecimal total = p.amount.add((BigDecimal) charge(rule, p.amount).get("charge"));
                if (u.balance(rule.from).compareTo(total) < 0) {
                    return refused("Insufficient balance");
                }
                d.pending.put(u.id, p);
                r.state.sendOtp("payout", u.id);
                return map("status", 201, "message", "OTP sent to your registered mobile");
            }
        }
        Rule rule = d.rules.charges.get(p.trtp);
        Map<String, Object> fee = charge(rule, p.amount);
        String number = p.bank == null ? rule.to : p.bank.account_no;
        State.Row row;
        try {
            row = r.state.move(u, rule.from, "DR", p.bank == null ? "Wallet Transfer" : "Payout", p.trtp, number,
                    p.amount, (BigDecimal) fee.get("charge"), BigDecimal.ZERO, "Success");
        } catch (State.Refused e) {
            return refused(e.getMessage());
        }
        row.extra.put("tds", (String) fee.get("tds"));
        if (p.bank != null) {
            row.extra.put("bank", p.bank.bank);
            row.extra.put("account", p.bank.account_no);
            row.extra.put("ifsc", p.bank.ifsc);
            row.extra.put("holder", p.bank.holder_name);
            row.extra.put("mode", Map.of("IFS", "IMPS", "RGS", "NEFT", "RTG", "RTGS").get(p.mode));
        } else {
            r.state.move(u, rule.to, "CR", "Wallet Transfer", p.trtp, rule.from, p.amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        }
        return map("status", 200, "message", "Transaction successful, Ref " + row.ref, "updated_user_balance", money(u.balance(rule.from)));
    }

    /** Commission to the main or AEPS wallet, no charge. */
    static Object commissionTransfer(Backend.Req r) throws State.Refused {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        String to = data(r).rules.commission.get(r.p("trtp"));
        BigDecimal amount = State.amount(r.p("amount"));
        if (!u.txnPassword.equals(r.p("transaction_password"))) {
            return refused("Invalid transaction password");
        }
        if (to == null || amount == null) {
            return refused(to == null ? "Select the transfer type" : "Invalid amount");
        }
        try {
            r.state.move(u, "comm", "DR", "Commission Transfer", r.p("trtp"), to, amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        } catch (State.Refused e) {
            return refused(e.getMessage());
        }
        r.state.move(u, to, "CR", "Commission Transfer", r.p("trtp"), "comm", amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        return map("status", 200, "message", "Rs." + money(amount) + " commission transferred");
    }

    // ---- saved banks and the payout list ----

    static Object banks(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        for (Bank b : data(r).banks) {
            if (b.userId.equals(u.id)) {
                rows.add(b);
            }
        }
        return map("status", 200, "data", rows);
    }

    static Object addBank(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        Bank b = new Bank();
        b.bank = r.p("bank").trim();
        b.account_no = r.p("account_no").trim();
        b.ifsc = r.p("ifsc").trim().toUpperCase();
        b.holder_name = r.p("holder_name").trim();
        b.remark = r.p("remark").trim();
        if (b.bank.isEmpty() || !b.account_no.matches("\\d{6,18}") || !b.ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || b.holder_name.isEmpty()) {
            return refused("Enter valid bank details");
        }
        b.id = r.state.newId();
        b.userId = u.id;
        data(r).banks.add(b);
        return map("status", 200, "message", "Bank added");
    }

    static Object payouts(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        for (State.Row row : r.state.ledger) {
            if (row.userId.equals(u.id) && "Payout".equals(row.service)) {
                rows.add(0, map("account", row.extra.get("account"), "ac_holder", row.extra.get("holder"), "ifsc_code", row.extra.get("ifsc"),
                        "settled_amount", money(row.amount), "before_bal", money(row.before), "updated_bal", money(row.after),
                        "mode", row.extra.get("mode"), "status", row.status, "message", row.ref, "date", row.time));
            }
        }
        return map("status", 200, "data", rows);
    }
}
