/*
 * Part of stubs/backend (see Backend): mobile, DTH and Google Play recharge. Operators, circles,
 * number prefixes, plans, R-offers and DTH subscribers come from data/recharge.json; a recharge is a
 * debit of the main wallet through State.move with the operator's commission, and the reports and
 * invoice pages read the ledger rows it writes.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;

final class RechargeRoutes {

    static final String MOBILE = "Mobile Recharge", DTH = "DTH Recharge", GOOGLE_PLAY = "Google Play Recharge";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The recharge catalogue of data/recharge.json. */
    static final class Catalog {
        List<Map<String, String>> operators, circles, prefixes, plans, roffers, subscribers;
    }

    /** This area's state: the catalogue, read once per state. */
    static final class Data {
        final Catalog catalog = State.load("recharge.json", Catalog.class);
    }

    private RechargeRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/Rrecharge_Operator", RechargeRoutes::operatorsByService);
        b.route("Api1/DTH_Operator", r -> map("status", 200, "operator", operators(r, DTH)));
        b.route("Api1/checkMobileOperator", RechargeRoutes::checkMobileOperator);
        b.route("Api1/getOffer", RechargeRoutes::plans);
        b.route("Api1/getRoffer", RechargeRoutes::roffers);
        b.route("Api1/dthInfo", RechargeRoutes::dthInfo);
        b.route("Api1/doMobileRecharge", r -> recharge(r, MOBILE, r.p("operator"), r.p("mobile").matches("\\d{10}"), r.p("circle")));
        b.route("Api1/dodthRecharge", r -> recharge(r, DTH, r.p("operator"), r.p("mobile").matches("\\d{6,16}"), ""));
        b.route("Api1/dogpayRecharge", r -> recharge(r, GOOGLE_PLAY, null, r.p("mobile").matches("\\d{10}"), ""));
        b.route("Api1/report-recharge-success", RechargeRoutes::recentSuccess);
        b.route("Api1/view-google-play-recharge-report-view", RechargeRoutes::googlePlayReport);
        b.prefix("Api1/rechargeInvoice/", r -> invoice(r, "700px"));
        b.prefix("Api1/rechargeInvoicetr/", r -> invoice(r, "58mm"));
    }

    private static Catalog data(Backend.Req r) {
        return r.state.area(Data.class).catalog;
    }

    static List<Map<String, String>> operators(Backend.Req r, String category) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> op : data(r).operators) {
            if (op.get("operator_category").equals(category)) {
                out.add(op);
            }
        }
        return out;
    }

    /** The operator of the category by name; with no name, the category's only operator. */
    private static Map<String, String> operator(Backend.Req r, String category, String name) {
        List<Map<String, String>> ops = operators(r, category);
        for (Map<String, String> op : ops) {
            if (name == null ? ops.size() == 1 : op.get("operator_name").equals(name)) {
                return op;
            }
        }
        return null;
    }

    /** Rows of a list whose given keys hold the given values. */
    private static List<Map<String, String>> where(List<Map<String, String>> rows, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) {
                match &= kv[i + 1].equals(row.get(kv[i]));
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    static Object operatorsByService(Backend.Req r) {
        if (r.user() == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Map<String, String>> ops = operators(r, r.p("serviceCode"));
        // the same call lists billers by service (the water grid): BillRoutes answers those
        return ops.isEmpty() ? BillRoutes.operatorsByService(r) : map("status", "success", "main_array", ops);
    }

    /**
     * Operator and circle of a number from the longest matching prefix of the data's table ("" when
     * none matches), with every mobile operator and circle for the pickers.
     */
    static Object checkMobileOperator(Backend.Req r) {
        Map<String, String> found = null;
        for (Map<String, String> p : data(r).prefixes) {
            if (r.p("mobile").startsWith(p.get("prefix")) && (found == null || p.get("prefix").length() > found.get("prefix").length())) {
                found = p;
            }
        }
        Map<String, String> op = found == null ? null : operator(r, MOBILE, found.get("operator"));
        List<Map<String, String>> circle = found == null ? List.of() : where(data(r).circles, "circle_name", found.get("circle"));
        List<Object> ops = new ArrayList<>();
        for (Map<String, String> o : operators(r, MOBILE)) {
            ops.add(map("operator_name", o.get("operator_name"), "planapi", o.get("planapi")));
        }
        return map("status", 200,
                "Operator", op == null ? "" : op.get("operator_name"), "OpCode", op == null ? "" : op.get("operator_id"),
                "circle_name", circle.isEmpty() ? "" : circle.get(0).get("circle_name"),
                "CircleCode", circle.isEmpty() ? "" : circle.get(0).get("circle_code"),
                "Operator1", ops, "circle_name1", data(r).circles);
    }

    static Object plans(Backend.Req r) {
        List<Map<String, String>> plans = where(data(r).plans, "operator", r.p("operator"), "plan", r.p("plan"));
        return plans.isEmpty() ? map("status", 404, "message", "No plans found") : map("status", 200, "main_array", plans);
    }

    static Object roffers(Backend.Req r) {
        List<Map<String, String>> offers = r.p("mobile").matches("\\d{10}") ? where(data(r).roffers, "operator", r.p("operator")) : List.of();
        return offers.isEmpty() ? map("status", 404, "message", "No Data Found") : map("status", 200, "main_array", offers);
    }

    static Object dthInfo(Backend.Req r) {
        List<Map<String, String>> found = where(data(r).subscribers, "operator", r.p("operator"), "canumber", r.p("canumber"));
        return found.isEmpty() ? map("status", 404, "message", "No record found")
                : map("status", 200, "data", map("records", found));
    }

    /**
     * A recharge: the operator stand-in accepts any valid operator, number and circle the balance
     * covers. Success is status 200 code 1; a refusal is status 200 code 0 with the reason (the
     * screens show it in their failure dialog); a bad session is status 401.
     */
    static Object recharge(Backend.Req r, String category, String operatorName, boolean numberOk, String circle) throws Exception {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "code", 0, "message", "Session expired, please login again");
        }
        Map<String, String> op = operator(r, category, operatorName);
        String refusal = op == null ? "Invalid operator" : !numberOk ? "Invalid number"
                : MOBILE.equals(category) && where(data(r).circles, "circle_name", circle).isEmpty() ? "Invalid circle" : null;
        BigDecimal amount = State.amount(r.p("recharge_amount"));
        if (refusal == null && amount == null) {
            refusal = "Invalid amount";
        }
        State.Row row = null;
        if (refusal == null) {
            BigDecimal commission = amount.multiply(new BigDecimal(op.get("commission"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            try {
                row = r.state.move(u, "main", "DR", category, op.get("operator_name"), r.p("mobile"), amount, BigDecimal.ZERO, commission, "Success");
            } catch (State.Refused e) {
                refusal = e.getMessage();
            }
        }
        if (refusal != null) {
            return map("status", 200, "code", 0, "message", refusal, "id", "", "ref_id", "", "cbal", u.balance("main").toPlainString());
        }
        row.extra.put("circle", circle);
        row.extra.put("logo", op.get("logo"));
        // The operator reference is a random nine-digit number after "OP"; no operator is
        // contacted, so it refers to nothing outside this ledger row.
        row.extra.put("apiRef", "OP" + (100000000 + RANDOM.nextInt(900000000)));
        row.extra.put("source", "App");
        if (GOOGLE_PLAY.equals(category)) {
            // The redeem code is 16 random characters drawn from the letters and digits above, not
            // a code issued by Google Play, so it cannot be redeemed anywhere.
            row.extra.put("apiOprID", redeemCode());
        }
        return map("status", 200, "code", 1, "message", category + " of Rs " + row.amount.toPlainString() + " successful",
                "id", row.id, "ref_id", row.ref, "cbal", row.after.toPlainString());
    }

    private static String redeemCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return code.toString();
    }

    /** The caller's recharge rows of the given services, newest first, within fromDate..toDate when sent. */
    private static List<State.Row> rows(Backend.Req r, State.User u, String... services) {
        return ReportRoutes.rows(r, u, row -> List.of(services).contains(row.service));
    }

    static Object recentSuccess(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, MOBILE, DTH, GOOGLE_PLAY)) {
            if ("Success".equals(row.status)) {
                list.add(map("txnNo", row.ref, "MobileNo", row.number, "comm", row.commission.toPlainString(),
                        "txnAmount", row.amount.toPlainString(), "operatorName", row.operator, "txnDateTime", row.time,
                        "operatorImg", row.extra.get("logo"), "adminStatus", row.status));
            }
        }
        return map("status", "success", "main_array", list);
    }

    static Object googlePlayReport(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, GOOGLE_PLAY)) {
            list.add(map("txnNo", row.ref, "userName", u.name, "userType", AuthRoutes.typeName(u.userType),
                    "MobileNo", row.number, "walletP", row.before.toPlainString(), "amount", row.amount.toPlainString(),
                    "comm", row.commission.toPlainString(), "afterwallet", row.after.toPlainString(),
                    "operatorName", row.operator, "apiOprID", row.extra.get("apiOprID"), "adminStatus", row.status,
                    "source", row.extra.get("source"), "txnAmount", row.amount.add(row.charge).toPlainString(),
                    "txnDateTime", row.time));
        }
        return map("status", "success", "main_array", list);
    }

    /** The recharge receipt of a ledger row, as an HTML page of the given width (A4 or thermal). */
    static Object invoice(Backend.Req r, String width) {
        State.Row row = null;
        for (State.Row x : r.state.ledger) {
            if (x.id.equals(r.tail) && List.of(MOBILE, DTH, GOOGLE_PLAY).contains(x.service)) {
                row = x;
            }
        }
        if (row == null) {
            return "<html><body><p>No recharge " + esc(r.tail) + "</p></body></html>";
        }
        State.User u = r.state.user(row.userId);
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Recharge receipt " + row.ref
                + "</title></head><body style=\"max-width:" + width + ";font-family:sans-serif\"><h3>" + esc(u.firm) + "</h3><p>"
                + esc(u.name) + ", " + esc(u.mobile) + "</p><table>");
        String[][] lines = {{"Transaction Id", row.ref}, {"Service", row.service}, {"Operator", row.operator},
                {"Number", row.number}, {"Circle", row.extra.get("circle")}, {"Amount", "Rs " + row.amount.toPlainString()},
                {"Operator ref", row.extra.get("apiRef")}, {"Status", row.status}, {"Date", row.time}};
        for (String[] line : lines) {
            if (line[1] != null && !line[1].isEmpty()) {
                page.append("<tr><th align=\"left\">").append(line[0]).append("</th><td>").append(esc(line[1])).append("</td></tr>");
            }
        }
        return page.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
