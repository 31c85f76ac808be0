/*
 * Part of stubs/backend (see Backend): the AEPS reports over the ledger. The AEPS transactions
 * (the rows AepsRoutes writes, by dates and, when sent, type and status), the mini statements, the
 * settlements of the AEPS wallet (to the main wallet or to a bank, as WalletRoutes' payouts write
 * them) and the micro-ATM transactions with their receipt pages. No job of this app writes a
 * micro-ATM row: it would come from the card device's flow ("Micro ATM" rows, the card's bank as
 * operator and the masked card as number, extra "type"), which the app doesn't have.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;
import static backend.ReportRoutes.rows;
import static backend.TransferRoutes.SESSION;
import static backend.TransferRoutes.fail;
import static backend.WalletRoutes.money;

final class AepsReportRoutes {

    static final String MICRO_ATM = "Micro ATM";

    private AepsReportRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/AepsData", AepsReportRoutes::aeps);
        b.route("Api1/view-report-ministatement-view", r -> AepsRoutes.walletReport(r, "Mini Statement"));
        b.route("Api1/view-report-balance-settlement-view", AepsReportRoutes::settlements);
        b.route("Api1/microatmData", AepsReportRoutes::microAtm);
        b.prefix("Api2/microatm/", AepsReportRoutes::microAtmPage);
        b.prefix("Api2/microatmtr/", AepsReportRoutes::microAtmPage);
    }

    static Object aeps(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION);
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, x -> x.extra.containsKey("type") && !MICRO_ATM.equals(x.service)
                && (r.p("type").isEmpty() || r.p("type").equals(x.extra.get("type")))
                && (r.p("status").isEmpty() || r.p("status").equals(x.extra.get("status"))))) {
            Map<String, String> x = row.extra;
            list.add(map("id", row.id, "user_id", u.id, "user_name", u.name, "user_mobile", u.mobile, "firm_name", u.firm,
                    "mobile", x.get("mobile"), "aadhar", x.get("aadhar"), "bank", x.get("bank"), "amount", x.get("txnAmount"),
                    "type", x.get("type"), "status", x.get("status"), "ref", x.get("ref"), "ackno", x.get("ackno"),
                    "res_msg", x.get("res_msg"), "api", x.get("api"), "date", row.time));
        }
        return map("status", 200, "data", list);
    }

    /** AEPS wallet money settled: "Settle to Wallet" (to the main wallet) or "Settle to Bank" (a payout). */
    static Object settlements(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", SESSION);
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, x -> "aeps".equals(x.wallet) && "DR".equals(x.type)
                && ("Wallet Transfer".equals(x.service) || "Payout".equals(x.service)))) {
            Map<String, String> x = row.extra;
            list.add(map("txnNo", row.ref, "txnDateTime", row.time,
                    "settlementType", "Payout".equals(row.service) ? "Settle to Bank" : "Settle to Wallet", "amount", money(row.amount),
                    "bank_name", x.getOrDefault("bank", ""), "account_holder", x.getOrDefault("holder", ""),
                    "account_no", x.getOrDefault("account", ""), "ifsc", x.getOrDefault("ifsc", ""), "branch_name", "",
                    "adminStatus", row.status));
        }
        return map("status", "success", "main_array", list);
    }

    static Object microAtm(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, SESSION);
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, x -> MICRO_ATM.equals(x.service))) {
            list.add(map("ref", row.ref, "user_name", u.name, "amount", money(row.amount), "status", row.status, "date", row.time,
                    "txn_type", row.extra.get("type"), "bank", row.operator, "cardno", row.number));
        }
        return map("status", 200, "data", list);
    }

    /** microatm/{ref} and microatmtr/{ref}: the micro-ATM row as a page. */
    static Object microAtmPage(Backend.Req r) {
        for (State.Row row : r.state.ledger) {
            if (MICRO_ATM.equals(row.service) && row.ref.equals(r.tail)) {
                State.User agent = r.state.user(row.userId);
                return "<html><body><h3>" + agent.firm + "</h3><h2>Micro ATM receipt</h2><table>"
                        + "<tr><td>Reference</td><td>" + row.ref + "</td></tr><tr><td>Date</td><td>" + row.time + "</td></tr>"
                        + "<tr><td>Type</td><td>" + row.extra.get("type") + "</td></tr><tr><td>Bank</td><td>" + row.operator + "</td></tr>"
                        + "<tr><td>Card</td><td>" + row.number + "</td></tr><tr><td>Amount</td><td>" + money(row.amount) + "</td></tr>"
                        + "<tr><td>Status</td><td>" + row.status + "</td></tr></table></body></html>";
            }
        }
        return "<html><body>No such transaction</body></html>";
    }
}
