// Stand-in backend (see StubBackend): wallet, card saving (session keys, card identifiers, vault),
// charges, tips and ratings, loyalty and travel programs. Charges are declined unless a test's own
// call approves them (StubBackend.setChargesApproved).
package com.ralvirex.stubbackend;

import static com.ralvirex.stubbackend.StubBackend.error;
import static com.ralvirex.stubbackend.StubBackend.map;
import static com.ralvirex.stubbackend.StubBackend.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirex.stubbackend.StubBackend.Raw;
import com.ralvirex.stubbackend.StubBackend.Request;
import com.ralvirex.stubbackend.StubBackend.Result;
import com.ralvirex.stubbackend.Store.Account;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the backend calls for the wallet, saving cards and PayPal or business accounts, charges,
 * tips, ratings, loyalty points and travel programs, from state held in the shared Store and in
 * two maps local to register. The session-key ops issue the keys that the card-identifier gateway
 * and the card-from-identifier op accept, and saving a card uses up its identifier. Whether a
 * charge succeeds, from the authorised-status check to pay-at-end, tips and PayPal orders, depends
 * on the chargesApproved switch and not on the request.
 */
final class Payments {
    static final int CASH = 1, CARD = 2, PAYPAL = 3, PERSONAL_ACCOUNT = 4, TRAVEL_ACCOUNT = 6, GOOGLE_PAY = 8;
    /** Business accounts: id, password, name, and the kind the wallet lists it as (Travel Co's trips take a travel program). */
    static final String[][] ACCOUNTS = {{"ACME01", "acme-secret", "Acme Ltd", "" + PERSONAL_ACCOUNT}, {"TRAVEL7", "travel-secret", "Travel Co", "" + TRAVEL_ACCOUNT}};
    static final String[][] PROGRAMS = {{"1", "Acme business travel", "What is your cost centre?", "^CC[0-9]{4}$"}};
    static volatile boolean chargesApproved;

    private Payments() {
    }

    static void register(StubBackend b) {
        Store s = b.store;
        Map<String, Integer> sessionKeys = new HashMap<>();     // merchant session key -> account
        Map<String, Map<String, Object>> identifiers = new HashMap<>(); // card identifier -> card data

        b.op("GetMyWallet", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            List<String> supported = b.googlePayOffered ? List.of("1", "2", "3", "4", "8") : List.of("1", "2", "3", "4");
            List<Object> wallet = wallet(a);
            if (b.googlePayOffered) wallet.add(map("PaymentMethodId", map("Id", 0, "Type", GOOGLE_PAY, "PaymentMethod", "1"), "Description", "Google Pay",
                    "IsDefault", false, "InvoiceMode", 0, "IsPayAtEndSupported", false, "ShowBookingQuotes", true, "ShowBookingPricesOnComplete", true));
            return ok(map("SupportedPaymentMethods", supported, "Wallet", wallet,
                    "EmptyWalletWarning", a.wallet.isEmpty(), "PaymentProviderLastModifiedDate", b.paymentProviderModified));
        });
        b.op("AppDeletePaymentMethod", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            Map<String, Object> entry = find(a, r);
            if (entry == null) return error("NotFound", "No such payment method");
            a.wallet.remove(entry);
            if (Boolean.TRUE.equals(entry.get("IsDefault")) && !a.wallet.isEmpty()) a.wallet.get(0).put("IsDefault", true);
            return ok(entry.get("PaymentMethodId"));
        });
        b.op("SetAppDefaultPaymentMethod", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            JsonObject pm = r.obj("paymentMethod");
            boolean cash = pm != null && pm.has("Type") && pm.get("Type").getAsInt() == CASH;
            Map<String, Object> entry = find(a, r);
            if (entry == null && !cash) return error("NotFound", "No such payment method");
            // Cash, always in the wallet, is the default when no saved method is.
            for (Map<String, Object> e : a.wallet) e.put("IsDefault", e == entry);
            return ok(cash ? map("Id", 0, "Type", CASH) : entry.get("PaymentMethodId"));
        });
        b.op("ValidateNonPurseBookingAccount", r -> {
            String[] acc = account(r.str("accountId"), r.str("password"));
            return acc == null ? error("IncorrectPassword", "The account number or password is not correct")
                    : ok(map("AccountName", acc[2], "AccountId", acc[0]));
        });
        b.op("SaveNonPurseBookingAccount", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            String[] acc = account(r.str("accountId"), r.str("password"));
            if (acc == null) return error("IncorrectPassword", "The account number or password is not correct");
            long id = add(s, a, Integer.parseInt(acc[3]), r.str("accountName", acc[2]), null).paymentMethodId;
            return ok(id).with("PaymentMethodId", id);
        });
        Op sessionKey = r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            String key = StubBackend.token();
            sessionKeys.put(key, a.id);
            return ok(map("MerchantSessionKey", key, "MerchantToken", "stub-merchant", "ConsumerReference", "user-" + a.id,
                    "PaymentReference", "ref-" + StubBackend.token().substring(0, 8), "Expiry", StubBackend.isoDate(System.currentTimeMillis() + 400_000)));
        };
        b.op("SagePayCreateSessionKey", sessionKey::handle);
        b.op("TalroNoCreateSessionKey", sessionKey::handle);
        b.gateway("/api/v1/card-identifiers", r -> {
            String auth = r.header("authorization");
            // Sage Pay rejects a merchant session key once it expires, 400 seconds after it is
            // issued. Here a key stays valid for as long as the process runs, and the Expiry
            // handed out with it is never checked.
            if (auth == null || !sessionKeys.containsKey(auth.replace("Bearer ", ""))) {
                return new Raw(401, map("errors", List.of(map("code", 1002, "description", "Authentication failed"))));
            }
            // Only the card number is checked. Sage Pay also requires the cardholder name and
            // expiry date, but the stub accepts a request without them.
            JsonObject card = r.obj("cardDetails");
            String number = card == null || !card.has("cardNumber") ? "" : card.get("cardNumber").getAsString().replace(" ", "");
            if (!luhn(number)) return new Raw(422, map("errors", List.of(map("code", 1005, "property", "cardDetails.cardNumber", "description", "Invalid card number"))));
            String id = StubBackend.token().toUpperCase();
            identifiers.put(id, map("LastFour", number.substring(number.length() - 4), "Type", brand(number),
                    "Expiry", card.has("expiryDate") ? card.get("expiryDate").getAsString() : null));
            return new Raw(201, map("cardIdentifier", id, "expiry", StubBackend.isoDate(System.currentTimeMillis() + 400_000), "cardType", brand(number)));
        });
        b.op("SagePayCreateCreditCardFromIdentifier", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            Map<String, Object> card = identifiers.remove(r.str("cardIdentifier", ""));
            if (!sessionKeys.containsKey(r.str("merchantSessionKey", ""))) card = null;
            if (card == null) return error("InvalidCard", "The card could not be saved, please enter it again");
            Entry e = add(s, a, CARD, "Card ending " + card.get("LastFour"), card((String) card.get("LastFour"), 0, (String) card.get("Expiry")));
            // Cards are saved without a challenge here, so no 3-D Secure page follows.
            return ok(map("CardId", e.paymentMethodId, "Has3DS", false, "Url", null, "Body", null));
        });
        b.op("CreateCreditCardWithThreeDSecure", r -> saveToken(s, r));
        b.op("SaveTalroNoCreditCardUsingToken", r -> saveToken(s, r));
        b.op("SaveMyPosCreditCardUsingToken", r -> saveToken(s, r));
        b.op("paypal/SaveCardToken", r -> saveToken(s, r));
        b.op("paypal/SaveAccountToken", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            if (!s.paypalObjects.containsKey(r.str("id", ""))) return error("InvalidToken", "Unknown PayPal token");
            long id = add(s, a, PAYPAL, "PayPal " + r.str("email", ""), null).paymentMethodId;
            return ok(id).with("PaymentMethodId", id);
        });
        b.op("GetPassengerCreditCard", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            Map<String, Object> entry = find(a, r);
            return entry == null ? error("NotFound", "No such card") : ok(entry);
        });
        b.op("UpdatePassengerCreditCardWithToken", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            long id = r.num("accountId", -1);
            String token = deep(r.body, "token");
            if (token == null) return error("InvalidToken", "No card token");
            for (Map<String, Object> e : a.wallet) {
                if (id(e) == id) {
                    e.put("CreditCardData", card(lastFour(r), 0, deep(r.body, "enddate", "expiry")));
                    return ok(e);
                }
            }
            return error("NotFound", "No such card");
        });
        b.op("stripe/CreateSetupIntent", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            long id = s.nextId();
            return ok(map("CreditCardId", id, "ClientSecret", "seti_" + id + "_secret_" + StubBackend.token()));
        });
        b.op("GetTransactionAuthorizedStatus", r -> {
            Bookings.Booking bk = Bookings.own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            String status = chargesApproved ? "ACCEPTED" : "DECLINED";
            return ok(map("Status", status, "ErrorCode", chargesApproved ? null : 54, "ErrorMessage", chargesApproved ? "" : "The card was declined"));
        });
        b.op("SubmitPayAtEndPaymentRequest", r -> {
            Bookings.Booking bk = Bookings.own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            BigDecimal tip = new BigDecimal(r.str("tip", "0"));
            if (!chargesApproved) return error("54", "The payment was declined").with("Content", map("SuccessPayment", false, "PaymentStatus", "DECLINED"));
            bk.tip = tip;
            bk.paid = true;
            return ok(map("SuccessPayment", true, "PaymentStatus", "SUCCESS", "Amount", bk.price.add(tip)));
        });
        b.op("TipBooking", r -> {
            Bookings.Booking bk = Bookings.own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            BigDecimal tip = new BigDecimal(r.str("amount", r.str("tip", "0")));
            if (!"Completed".equals(bk.status) || bk.tip != null) return error("NotTippable", "This journey cannot be tipped");
            if (tip.signum() <= 0 || tip.compareTo(BigDecimal.valueOf(50)) > 0) return error("InvalidTip", "The tip must be between 0 and 50");
            if (!chargesApproved) return error("54", "The payment was declined");
            bk.tip = tip;
            return ok(Bookings.content(bk));
        });
        b.op("RateJourney", r -> {
            Bookings.Booking bk = Bookings.own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            int rating = (int) r.num("rating", 0);
            if (rating < 1 || rating > 5) return error("InvalidRating", "Rate from 1 to 5");
            bk.rating = rating;
            return ok(map("BookingId", bk.id, "Rating", rating, "Comment", r.str("comment")));
        });
        b.op("GetLoyaltyCardTransactionsFromDate", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            // Each completed journey earns a point per whole pound; the list is built from the bookings.
            a.loyalty.clear();
            long points = 0;
            for (Bookings.Booking bk : s.bookings.values()) {
                if (bk.accountId == a.id && "Completed".equals(bk.status) && bk.created >= r.num("fromDate", 0)) {
                    long earned = bk.price.longValue();
                    points += earned;
                    a.loyalty.add(map("ServerTime", StubBackend.isoDate(bk.created), "Amount", earned, "Balance", points));
                }
            }
            a.loyaltyPoints = points;
            return ok(null).with("LoyaltyRewardScheme", map("RewardBalance", points, "RewardThreshold", 100, "RewardPerUnit", 1, "IsCashScheme", false))
                    .with("Transactions", a.loyalty);
        });
        b.op("GetTravelPrograms", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] p : PROGRAMS) {
                list.add(map("TravelProgramId", Long.parseLong(p[0]), "AccountId", Long.parseLong(p[0]), "Name", p[1],
                        "ValidationQuestions", List.of(map("QuestionId", 1, "Question", p[2], "Answer", null))));
            }
            return ok(list);
        });
        b.op("ValidateTravelProgramQA", r -> {
            String[] program = null;
            for (String[] p : PROGRAMS) if (p[0].equals(r.str("travelProgramId"))) program = p;
            if (program == null) return error("NotFound", "No such travel program");
            String answer = r.str("answer");
            List<String> answers = answers(r);
            if (answer == null && !answers.isEmpty()) answer = answers.get(0);
            return answer != null && answer.matches(program[3]) ? ok(true) : error("InvalidAnswer", "The answer was not accepted");
        });

        // ---- the payment provider's REST API, answered plainly ----
        b.op("paypal/GetOAuthToken", r -> ok(map("AccessToken", "A21-" + StubBackend.token(), "ExpiresIn", 32400)));
        b.op("paypal/CheckOrderStatus", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> order = (Map<String, Object>) s.paypalObjects.get(r.str("orderId", ""));
            return order == null ? error("NotFound", "No such order") : ok(order.get("status"));
        });
        // PayPal answers 401 to a call without a valid bearer access token, but neither PayPal
        // gateway here reads the Authorization header.
        b.gateway("/v2/vault/payment-tokens", r -> {
            if ("GET".equals(r.method)) return paypalObject(s, r);
            JsonObject source = r.obj("payment_source") != null ? r.obj("payment_source") : r.obj("source");
            if (source == null) return new Raw(400, map("name", "INVALID_REQUEST"));
            String id = StubBackend.token().substring(0, 12);
            String self = r.baseUrl + "/v2/vault/payment-tokens/" + id;
            Map<String, Object> token;
            if (source.has("card")) {
                String number = source.getAsJsonObject("card").get("number").getAsString();
                if (!luhn(number)) return new Raw(422, map("name", "UNPROCESSABLE_ENTITY", "details", List.of(map("issue", "INVALID_CARD_NUMBER"))));
                token = map("id", id, "status", "CREATED", "customer_id", r.str("customer_id"),
                        "source", map("card", map("last_digits", number.substring(number.length() - 4), "brand", brand(number))),
                        "links", List.of(map("rel", "self", "href", self), map("rel", "status", "href", self), map("rel", "confirm", "href", self + "/confirm")));
            } else {
                token = map("id", id, "status", "CUSTOMER_ACTION_REQUIRED", "source", map("paypal", map("email_address", "buyer@example.com")),
                        "links", List.of(map("rel", "approve", "href", self + "/approve"), map("rel", "status", "href", self), map("rel", "self", "href", self)));
            }
            s.paypalObjects.put(id, token);
            return new Raw(201, token);
        });
        // PayPal rejects an order body that lacks intent or purchase_units with a 400. The stub
        // creates an order from any body and copies purchase_units as given, even when it is
        // absent.
        b.gateway("/v2/checkout/orders", r -> {
            if ("GET".equals(r.method)) return paypalObject(s, r);
            String id = StubBackend.token().substring(0, 17).toUpperCase();
            String self = r.baseUrl + "/v2/checkout/orders/" + id;
            // A charge: declined unless approved, else it needs the payer's action first.
            Map<String, Object> order = map("id", id, "status", chargesApproved ? "COMPLETED" : "PAYER_ACTION_REQUIRED",
                    "purchase_units", r.body.get("purchase_units"),
                    "links", List.of(map("rel", "self", "href", self), map("rel", "payer-action", "href", self + "/payer-action")));
            s.paypalObjects.put(id, order);
            return new Raw(201, order);
        });
    }

    interface Op {
        Result handle(Request r) throws Exception;
    }

    /** GET on a provider link: the object; "/approve" (the user's approval) makes it APPROVED. */
    @SuppressWarnings("unchecked")
    static Raw paypalObject(Store s, Request r) {
        String[] parts = r.op.split("/");
        String last = parts[parts.length - 1];
        boolean action = last.matches("approve|payer-action");
        String id = parts[parts.length - (action || last.equals("confirm") ? 2 : 1)];
        Map<String, Object> o = (Map<String, Object>) s.paypalObjects.get(id);
        if (o == null) return new Raw(404, map("name", "RESOURCE_NOT_FOUND"));
        // On PayPal the payer approves on PayPal's own web pages, and a GET on the API changes
        // nothing. Here a GET on an approve or payer-action path counts as the approval itself.
        if (action) {
            o.put("status", "APPROVED");
            return new Raw(200, o);
        }
        // The provider finishes an approved token by the next read: it is then CREATED.
        Raw answer = new Raw(200, StubBackend.GSON.toJsonTree(o));
        // A read on PayPal does not change an object's status. Here the first read after approval
        // moves the object to CREATED, although this answer, built before the change, still shows
        // APPROVED.
        if ("APPROVED".equals(o.get("status"))) o.put("status", "CREATED");
        return answer;
    }

    /** A card saved by the token a card SDK or provider issued; the token may sit deep in the body. */
    private static Result saveToken(Store s, Request r) {
        Account a = s.current(r);
        if (a == null) return error("TokensInvalid", "Not signed in");
        String token = deep(r.body, "token");
        if (token == null || token.isBlank()) return error("InvalidToken", "No card token");
        String lastFour = lastFour(r);
        Entry e = add(s, a, CARD, "Card ending " + lastFour, card(lastFour, r.num("cardType", 0), deep(r.body, "expiry", "enddate")));
        return ok(e.paymentMethodId).with("PaymentMethodId", e.paymentMethodId);
    }

    private static String lastFour(Request r) {
        String digits = deep(r.body, "lastfour", "last4", "lastdigits", "maskedcard", "maskedpan");
        digits = digits == null ? "0000" : digits.replaceAll("[^0-9]", "");
        return digits.substring(Math.max(0, digits.length() - 4));
    }

    /** The first text value whose key contains one of the words (case aside), searched depth first. */
    static String deep(JsonElement e, String... words) {
        if (e == null || !e.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String k = f.getKey().toLowerCase(Locale.ROOT);
            JsonElement v = f.getValue();
            for (String w : words) {
                if (k.contains(w) && v.isJsonPrimitive()) return v.getAsString();
            }
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String found = deep(f.getValue(), words);
            if (found != null) return found;
        }
        return null;
    }

    record Entry(long paymentMethodId, Map<String, Object> json) {
    }

    static Entry add(Store s, Account a, int type, String description, Map<String, Object> cardData) {
        long id = s.nextId();
        Map<String, Object> entry = map("PaymentMethodId", map("Id", id, "Type", type, "PaymentMethod", type == CASH ? "2" : "1"),
                "Description", description, "IsDefault", a.wallet.isEmpty(), "InvoiceMode", 0, "IsPayAtEndSupported", type == CARD,
                "ShowBookingQuotes", true, "ShowBookingPricesOnComplete", true,
                "CreditCardData", cardData);
        a.wallet.add(entry);
        return new Entry(id, entry);
    }

    static Map<String, Object> card(String lastFour, long type, String expiry) {
        return map("CreditCardLastFour", lastFour, "CreditCardType", type, "ExpiryDate", expiryDate(expiry));
    }

    /** "MMYY", "MM/YY" or "YYYY-MM" as the last moment of that month (ISO text), else null. */
    static String expiryDate(String expiry) {
        if (expiry == null) return null;
        String d = expiry.replaceAll("[^0-9]", "");
        int month, year;
        if (d.length() == 4) {
            month = Integer.parseInt(d.substring(0, 2));
            year = 2000 + Integer.parseInt(d.substring(2));
        } else if (d.length() == 6) {
            year = Integer.parseInt(d.substring(0, 4));
            month = Integer.parseInt(d.substring(4));
        } else {
            return null;
        }
        if (month < 1 || month > 12) return null;
        return java.time.YearMonth.of(year, month).atEndOfMonth().atTime(23, 59, 59).toString() + "Z";
    }

    /** Cash is always offered; the saved methods follow. */
    static List<Object> wallet(Account a) {
        List<Object> list = new ArrayList<>();
        list.add(map("PaymentMethodId", map("Id", 0, "Type", CASH, "PaymentMethod", "2"), "Description", "Cash",
                "IsDefault", a.wallet.stream().noneMatch(e -> Boolean.TRUE.equals(e.get("IsDefault"))), "InvoiceMode", 0,
                "IsPayAtEndSupported", false, "ShowBookingQuotes", true, "ShowBookingPricesOnComplete", true));
        list.addAll(a.wallet);
        return list;
    }

    @SuppressWarnings("unchecked")
    static long id(Map<String, Object> entry) {
        return ((Number) ((Map<String, Object>) entry.get("PaymentMethodId")).get("Id")).longValue();
    }

    /** The wallet entry a request names: "paymentMethodId"/"accountId", or a PaymentMethod object's "Id". */
    static Map<String, Object> find(Account a, Request r) {
        long id = r.num("paymentMethodId", r.num("accountId", -1));
        JsonObject pm = r.obj("paymentMethod");
        if (id < 0 && pm != null && pm.has("Id")) id = pm.get("Id").getAsLong();
        return entry(a, id);
    }

    /** The account's saved method with this id, or null. */
    static Map<String, Object> entry(Account a, long id) {
        for (Map<String, Object> e : a.wallet) if (id(e) == id) return e;
        return null;
    }

    /** The answers a request's travel program questions ("validationQuestions") carry, one a question (null: none given). */
    static List<String> answers(Request r) {
        List<String> answers = new ArrayList<>();
        JsonElement questions = r.body.get("validationQuestions");
        if (questions == null || !questions.isJsonArray()) return answers;
        for (JsonElement question : questions.getAsJsonArray()) {
            JsonObject q = question.getAsJsonObject();
            String answer = null;
            for (String k : new String[]{"Answer", "answer"}) if (q.has(k) && !q.get(k).isJsonNull()) answer = q.get(k).getAsString();
            answers.add(answer);
        }
        return answers;
    }

    static String[] account(String id, String password) {
        for (String[] acc : ACCOUNTS) if (acc[0].equalsIgnoreCase(id) && acc[1].equals(password)) return acc;
        return null;
    }

    static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String brand(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("^5[1-5].*|^2[2-7].*")) return "MasterCard";
        if (number.matches("^3[47].*")) return "AMEX";
        return "Other";
    }
}
