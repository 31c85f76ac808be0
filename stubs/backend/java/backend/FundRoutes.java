/*
 * Part of stubs/backend (see Backend): funds between a user and its upline or downline. Balance
 * transfers to a downline user, balance requests (a deposit into a company bank from
 * data/company_banks.json, or a plain request to the upline) and the upline's approval, which moves
 * the money from the upline's main wallet to the requester's through the one money path.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;
import static backend.State.amount;
import static backend.WalletRoutes.expired;
import static backend.WalletRoutes.money;
import static backend.WalletRoutes.refused;

public final class FundRoutes {

    private FundRoutes() {
    }

    static final class CompanyBank {
        String id, bank_name, acc_no, ifsc_code, holder_name;
    }

    /** A balance request: kind "bank" (a deposit into a company bank) or "upline"; to = the upline's id, "" for the company. */
    static final class Request {
        String id, kind, userId, to, mode = "", ref = "", payDate = "", remark, time;
        String status = "Pending", uplineRemark = "", adminRemark = "", adminTxnId = "";
        CompanyBank bank;
        BigDecimal amount;
    }

    public static final class Data {
        final List<CompanyBank> banks = State.load("company_banks.json", new TypeToken<List<CompanyBank>>() {
        }.getType());
        final List<Request> requests = new ArrayList<>();
    }

    static void register(Backend b) {
        b.route("Api1/CompanyBank_Method", FundRoutes::companyBanks);
        b.route("Api1/balance-request", FundRoutes::bankRequest);
        b.route("Api1/FundData", FundRoutes::myBankRequests);
        b.route("Api1/uplineFund", FundRoutes::uplineRequest);
        b.route("Api1/uplineFundData", FundRoutes::uplineRequests);
        b.route("Api1/UplineFundstatus", FundRoutes::uplineDecision);
        b.route("Api1/view-report-balance-request-view-downline", FundRoutes::downlineRequests);
        b.route("Api1/switch-api-upline-report-balance-status", FundRoutes::downlineDecision);
        b.route("Api1/switch-fund-request-upline-remarks", FundRoutes::downlineRemark);
        b.route("Api1/UserDetails", FundRoutes::downlineUsers);
        b.route("Api1/transfer_fund_to_user", FundRoutes::transferToDownline);
        b.route("Api1/view-report-balance-transfer-view", FundRoutes::transferReport);
        b.route("Api2/retrive_funds_data_req", FundRoutes::transfersBothWays);
    }

    static Data data(Backend.Req r) {
        return r.state.area(Data.class);
    }

    static String name(State state, String id) {
        State.User u = state.user(id);
        return u == null ? "Admin" : u.name;
    }

    /** Moves amount from one main wallet to the other: two ledger rows that name each other. */
    static State.Row transfer(State state, State.User from, State.User to, String service, BigDecimal amount, String remark) throws State.Refused {
        State.Row dr = state.move(from, "main", "DR", service, to.name, to.mobile, amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        State.Row cr = state.move(to, "main", "CR", service, from.name, from.mobile, amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        dr.extra.put("user", to.id);
        dr.extra.put("rel", cr.ref);
        dr.extra.put("remark", remark);
        cr.extra.put("user", from.id);
        cr.extra.put("rel", dr.ref);
        cr.extra.put("remark", remark);
        return dr;
    }

    /** The upline's decision on a pending request: approving moves the money, the request stays pending when it can't. */
    static String decide(Backend.Req r, State.User upline, Request q, boolean approve, String remark) {
        if (q == null || !upline.id.equals(q.to) || !"Pending".equals(q.status)) {
            return "This request can't be changed";
        }
        if (approve) {
            try {
                q.adminTxnId = transfer(r.state, upline, r.state.user(q.userId), "Fund Request", q.amount, remark).ref;
            } catch (State.Refused e) {
                return e.getMessage();
            }
        }
        q.status = approve ? "Approved" : "Rejected";
        q.uplineRemark = remark;
        return null;
    }

    static Request request(Backend.Req r, String id, String kind) {
        for (Request q : data(r).requests) {
            if (q.id.equals(id) && q.kind.equals(kind)) {
                return q;
            }
        }
        return null;
    }

    static Request newRequest(Backend.Req r, State.User u, String kind, BigDecimal amount) {
        Request q = new Request();
        q.id = r.state.newId();
        q.kind = kind;
        q.userId = u.id;
        q.to = u.parentId == null ? "" : u.parentId;
        q.amount = amount;
        q.remark = r.p("remark").trim();
        q.time = LocalDateTime.now().format(State.TIME);
        data(r).requests.add(q);
        return q;
    }

    // ---- requests over the company banks ----

    static Object companyBanks(Backend.Req r) {
        return map("status", 200, "bank", data(r).banks);
    }

    static Object bankRequest(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        CompanyBank bank = null;
        for (CompanyBank b : data(r).banks) {
            if (b.id.equals(r.p("bank_id"))) {
                bank = b;
            }
        }
        BigDecimal amount = amount(r.p("amount"));
        if (bank == null || amount == null || r.p("ref_no").trim().isEmpty()) {
            return refused(bank == null ? "Select the bank you paid into" : amount == null ? "Invalid amount" : "Enter the payment reference");
        }
        Request q = newRequest(r, u, "bank", amount);
        q.bank = bank;
        q.mode = r.p("payment_mode");
        q.ref = r.p("ref_no").trim();
        q.payDate = r.p("deposit_date");
        return map("status", 200, "message", "Request sent to " + name(r.state, q.to));
    }

    /** The user's deposit requests, newest first: each with what it moved and the running total moved (the fund request report). */
    static Object myBankRequests(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        BigDecimal credited = BigDecimal.ZERO;
        for (Request q : data(r).requests) {
            if (q.kind.equals("bank") && q.userId.equals(u.id)) {
                BigDecimal moved = "Approved".equals(q.status) ? q.amount : BigDecimal.ZERO;
                credited = credited.add(moved);
                rows.add(0, map("status", q.status, "user_name", u.name, "user_mobile", u.mobile, "firm_name", u.firm,
                        "acno", q.bank.acc_no, "ac_holder", q.bank.holder_name, "payment_mode", q.mode, "receipt_no", q.ref,
                        "amount", money(q.amount), "deposit_date", q.payDate, "user_id", u.id, "user_shop", u.firm,
                        "cr_amount", money(q.amount), "tr_amount", money(moved), "tt_amount", money(credited), "date", q.time));
            }
        }
        return map("status", 200, "data", rows);
    }

    /** Downline requests to this user, read with UserId + LoginCode. */
    static Object downlineRequests(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Object> rows = new ArrayList<>();
        for (Request q : data(r).requests) {
            if (q.kind.equals("bank") && q.to.equals(u.id)) {
                String status = Map.of("Pending", "On process", "Approved", "Success", "Rejected", "Failed").get(q.status);
                rows.add(0, map("txnId", q.id, "txnNo", q.id, "requestTo", u.name, "userName", name(r.state, q.userId),
                        "amount", money(q.amount), "traansaction_id", q.ref, "payment_mode", q.mode, "payment_date", q.payDate,
                        "bank_name", q.bank.bank_name, "ifsc", q.bank.ifsc_code, "txnDateTime", q.time, "adminTxnId", q.adminTxnId,
                        "adminRemarks", q.adminRemark, "uplineRemarks", q.uplineRemark, "adminStatus", status));
            }
        }
        return map("status", "success", "main_array", rows);
    }

    /** cfVal "Success" approves, "Failed" rejects, "" keeps the request on process. */
    static Object downlineDecision(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        String value = r.p("cfVal");
        String error = value.isEmpty() ? null : decide(r, u, request(r, r.p("cntVal"), "bank"), "Success".equals(value), "");
        return error == null ? map("status", "success") : map("status", "failed", "message", error);
    }

    static Object downlineRemark(Backend.Req r) {
        State.User u = r.user();
        Request q = request(r, r.p("cntVal"), "bank");
        if (u == null || q == null || !u.id.equals(q.to)) {
            return map("status", "failed", "message", "This request can't be changed");
        }
        q.uplineRemark = r.p("cfVal");
        return map("status", "success");
    }

    // ---- plain requests to the upline ----

    static Object uplineRequest(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        BigDecimal amount = amount(r.p("amount"));
        if (amount == null || u.parentId == null || u.parentId.isEmpty()) {
            return refused(amount == null ? "Invalid amount" : "You have no upline");
        }
        newRequest(r, u, "upline", amount);
        return map("status", 200, "message", "Request sent to " + name(r.state, u.parentId));
    }

    /** The user's own requests and those raised to it. */
    static Object uplineRequests(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        for (Request q : data(r).requests) {
            if (q.kind.equals("upline") && (q.userId.equals(u.id) || q.to.equals(u.id))) {
                State.User up = r.state.user(q.to);
                rows.add(0, map("id", q.id, "user_name", name(r.state, q.userId), "upline_name", up.name,
                        "upline_details", up.firm + " " + up.mobile, "amount", money(q.amount), "remark", q.remark,
                        "created_at", q.time, "status", q.status));
            }
        }
        return map("status", 200, "data", rows);
    }

    static Object uplineDecision(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        boolean approve = "1".equals(r.p("st"));
        String error = decide(r, u, request(r, r.p("id"), "upline"), approve, r.p("remark"));
        return error != null ? refused(error) : map("status", 200, "message", approve ? "Request approved" : "Request rejected");
    }

    // ---- transfers to the downline ----

    static Object downlineUsers(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        for (State.User d : r.state.users) {
            if (u.id.equals(d.parentId)) {
                rows.add(map("id", d.id, "name", d.name, "mobile", d.mobile, "firm_name", d.firm, "user_balance", money(d.balance("main"))));
            }
        }
        return map("status", 200, "data", rows);
    }

    static Object transferToDownline(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        State.User to = r.state.user(r.p("to_user_id"));
        BigDecimal amount = amount(r.p("amount"));
        if (to == null || !u.id.equals(to.parentId)) {
            return refused("Select a user of your downline");
        }
        if (!u.txnPassword.equals(r.p("transaction_password"))) {
            return refused("Invalid transaction password");
        }
        if (amount == null) {
            return refused("Invalid amount");
        }
        try {
            State.Row row = transfer(r.state, u, to, "Fund Transfer", amount, r.p("remark").trim());
            return map("status", 200, "message", "Rs." + money(amount) + " transferred to " + to.name + ", Ref " + row.ref);
        } catch (State.Refused e) {
            return refused(e.getMessage());
        }
    }

    /** The user's fund transfer rows between two dates (yyyy-M-d; empty = open), filtered by the other user's name or mobile. */
    static Object transferReport(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        String who = r.p("UserAlter").trim();
        List<Object> rows = new ArrayList<>();
        for (State.Row row : ReportRoutes.rows(r, u, t -> "Fund Transfer".equals(t.service)
                && (t.operator.contains(who) || t.number.contains(who)))) {
            rows.add(map("txnNo", row.ref, "userName", row.operator, "txnTypeSub", "DR".equals(row.type) ? "Debit" : "Credit",
                    "trnsStatus", row.status, "relTxnNo", row.extra.get("rel"), "txnAmount", money(row.amount),
                    "txnDateTime", row.time + " " + money(row.after)));
        }
        return map("status", "success", "main_array", rows);
    }

    /** Every fund transfer the user sent or received (the sender's rows), newest first, with the receiver's balances. */
    static Object transfersBothWays(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return expired();
        }
        List<Object> rows = new ArrayList<>();
        for (State.Row dr : r.state.ledger) {
            if (!"DR".equals(dr.type) || !dr.extra.containsKey("rel") || !(dr.userId.equals(u.id) || u.id.equals(dr.extra.get("user")))) {
                continue;
            }
            State.User from = r.state.user(dr.userId), to = r.state.user(dr.extra.get("user"));
            State.Row cr = null;
            for (State.Row row : r.state.ledger) {
                if (row.ref.equals(dr.extra.get("rel"))) {
                    cr = row;
                }
            }
            rows.add(0, map("from_user", from.name, "from_mobile", from.mobile, "from_firm", from.firm, "to_user", to.name,
                    "to_firm", to.firm, "to_mobile", to.mobile, "wallet_type", dr.wallet, "amount", money(dr.amount),
                    "remark", dr.extra.get("remark"), "type", dr.service, "rcv_before_bal", money(cr.before),
                    "rcv_update_bal", money(cr.after), "status", dr.status, "created_at", dr.time));
        }
        return map("status", 200, "data", rows);
    }
}
