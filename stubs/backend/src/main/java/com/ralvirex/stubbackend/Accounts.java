// Stand-in backend (see StubBackend): accounts, codes, sessions, profile and preferences.
package com.ralvirex.stubbackend;

import static com.ralvirex.stubbackend.StubBackend.error;
import static com.ralvirex.stubbackend.StubBackend.map;
import static com.ralvirex.stubbackend.StubBackend.ok;
import static com.ralvirex.stubbackend.StubBackend.warning;

import com.ralvirex.stubbackend.StubBackend.Request;
import com.ralvirex.stubbackend.StubBackend.Result;
import com.ralvirex.stubbackend.Store.Account;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class Accounts {
    static final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Za-z]).{8,}$";
    static volatile String minAppVersion = "36.0.0";
    static final int MAX_SENDS = 5;
    /** The large preferences fetched apart, by name: map styles. */
    static final Map<String, String> BLOBS = Map.of(
            "MapStyle", "[]",
            "MapStyleNight", "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#242f3e\"}]}]");

    /** The version of the terms every user must have accepted; a test may publish new terms. */
    static volatile int termsVersion = 1;

    private Accounts() {
    }

    /** A test may release a version every older app must update to. */
    public static void setMinAppVersion(String version) {
        minAppVersion = version;
    }

    public static void setTermsVersion(int version) {
        termsVersion = version;
    }

    static void register(StubBackend b) {
        Store s = b.store;
        b.op("ConfirmEmail", r -> {
            if (invalidCaptcha(r)) return error("CaptchaInvalid", "The captcha was not accepted");
            if (r.str("otpToken") != null && !s.otpTokens.containsKey(r.str("otpToken"))) return error("TokensInvalid", "Expired token");
            return ok(map("UserCanRegister", s.byEmail(r.str("email")) == null));
        });
        b.op("ConfirmTelephone", r -> {
            if (invalidCaptcha(r)) return error("CaptchaInvalid", "The captcha was not accepted");
            if (r.str("oAuthToken") != null && !s.oauthTokens.containsKey(r.str("oAuthToken"))) return error("TokensInvalid", "Expired token");
            return ok(map("UserExists", s.byPhone(Store.phoneKey(r.str("countryId"), r.str("phone"))) != null));
        });
        b.op("v2/Register", r -> {
            if (r.str("captchaToken", "").isBlank()) return error("CaptchaInvalid", "The captcha was not accepted");
            return create(s, r, r.str("countryId"), r.str("phone"), false);
        });
        b.op("OTPRegister", r -> {
            String phoneKey = s.otpTokens.remove(r.str("otpToken", ""));
            if (phoneKey == null) return error("TokensInvalid", "The code has expired, please start again");
            String[] p = phoneKey.split(":", 2);
            return create(s, r, p[0], p[1], true);
        });
        b.op("v2/Login", r -> login(s, r));
        b.op("Login", r -> login(s, r));
        b.op("SendOTPCode", r -> {
            if (invalidCaptcha(r)) return error("CaptchaInvalid", "The captcha was not accepted");
            String target = "phone:" + Store.phoneKey(r.str("countryId"), r.str("phone"));
            if (s.sends.getOrDefault(target, 0) >= MAX_SENDS) return error("TooManyAttempts", "Too many codes sent");
            return ok(map("CodeLength", s.issueCode(target).length()));
        });
        b.op("ConfirmOTPCode", r -> {
            String phoneKey = Store.phoneKey(r.str("countryId"), r.str("phone"));
            String fault = s.checkCode("phone:" + phoneKey, r.str("code"));
            if (fault != null) return error(fault, "The code is not correct");
            String otpToken = StubBackend.token();
            s.otpTokens.put(otpToken, phoneKey);
            Account a = s.byPhone(phoneKey);
            Map<String, Object> content = map("OtpToken", otpToken, "UserExists", a != null, "Email", a == null ? null : a.email);
            if (r.str("oAuthToken") != null) return joinOAuth(s, r, phoneKey, a, content);
            // Re-confirming the signed-in user's own number hands back a fresh session.
            if (r.bool("updateExistingUser")) {
                if (a != null && a == s.current(r)) content.putAll(login(s, a));
                return ok(content);
            }
            if (a == null) return warning("NoAccount", "No account uses this number", content);
            if (!a.phoneVerified) return warning("VerificationNeeded", "Please confirm your password", content);
            content.putAll(login(s, a));
            return ok(content);
        });
        b.op("VerifyPhone", r -> {
            String phoneKey = s.otpTokens.get(r.str("otpToken", ""));
            if (phoneKey == null) return error("TokensInvalid", "The code has expired, please start again");
            Account a = s.byPhone(phoneKey);
            if (a == null || !passwordMatches(a, md5(r.str("password", "")))) return error("IncorrectCredentials", "Incorrect password");
            s.otpTokens.remove(r.str("otpToken"));
            a.phoneVerified = true;
            return ok(login(s, a));
        });
        b.op("SendForgotPasswordCodeEmail", r -> {
            if (invalidCaptcha(r)) return error("CaptchaInvalid", "The captcha was not accepted");
            String target = "email:" + r.str("email", "").toLowerCase();
            if (s.sends.getOrDefault(target, 0) >= MAX_SENDS) return error("TooManyAttempts", "Too many codes sent");
            // A code is issued whether or not the address has an account, so the reply tells nothing.
            return ok(map("CodeLength", s.issueCode(target).length()));
        });
        b.op("ConfirmForgotPasswordCodeEmail", r -> {
            String email = r.str("email", "").toLowerCase();
            String fault = s.checkCode("email:" + email, r.str("code"));
            if (fault != null) return error(fault, "The code is not correct");
            String fmpToken = StubBackend.token();
            s.fmpTokens.put(fmpToken, email);
            return ok(map("FmpToken", fmpToken));
        });
        b.op("UpdatePassword", r -> {
            String email = s.fmpTokens.get(r.str("fmpToken", ""));
            Account a = s.byEmail(email);
            if (a == null) return error("TokensInvalid", "The code has expired, please start again");
            if (!r.str("password", "").matches(PASSWORD_PATTERN)) return error("InvalidPassword", "The password is too weak");
            s.fmpTokens.remove(r.str("fmpToken"));
            setPassword(a, r.str("password"));
            return ok(login(s, a));
        });
        b.op("GetPasswordValidationRegex", r -> ok(map("Pattern", PASSWORD_PATTERN,
                "Description", "At least 8 characters with a letter and a digit")));
        b.op("OAuthLogin", r -> {
            String subject = r.str("type", "") + ":" + r.str("token", "");
            if (r.str("token", "").isBlank()) return error("TokensInvalid", "No provider token");
            Store.OAuth o = new Store.OAuth();
            o.subject = subject;
            o.type = r.str("type");
            String oAuthToken = StubBackend.token();
            s.oauthTokens.put(oAuthToken, o);
            Account a = null;
            for (Account x : s.accounts.values()) if (subject.equals(x.oauthSubject)) a = x;
            if (a == null) return warning("NoAccount", "No account for this sign-in", map("OAuthToken", oAuthToken));
            o.accountId = a.id;
            Map<String, Object> content = profile(a);
            content.put("OAuthToken", oAuthToken);
            if (a.firstName == null) return warning("NameRequired", "Please enter your name", content);
            if (!a.phoneVerified) return warning("VerificationNeeded", "Please confirm your phone", content);
            content.putAll(login(s, a));
            return ok(content);
        });
        b.op("UpdateOAuthName", r -> {
            Store.OAuth o = s.oauthTokens.get(r.str("oAuthToken", ""));
            if (o == null) return error("TokensInvalid", "Expired token");
            o.firstName = r.str("firstName");
            o.lastName = r.str("lastName");
            if (o.accountId != null) {
                s.accounts.get(o.accountId).firstName = o.firstName;
                s.accounts.get(o.accountId).lastName = o.lastName;
            }
            return ok(map("OAuthToken", r.str("oAuthToken")));
        });
        b.op("UpdateOAuth", r -> {
            Store.OAuth o = s.oauthTokens.get(r.str("oAuthToken", ""));
            if (o == null) return error("TokensInvalid", "Expired token");
            Account a = o.accountId == null ? null : s.accounts.get(o.accountId);
            if (a == null) {
                a = new Account();
                a.id = s.nextId();
                a.oauthSubject = o.subject;
                a.firstName = o.firstName;
                a.lastName = o.lastName;
                s.accounts.put(a.id, a);
                o.accountId = a.id;
            }
            setPassword(a, r.str("password", ""));
            return ok(login(s, a));
        });
        b.op("SaveProfile", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            String email = r.str("email");
            if (email != null && s.byEmail(email) != null && s.byEmail(email) != a) return error("EmailInUse", "This e-mail is already in use");
            String phone = r.str("phone");
            if (phone != null) {
                String key = Store.phoneKey(r.str("countryId"), phone);
                Account other = s.byPhone(key);
                if (other != null && other != a) return error("PhoneInUse", "This number is already in use");
                // With phone sign-in on, the new number comes with the token of its confirmed code.
                if (r.str("otpToken") != null && !key.equals(s.otpTokens.remove(r.str("otpToken")))) return error("TokensInvalid", "Please confirm the new number");
                a.phone = phone;
                a.countryId = r.str("countryId");
                a.phoneVerified = true;
            }
            String password = r.str("password");
            if (password != null) {
                // The password comes with its MD5, which must be the same password's.
                if (!md5(password).equalsIgnoreCase(r.str("passwordMD5", ""))) return error("InvalidPassword", "The password does not match");
                if (!password.matches(PASSWORD_PATTERN)) return error("InvalidPassword", "The password is too weak");
                setPassword(a, password);
            }
            if (email != null) a.email = email;
            if (r.str("firstName") != null) a.firstName = r.str("firstName");
            if (r.str("lastName") != null) a.lastName = r.str("lastName");
            a.marketingOptIn = r.bool("marketingOptIn");
            int accepted = (int) r.dbl("termsVersion", 0);
            if (accepted > a.termsVersion && accepted <= termsVersion) a.termsVersion = accepted;
            return ok(profile(a));
        });
        b.op("GetMyProfile", r -> {
            Account a = s.current(r);
            Map<String, Object> content = a == null ? map() : profile(a);
            boolean old = compareVersions(r.str("appVersion", minAppVersion), minAppVersion) < 0;
            content.put("ForceUpdate", old);
            return old ? warning("ForceUpdate", "Please update the app", content) : ok(content);
        });
        b.op("MyProfile/Delete", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            for (Bookings.Booking bk : s.bookings.values()) {
                if (bk.accountId == a.id && bk.isActive()) return error("ActiveBooking", "You have a booking in progress");
            }
            s.accounts.remove(a.id);
            s.sessions.values().removeIf(id -> id == a.id);
            return ok(map("Reason", r.str("reason")));
        });
        b.op("RegisterDeviceForNotifications", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            a.deviceToken = r.str("token");
            return ok(true);
        });
        b.op("UnRegisterDeviceForNotifications", r -> {
            Account a = s.current(r);
            if (a != null) a.deviceToken = null;
            return ok(true);
        });
        b.gateway("/passengerprofile/image", r -> {
            Account a = s.current(r);
            if (a == null) return new StubBackend.Raw(401, map("error", "not signed in"));
            // The picture comes as base64 in "image" (or as the raw body).
            byte[] image = r.str("image") != null ? java.util.Base64.getDecoder().decode(r.str("image")) : r.raw;
            if (image.length == 0 || r.str("image") == null && r.raw.length > 0 && r.raw[0] == '{') {
                return new StubBackend.Raw(400, map("error", "no image"));
            }
            a.imageUrl = r.baseUrl + "/passengerprofile/image/" + a.id + "/" + StubBackend.token();
            return new StubBackend.Raw(200, map("Url", a.imageUrl, "Size", image.length));
        });
        com.google.gson.JsonObject preferences = b.preferences;
        b.op("GetAppPreferences", r -> {
            String modified = preferences.get("LastModified").getAsString();
            // The app sends the LastModified it holds; an unchanged set comes back without content.
            if (modified.equals(r.str("lastModified"))) return ok(null).with("LastModified", modified);
            return ok(preferences).with("LastModified", modified);
        });
        b.op("GetBlobPreference", r -> {
            String blob = BLOBS.get(r.str("name", ""));
            return blob == null ? error("NotFound", "No such preference") : ok(blob);
        });
    }

    /** A number confirmed during a social sign-in: it becomes the new account's, unless another uses it. */
    private static Result joinOAuth(Store s, Request r, String phoneKey, Account owner, Map<String, Object> content) {
        Store.OAuth o = s.oauthTokens.get(r.str("oAuthToken"));
        if (o == null) return error("TokensInvalid", "Expired token");
        if (owner != null && (o.accountId == null || owner.id != o.accountId)) {
            return new Result(content, "Error", "PhoneInUse", "This number is already in use");
        }
        Account a = o.accountId == null ? null : s.accounts.get(o.accountId);
        if (a == null) {
            a = new Account();
            a.id = s.nextId();
            a.oauthSubject = o.subject;
            a.firstName = o.firstName;
            a.lastName = o.lastName;
            s.accounts.put(a.id, a);
            o.accountId = a.id;
        }
        String[] p = phoneKey.split(":", 2);
        a.countryId = p[0];
        a.phone = p[1];
        a.phoneVerified = true;
        content.putAll(login(s, a));
        return ok(content);
    }

    private static boolean invalidCaptcha(Request r) {
        String c = r.str("captchaToken");
        return c != null && c.isBlank();
    }

    private static Result create(Store s, Request r, String countryId, String phone, boolean phoneVerified) {
        String email = r.str("email");
        if (email == null || !email.contains("@")) return error("InvalidEmail", "Please enter a valid e-mail");
        if (s.byEmail(email) != null) return error("EmailInUse", "This e-mail is already in use");
        if (phone != null && s.byPhone(Store.phoneKey(countryId, phone)) != null) {
            return error("PhoneInUse", "This number is already in use");
        }
        if (!r.str("password", "").matches(PASSWORD_PATTERN)) return error("InvalidPassword", "The password is too weak");
        Account a = new Account();
        a.id = s.nextId();
        a.firstName = r.str("firstName");
        a.lastName = r.str("lastName");
        a.email = email;
        a.phone = phone;
        a.countryId = countryId;
        a.phoneVerified = phoneVerified;
        setPassword(a, r.str("password"));
        s.accounts.put(a.id, a);
        return ok(login(s, a));
    }

    private static Result login(Store s, Request r) {
        Account a = r.str("email") != null ? s.byEmail(r.str("email"))
                : s.byPhone(Store.phoneKey(r.str("countryId"), r.str("phone")));
        if (a == null || !passwordMatches(a, md5(r.str("password", "")))) {
            return error("IncorrectCredentials", "The e-mail, phone or password is not correct");
        }
        if (r.bool("verify")) a.phoneVerified = true;
        return ok(login(s, a));
    }

    static Map<String, Object> login(Store s, Account a) {
        Map<String, Object> content = profile(a);
        content.put("ModifyToken", s.openSession(a));
        return content;
    }

    static Map<String, Object> profile(Account a) {
        return map("UserId", a.id, "FirstName", a.firstName, "LastName", a.lastName, "Email", a.email,
                "PhoneNumber", a.phone, "CountryID", a.countryId, "PasswordEnabled", a.passwordHash != null,
                "PhoneVerified", a.phoneVerified, "ImageUrl", a.imageUrl, "MarketingOptIn", a.marketingOptIn,
                "TermsVersion", a.termsVersion, "CurrentSystemTermsVersion", termsVersion);
    }

    static void setPassword(Account a, String password) {
        a.passwordHash = StubBackend.hash(a.salt, md5(password));
    }

    static boolean passwordMatches(Account a, String passwordMd5) {
        return a.passwordHash != null && a.passwordHash.equals(StubBackend.hash(a.salt, passwordMd5.toLowerCase()));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int compareVersions(String x, String y) {
        String[] a = x.split("\\."), c = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            long p = i < a.length ? Long.parseLong(a[i].replaceAll("\\D", "0")) : 0;
            long q = i < c.length ? Long.parseLong(c[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
