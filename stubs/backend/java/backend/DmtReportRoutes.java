/*
 * Part of stubs/backend (see Backend): the money-transfer reports over the ledger's DMT rows (the
 * express report, the money-transfer report and its refund lists), the status check that asks
 * the beneficiary's bank about a pending transfer, and the refund of a transfer the bank returned,
 * which credits amount and charge back through State.move. A DMT row's refund stands in its
 * extra "refund": "-1" due, "-2" done.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;
import static backend.ReportRoutes.rows;
import static backend.TransferRoutes.SESSION;
import static backend.TransferRoutes.fail;
import static backend.WalletRoutes.money;

final class DmtReportRoutes {

    private DmtReportRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/retriveDmtdata", DmtReportRoutes::report);
        b.route("Api2/checkDmtstatus", DmtReportRoutes::statusCheck);
        b.route("Api1/refundDmtotp", DmtReportRoutes::refundOtp);
        b.route("Api1/initiateDmtrefund", r -> refund(r, r.p("ref_id_otp"), r.p("ackno_otp"), true));
        b.route("Api2/initiateRefund2", r -> refund(r, r.p("ref_id"), r.p("ackno"), false));
    }

    /** The bank's acknowledgement number of a transfer. */
    static String ackno(State.Row row) {
        return String.valueOf(800000000000L + Long.parseLong(row.id));
    }

    static String message(State.Row row) {
        return row.extra.getOrDefault("res_msg", "Pending".equals(row.status) ? "Pending at the beneficiary bank" : "Transaction successful");
    }

    /**
     * UserId + LoginCode: the express report (main_array, and amt, their total). user_id +
     * logintoken: the money-transfer report rows (data), all or by refund status "-1" / "-2",
     * and TotalAmount, their total.
     */
    static Object report(Backend.Req r) {
        State.User u = r.user();
        boolean express = r.params.containsKey("UserId");
        if (u == null) {
            return express ? map("status", "failed", "message", SESSION, "amt", "0") : fail(401, SESSION);
        }
        String refund = r.p("status");
        List<Object> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (State.Row row : rows(r, u, x -> "DMT".equals(x.service) && (express || refund.isEmpty() || refund.equals(x.extra.get("refund"))))) {
            Map<String, String> x = row.extra;
            total = total.add(row.amount);
            if (express) {
                list.add(map("txnNo", row.ref, "userName", u.name, "TransferId", x.get("utr"), "TransferToName", x.get("beneficiary"),
                        "TransferToAcccountNo", x.get("account"), "TransferToBankName", x.get("bank"), "TransferToIfsc", x.get("ifsc"),
                        "TransferFromName", x.get("remitterName"), "TransferFromMobile", x.get("remitter"), "walletP", money(row.before),
                        "amount", money(row.amount), "comm", money(row.commission), "afterwallet", money(row.after),
                        "adminStatus", "Pending".equals(row.status) ? "On process" : row.status, "source", "App", "txnDateTime", row.time));
            } else {
                list.add(map("refid", row.ref, "account_no", x.get("account"), "ifsc", x.get("ifsc"), "mobile", x.get("remitter"),
                        "rem_name", x.get("remitterName"), "txntype", x.get("mode"), "amount", money(row.amount),
                        "tax_amount", money(row.charge), "tds", "0.00", "status", row.status, "api_type", x.get("apiType"),
                        "utr", x.get("utr"), "amount_with_fee", money(row.amount.add(row.charge)), "tr_name", x.get("beneficiary"),
                        "res_msg", message(row), "date", row.time, "user_mobile", u.mobile,
                        "rstatus", "-1".equals(x.get("refund")) ? "0" : "1", "refunded", "-2".equals(x.get("refund")) ? "1" : "0",
                        "type", "DR".equals(row.type) ? "1" : "0", "ackno", ackno(row)));
            }
        }
        return express ? map("status", "success", "amt", money(total), "main_array", list)
                : map("status", 200, "data", list, "TotalAmount", money(total));
    }

    static State.Row transfer(Backend.Req r, State.User u, String ref) {
        for (State.Row row : r.state.ledger) {
            if (row.userId.equals(u.id) && "DMT".equals(row.service) && row.ref.equals(ref)) {
                return row;
            }
        }
        return null;
    }

    /** Asks the beneficiary's bank about a transfer; a pending one comes back returned, its refund due. */
    static Object statusCheck(Backend.Req r) {
        State.User u = r.user();
        State.Row row = u == null ? null : transfer(r, u, r.p("ref_id"));
        if (row == null) {
            return fail(u == null ? 401 : 404, u == null ? SESSION : "Transaction not found");
        }
        if ("Pending".equals(row.status)) {
            // pending means the bank holds no such account (TransferRoutes.send): it returns the transfer
            row.status = "Failed";
            row.extra.put("utr", "NA");
            row.extra.put("refund", "-1");
            row.extra.put("res_msg", "Returned by the beneficiary bank: no such account, refund due");
        }
        return map("status", 200, "message", "Transaction " + row.ref + ": " + row.status + ", " + message(row));
    }

    /** A transfer whose refund is due, by reference and acknowledgement number. */
    static State.Row due(Backend.Req r, State.User u, String ref, String ackno) {
        State.Row row = transfer(r, u, ref);
        return row != null && "-1".equals(row.extra.get("refund")) && ackno(row).equals(ackno.trim()) ? row : null;
    }

    /** The refund's OTP goes to the remitter, whose money it is. */
    static Object refundOtp(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION);
        }
        State.Row row = due(r, u, r.p("ref_id"), r.p("ackno"));
        if (row == null) {
            return fail(400, "No refund due for this transaction");
        }
        r.state.sendOtp("refund " + row.ref, row.extra.get("remitter"));
        return map("status", 200, "message", "OTP sent to the remitter's mobile " + row.extra.get("remitter"));
    }

    /**
     * Credits a returned transfer's amount and charge back to the main wallet: with the remitter's
     * OTP (initiateDmtrefund), or, for the K-transfer routes, with the acknowledgement number
     * alone (initiateRefund2). Both need the transaction password.
     */
    static Object refund(Backend.Req r, String ref, String ackno, boolean withOtp) throws State.Refused {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION);
        }
        State.Row row = due(r, u, ref, ackno);
        if (row == null) {
            return fail(400, "No refund due for this transaction");
        }
        if (!withOtp && !"K".equals(row.extra.get("family"))) {
            return fail(400, "Refund this transaction with the remitter's OTP");
        }
        if (!u.txnPassword.equals(r.p("transaction_password"))) {
            return fail(400, "Invalid transaction password");
        }
        if (withOtp && !r.state.checkOtp("refund " + row.ref, row.extra.get("remitter"), r.p("refund_otp").trim())) {
            return fail(400, "Invalid OTP");
        }
        BigDecimal back = row.amount.add(row.charge);
        State.Row credit = r.state.move(u, "main", "CR", "DMT Refund", row.operator, row.number, back, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        credit.extra.put("refid", row.ref);
        row.extra.put("refund", "-2");
        row.extra.put("res_msg", "Refunded, Ref " + credit.ref);
        return map("status", 200, "message", "Rs." + money(back) + " refunded to your wallet");
    }
}
