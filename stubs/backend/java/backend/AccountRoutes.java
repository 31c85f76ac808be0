/*
 * Part of stubs/backend (see Backend): the account menu: login and transaction passwords (changed
 * with an OTP), complaint tickets and their comments, contact address, downline users, the package
 * and the prime plan.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.Req.map;

final class AccountRoutes {

    private static final String EXPIRED = "Session expired, please login again";

    /** data/account.json */
    static final class Account {
        List<String> services;
        String news;
        Map<String, String> contact, virtualAccount;
        List<Package> packages;
        Prime prime;
    }

    static final class Package {
        String name, userType;
        List<Map<String, String>> rows;
    }

    static final class Prime {
        String description, fee;
        List<String> tiers;
    }

    static final class Ticket {
        String id, userId, service, category, refId, title, description, date;
        String status = "Processing", adminNote = "";
        final List<String[]> comments = new ArrayList<>(); // {userId, text}
    }

    /** The area's state: tickets and the users on the prime plan. */
    static final class Data {
        final Account account = State.load("account.json", Account.class);
        final List<Ticket> tickets = new ArrayList<>();
        final Set<String> prime = new HashSet<>();
    }

    private AccountRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/updateLoginPassword", r -> password(r, false, r.p("otp").isEmpty()));
        b.route("Api1/change-transaction-password", r -> password(r, true, true));
        b.route("Api1/updateTxnPassword", r -> password(r, true, false));
        b.route("Api1/allServices", r -> list("service", data(r).account.services));
        b.route("Api1/getAllBillpaymentCategory", r -> list("category", BillRoutes.categories(r)));
        b.route("Api1/Saveticket", AccountRoutes::saveTicket);
        b.route("Api1/ticketData", AccountRoutes::ownTickets);
        b.route("Api1/tickeDetails", AccountRoutes::downlineTickets);
        b.route("Api1/SaveComments", AccountRoutes::comment);
        b.route("Api1/News_Section", r -> map("status", 200, "msg", data(r).account.news));
        b.route("Api1/virtual-account", AccountRoutes::virtualAccount);
        b.route("Api1/admin-contact-address-api", r -> map("status", 200, "data", data(r).account.contact));
        b.route("Api1/UserBdetails", AccountRoutes::userTypes);
        b.route("Api1/UserList", AccountRoutes::users);
        b.route("Api1/package-management-details-view", AccountRoutes::myPackage);
        b.route("Api1/prime-plan-status", AccountRoutes::primeStatus);
        b.route("Api1/active-prime-plan", AccountRoutes::primeActivate);
    }

    private static Data data(Backend.Req r) {
        return r.state.area(Data.class);
    }

    /** The user's collect account: the bank's prefix and the user id, and a UPI id on its handle. */
    static Object virtualAccount(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", EXPIRED);
        }
        Map<String, String> va = data(r).account.virtualAccount;
        return map("status", "success", "userName", u.name, "AccountNo", va.get("prefix") + String.format("%06d", Integer.parseInt(u.id)),
                "IFSC", va.get("ifsc"), "UpiId", u.mobile + "@" + va.get("upiHandle"));
    }

    private static Object list(String key, List<String> values) {
        List<Object> data = new ArrayList<>();
        for (String v : values) {
            data.add(map(key, v));
        }
        return map("status", 200, "data", data);
    }

    /**
     * The old password is checked first. Sending: an OTP goes to the user's mobile. Otherwise the
     * OTP is checked and the new password set.
     */
    static Object password(Backend.Req r, boolean txn, boolean send) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        String purpose = txn ? "txnPassword" : "password";
        if (!r.p("old_password").equals(txn ? u.txnPassword : u.password)) {
            return map("status", 400, "message", "Old password is wrong");
        }
        if (send) {
            r.state.sendOtp(purpose, u.id);
            return map("status", 200, "otp_sent", 1, "message", "OTP sent to your registered mobile");
        }
        if (!r.state.checkOtp(purpose, u.id, r.p("otp"))) {
            return map("status", 400, "message", "Invalid OTP");
        }
        if (r.p("new_password").isEmpty()) {
            return map("status", 400, "message", "Enter the new password");
        }
        if (txn) {
            u.txnPassword = r.p("new_password");
        } else {
            u.password = r.p("new_password");
        }
        return map("status", 200, "message", txn ? "Transaction password changed" : "Password changed, please sign in again");
    }

    static Object saveTicket(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        if (r.p("title").trim().isEmpty() || r.p("description").trim().isEmpty()) {
            return map("status", 400, "message", "Enter the subject and your complaint");
        }
        Ticket t = new Ticket();
        t.id = r.state.newId();
        t.userId = u.id;
        t.service = r.p("service");
        t.category = r.p("category");
        t.refId = r.p("ref_id");
        t.title = r.p("title").trim();
        t.description = r.p("description").trim();
        t.date = LocalDateTime.now().format(State.TIME);
        data(r).tickets.add(t);
        return map("status", 200, "message", "Complaint registered, ticket no. " + t.id, "ticket_id", t.id);
    }

    /** The caller's tickets, with the upline's latest comment. */
    static Object ownTickets(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        State.User upline = r.state.user(u.parentId);
        List<Object> rows = new ArrayList<>();
        for (Ticket t : data(r).tickets) {
            if (t.userId.equals(u.id)) {
                String uplineNote = "";
                for (String[] c : t.comments) {
                    uplineNote = c[0].equals(u.id) ? uplineNote : c[1];
                }
                rows.add(map("txnNo", t.refId, "userName", u.name, "userType", AuthRoutes.typeName(u.userType),
                        "complainType", t.category.isEmpty() ? t.service : t.service + " / " + t.category,
                        "complainSubject", t.title, "complainNotes", t.description, "txnDate", t.date,
                        "complainAdminNotes", t.adminNote, "adminStatus", t.status, "uplinenote", uplineNote,
                        "complain_to", upline == null ? "Admin" : upline.name));
            }
        }
        return map("status", 200, "data", rows);
    }

    /** The tickets of the caller and of the users under it. */
    static Object downlineTickets(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        List<Object> rows = new ArrayList<>();
        for (Ticket t : data(r).tickets) {
            State.User by = r.state.user(t.userId);
            if (by.id.equals(u.id) || u.id.equals(by.parentId)) {
                rows.add(map("ticket_id", t.id, "title", t.title, "description", t.description, "service", t.service,
                        "complain", t.category, "status", t.status, "date", t.date,
                        "retailer_name", by.name, "retailer_email", by.email));
            }
        }
        return map("status", 200, "data", rows);
    }

    /** A comment by the ticket's raiser or its upline. */
    static Object comment(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        for (Ticket t : data(r).tickets) {
            if (t.id.equals(r.p("ticket_id")) && (t.userId.equals(u.id) || u.id.equals(r.state.user(t.userId).parentId))) {
                if (r.p("comment").trim().isEmpty()) {
                    return map("status", 400, "message", "Enter a comment");
                }
                t.comments.add(new String[]{u.id, r.p("comment").trim()});
                return map("status", 200, "message", "Comment saved");
            }
        }
        return map("status", 404, "message", "No such ticket");
    }

    /** The user types below the given one (GET user_type, user_id; the app sends no token). */
    static Object userTypes(Backend.Req r) {
        List<Map<String, String>> types = State.load("user_types.json", new TypeToken<List<Map<String, String>>>() {
        }.getType());
        List<Object> below = new ArrayList<>();
        for (Map<String, String> t : types) {
            if (r.p("user_type").matches("[0-9]+") && Integer.parseInt(t.get("user_level")) > Integer.parseInt(r.p("user_type"))) {
                below.add(t);
            }
        }
        return map("status", 200, "user_type", below);
    }

    /** The caller's users, active (status "1") or not ("-1"). */
    static Object users(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", EXPIRED);
        }
        boolean active = !"-1".equals(r.p("status"));
        List<Object> rows = new ArrayList<>();
        for (State.User d : r.state.users) {
            if (u.id.equals(d.parentId) && active == "1".equals(d.status)) {
                Package p = packageOf(r, d);
                rows.add(map("firm_name", d.firm, "name", d.name, "mobile", d.mobile, "email_id", d.email,
                        "utype", AuthRoutes.typeName(d.userType), "address", d.address, "pincode", d.pincode, "pan_no", d.pan,
                        "aadhar_no", d.aadhar, "city", d.city, "dob", d.dob, "gender", d.gender,
                        "user_recharge_balance", d.balance("main").toPlainString(),
                        "user_balance", d.balance("aeps").toPlainString(), "plan", p == null ? "" : p.name));
            }
        }
        return map("status", 200, "data", rows);
    }

    private static Package packageOf(Backend.Req r, State.User u) {
        for (Package p : data(r).account.packages) {
            if (p.userType.equals(u.userType)) {
                return p;
            }
        }
        return null;
    }

    static Object myPackage(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", EXPIRED);
        }
        Package p = packageOf(r, u);
        return map("status", "success", "main_array", p == null ? List.of() : p.rows);
    }

    static Object primeStatus(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", EXPIRED);
        }
        Prime prime = data(r).account.prime;
        boolean on = data(r).prime.contains(u.id);
        return map("status", "success", "premiumStatus", on ? "1" : "0",
                "altS", on ? "Your prime plan is active. " + prime.description : prime.description,
                "altP", "Plan fee: \u20b9" + prime.fee, "altC1", prime.tiers.get(0), "altC2", prime.tiers.get(1),
                "altC3", prime.tiers.get(2));
    }

    /** Activation takes the plan fee from the main wallet. */
    static Object primeActivate(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "custAlt", EXPIRED);
        }
        Data d = data(r);
        if (d.prime.contains(u.id)) {
            return map("status", "failed", "custAlt", "Your prime plan is already active");
        }
        try {
            r.state.move(u, "main", "DR", "Prime Plan", "Prime Plan", u.mobile, new BigDecimal(d.account.prime.fee),
                    BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        } catch (State.Refused e) {
            return map("status", "failed", "custAlt", e.getMessage());
        }
        d.prime.add(u.id);
        return map("status", "success", "custAlt", "Prime plan activated");
    }
}
