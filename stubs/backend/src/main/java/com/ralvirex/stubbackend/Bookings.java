// Stand-in backend (see StubBackend): vendors, offers priced from distance and vehicle, bookings,
// the car moving along its route, vehicle markers and specifications, events, hail-to-app.
package com.ralvirex.stubbackend;

import static com.ralvirex.stubbackend.StubBackend.error;
import static com.ralvirex.stubbackend.StubBackend.map;
import static com.ralvirex.stubbackend.StubBackend.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirex.stubbackend.StubBackend.Request;
import com.ralvirex.stubbackend.StubBackend.Result;
import com.ralvirex.stubbackend.Store.Account;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Bookings {
    static final String VENDOR_ID = "stub-vendor-1";
    /** Where the vendor's cars run: a pickup's local date and time is read there. */
    static final ZoneId VENDOR_ZONE = ZoneId.of("Europe/London");
    static final String[] SPECS = {"Saloon", "Estate", "Executive", "MPV"};
    static final double[] SPEC_FACTOR = {1.0, 1.2, 1.6, 1.4};
    /** The make and model of every hailed taxi the stand-in validates. */
    static final String[] HAILED_TAXI = {"Skoda", "Octavia"};
    static final String CODE_OFFER_EXPIRED = "CarUnavailable";
    static final String CODE_DUPLICATE = "DuplicateBooking";
    static final String CODE_NO_ROUTE = "27";
    /** The numbers the app's BookingStatus reads. */
    static final Map<String, Integer> STATUS = Map.of("Cancelled", 2, "NoFare", 3, "Completed", 4, "Confirmed", 6,
            "BookedActive", 7, "Dispatched", 9, "VehicleArrived", 11, "PassengerOnBoard", 12, "ArrivedAtDestination", 13);
    static final long OFFER_LIFETIME = 10 * 60_000L;
    static final int STEPS_TO_PICKUP = 5;
    /** False while every car is taken: offers come back unavailable (StubBackend.setCarsAvailable). */
    static volatile boolean carsAvailable = true;
    /** How long a new booking waits for a driver; 0: the first location poll dispatches one. */
    static volatile long driverSearchMillis;
    static volatile boolean payAtEnd;
    /** On: a booking paid by card asks the app to take the fare through the card SDK first (app-initiated purchase). */
    static volatile boolean appInitiatedPurchase;

    /** A booking and the car serving it; the car moves one step along its path on each location poll. */
    static final class Booking {
        int id, accountId, spec;
        /** 9 marks a hail-to-app booking (the platform the app tells apart), 1 an app booking. */
        int platform = 1;
        String reference, status = "Confirmed", pickupLine, destinationLine, vehicleReg, make = "Toyota", model = "Prius", paymentType;
        double[] pickup, destination;
        List<double[]> approach, journey, stops;
        /** Each via's first line, as the app sent it. */
        List<String> viaLines;
        int step;
        long created, pickupTime;
        /** While set, no driver has taken the booking yet; one does at this time (see StubBackend.setDriverSearchMillis). */
        long driverFoundAt;
        BigDecimal price;
        Map<String, Object> paymentMethod;
        /** The saved card's data (CreditCardLastFour, CreditCardType) when a card pays. */
        Map<String, Object> card;
        /** The travel program the offer was searched under (0: none) and the answers sent with it. */
        long travelProgramId;
        List<String> travelAnswers;
        BigDecimal tip;
        Integer rating;
        /** A pay-at-end booking is paid in the app when the journey ends; it completes after that. */
        boolean paid;
        /** The flight a pickup meets (the app's flightDetails); no car is sent until the passenger is ready (ReleaseBooking). */
        Map<String, Object> flight;
        boolean held;
        final List<Map<String, Object>> events = new ArrayList<>();

        boolean isActive() {
            return !List.of("Cancelled", "Completed", "NoFare").contains(status);
        }

        double[] car() {
            if (step < approach.size()) return approach.get(step);
            int j = Math.min(step - approach.size(), journey.size() - 1);
            return journey.get(j);
        }
    }

    private Bookings() {
    }

    static void register(StubBackend b) {
        Store s = b.store;
        b.op("GetBookingVendor", r -> {
            double[] pickup = point(r.body.get("pickupAddress"));
            if (pickup == null) return error(CODE_NO_ROUTE, "A pickup address is needed");
            if (Places.distance(pickup[0], pickup[1], 51.5074, -0.1278) > 400_000) return error("256", "No vendor serves this area");
            return ok(List.of(map("VendorId", VENDOR_ID, "IsVendorLocal", true, "AcceptedPaymentGatewayTypes", List.of(
                    map("Id", 0, "Type", 1, "PaymentMethod", "2"), map("Id", 0, "Type", 2, "PaymentMethod", "1")))));
        });
        b.op("SearchBestOfferPapp5", r -> search(s, r, point(r.body.get("pickupAddress")), point(r.body.get("destinationAddress"))));
        b.op("AppConfirmOffer", r -> confirm(s, r, 1));
        b.op("HailToApp/ValidateVehicle", r -> {
            String reg = r.str("vehicleRegistration", r.str("vehicleId", "")).toUpperCase(Locale.ROOT).replace(" ", "");
            if (!reg.matches("[A-Z0-9]{2,8}")) return error("VehicleNotFound", "No vehicle with this registration");
            return ok(map("VehicleRegistrationNumber", reg, "VehicleMake", HAILED_TAXI[0], "VehicleModel", HAILED_TAXI[1], "VendorId", VENDOR_ID));
        });
        b.op("HailToApp/SearchOffer", r -> {
            double[] at = new double[]{r.dbl("latitude", Double.NaN), r.dbl("longitude", Double.NaN)};
            double[] to = point(r.body.get("destinationAddress"));
            return search(s, r, Double.isNaN(at[0]) ? point(r.body.get("pickupAddress")) : at, to);
        });
        b.op("HailToApp/ConfirmOffer", r -> confirm(s, r, 9));
        b.op("GetAppBookingById", r -> {
            Booking bk = own(s, r);
            if (bk != null) driverSearch(bk);
            return bk == null ? error("NotFound", "No such booking") : ok(content(bk));
        });
        b.op("GetAppBookingListForUser", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            List<Object> list = new ArrayList<>();
            for (Booking bk : s.bookings.values()) if (bk.accountId == a.id) list.add(0, content(bk));
            return ok(list);
        });
        b.op("AppCancelBooking", r -> {
            Booking bk = own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            if (!bk.isActive() || "PassengerOnBoard".equals(bk.status)) return error("NotCancellable", "This booking can no longer be cancelled");
            setStatus(bk, "Cancelled");
            return ok(content(bk));
        });
        b.op("ReleaseBooking", r -> {
            Booking bk = own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            if (!bk.isActive()) return error("NotActive", "This booking is over");
            // The passenger is ready: a booking held for them (a flight pickup) goes to its driver.
            bk.held = false;
            setStatus(bk, "BookedActive");
            return ok(content(bk));
        });
        b.op("GetBookingRoute", r -> {
            Booking bk = own(s, r);
            return bk == null ? error("NotFound", "No such booking") : ok(map("BookingRoute", Places.encode(bk.journey)));
        });
        b.op("GetCarDetails", r -> {
            Booking bk = own(s, r);
            return bk == null ? error("NotFound", "No such booking") : ok(vehicle(bk));
        });
        b.op("GetCarLocation", r -> {
            Booking bk = own(s, r);
            if (bk == null) return error("NotFound", "No such booking");
            if (bk.isActive()) advance(bk);
            double[] car = bk.car();
            double[] next = bk.step + 1 < bk.approach.size() + bk.journey.size() ? peek(bk) : car;
            return ok(map("BookingId", bk.id, "Status", STATUS.get(bk.status), "Latitude", car[0], "Longitude", car[1],
                    "Heading", heading(car, next), "CallSign", bk.vehicleReg, "VehicleDetails", vehicle(bk),
                    "EtaSeconds", Math.max(0, (bk.approach.size() - bk.step)) * 60));
        });
        b.op("GetVehicleMarkers", r -> {
            double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0), radius = r.dbl("radius", 2000);
            List<Object> markers = new ArrayList<>();
            // Cars circle the point at fixed bearings; their angle turns with the clock, so they move.
            long minute = System.currentTimeMillis() / 10_000;
            for (int i = 0; i < 5; i++) {
                double bearing = Math.toRadians((i * 72 + minute * 3) % 360), d = radius * (0.2 + 0.15 * i) / 111_000;
                markers.add(map("Latitude", lat + d * Math.cos(bearing), "Longitude", lng + d * Math.sin(bearing) / Math.cos(Math.toRadians(lat)),
                        "Heading", (float) ((i * 72 + minute * 3 + 90) % 360), "CallSign", "C" + (101 + i), "VendorId", VENDOR_ID));
            }
            for (Booking bk : s.bookings.values()) {
                if (bk.isActive()) {
                    double[] car = bk.car();
                    if (Places.distance(lat, lng, car[0], car[1]) <= radius) {
                        markers.add(map("Latitude", car[0], "Longitude", car[1], "Heading", heading(car, peek(bk)),
                                "CallSign", bk.vehicleReg, "VendorId", VENDOR_ID));
                    }
                }
            }
            return ok(map("VehicleMarkers", markers));
        });
        b.op("GetAppVehicleSpecifications", r -> {
            if (r.num("capAccountId", 0) <= 0) return error("603", "Unknown account");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < SPECS.length; i++) list.add(map("SpecificationId", i + 1, "Name", SPECS[i]));
            return ok(list);
        });
        b.op("GetAppEventsForUser", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            long since = r.num("lastUpdate", 0);
            List<Object> events = new ArrayList<>();
            for (Booking bk : s.bookings.values()) {
                if (bk.accountId != a.id) continue;
                driverSearch(bk);
                for (Map<String, Object> e : bk.events) {
                    if (java.time.Instant.parse((String) e.get("EventTime")).toEpochMilli() > since) events.add(e);
                }
            }
            return ok(events);
        });
    }

    private static Result search(Store s, Request r, double[] pickup, double[] destination) {
        Account a = s.current(r);
        if (a == null) return error("TokensInvalid", "Not signed in");
        if (pickup == null) return error(CODE_NO_ROUTE, "A pickup address is needed");
        int spec = spec(r);
        List<double[]> stops = new ArrayList<>();
        List<String> viaLines = new ArrayList<>();
        stops.add(pickup);
        for (String via : new String[]{"via1Address", "via2Address"}) {
            double[] p = point(r.body.get(via));
            if (p != null) {
                stops.add(p);
                viaLines.add(line(r.body.get(via)));
            }
        }
        if (destination != null) stops.add(destination);
        double metres = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            metres += Places.distance(stops.get(i)[0], stops.get(i)[1], stops.get(i + 1)[0], stops.get(i + 1)[1]) * 1.3;
        }
        // 3.00 to start plus 1.80 a kilometre, times the vehicle's factor; no destination means metered.
        BigDecimal price = BigDecimal.valueOf((3.0 + 1.8 * metres / 1000) * SPEC_FACTOR[spec]).setScale(2, RoundingMode.HALF_UP);
        boolean fixed = destination != null;
        if (!carsAvailable) {
            return ok(List.of(map("OfferId", 0, "CabExchangeVendorId", VENDOR_ID, "IsAvailable", false, "PricingMethod", destination != null ? "fixed" : "metered",
                    "Currency", "GBP", "FailureReason", "All our cars are busy right now, please try again shortly", "FailureCode", CODE_OFFER_EXPIRED)));
        }
        long offerId = s.nextId();
        long eta = 180 + (long) (offerId % 5) * 60;
        Map<String, Object> offer = map("OfferId", offerId, "CabExchangeVendorId", VENDOR_ID, "DisplayEta", eta, "AverageEta", eta,
                "JourneyDuration", Math.round(metres / (30_000.0 / 3600)), "IsAvailable", true, "HasLoyalty", !a.loyalty.isEmpty() || a.loyaltyPoints > 0,
                "HasPromotionalCode", false, "PricingMethod", fixed ? "fixed" : "metered", "Currency", "GBP",
                "VendorMessage", null, "DisplayPrice", map("Price", price, "PreAuthPrice", card(r.obj("paymentMethod")) ? price.multiply(BigDecimal.valueOf(1.2)).setScale(2, RoundingMode.HALF_UP) : null),
                "FailureReason", null, "FailureCode", null, "PaymentMethod", "2");
        Map<String, Object> stored = map("offer", offer, "accountId", a.id, "spec", spec, "stops", stops, "price", price,
                "expires", System.currentTimeMillis() + OFFER_LIFETIME, "pickupLine", line(r.body.get("pickupAddress")),
                "destinationLine", line(r.body.get("destinationAddress")), "viaLines", viaLines, "paymentMethod", r.obj("paymentMethod"),
                "pickupTime", r.num("pickUpDate", System.currentTimeMillis()), "travelProgramId", r.num("travelProgramId", 0),
                "travelAnswers", Payments.answers(r), "hailedReg", r.str("vehicleRegistration"));
        s.offers.put(offerId, stored);
        return ok(List.of(offer));
    }

    @SuppressWarnings("unchecked")
    private static Result confirm(Store s, Request r, int platform) {
        Account a = s.current(r);
        if (a == null) return error("TokensInvalid", "Not signed in");
        Map<String, Object> offer = s.offers.get(r.num("offerId", -1));
        if (offer == null || (int) offer.get("accountId") != a.id || (long) offer.get("expires") < System.currentTimeMillis()) {
            return error(CODE_OFFER_EXPIRED, "This price has expired, please search again");
        }
        List<double[]> stops = (List<double[]>) offer.get("stops");
        if (r.bool("detectDuplicateBookings")) {
            for (Booking bk : s.bookings.values()) {
                if (bk.accountId == a.id && bk.isActive() && Places.distance(bk.pickup[0], bk.pickup[1], stops.get(0)[0], stops.get(0)[1]) < 100) {
                    return error(CODE_DUPLICATE, "You already have a booking from this pickup");
                }
            }
        }
        s.offers.remove(r.num("offerId", -1));
        Booking bk = new Booking();
        bk.id = s.nextId();
        bk.accountId = a.id;
        bk.platform = platform;
        bk.reference = "SB" + bk.id;
        bk.spec = (int) offer.get("spec");
        bk.price = (BigDecimal) offer.get("price");
        bk.pickup = stops.get(0);
        bk.destination = stops.size() > 1 ? stops.get(stops.size() - 1) : null;
        bk.stops = stops;
        bk.viaLines = (List<String>) offer.get("viaLines");
        bk.pickupLine = (String) offer.get("pickupLine");
        bk.destinationLine = (String) offer.get("destinationLine");
        bk.created = System.currentTimeMillis();
        bk.pickupTime = (long) offer.get("pickupTime");
        bk.vehicleReg = "SB" + (10 + bk.id % 90) + " CAB";
        // A hailed taxi is the one the app validated.
        if (offer.get("hailedReg") != null) {
            bk.vehicleReg = (String) offer.get("hailedReg");
            bk.make = HAILED_TAXI[0];
            bk.model = HAILED_TAXI[1];
        }
        bk.travelProgramId = (long) offer.get("travelProgramId");
        bk.travelAnswers = (List<String>) offer.get("travelAnswers");
        if (driverSearchMillis > 0) bk.driverFoundAt = bk.created + driverSearchMillis;
        if (r.obj("flightDetails") != null) bk.flight = StubBackend.GSON.fromJson(r.obj("flightDetails"), Map.class);
        bk.held = bk.flight != null;
        Object pm = offer.get("paymentMethod");
        bk.paymentMethod = pm == null ? map("Id", 0, "Type", 1) : StubBackend.GSON.fromJson((JsonElement) pm, Map.class);
        Map<String, Object> saved = Payments.entry(a, ((Number) bk.paymentMethod.get("Id")).longValue());
        if (saved != null) bk.card = (Map<String, Object>) saved.get("CreditCardData");
        // "5": the card is charged when the journey ends (the app's OfferPaymentExpectation.PAY_AT_END_3DS).
        if (payAtEnd && ((Number) bk.paymentMethod.get("Type")).intValue() == 2) bk.paymentMethod.put("PaymentMethod", "5");
        // The car starts about 1.5 km north-east of the pickup and drives in; then the journey's own path.
        double[] start = {bk.pickup[0] + 0.009, bk.pickup[1] + 0.012};
        bk.approach = Places.interpolate(List.of(start, bk.pickup), Places.distance(start[0], start[1], bk.pickup[0], bk.pickup[1]) / STEPS_TO_PICKUP);
        bk.journey = stops.size() > 1 ? Places.interpolate(stops, 300) : List.of(bk.pickup);
        s.bookings.put(bk.id, bk);
        setStatus(bk, "Confirmed");
        Places.remember(a, bk.pickupLine, bk.pickup[0], bk.pickup[1]);
        if (bk.destination != null) Places.remember(a, bk.destinationLine, bk.destination[0], bk.destination[1]);
        Map<String, Object> content = content(bk);
        if (appInitiatedPurchase && ((Number) bk.paymentMethod.get("Type")).intValue() == 2) {
            // Pre-authorise the fare with the booking's card token ("0": PreAuth, the card SDK, a card).
            content.put("AppInitiatedPurchase", map("Token", "tok_" + bk.paymentMethod.get("Id"), "Currency", "GBP", "Amount", bk.price,
                    "Reference", bk.reference, "CardHolderName", a.firstName + " " + a.lastName, "CardType", 1,
                    "JudoAuthorization", map("MerchantToken", StubBackend.token(), "MerchantSessionKey", StubBackend.token(),
                            "ConsumerReference", "SB-" + a.id, "PaymentReference", bk.reference),
                    "PaymentType", "0", "PaymentProvider", "0", "PaymentMethod", "0"));
            // Not placed yet: the app takes the payment, then checks the transaction's status.
            return error("AppInitiatedPurchase", "The fare is to be pre-authorised").with("Content", content);
        }
        return ok(content);
    }

    /** A booking still searching is dispatched once its driver has been found. */
    static void driverSearch(Booking bk) {
        if (bk.driverFoundAt > 0 && System.currentTimeMillis() >= bk.driverFoundAt) {
            bk.driverFoundAt = 0;
            if ("Confirmed".equals(bk.status) || "BookedActive".equals(bk.status)) setStatus(bk, "Dispatched");
        }
    }

    /** One poll = one step: approach -> arrived -> on board -> along the journey -> completed. */
    static void advance(Booking bk) {
        if (bk.held) return;
        if (bk.driverFoundAt > 0) {
            driverSearch(bk);
            return;
        }
        switch (bk.status) {
            case "Confirmed", "BookedActive" -> setStatus(bk, "Dispatched");
            case "Dispatched" -> {
                bk.step++;
                if (bk.step >= bk.approach.size() - 1) {
                    bk.step = bk.approach.size() - 1;
                    setStatus(bk, "VehicleArrived");
                }
            }
            case "VehicleArrived" -> {
                bk.step = bk.approach.size();
                setStatus(bk, "PassengerOnBoard");
            }
            case "PassengerOnBoard" -> {
                bk.step++;
                if (bk.step >= bk.approach.size() + bk.journey.size() - 1) setStatus(bk, "ArrivedAtDestination");
            }
            case "ArrivedAtDestination" -> {
                if (bk.paid || !"5".equals(bk.paymentMethod.get("PaymentMethod"))) setStatus(bk, "Completed");
            }
            default -> {
            }
        }
    }

    static void setStatus(Booking bk, String status) {
        bk.status = status;
        bk.events.add(map("BookingId", bk.id, "Status", STATUS.get(status),
                "EventTime", StubBackend.isoDate(System.currentTimeMillis()), "Details", StubBackend.GSON.toJson(vehicle(bk))));
    }

    static Booking own(Store s, Request r) {
        Account a = s.current(r);
        Booking bk = s.bookings.get((int) r.num("bookingId", -1));
        return a == null || bk == null || bk.accountId != a.id ? null : bk;
    }

    static Map<String, Object> content(Booking bk) {
        String flight = bk.flight == null ? null : "" + bk.flight.get("AirlineCode") + bk.flight.get("FlightNumber");
        return map("BookingId", bk.id, "BookingReference", bk.reference, "AuthorizationReference", bk.accountId + "-" + bk.platform + "-" + bk.id, "CabExchangeVendorId", VENDOR_ID, "Currency", "GBP",
                "FromAddress", address(bk.pickupLine, bk.pickup), "ToAddress", bk.destination == null ? null : address(bk.destinationLine, bk.destination),
                "Via1Address", bk.stops.size() > 2 ? address(bk.viaLines.get(0), bk.stops.get(1)) : null,
                "Via2Address", bk.stops.size() > 3 ? address(bk.viaLines.get(1), bk.stops.get(2)) : null,
                "IsAvailable", true, "JobNumber", bk.id, "VehicleDetails", vehicle(bk), "PaymentMethod", bk.paymentMethod,
                "CardLastFour", bk.card == null ? null : bk.card.get("CreditCardLastFour"), "CardType", bk.card == null ? null : bk.card.get("CreditCardType"),
                "PickUpASAP", bk.pickupTime <= bk.created + 5 * 60_000L, "PickUpDate", StubBackend.isoDate(bk.pickupTime),
                "LocalPickupDate", LocalDateTime.ofInstant(Instant.ofEpochMilli(bk.pickupTime), VENDOR_ZONE).withNano(0).toString(),
                "DisplayPrice", map("Price", bk.price, "CompletedPrice", ended(bk) ? bk.price.add(bk.tip == null ? BigDecimal.ZERO : bk.tip) : null), "PricingMethod", bk.destination == null ? "metered" : "fixed", "Status", STATUS.get(bk.status),
                "VehicleSpecification", SPECS[bk.spec], "VendorName", "Stand-in Cars", "VendorPhone", "+440000000000",
                "utcBookingDate", StubBackend.isoDate(bk.created), "utcPickUpDate", StubBackend.isoDate(bk.pickupTime),
                "utcLastUpdateDate", StubBackend.isoDate(System.currentTimeMillis()), "IsTippable", ended(bk) && bk.tip == null,
                "Gratuity", bk.tip == null ? null : map("Value", bk.tip), "AllowedTipValues", List.of(1, 2, 5), "MaximumAllowedTip", 50, "Platform", bk.platform,
                "FlightNumber", flight, "PickupMessageLabel", flight == null ? null : "Flight " + flight,
                "PickupMessage", flight == null ? null : "Your driver meets you at Terminal " + bk.flight.get("ArrivalTerminal") + " arrivals, "
                        + bk.flight.get("ArrivalAirportName") + ", from " + bk.flight.get("DepartureAirportName") + ". Tap Ready once you have your bags.");
    }

    /** A card payment (the app's PaymentType 2): only a card is pre-authorised. */
    static boolean card(JsonObject paymentMethod) {
        return paymentMethod != null && paymentMethod.has("Type") && paymentMethod.get("Type").getAsInt() == 2;
    }

    /** The journey is over: its price is the completed price, and it may be tipped. */
    static boolean ended(Booking bk) {
        return "Completed".equals(bk.status) || "ArrivedAtDestination".equals(bk.status);
    }

    static Map<String, Object> vehicle(Booking bk) {
        double[] car = bk.car();
        return map("VehicleRegistrationNumber", bk.vehicleReg, "VehicleMake", bk.make, "VehicleModel", bk.model, "VehicleColour", "Silver",
                "DriverName", "Driver " + (bk.id % 100), "BadgeId", "B" + bk.id, "DriverTelephoneNumber", "+440000000" + (bk.id % 1000),
                "LocationLatitude", car[0], "LocationLongitude", car[1]);
    }

    static Map<String, Object> address(String line, double[] p) {
        return map("AddressFirstLine", line, "Latitude", p[0], "Longitude", p[1]);
    }

    private static double[] peek(Booking bk) {
        bk.step++;
        double[] next = bk.car();
        bk.step--;
        return next;
    }

    static float heading(double[] from, double[] to) {
        double dLng = Math.toRadians(to[1] - from[1]);
        double y = Math.sin(dLng) * Math.cos(Math.toRadians(to[0]));
        double x = Math.cos(Math.toRadians(from[0])) * Math.sin(Math.toRadians(to[0]))
                - Math.sin(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private static int spec(Request r) {
        long id = r.num("vehicleSpecification", 0);
        JsonElement list = r.body.get("vehicleSpecifications");
        if (id == 0 && list != null && list.isJsonArray() && !list.getAsJsonArray().isEmpty()) {
            JsonElement first = list.getAsJsonArray().get(0);
            if (first.isJsonObject() && first.getAsJsonObject().has("vehicleSpecification")) {
                id = first.getAsJsonObject().get("vehicleSpecification").getAsLong();
            }
        }
        return id >= 1 && id <= SPECS.length ? (int) id - 1 : 0;
    }

    /** The position inside an address object, whatever its field names ("latitude"/"lat", nested "latLng"). */
    static double[] point(JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject o = e.getAsJsonObject();
        Double lat = null, lng = null;
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            String k = f.getKey().toLowerCase(Locale.ROOT);
            JsonElement v = f.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                if (k.equals("lat") || k.equals("latitude")) lat = v.getAsDouble();
                if (k.equals("lng") || k.equals("lon") || k.equals("longitude")) lng = v.getAsDouble();
            }
        }
        if (lat != null && lng != null) return new double[]{lat, lng};
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            double[] p = point(f.getValue());
            if (p != null) return p;
        }
        return null;
    }

    /** The first text line of an address object. */
    static String line(JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String k = f.getKey().toLowerCase(Locale.ROOT);
            JsonElement v = f.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && (k.contains("line1") || k.contains("address") || k.equals("name"))) {
                return v.getAsString();
            }
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String l = line(f.getValue());
            if (l != null) return l;
        }
        return null;
    }
}
