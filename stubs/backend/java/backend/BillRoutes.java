/*
 * Part of stubs/backend (see Backend): bill payments. The billers (data/billers.json, one list
 * for every category: the operator keys the lists read) and their customers' bills
 * (data/bills.json) stand in for the billers the real server reaches; a payment debits the main
 * wallet through State.move and its ledger row carries what the BBPS report reads. BBPS route 2
 * (Api2) offers the same billers by category, each with its fields as descriptors, and fetches and
 * pays through the same handlers.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;

final class BillRoutes {

    private BillRoutes() {
    }

    /** A biller: its keys are those of the app's operator models (ElectricOpertorModel ...). */
    static final class Biller {
        String id, operator_id, operator_name, category, service, view_bill, display_name, logo;
        String ad1_d_name, ad1_name, ad2_d_name, ad2_name, ad3_d_name, ad3_name;

        /** The extra fields the biller needs: request key -> label. */
        Map<String, String> fields() {
            Map<String, String> f = new LinkedHashMap<>();
            String[][] ad = {{ad1_name, ad1_d_name}, {ad2_name, ad2_d_name}, {ad3_name, ad3_d_name}};
            for (String[] a : ad) {
                if (a[0] != null) {
                    f.put(a[0], a[1]);
                }
            }
            return f;
        }
    }

    /** A customer's bill at a biller; extra holds the biller's extra fields for this customer. */
    static final class Bill {
        String operator_id, canumber, name, amount, duedate;
        Map<String, String> extra = new HashMap<>();
        String ref;
        boolean paid;
    }

    public static final class Data {
        final List<Biller> billers = State.load("billers.json", new TypeToken<List<Biller>>() {
        }.getType());
        final List<Bill> bills = State.load("bills.json", new TypeToken<List<Bill>>() {
        }.getType());
    }

    static void register(Backend b) {
        b.route("Api1/BBPS_Operator1", BillRoutes::operators);
        b.route("Api1/getAllBillpaymentoperator/Water Supplier", BillRoutes::operators);
        b.route("Api1/checkBill1", BillRoutes::check);
        b.route("Api1/payBill1", BillRoutes::pay);
        b.route("Api2/bbpsCategory2", BillRoutes::categories2);
        b.route("Api2/BBPSOperators2", BillRoutes::operatorsWithFields);
        b.route("Api2/check_bill", BillRoutes::check);
        b.route("Api2/payBill2", BillRoutes::pay);
        b.prefix("Api1/bbpsInvoice/", r -> invoice(r, false));
        b.prefix("Api1/bbpsInvoicetr/", r -> invoice(r, true));
    }

    /** The billers' categories, each once, in the order the data first names them. */
    static List<String> categories(Backend.Req r) {
        List<String> out = new ArrayList<>();
        for (Biller b : r.state.area(Data.class).billers) {
            if (!out.contains(b.category)) {
                out.add(b.category);
            }
        }
        return out;
    }

    private static Map<String, Object> fail(String message) {
        return map("status", 400, "message", message);
    }

    /** A biller as the operator lists read it, in both key styles. */
    private static Map<String, Object> item(Biller b) {
        Map<String, Object> item = Backend.GSON.fromJson(Backend.GSON.toJson(b), new TypeToken<Map<String, Object>>() {
        }.getType());
        item.put("displayname", b.display_name);
        item.put("viewbill", b.view_bill);
        return item;
    }

    /** The category's billers whose name holds the search text ("operator"), in both key styles. */
    static Object operators(Backend.Req r) {
        String search = r.p("operator").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Biller b : r.state.area(Data.class).billers) {
            if (b.category.equalsIgnoreCase(r.p("category")) && b.operator_name.toLowerCase().contains(search)) {
                list.add(item(b));
            }
        }
        return list.isEmpty() ? map("status", 404, "message", "No Data Found") : map("status", 200, "operator", list);
    }

    /** The billers offered under a recharge service code (the older water-bill grid). */
    static Object operatorsByService(Backend.Req r) {
        if (r.user() == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Object> list = new ArrayList<>();
        for (Biller b : r.state.area(Data.class).billers) {
            if (r.p("serviceCode").equals(b.service)) {
                list.add(item(b));
            }
        }
        return list.isEmpty() ? map("status", "failed", "message", "No Data Found") : map("status", "success", "main_array", list);
    }

    /** BBPS route 2: the billers' categories. */
    static Object categories2(Backend.Req r) {
        List<Object> list = new ArrayList<>();
        for (String name : categories(r)) {
            list.add(map("name", name));
        }
        return map("status", 200, "category", list);
    }

    /**
     * BBPS route 2: the category's billers, each with its fields as descriptors in "message" (JSON
     * text): the customer number first, under "canumber", then its extra fields under their keys,
     * so check_bill and payBill2 carry what checkBill1 and payBill1 do.
     */
    static Object operatorsWithFields(Backend.Req r) {
        List<Object> list = new ArrayList<>();
        for (Biller b : r.state.area(Data.class).billers) {
            if (b.category.equals(r.p("category"))) {
                List<Object> fields = new ArrayList<>();
                fields.add(map("name", b.display_name != null ? b.display_name : "Consumer Number", "jri_API_ParameterName", "canumber"));
                for (Map.Entry<String, String> f : b.fields().entrySet()) {
                    fields.add(map("name", f.getValue(), "jri_API_ParameterName", f.getKey()));
                }
                Map<String, Object> item = item(b);
                item.put("message", Backend.GSON.toJson(fields));
                list.add(item);
            }
        }
        return list.isEmpty() ? map("status", 404, "message", "No Data Found") : map("status", 200, "data", list);
    }

    /** The bill a request names (biller, customer number, extra fields), or the failure to answer. */
    private static Object find(Backend.Req r) {
        if (r.user() == null) {
            return fail("Session expired, please login again");
        }
        Data data = r.state.area(Data.class);
        Biller biller = null;
        for (Biller b : data.billers) {
            if (b.operator_id.equals(r.p("operator"))) {
                biller = b;
            }
        }
        if (biller == null) {
            return fail("Invalid operator");
        }
        String numberLabel = biller.display_name != null ? biller.display_name : "Consumer Number";
        if (r.p("canumber").isEmpty()) {
            return fail("Please enter " + numberLabel);
        }
        for (Map.Entry<String, String> f : biller.fields().entrySet()) {
            if (r.p(f.getKey()).isEmpty()) {
                return fail("Please enter " + f.getValue());
            }
        }
        for (Bill bill : data.bills) {
            if (bill.operator_id.equals(biller.operator_id) && bill.canumber.equals(r.p("canumber"))) {
                for (Map.Entry<String, String> f : biller.fields().entrySet()) {
                    if (!r.p(f.getKey()).equals(bill.extra.get(f.getKey()))) {
                        return fail("Invalid " + f.getValue());
                    }
                }
                return bill.paid ? fail("No bill due for this " + numberLabel) : bill;
            }
        }
        return fail("Invalid " + numberLabel);
    }

    private static Biller billerOf(Backend.Req r, Bill bill) {
        for (Biller b : r.state.area(Data.class).billers) {
            if (b.operator_id.equals(bill.operator_id)) {
                return b;
            }
        }
        return null;
    }

    /** The customer's bill, under a new reference that the payment quotes back as "respd". */
    static Object check(Backend.Req r) {
        Object found = find(r);
        if (!(found instanceof Bill)) {
            return found;
        }
        Bill bill = (Bill) found;
        bill.ref = "BR" + r.state.newId();
        return map("status", 200, "message", "Bill fetched successfully", "res", bill.ref, "name", bill.name,
                "duedate", bill.duedate, "amount", bill.amount);
    }

    /** Pays the bill from the main wallet; a biller with a bill to fetch wants its last reference. */
    static Object pay(Backend.Req r) {
        Object found = find(r);
        if (!(found instanceof Bill)) {
            return found;
        }
        Bill bill = (Bill) found;
        Biller biller = billerOf(r, bill);
        if (!"0".equals(biller.view_bill) && (bill.ref == null || !bill.ref.equals(r.p("respd")))) {
            return fail("Please fetch the bill first");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("amount"));
        } catch (NumberFormatException e) {
            return fail("Invalid amount");
        }
        State.User u = r.user();
        State.Row row;
        try {
            row = r.state.move(u, "main", "DR", "BBPS", biller.operator_name, bill.canumber, amount,
                    BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        } catch (State.Refused e) {
            return fail(e.getMessage());
        }
        bill.paid = true;
        row.extra.put("category", biller.category);
        row.extra.put("customer", bill.name);
        row.extra.put("bill_ref", bill.ref == null ? "" : bill.ref);
        row.extra.put("mode", "Cash");
        row.extra.put("ackno", "ACK" + row.id);
        row.extra.put("response_message", "Bill paid successfully");
        return map("status", 200, "message", "Bill paid successfully", "id", row.id, "refid", row.ref,
                "updated_user_balance", u.balance("main").toPlainString());
    }

    /** The receipt of a bill payment (ledger row id); the thermal one is a narrow slip. */
    static Object invoice(Backend.Req r, boolean thermal) {
        for (State.Row row : r.state.ledger) {
            if (row.id.equals(r.tail) && "BBPS".equals(row.service)) {
                String[][] lines = {{"Transaction Id", row.ref}, {"Date", row.time}, {"Category", row.extra.get("category")},
                        {"Biller", row.operator}, {"Consumer Number", row.number}, {"Customer Name", row.extra.get("customer")},
                        {"Amount", row.amount.toPlainString()}, {"Ack No", row.extra.get("ackno")}, {"Status", row.status}};
                StringBuilder html = new StringBuilder("<html><head><title>Bill Payment Receipt</title></head><body style=\"")
                        .append(thermal ? "width:58mm;font-size:11px" : "width:180mm").append("\"><h3>Bill Payment Receipt</h3><table>");
                for (String[] l : lines) {
                    html.append("<tr><td>").append(l[0]).append("</td><td>").append(l[1]).append("</td></tr>");
                }
                return html.append("</table></body></html>").toString();
            }
        }
        return "<html><body><p>No such receipt</p></body></html>";
    }
}
