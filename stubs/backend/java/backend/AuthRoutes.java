/* Part of stubs/backend (see Backend): sign-in, the session's profile and balances, home-screen data. */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;

final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/login", AuthRoutes::login);
        b.route("Api1/userProfile", AuthRoutes::profile);
        b.prefix("Api1/currentBalance/", AuthRoutes::balance);
        b.route("Api1/offerbanners", AuthRoutes::banners);
    }

    /** type "0": password; a user with login OTP gets one sent; type "1" adds the OTP. */
    static Object login(Backend.Req r) {
        State.User u = r.state.byLogin(r.p("username"));
        if (u == null || !u.password.equals(r.p("password"))) {
            return map("status", 401, "message", "Invalid username or password");
        }
        if (!"1".equals(u.status)) {
            return map("status", 403, "message", "Your account is inactive, please contact admin");
        }
        if (u.otpLogin) {
            if (!"1".equals(r.p("type"))) {
                r.state.sendOtp("login", u.id);
                return map("status", 200, "login", 0, "otp_sent", 1, "otp_enable", 1, "message", "OTP sent to your mobile");
            }
            if (!r.state.checkOtp("login", u.id, r.p("otp"))) {
                return map("status", 401, "message", "Invalid OTP");
            }
        }
        return map("status", 200, "login", 1, "message", "Login successful", "user_id", u.id,
                "user_type", u.userType, "token", r.state.newToken(u), "user_name", u.name);
    }

    /**
     * The profile, with balances; Profile_data.Dt2.profile_details is JSON held as text. Asked with
     * UserId + LoginCode (the money-transfer receipt), it answers "success" with the agent's
     * details at the top level.
     */
    static Object profile(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return map("status", 401, "message", "Session expired, please login again");
        }
        if (r.params.containsKey("UserId")) {
            return map("status", "success", "YourProfileId", u.id, "YourName", u.name, "BusinessName", u.firm,
                    "MobileNumber", u.mobile, "Email", u.email, "Address", u.address, "State", u.state, "City", u.city, "PIN", "");
        }
        Map<String, Object> dtl = map("id", u.id, "name", u.name, "email", u.email, "firm_name", u.firm,
                "mobile", u.mobile, "kyc_status", u.kycStatus, "status", u.status, "onboarding_status", u.onboardingStatus,
                "address", u.address, "state", u.state, "city", u.city, "user_type", u.userType,
                "user_balance", u.balance("main").toPlainString(), "aeps_balance", u.balance("aeps").toPlainString(),
                "comm_balance", u.balance("comm").toPlainString());
        dtl.put("onboarding_status4", r.state.area(AepsRoutes.Data.class).step(u.id));
        String details = Backend.GSON.toJson(map("email", u.email, "address", u.address, "mobile", u.mobile));
        return map("status", 200, "Profile_data", map("userType", typeName(u.userType), "Dtl", dtl,
                "Dt2", map("profile_details", details)));
    }

    static String typeName(String level) {
        return "5".equals(level) ? "Distributor" : "6".equals(level) ? "Retailer" : "User";
    }

    /**
     * currentBalance/{id} (GET) answers status 200 with recharge_balance and total (the AEPS
     * wallet); currentBalance/ (POST UserId + LoginCode) answers "success" with MainWallet and
     * ShoppingWallet, as the screens read each.
     */
    static Object balance(Backend.Req r) {
        if (!r.tail.isEmpty()) {
            State.User u = r.state.user(r.tail);
            if (u == null) {
                return map("status", 404, "message", "No user");
            }
            return map("status", 200, "recharge_balance", u.balance("main").toPlainString(),
                    "total", u.balance("aeps").toPlainString(), "comm_balance", u.balance("comm").toPlainString());
        }
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        return map("status", "success", "MainWallet", u.balance("main").toPlainString(),
                "ShoppingWallet", u.balance("aeps").toPlainString());
    }

    static Object banners(Backend.Req r) {
        if (r.user() == null) {
            return map("status", 401, "message", "Session expired, please login again");
        }
        List<String> files = State.load("banners.json", new TypeToken<List<String>>() {
        }.getType());
        List<Object> data = new ArrayList<>();
        for (String f : files) {
            data.add(map("banner", f));
        }
        return map("status", 200, "data", data);
    }
}
