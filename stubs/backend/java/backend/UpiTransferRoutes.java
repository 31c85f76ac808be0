/* Part of stubs/backend (see Backend): UPI transfer. The remitter is checked or registered with an OTP,
 * names a beneficiary, keeps the UPI ids checked for a fee, and pays a UPI id the directory in
 * data/transfer.json knows (the UPI switch's stand-in). */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.Req.map;
import static backend.TransferRoutes.fail;

final class UpiTransferRoutes {

    private UpiTransferRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/UPIDmtqueryRemitter", UpiTransferRoutes::remitter);
        b.route("Api1/UPIDmtqueryBen", UpiTransferRoutes::beneficiary);
        b.route("Api2/delete_upiBen", UpiTransferRoutes::delete);
        b.route("Api2/upi_verification", UpiTransferRoutes::verify);
        b.route("Api2/upiExtension", r -> map("status", 200, "extension", TransferRoutes.data(r).seed.extensions));
        b.route("Api1/UPIDmtdoTransaction", UpiTransferRoutes::pay);
    }

    /** typ 0: known (200) or an OTP is sent (201); typ 1: the OTP, then known (200) or a name is needed (202); typ 2: the name. */
    static Object remitter(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, TransferRoutes.SESSION);
        }
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{10}")) {
            return fail(400, "Enter a valid 10-digit mobile number");
        }
        TransferRoutes.Data d = TransferRoutes.data(r);
        boolean known = d.remitters.containsKey(mobile);
        switch (r.p("typ")) {
            case "0":
                if (known) {
                    return map("status", 200, "message", "Remitter verified");
                }
                r.state.sendOtp("upi-remitter", mobile);
                return map("status", 201, "message", "OTP sent to " + mobile);
            case "1":
                if (!r.state.checkOtp("upi-remitter", mobile, r.p("otp"))) {
                    return fail(400, "Invalid OTP");
                }
                if (known) {
                    return map("status", 200, "message", "Remitter verified");
                }
                d.otpChecked.add(mobile);
                return map("status", 202, "message", "Enter the remitter's name to register");
            case "2":
                if (!d.otpChecked.contains(mobile) || r.p("rname").trim().isEmpty()) {
                    return fail(400, "Verify the OTP and enter the remitter's name");
                }
                TransferRoutes.Remitter rm = new TransferRoutes.Remitter();
                rm.id = r.state.newId();
                rm.mobile = mobile;
                rm.firstname = r.p("rname").trim();
                d.remitters.put(mobile, rm);
                d.otpChecked.remove(mobile);
                return map("status", 200, "message", "Remitter registered");
            default:
                return fail(400, "Unknown request");
        }
    }

    /** typ 0: the remitter with the beneficiary name and checked UPI ids (201 while no name); typ 1: names the beneficiary (202). */
    static Object beneficiary(Backend.Req r) {
        TransferRoutes.Remitter rm = r.user() == null ? null : TransferRoutes.remitter(r, r.p("rmobile"));
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        if (r.p("typ").equals("1")) {
            if (r.p("bname").trim().isEmpty()) {
                return fail(201, "Enter the beneficiary name");
            }
            rm.upiName = r.p("bname").trim();
            return map("status", 202, "message", "Beneficiary registered");
        }
        if (rm.upiName.isEmpty()) {
            return fail(201, "Register the beneficiary name");
        }
        List<Object> vpas = new ArrayList<>();
        for (String upi : rm.vpas) {
            vpas.add(map("upi", upi, "name", holder(r, upi).name, "upi_name", provider(r, upi)));
        }
        return map("status", 200, "message", "Remitter " + rm.name(), "name_at_bank", rm.upiName, "rname", rm.name(),
                "rmobile", rm.mobile, "mobile", rm.mobile, "email", rm.email, "ver_vpa", vpas);
    }

    static TransferRoutes.Holder holder(Backend.Req r, String upi) {
        for (TransferRoutes.Holder h : TransferRoutes.data(r).seed.vpas) {
            if (h.upi.equalsIgnoreCase(upi.trim())) {
                return h;
            }
        }
        return null;
    }

    /** The UPI app a handle belongs to, by the extension lists. */
    @SuppressWarnings("unchecked")
    static String provider(Backend.Req r, String upi) {
        String handle = upi.substring(upi.indexOf('@'));
        for (Map<String, Object> e : TransferRoutes.data(r).seed.extensions) {
            if (((List<String>) e.get("upi_extension")).contains(handle)) {
                return (String) e.get("upi_name");
            }
        }
        return "UPI";
    }

    static Object delete(Backend.Req r) {
        TransferRoutes.Remitter rm = r.user() == null ? null : TransferRoutes.remitter(r, r.p("mobile"));
        if (rm == null || !rm.vpas.remove(r.p("upiid"))) {
            return fail(404, "UPI id not found");
        }
        return map("status", 200, "message", "UPI id removed");
    }

    /** The paid check of a typed UPI id: its holder's name, and the id kept for the remitter. */
    static Object verify(Backend.Req r) {
        State.User u = r.user();
        TransferRoutes.Remitter rm = u == null ? null : TransferRoutes.remitter(r, r.p("mobile"));
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        TransferRoutes.Holder h = holder(r, r.p("upiid"));
        if (h == null) {
            return fail(400, "UPI id not found");
        }
        Map<String, Object> answer = TransferRoutes.charged(r, u, TransferRoutes.UPI, h.upi, h.name);
        if (!rm.vpas.contains(h.upi) && answer.get("status").equals(200)) {
            rm.vpas.add(h.upi);
        }
        return answer;
    }

    static Object pay(Backend.Req r) {
        State.User u = r.user();
        if (u == null) {
            return fail(401, TransferRoutes.SESSION);
        }
        TransferRoutes.Remitter rm = TransferRoutes.remitter(r, r.p("rmmobile"));
        TransferRoutes.Holder h = holder(r, r.p("vpa"));
        if (rm == null || h == null) {
            return fail(400, rm == null ? "Remitter not found" : "Invalid UPI id");
        }
        BigDecimal amount = State.amount(r.p("amount"));
        String why = TransferRoutes.refusal(r, u, rm, TransferRoutes.UPI, amount);
        if (why != null) {
            return fail(400, why);
        }
        try {
            // the payee name the app sends (the name checked for that id), else the directory's
            String name = r.p("payrem").trim().isEmpty() ? h.name : r.p("payrem").trim();
            State.Row row = TransferRoutes.send(r, u, rm, TransferRoutes.UPI, amount, name, provider(r, h.upi), h.upi, "", "UPI");
            return map("status", 200, "message", "Rs." + amount.toPlainString() + " paid to " + name,
                    "updated_user_balance", row.after.toPlainString(), "ref_id", row.ref);
        } catch (State.Refused e) {
            return fail(400, e.getMessage());
        }
    }
}
