// Stand-in backend (see StubBackend): the in-memory state every area reads and edits.
package com.ralvirex.stubbackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final String COOKIE = "session";

    static final class Account {
        int id;
        String firstName, lastName, email, phone, countryId;
        String salt = StubBackend.token();
        String passwordHash; // salted hash of the password's MD5, so ChangePassword can check the MD5 it is sent
        boolean phoneVerified;
        int termsVersion = Accounts.termsVersion;
        boolean marketingOptIn;
        String oauthSubject;
        String imageUrl;
        String deviceToken;
        final List<Map<String, Object>> wallet = new ArrayList<>();
        final List<Map<String, Object>> favourites = new ArrayList<>();
        final List<Map<String, Object>> recents = new ArrayList<>();
        final List<Map<String, Object>> loyalty = new ArrayList<>();
        long loyaltyPoints;
    }

    /** A code sent by SMS or e-mail: what it is for, the code, how many wrong tries are left. */
    static final class Code {
        final String target;
        final String code;
        int triesLeft = 3;

        Code(String target, String code) {
            this.target = target;
            this.code = code;
        }
    }

    /** Sign-in through a social provider, before and after it is joined to an account. */
    static final class OAuth {
        String subject, type, firstName, lastName, phone;
        Integer accountId;
    }

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Integer> sends = new HashMap<>();
    final Map<String, String> otpTokens = new HashMap<>();   // otp token -> verified phone key
    final Map<String, String> fmpTokens = new HashMap<>();   // forgot-password token -> e-mail
    final Map<String, OAuth> oauthTokens = new HashMap<>();
    final Map<Long, Map<String, Object>> offers = new HashMap<>();
    final Map<Integer, Bookings.Booking> bookings = new LinkedHashMap<>();
    final Map<String, Object> paypalObjects = new HashMap<>();
    String lastCode;
    String newSession; // opened by the call being answered; sent back as the session cookie
    int nextId = 1000;

    int nextId() {
        return ++nextId;
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    Account byPhone(String phoneKey) {
        for (Account a : accounts.values()) if (phoneKey.equals(phoneKey(a.countryId, a.phone))) return a;
        return null;
    }

    static String phoneKey(String countryId, String phone) {
        return (countryId == null ? "" : countryId) + ":" + (phone == null ? "" : phone.replaceAll("[^0-9]", ""));
    }

    /** Issues a new code for a target ("phone:..." or "email:...") and keeps it as the last one sent. */
    String issueCode(String target) {
        Code c = new Code(target, StubBackend.code(6));
        codes.put(target, c);
        sends.merge(target, 1, Integer::sum);
        lastCode = c.code;
        return c.code;
    }

    /** Checks a code; null when right (and used up), else "IncorrectCode" or "TooManyAttempts". */
    String checkCode(String target, String code) {
        Code c = codes.get(target);
        if (c == null) return "TokensInvalid";
        if (c.code.equals(code)) {
            codes.remove(target);
            return null;
        }
        if (--c.triesLeft <= 0) {
            codes.remove(target);
            return "TooManyAttempts";
        }
        return "IncorrectCode";
    }

    String openSession(Account a) {
        String t = StubBackend.token();
        sessions.put(t, a.id);
        newSession = t;
        return t;
    }

    /**
     * The signed-in account: the session cookie set at sign-in, or the session token sent in the
     * body as "token" or "modifyToken".
     */
    Account current(StubBackend.Request r) {
        String t = null;
        String cookie = r.header("cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) if (c.startsWith(COOKIE + "=")) t = c.substring(COOKIE.length() + 1);
        }
        if (t == null || !sessions.containsKey(t)) t = r.str("token");
        if (t == null || !sessions.containsKey(t)) t = r.str("modifyToken");
        Integer id = t == null ? null : sessions.get(t);
        return id == null ? null : accounts.get(id);
    }
}
