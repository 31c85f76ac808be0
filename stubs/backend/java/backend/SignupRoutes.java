/* Part of stubs/backend (see Backend): registration, password reset and notifications. */
package backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;

final class SignupRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A state with its cities, as data/states.json holds them. */
    static final class Region {
        String id, state_name, country_id;
        List<Map<String, String>> cities;
    }

    static final class Note {
        String notesTitle, notes, source, noteDateTime;
    }

    private SignupRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/GetState", SignupRoutes::states);
        b.route("Api1/GetCities", SignupRoutes::cities);
        b.route("Api1/signup-otp", SignupRoutes::signupOtp);
        b.route("Api1/signup", SignupRoutes::verifySignupOtp);
        b.route("Api1/AddUser", SignupRoutes::addUser);
        b.route("Api1/ForLoginPassword", SignupRoutes::forgotPassword);
        b.route("Api1/updatePassword", SignupRoutes::resetPassword);
        b.route("Api1/view-report-notification-view", SignupRoutes::notifications);
    }

    private static List<Region> regions() {
        return State.load("states.json", new TypeToken<List<Region>>() {
        }.getType());
    }

    static Object states(Backend.Req r) {
        List<Object> states = new ArrayList<>();
        for (Region region : regions()) {
            states.add(map("id", region.id, "state_name", region.state_name, "country_id", region.country_id));
        }
        return map("status", 200, "states", states);
    }

    static Object cities(Backend.Req r) {
        for (Region region : regions()) {
            if (region.state_name.equals(r.p("state_name"))) {
                return map("status", 200, "cities", region.cities);
            }
        }
        return map("status", 404, "cities", new ArrayList<>());
    }

    static Object signupOtp(Backend.Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return map("status", "failed", "statusMsg", "Enter a valid 10 digit mobile number");
        }
        if (r.state.byLogin(mobile) != null) {
            return map("status", "failed", "statusMsg", "Mobile number already registered");
        }
        r.state.sendOtp("signup", mobile);
        return map("status", "success", "statusMsg", "OTP sent to " + mobile);
    }

    static Object verifySignupOtp(Backend.Req r) {
        if (!r.state.checkOtp("signup", r.p("mobile"), r.p("otp"))) {
            return map("status", "failed", "statusMsg", "Invalid OTP");
        }
        return map("status", "success", "statusMsg", "Mobile number verified");
    }

    /**
     * One path, two forms: the short form (YourName, Mobile ... referralId) reads a string status
     * ("success", "already", "Referral"); the full form (name, mobile ...) reads status 200 and a
     * message, and so does AddUser's, which also sends the session of the user it adds under. The
     * new user's password is sent to the mobile by SMS.
     */
    static Object addUser(Backend.Req r) {
        if (r.params.containsKey("logintoken") && r.user() == null) { // AddUser's session, no longer the user's
            return map("status", 401, "message", "Session expired, please login again");
        }
        boolean shortForm = r.params.containsKey("YourName");
        String mobile = r.p(shortForm ? "Mobile" : "mobile").trim();
        if (r.state.byLogin(mobile) != null) {
            return shortForm ? map("status", "already") : map("status", 409, "message", "Mobile number already registered");
        }
        String referral = r.p(shortForm ? "referralId" : "submerchantid").trim();
        State.User parent = r.user() != null ? r.user() // a signed-in user adding one under it (AddUser)
                : referral.isEmpty() ? null : r.state.user(referral) != null ? r.state.user(referral) : r.state.byLogin(referral);
        if (shortForm && !referral.isEmpty() && parent == null) {
            return map("status", "Referral");
        }
        State.User u = new State.User();
        u.id = r.state.newId();
        u.mobile = mobile;
        u.username = mobile;
        u.name = r.p(shortForm ? "YourName" : "name");
        u.firm = r.p(shortForm ? "BusinessName" : "firm_name");
        u.email = r.p(shortForm ? "Email" : "email");
        u.address = r.p(shortForm ? "Address" : "address");
        u.state = r.p(shortForm ? "State" : "state");
        u.city = r.p(shortForm ? "City" : "city");
        u.userType = r.p(shortForm ? "UserType" : "user_type");
        u.pincode = r.p(shortForm ? "PIN" : "pincode");
        u.fatherName = r.p("father_name");
        u.dob = r.p("dob");
        u.pan = r.p("pan");
        u.aadhar = r.p("aadhar");
        u.gst = r.p("gst");
        u.gender = r.p("gender");
        u.kycStatus = "3"; // a new account has its KYC still to upload
        u.parentId = parent == null ? "" : parent.id;
        u.password = newPassword();
        u.txnPassword = String.format("%04d", RANDOM.nextInt(10000));
        u.wallets.put("main", BigDecimal.ZERO);
        r.state.users.add(u);
        r.state.sms(mobile, "Welcome " + u.name + ", your password is " + u.password + " and transaction PIN " + u.txnPassword);
        return shortForm ? map("status", "success")
                : map("status", 200, "message", "Registered, your password has been sent to " + mobile);
    }

    private static String newPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static Object forgotPassword(Backend.Req r) {
        State.User u = r.state.byLogin(r.p("mobile"));
        if (u == null) {
            return map("status", 404, "response_code", "failed", "message", "Mobile number not registered");
        }
        r.state.sendOtp("reset", u.id);
        return map("status", 200, "response_code", "success", "message", "OTP sent to your registered mobile", "user_id", u.id);
    }

    static Object resetPassword(Backend.Req r) {
        State.User u = r.state.user(r.p("user_id"));
        if (u == null || !r.state.checkOtp("reset", u.id, r.p("otp"))) {
            return map("status", 400, "message", "Invalid OTP");
        }
        u.password = r.p("password");
        return map("status", 200, "message", "Password changed, please sign in");
    }

    /** Notes dated from formDate to toDate (both yyyy-M-d, inclusive). */
    static Object notifications(Backend.Req r) {
        if (r.user() == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-M-d");
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.p("formDate"), day);
            to = LocalDate.parse(r.p("toDate"), day);
        } catch (DateTimeParseException e) {
            return map("status", "failed", "message", "Choose both dates");
        }
        List<Note> notes = State.load("notifications.json", new TypeToken<List<Note>>() {
        }.getType());
        List<Note> found = new ArrayList<>();
        for (Note n : notes) {
            LocalDate date = LocalDateTime.parse(n.noteDateTime, State.TIME).toLocalDate();
            if (!date.isBefore(from) && !date.isAfter(to)) {
                found.add(n);
            }
        }
        return map("status", "success", "main_array", found);
    }
}
