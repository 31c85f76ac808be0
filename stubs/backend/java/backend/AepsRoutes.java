/*
 * Part of stubs/backend (see Backend): AEPS and what it rests on. The AEPS switch and the
 * customers' banks are stand-ins: a customer account is found by Aadhaar and bank IIN in
 * data/aeps.json, and a transaction needs a successful fingerprint capture (the PID's Resp
 * errCode "0"). Withdrawal and Aadhaar Pay debit the customer's account and credit the merchant's
 * "aeps" wallet, cash deposit debits "main" and credits the customer; balance enquiry and mini
 * statement read the account. Each writes a ledger row whose extra holds what the AEPS reports
 * show. Also: the merchant's daily authentication, merchant onboarding (the four-step one and the
 * bank one), manual KYC, and the invoice pages.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.Req.map;

public final class AepsRoutes {

    private AepsRoutes() {
    }

    /** A customer's account at a bank, and its statement lines. */
    public static final class Account {
        public String aadhar, iin, name;
        public BigDecimal balance;
        public List<Map<String, String>> statement = new ArrayList<>();
    }

    /** What data/aeps.json holds. */
    static final class Seed {
        List<Map<String, String>> banks, states, companyTypes;
        List<Account> accounts;
        Map<String, String> merchants;
        BigDecimal aadharpayChargePercent, onboardingCharge;
    }

    /** The area's state: the seed, plus each merchant's authentication day and onboarding step. */
    public static final class Data {
        public final Seed seed = State.load("aeps.json", Seed.class);
        /** user id + ":" + rail -> the day of the last daily authentication */
        public final Map<String, String> authDay = new HashMap<>();
        /** user id -> onboarding step ("0" form, "2" OTP, "3" fingerprint, "4" status, "1" done) */
        public final Map<String, String> onboardStep = new HashMap<>();
        final Map<String, String> onboardTxn = new HashMap<>();

        public Account account(String aadhar, String iin) {
            for (Account a : seed.accounts) {
                if (a.aadhar.equals(aadhar) && a.iin.equals(iin)) {
                    return a;
                }
            }
            return null;
        }

        String bankName(String iin) {
            for (Map<String, String> b : seed.banks) {
                if (b.get("iinno").equals(iin)) {
                    return b.get("bankName");
                }
            }
            return iin;
        }

        public String step(String userId) {
            return onboardStep.getOrDefault(userId, "0");
        }
    }

    /** A handler for a signed-in caller, with the area's state. */
    interface SignedIn {
        Object handle(Backend.Req r, State.User u, Data d) throws Exception;
    }

    /** The route: the caller checked by user_id + logintoken (the code's failure shape when wrong). */
    static Backend.Route signedIn(SignedIn handler) {
        return r -> {
            State.User u = r.user();
            return u == null ? expired() : handler.handle(r, u, r.state.area(Data.class));
        };
    }

    static void register(Backend b) {
        b.route("Api1/AepsbankLists", AepsRoutes::banks);
        b.route("Api1/TwofactorkycDetails", signedIn(AepsRoutes::authDetails));
        b.route("Api1/aeps_merchant_auth", signedIn(AepsRoutes::dailyAuth));
        String[][] transactions = {{"Api1/Aepswithdrawal", "Withdrawal"}, {"Api2/withdrawal2", "Withdrawal"},
                {"Api1/balanceEnquiry", "Balance Enquiry"}, {"Api2/balanceEnquiry2", "Balance Enquiry"},
                {"Api1/miniStatement", "Mini Statement"}, {"Api2/miniStatement2", "Mini Statement"},
                {"Api1/aadharwithdrawal", "Aadhaar Pay"}, {"Api2/cashdeposit", "Cash Deposit"}};
        for (String[] t : transactions) {
            b.route(t[0], signedIn((r, u, d) -> transaction(r, u, d, t[1])));
        }
        b.route("Api1/api-aadharpay-charge-check", signedIn(AepsRoutes::aadharpayCharge));
        b.route("Api1/view-report-aadharpay-view", r -> walletReport(r, "Aadhaar Pay"));
        for (String page : new String[]{"aepsInvoice/", "aepsInvoicetr/", "miniStatementInvoice/", "miniStatementInvoicetr/"}) {
            b.prefix("Api1/" + page, AepsRoutes::invoice);
        }
        b.route("Api2/getstates", r -> map("status", 200, "data", r.state.area(Data.class).seed.states));
        b.route("Api2/companyType", r -> map("status", 200, "data", r.state.area(Data.class).seed.companyTypes));
        b.route("Api2/saveKyc3", signedIn(AepsRoutes::saveBankDetails));
        b.route("Api2/sendOtpKyc3", signedIn(AepsRoutes::sendOnboardOtp));
        b.route("Api2/saveOtpKyc3", signedIn(AepsRoutes::checkOnboardOtp));
        b.route("Api2/fignKyc", signedIn(AepsRoutes::onboardFinger));
        b.route("Api2/statusCheckKyc3", signedIn(AepsRoutes::onboardStatus));
        b.route("Api1/charge_onboarding", signedIn(AepsRoutes::bankOnboardCharge));
        b.route("Api1/initiate_onboarding", signedIn(AepsRoutes::bankOnboard));
        b.route("Api1/initiate_onboarding_resp", signedIn(AepsRoutes::bankOnboardResult));
        b.route("Api1/Kycsave", signedIn(AepsRoutes::manualKyc));
    }

    static Map<String, Object> fail(int status, String message) {
        return map("status", status, "message", message);
    }

    static Map<String, Object> expired() {
        return fail(401, "Session expired, please login again");
    }

    /** Why the PID can't be used, or null for a successful capture (Resp errCode "0" and Data). */
    static String pidProblem(String pid) {
        // This stub only looks for a Resp errCode of "0" and a non-empty Data element. The
        // encrypted PID is never sent to be matched, so any capture in that shape passes, whereas
        // a real AEPS transaction is refused unless the bank's switch gets the fingerprint
        // authenticated against the Aadhaar number.
        Matcher m = Pattern.compile("<Resp\\b[^>]*\\berrCode=\"([^\"]*)\"").matcher(pid);
        if (!m.find() || !pid.matches("(?s).*<Data\\b[^>]*>[^<]+</Data>.*")) {
            return "Invalid biometric data";
        }
        return m.group(1).equals("0") ? null : "Biometric capture failed, please try again";
    }

    static String mask(String aadhar) {
        return aadhar.length() < 4 ? aadhar : "XXXXXXXX" + aadhar.substring(aadhar.length() - 4);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** A ledger row that moves no money (an enquiry, or a refused transaction). */
    static State.Row note(State state, State.User u, String wallet, String service, String operator, String number, String status) {
        State.Row row = new State.Row();
        row.id = state.newId();
        row.ref = "TXN" + row.id;
        row.userId = u.id;
        row.wallet = wallet;
        row.type = "CR";
        row.service = service;
        row.operator = operator;
        row.number = number;
        row.amount = row.charge = row.commission = BigDecimal.ZERO.setScale(2);
        row.before = row.after = u.balance(wallet);
        row.status = status;
        row.time = java.time.LocalDateTime.now().format(State.TIME);
        state.ledger.add(row);
        return row;
    }

    static Object banks(Backend.Req r) {
        String name = r.p("bankName").toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> b : r.state.area(Data.class).seed.banks) {
            if (b.get("bankName").toLowerCase().contains(name)) {
                found.add(b);
            }
        }
        return map("status", 200, "data", found);
    }

    static Object authDetails(Backend.Req r, State.User u, Data d) {
        boolean done = today().equals(d.authDay.get(u.id + ":" + r.p("bank")));
        return map("status", 200, "auth", done ? "1" : "0", "mobile", u.mobile, "aadhar", d.seed.merchants.get(u.id));
    }

    /** The merchant's own fingerprint, Aadhaar and mobile, once a day per rail. */
    static Object dailyAuth(Backend.Req r, State.User u, Data d) {
        String problem = pidProblem(r.p("pid"));
        if (problem != null) {
            return fail(400, problem);
        }
        if (!r.p("aadhar").equals(d.seed.merchants.get(u.id)) || !r.p("mobile").equals(u.mobile)) {
            return map("status", 200, "response_code", 0, "message", "Aadhaar or mobile does not match the merchant");
        }
        d.authDay.put(u.id + ":" + r.p("bank"), today());
        return map("status", 200, "response_code", 1, "message", "Daily authentication successful");
    }

    static Object transaction(Backend.Req r, State.User u, Data d, String type) {
        String problem = pidProblem(r.p("pid"));
        if (problem != null) {
            return fail(400, problem);
        }
        String bank = d.bankName(r.p("bank"));
        String aadhar = mask(r.p("aadhar"));
        Account a = d.account(r.p("aadhar"), r.p("bank"));
        boolean enquiry = type.equals("Balance Enquiry") || type.equals("Mini Statement");
        if (!enquiry && !r.p("amount").matches("\\d+(\\.\\d+)?")) {
            return fail(400, "Invalid amount");
        }
        BigDecimal amount = enquiry ? BigDecimal.ZERO : new BigDecimal(r.p("amount")).setScale(2, RoundingMode.HALF_UP);
        String wallet = type.equals("Cash Deposit") ? "main" : "aeps";
        String refusal = a == null ? "No account with this Aadhaar number in " + bank
                : type.equals("Cash Deposit") || a.balance.compareTo(amount) >= 0 ? null
                : "Insufficient balance in customer account";
        State.Row row;
        try {
            if (refusal != null) {
                row = note(r.state, u, wallet, type, bank, aadhar, "Failed");
            } else if (enquiry) {
                row = note(r.state, u, wallet, type, bank, aadhar, "Success");
            } else if (type.equals("Cash Deposit")) {
                row = r.state.move(u, wallet, "DR", type, bank, aadhar, amount, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
                a.balance = a.balance.add(amount);
                a.statement.add(line(today(), "Cr", amount, "Cash deposit"));
            } else {
                BigDecimal charge = type.equals("Aadhaar Pay") ? aadharpayCharge(d, amount) : BigDecimal.ZERO;
                row = r.state.move(u, wallet, "CR", type, bank, aadhar, amount.subtract(charge), charge, BigDecimal.ZERO, "Success");
                a.balance = a.balance.subtract(amount);
                a.statement.add(line(today(), "Dr", amount, type.equals("Aadhaar Pay") ? "Aadhaar Pay" : "AEPS withdrawal"));
            }
        } catch (State.Refused e) {
            return fail(400, e.getMessage());
        }
        String message = refusal != null ? refusal : type + " successful";
        row.extra.put("type", type);
        row.extra.put("bank", bank);
        row.extra.put("aadhar", aadhar);
        row.extra.put("mobile", r.p("mobile"));
        row.extra.put("status", row.status);
        row.extra.put("ref", row.ref);
        row.extra.put("ackno", String.valueOf(600000000000L + Long.parseLong(row.id)));
        row.extra.put("res_msg", message);
        row.extra.put("api", r.p("bankid"));
        row.extra.put("txnAmount", amount.toPlainString());
        row.extra.put("latitude", r.p("latitude"));
        row.extra.put("longitude", r.p("longitude"));
        if (refusal != null) {
            return fail(400, refusal);
        }
        Map<String, Object> answer = map("status", 200, "response_code", 1, "message", message, "id", row.id,
                "ref", row.ref, "date", row.time,
                "balanceamount", (type.equals("Cash Deposit") ? row.after : a.balance).toPlainString());
        if (amount.signum() > 0) {
            answer.put("amount", amount.toPlainString());
        }
        if (type.equals("Mini Statement")) {
            List<Map<String, String>> lines = new ArrayList<>(a.statement.subList(Math.max(0, a.statement.size() - 10), a.statement.size()));
            answer.put("ministatement", lines);
            row.extra.put("statement", Backend.GSON.toJson(lines));
        }
        row.extra.put("balance", a.balance.toPlainString());
        return answer;
    }

    static Map<String, String> line(String date, String txnType, BigDecimal amount, String narration) {
        Map<String, String> line = new HashMap<>();
        line.put("date", date);
        line.put("txnType", txnType);
        line.put("amount", amount.toPlainString());
        line.put("narration", narration);
        return line;
    }

    static BigDecimal aadharpayCharge(Data d, BigDecimal amount) {
        return amount.multiply(d.seed.aadharpayChargePercent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    static Object aadharpayCharge(Backend.Req r, State.User u, Data d) {
        if (!r.p("amount").matches("\\d+(\\.\\d+)?")) {
            return fail(400, "Enter a valid amount");
        }
        return map("status", 200, "charge", aadharpayCharge(d, new BigDecimal(r.p("amount"))).toPlainString());
    }

    /**
     * The caller's rows of one AEPS service (Aadhaar Pay here, Mini Statement in AepsReportRoutes)
     * between fromDate and toDate (yyyy-MM-dd), in the UserId/LoginCode shape.
     */
    static Object walletReport(Backend.Req r, String service) {
        State.User u = r.user();
        if (u == null) {
            return map("status", "failed", "message", "Session expired, please login again");
        }
        List<Object> rows = new ArrayList<>();
        for (State.Row row : r.state.ledger) {
            String day = row.time.substring(0, 10);
            if (row.userId.equals(u.id) && service.equals(row.service)
                    && day.compareTo(r.p("fromDate")) >= 0 && day.compareTo(r.p("toDate")) <= 0) {
                rows.add(map("txnNo", row.ref, "userName", u.name, "MobileNo", row.extra.get("mobile"),
                        "walletP", row.before.toPlainString(), "amount", row.amount.toPlainString(),
                        "comm", row.commission.toPlainString(), "afterwallet", row.after.toPlainString(), "source", "App",
                        "txnAmount", row.extra.get("txnAmount"), "txnDateTime", row.time, "reqOP", row.operator,
                        "txnType", row.type, "adminStatus", row.status, "RESP_CODE", "Success".equals(row.status) ? "00" : "91",
                        "RESP_MSG", row.extra.get("res_msg"), "reqAID", u.id, "reqAadharNumber", row.number));
            }
        }
        return map("status", "success", "main_array", rows);
    }

    /** aepsInvoice/{id} and the like: the AEPS row as a page. */
    static Object invoice(Backend.Req r) {
        for (State.Row row : r.state.ledger) {
            if (row.id.equals(r.tail) && row.extra.containsKey("type")) {
                StringBuilder page = new StringBuilder("<html><body><h2>" + row.extra.get("type") + " receipt</h2><table>");
                page.append("<tr><td>Date</td><td>").append(row.time).append("</td></tr>");
                page.append("<tr><td>Amount</td><td>").append(row.extra.get("txnAmount")).append("</td></tr>");
                for (Map.Entry<String, String> e : row.extra.entrySet()) {
                    if (!e.getKey().equals("statement") && !e.getKey().equals("txnAmount")) {
                        page.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>");
                    }
                }
                if (row.extra.containsKey("statement")) {
                    List<Map<String, String>> lines = Backend.GSON.fromJson(row.extra.get("statement"),
                            new com.google.gson.reflect.TypeToken<List<Map<String, String>>>() {
                            }.getType());
                    for (Map<String, String> line : lines) {
                        page.append("<tr><td>").append(line.get("date")).append(' ').append(line.get("narration"))
                                .append("</td><td>").append(line.get("txnType")).append(' ').append(line.get("amount")).append("</td></tr>");
                    }
                }
                return page.append("</table></body></html>").toString();
            }
        }
        return "<html><body>No such transaction</body></html>";
    }

    // Merchant onboarding, four steps: bank details, OTP, fingerprint, status.

    static Object saveBankDetails(Backend.Req r, State.User u, Data d) {
        for (String field : new String[]{"companytype", "states", "companyBankAccountNumber", "bankIfscCode", "bankAccountName", "companyBankName", "bankBranchName"}) {
            if (r.p(field).trim().isEmpty()) {
                return fail(400, "Please fill all the bank details");
            }
        }
        d.onboardStep.put(u.id, "2");
        return map("status", 200, "message", "Bank details saved");
    }

    static Object sendOnboardOtp(Backend.Req r, State.User u, Data d) {
        if (!d.step(u.id).equals("2")) {
            return fail(400, "Save the bank details first");
        }
        String txn = "FP" + r.state.newId();
        d.onboardTxn.put(u.id, txn);
        r.state.sendOtp("onboarding", u.id);
        return map("status", 200, "message", "OTP sent to your mobile", "encodeFPTxnId", txn, "primaryKeyId", r.state.newId());
    }

    static Object checkOnboardOtp(Backend.Req r, State.User u, Data d) {
        if (!r.p("encodeFPTxnId").equals(d.onboardTxn.get(u.id)) || !r.state.checkOtp("onboarding", u.id, r.p("otp"))) {
            return fail(400, "Invalid OTP");
        }
        d.onboardStep.put(u.id, "3");
        return map("status", 200, "message", "OTP verified");
    }

    static Object onboardFinger(Backend.Req r, State.User u, Data d) {
        String problem = !d.step(u.id).equals("3") ? "Verify the OTP first" : pidProblem(r.p("pid"));
        if (problem != null) {
            return fail(400, problem);
        }
        d.onboardStep.put(u.id, "4");
        return map("status", 200, "message", "Fingerprint verified");
    }

    static Object onboardStatus(Backend.Req r, State.User u, Data d) {
        if (d.step(u.id).equals("4") || d.step(u.id).equals("1")) {
            d.onboardStep.put(u.id, "1");
            return map("status", 200, "message", "Merchant onboarding approved");
        }
        return fail(400, "Merchant onboarding is not complete");
    }

    // Merchant onboarding with the bank (profile's onboarding_status: "0" none, "2" requested, "1" done).

    static Object bankOnboardCharge(Backend.Req r, State.User u, Data d) {
        return map("status", 200, "charge", d.seed.onboardingCharge.toPlainString());
    }

    static Object bankOnboard(Backend.Req r, State.User u, Data d) {
        if (!u.onboardingStatus.equals("0")) {
            return fail(400, "Merchant onboarding already requested");
        }
        try {
            r.state.move(u, "main", "DR", "Onboarding", "Merchant onboarding", u.mobile,
                    d.seed.onboardingCharge, BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        } catch (State.Refused e) {
            return fail(400, e.getMessage());
        }
        u.onboardingStatus = "2";
        return map("status", 200, "message", "Onboarding request submitted");
    }

    static Object bankOnboardResult(Backend.Req r, State.User u, Data d) {
        if (u.onboardingStatus.equals("0")) {
            return fail(400, "No onboarding request found");
        }
        u.onboardingStatus = "1";
        return map("status", 200, "message", "Merchant onboarding completed");
    }

    static Object manualKyc(Backend.Req r, State.User u, Data d) {
        if (!r.p("pan").matches("[A-Z]{5}[0-9]{4}[A-Z]") || !r.p("aadhar").matches("\\d{12}") || r.p("address").isEmpty()) {
            return fail(400, "Enter a valid PAN, Aadhaar number and address");
        }
        u.kycStatus = "2";
        return map("status", 200, "message", "KYC submitted for verification");
    }
}
