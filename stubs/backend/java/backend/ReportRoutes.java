/*
 * Part of stubs/backend (see Backend): the reports. Each one reads the one ledger (State.ledger),
 * the caller's rows filtered by what its screen sends: dates (yyyy-M-d, padded or not; empty =
 * open), type, status, operator, category, reference and paging (start, length). The transaction
 * types of the all-transaction report group the ledger's services as data/reports.json lists them.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Backend.Req.map;
import static backend.WalletRoutes.money;

final class ReportRoutes {

    private static final String EXPIRED = "Session expired, please login again";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** the page the recharge and transaction reports show when the app sends no length */
    private static final int PAGE = 5;
    private static final List<String> RECHARGES = List.of(RechargeRoutes.MOBILE, RechargeRoutes.DTH, RechargeRoutes.GOOGLE_PLAY);
    private static final Map<String, String> RECHARGE_STATUS = Map.of("1", "Success", "2", "Pending", "-1", "Failed", "-2", "Refunded");

    /** data/reports.json */
    static final class Data {
        final Types types = State.load("reports.json", Types.class);
    }

    static final class Types {
        Map<String, List<String>> txnTypes;
    }

    private ReportRoutes() {
    }

    static void register(Backend b) {
        b.prefix("Api1/getAlloperator/", ReportRoutes::operators);
        b.route("Api1/RechargeReport", ReportRoutes::recharges);
        b.route("Api1/AllFundReport", ReportRoutes::ledger);
        b.route("Api1/billPaymentReport/", ReportRoutes::bills);
        b.route("Api1/AllCommReport", ReportRoutes::commission);
    }

    /** The operators of the recharge category the path names, for the recharge history's filter. */
    static Object operators(Backend.Req r) {
        List<Map<String, String>> ops = RechargeRoutes.operators(r, r.tail);
        return ops.isEmpty() ? map("status", 404, "message", "No Data Found") : map("status", 200, "data", ops);
    }

    private static LocalDate day(String text) {
        return text.isEmpty() ? null : LocalDate.parse(text.trim(), DAY);
    }

    /** The user's ledger rows that pass the test, within fromDate..toDate when sent, newest first. */
    static List<State.Row> rows(Backend.Req r, State.User u, Predicate<State.Row> test) {
        LocalDate from = day(r.p("fromDate")), to = day(r.p("toDate"));
        List<State.Row> out = new ArrayList<>();
        for (State.Row row : r.state.ledger) {
            LocalDate on = LocalDate.parse(row.time.substring(0, 10));
            if (row.userId.equals(u.id) && test.test(row) && (from == null || !on.isBefore(from)) && (to == null || !on.isAfter(to))) {
                out.add(0, row);
            }
        }
        return out;
    }

    /** The page of rows from offset "start", "length" long (whole when neither the app nor the report sets one). */
    static <T> List<T> page(Backend.Req r, List<T> rows, int defaultLength) {
        int start = r.p("start").isEmpty() ? 0 : Integer.parseInt(r.p("start"));
        int length = r.p("length").isEmpty() ? defaultLength : Integer.parseInt(r.p("length"));
        int end = length <= 0 ? rows.size() : Math.min(rows.size(), start + length);
        return start >= end ? List.of() : rows.subList(start, end);
    }

    /**
     * Recharge history: by dates, type (1 mobile, 2 DTH, 3 Google Play), status code and operator
     * name, paged; or, when ref_id is sent, the rows whose transaction id holds it. Both list keys
     * carry the rows, as the screen reads one or the other.
     */
    static Object recharges(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", EXPIRED);
        }
        boolean byRef = r.params.containsKey("ref_id");
        String ref = r.p("ref_id").trim().toUpperCase();
        String service = Map.of("1", RechargeRoutes.MOBILE, "2", RechargeRoutes.DTH, "3", RechargeRoutes.GOOGLE_PLAY).get(r.p("type"));
        String status = RECHARGE_STATUS.get(r.p("status"));
        List<State.Row> found = rows(r, u, row -> RECHARGES.contains(row.service)
                && (byRef ? row.ref.contains(ref)
                : (service == null || service.equals(row.service)) && (status == null || status.equals(row.status))
                && (r.p("operator").isEmpty() || r.p("operator").equals(row.operator))
                && (r.p("source").isEmpty() || r.p("source").equals(row.extra.get("source")))));
        List<Object> list = new ArrayList<>();
        for (State.Row row : page(r, found, PAGE)) {
            list.add(map("id", row.id, "ref_id", row.ref, "operator", row.operator, "canumber", row.number,
                    "amount", money(row.amount), "status", row.status, "date", row.time));
        }
        return map("status", "success", "data", list, "main_array", list);
    }

    /** One ledger row as the all-transaction report shows it. */
    private static Map<String, Object> entry(State.User u, State.Row row) {
        String remark = row.operator + " " + row.number + (row.extra.containsKey("remark") ? " " + row.extra.get("remark") : "");
        return map("txnno", row.ref, "sname", row.service, "type", "CR".equals(row.type) ? "Credit" : "Debit",
                "remark", remark.trim(), "amount", money(row.amount.add(row.charge)), "before_balance", money(row.before),
                "updated_balance", money(row.after), "retailer_mobile", u.mobile, "retailer_id", u.id, "retailer", u.name,
                "date", row.time);
    }

    /**
     * The all-transaction report. With txnType (UserId + LoginCode): every row of that type, with
     * their total. Otherwise (user_id + logintoken): by dates, "D"/"C" and service, paged, with the
     * count of all the rows found.
     */
    static Object ledger(Backend.Req r) {
        State.User u = r.user();
        if (r.params.containsKey("txnType")) {
            List<String> services = r.state.area(Data.class).types.txnTypes.get(r.p("txnType"));
            if (u == null || services == null) {
                return map("status", "failed", "amt", "0.00", "message", u == null ? EXPIRED : "Select the transaction type");
            }
            BigDecimal total = BigDecimal.ZERO;
            List<Object> list = new ArrayList<>();
            for (State.Row row : rows(r, u, row -> services.contains(row.service))) {
                total = total.add(row.amount.add(row.charge));
                list.add(entry(u, row));
            }
            return map("status", "success", "amt", money(total), "main_array", list);
        }
        if (u == null) {
            return map("status", 401, "message", EXPIRED, "recordsTotal", 0, "data", List.of());
        }
        String type = Map.of("D", "DR", "C", "CR").get(r.p("type"));
        List<State.Row> found = rows(r, u, row -> (type == null || type.equals(row.type))
                && (r.p("service").isEmpty() || r.p("service").equals(row.service)));
        List<Object> list = new ArrayList<>();
        for (State.Row row : page(r, found, PAGE)) {
            list.add(entry(u, row));
        }
        return map("status", 200, "recordsTotal", found.size(), "data", list);
    }

    /** The BBPS report: bill payments by dates and, when sent, category. */
    static Object bills(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : page(r, rows(r, u, row -> "BBPS".equals(row.service)
                && (r.p("category").isEmpty() || r.p("category").equals(row.extra.get("category")))), 0)) {
            list.add(map("DT_RowId", "row_" + row.id, "id", row.id, "category", row.extra.get("category"),
                    "operator", row.operator, "canumber", row.number, "amount", money(row.amount), "ref_id", row.ref,
                    "mode", row.extra.get("mode"), "ackno", row.extra.get("ackno"), "user_id", u.id, "firm_name", u.firm,
                    "user_name", u.name, "mobile", u.mobile, "status", row.status,
                    "response_message", row.extra.get("response_message"), "date", row.time));
        }
        return map("status", 200, "data", list);
    }

    /** The commission wallet's movements by dates: earned on each transaction, moved out by transfers. */
    static Object commission(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        List<Object> list = new ArrayList<>();
        for (State.Row row : rows(r, u, row -> row.commission.signum() > 0 || "comm".equals(row.wallet))) {
            boolean earned = row.commission.signum() > 0;
            list.add(map("type", earned || "CR".equals(row.type) ? "Credit" : "Debit",
                    "remark", earned ? "Commission on " + row.service + " " + row.operator + " " + row.number + " (" + row.ref + ")"
                            : row.service + " " + row.operator,
                    "amount", money(earned ? row.commission : row.amount), "retailer_mobile", u.mobile,
                    "retailer_id", u.id, "retailer", u.name, "data", row.time));
        }
        return map("status", 200, "data", list);
    }
}
