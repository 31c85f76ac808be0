/*
 * Part of stubs/backend (see Backend): the server's state, in memory, fresh at each start and seeded
 * from the data files under stubs/backend/data. Every money move goes through move().
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An account. Wallets: "main", "aeps" and "comm" (commission). */
    public static final class User {
        public String id, name, username, mobile, email, firm, password, txnPassword, userType, parentId;
        public String status = "1", kycStatus = "1", onboardingStatus = "0", address = "", state = "", city = "";
        public String fatherName = "", dob = "", pan = "", aadhar = "", gst = "", pincode = "", gender = "";
        public boolean otpLogin;
        public Map<String, BigDecimal> wallets = new HashMap<>();
        public transient String token;

        public BigDecimal balance(String wallet) {
            return wallets.getOrDefault(wallet, BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /** One ledger row, written by move() and read by every report. */
    public static final class Row {
        public String id, ref, userId, wallet, type, service, operator, number, status, time;
        public BigDecimal amount, charge, commission, before, after;
        /** what a screen's call adds to the row (bank, account, customer name, mode ...) */
        public Map<String, String> extra = new LinkedHashMap<>();
    }

    /** A move the balance doesn't cover. */
    public static final class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    public List<User> users;
    public final List<Row> ledger = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private int nextId;

    State() {
        reset();
    }

    /** Back to the seed data: what a fresh start gives. */
    public synchronized void reset() {
        users = load("users.json", new TypeToken<List<User>>() {
        }.getType());
        ledger.clear();
        otps.clear();
        areas.clear();
        nextId = 1000;
    }

    /** A data file of stubs/backend/data, read with Gson. */
    public static <T> T load(String name, Type type) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/data/" + name), StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("data/" + name, e);
        }
    }

    /** The state of one area of routes (one instance per state, made on first use). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        return (T) areas.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** By mobile number or username, as the sign-in field takes either. */
    public User byLogin(String login) {
        for (User u : users) {
            if (login.equals(u.mobile) || login.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    public User session(String id, String token) {
        User u = user(id);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public String newToken(User u) {
        u.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        return u.token;
    }

    /** A positive amount as sent by the app (two decimals), or null. */
    public static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 ? a.setScale(2, RoundingMode.HALF_UP) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The SMS gateway's stand-in: a random OTP for purpose+key, logged and kept until checked. */
    public synchronized String sendOtp(String purpose, String key) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        otps.put(purpose + ":" + key, otp);
        sms(key, purpose + " OTP " + otp);
        return otp;
    }

    /** The SMS gateway's stand-in: prints the message. */
    public void sms(String to, String text) {
        System.out.println("[sms] to " + to + ": " + text);
    }

    /** The OTP last sent for purpose+key (what the SMS would show). */
    public synchronized String otp(String purpose, String key) {
        return otps.get(purpose + ":" + key);
    }

    /** True once when the OTP matches; a matched OTP is used up. */
    public synchronized boolean checkOtp(String purpose, String key, String otp) {
        String sent = otps.get(purpose + ":" + key);
        if (sent != null && sent.equals(otp)) {
            otps.remove(purpose + ":" + key);
            return true;
        }
        return false;
    }

    /**
     * The one money path. A debit ("DR") takes amount + charge from the wallet, refused when the
     * balance doesn't cover it; a credit ("CR") adds the amount. A commission goes to the "comm"
     * wallet. Either way one ledger row is appended and returned.
     */
    public synchronized Row move(User u, String wallet, String type, String service, String operator, String number,
                                 BigDecimal amount, BigDecimal charge, BigDecimal commission, String status) throws Refused {
        if (amount.signum() <= 0) {
            throw new Refused("Invalid amount");
        }
        BigDecimal before = u.balance(wallet);
        BigDecimal total = amount.add(charge);
        if ("DR".equals(type) && before.compareTo(total) < 0) {
            throw new Refused("Insufficient balance");
        }
        BigDecimal after = "DR".equals(type) ? before.subtract(total) : before.add(amount);
        u.wallets.put(wallet, after);
        if (commission.signum() > 0) {
            u.wallets.put("comm", u.balance("comm").add(commission));
        }
        Row row = new Row();
        row.id = newId();
        row.ref = "TXN" + row.id;
        row.userId = u.id;
        row.wallet = wallet;
        row.type = type;
        row.service = service;
        row.operator = operator;
        row.number = number;
        row.amount = amount.setScale(2, RoundingMode.HALF_UP);
        row.charge = charge.setScale(2, RoundingMode.HALF_UP);
        row.commission = commission.setScale(2, RoundingMode.HALF_UP);
        row.before = before;
        row.after = after.setScale(2, RoundingMode.HALF_UP);
        row.status = status;
        row.time = LocalDateTime.now().format(TIME);
        ledger.add(row);
        return row;
    }
}
