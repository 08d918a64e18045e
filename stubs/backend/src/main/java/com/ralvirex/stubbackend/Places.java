// Stand-in backend (see StubBackend): addresses (a small gazetteer), geocode/autocomplete/route/snap
// proxies, recents, favourites, airlines and flights.
package com.ralvirex.stubbackend;

import static com.ralvirex.stubbackend.StubBackend.error;
import static com.ralvirex.stubbackend.StubBackend.map;
import static com.ralvirex.stubbackend.StubBackend.ok;

import com.ralvirex.stubbackend.StubBackend.Raw;
import com.ralvirex.stubbackend.StubBackend.Request;
import com.ralvirex.stubbackend.Store.Account;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers handlers on StubBackend that answer place search, geocoding, routing, road snapping,
 * recents, favourites and flight lookups. The answers come from the fixed GAZETTEER, AIRLINES and
 * AIRPORTS tables and from the signed-in Account's lists, with no outside lookup. The map-style
 * handlers return Raw 200 bodies carrying a status string such as "OK", "ZERO_RESULTS",
 * "INVALID_REQUEST" or "NOT_FOUND". The account handlers use ok/error and answer "TokensInvalid"
 * when Store.current finds no session. A place id is "stub-" plus the hex hash of the place name,
 * so byPlaceId finds a place by recomputing ids over the table. Routes, snapped points and flights
 * are all derived by formula: straight-line distance times 1.3 driven at 30 km/h, a 0.0005-degree
 * grid, and arrivals every two hours.
 */
final class Places {
    /** name, street line, town, postcode, latitude, longitude, type. */
    static final Object[][] GAZETTEER = {
            {"King's Cross Station", "Euston Road", "London", "N1 9AL", 51.5308, -0.1238, "train_station"},
            {"British Museum", "Great Russell Street", "London", "WC1B 3DG", 51.5194, -0.1270, "museum"},
            {"Trafalgar Square", "Trafalgar Square", "London", "WC2N 5DN", 51.5080, -0.1281, "point_of_interest"},
            {"Tower of London", "Tower Hill", "London", "EC3N 4AB", 51.5081, -0.0759, "point_of_interest"},
            {"Paddington Station", "Praed Street", "London", "W2 1HB", 51.5154, -0.1755, "train_station"},
            {"Victoria Station", "Victoria Street", "London", "SW1V 1JU", 51.4952, -0.1441, "train_station"},
            {"Waterloo Station", "Waterloo Road", "London", "SE1 8SW", 51.5031, -0.1132, "train_station"},
            {"Canary Wharf", "Canada Square", "London", "E14 5AB", 51.5054, -0.0235, "premise"},
            {"Heathrow Airport Terminal 5", "Wallis Road", "Hounslow", "TW6 2GA", 51.4723, -0.4880, "airport"},
            {"Gatwick Airport North Terminal", "North Terminal", "Gatwick", "RH6 0PJ", 51.1620, -0.1770, "airport"},
            {"Manchester Piccadilly", "Piccadilly", "Manchester", "M1 2BN", 53.4774, -2.2309, "train_station"},
            {"Edinburgh Waverley", "Princes Street", "Edinburgh", "EH1 1BB", 55.9520, -3.1890, "train_station"},
    };
    static final String[][] AIRLINES = {
            {"BA", "BAW", "British Airways"}, {"U2", "EZY", "easyJet"}, {"FR", "RYR", "Ryanair"},
            {"VS", "VIR", "Virgin Atlantic"}, {"EI", "EIN", "Aer Lingus"}};
    /** code, name, city, country, the gazetteer's place at it (the airports flights land at have one). */
    static final String[][] AIRPORTS = {
            {"LHR", "London Heathrow", "London", "United Kingdom", "Heathrow Airport Terminal 5"},
            {"LGW", "London Gatwick", "London", "United Kingdom", "Gatwick Airport North Terminal"},
            {"DUB", "Dublin", "Dublin", "Ireland", null}, {"CDG", "Paris Charles de Gaulle", "Paris", "France", null},
            {"JFK", "New York John F. Kennedy", "New York", "United States", null}, {"MAD", "Madrid Barajas", "Madrid", "Spain", null}};
    static final ZoneId LONDON = ZoneId.of("Europe/London");

    private Places() {
    }

    static void register(StubBackend b) {
        Store s = b.store;
        b.op("Autocomplete", r -> {
            String input = r.str("input", "").toLowerCase(Locale.ROOT);
            double[] near = latLng(r.str("location"));
            List<Object> predictions = new ArrayList<>();
            for (Object[] p : sorted(near)) {
                if (!input.isEmpty() && !(p[0] + " " + p[1] + " " + p[3]).toLowerCase(Locale.ROOT).contains(input)) continue;
                predictions.add(map("place_id", placeId(p), "description", p[0] + ", " + p[1] + ", " + p[2],
                        "structured_formatting", map("main_text", p[0], "secondary_text", p[1] + ", " + p[2]),
                        "types", List.of(p[6]), "location_category", airportAt(p) == null ? null : "AIRPORT"));
            }
            return new Raw(200, map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
        });
        b.op("AddressDetail", r -> {
            Object[] p = byPlaceId(r.str("place_id", r.str("placeid", "")));
            if (p == null) return new Raw(200, map("status", "NOT_FOUND"));
            return new Raw(200, map("result", geocode(p), "status", "OK"));
        });
        b.op("Geocode", r -> {
            double[] at = latLng(r.str("latlng"));
            if (at == null) return new Raw(200, map("results", List.of(), "status", "INVALID_REQUEST"));
            List<Object> results = new ArrayList<>();
            for (Object[] p : sorted(at)) {
                if (distance(at[0], at[1], (double) p[4], (double) p[5]) < 2000) results.add(geocode(p));
            }
            return new Raw(200, map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
        });
        b.op("AppGetAddressesByQuery", r -> {
            String q = r.str("query", "").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Object[] p : GAZETTEER) if ((p[0] + " " + p[1] + " " + p[3]).toLowerCase(Locale.ROOT).contains(q)) found.add(address(p));
            return ok(found);
        });
        b.op("GetAppRecents", r -> {
            Account a = s.current(r);
            return a == null ? error("TokensInvalid", "Not signed in") : ok(a.recents);
        });
        b.op("GetAppRecentsForLocation", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
            List<Map<String, Object>> near = new ArrayList<>(a.recents);
            near.sort(Comparator.comparingDouble(m -> distance(lat, lng, (double) m.get("Latitude"), (double) m.get("Longitude"))));
            return ok(near);
        });
        b.op("GetMapMarkers", r -> {
            Account a = s.current(r);
            return a == null ? error("TokensInvalid", "Not signed in") : ok(a.favourites);
        });
        b.op("SaveFavourite", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            long id = r.num("favouriteId", 0);
            // the keys of the app's FavouriteAddress; category "0" custom, "1" home, "2" work
            String category = String.valueOf(r.num("favouriteCategoryType", 0));
            Map<String, Object> fav = map("FavouriteId", id == 0 ? s.nextId() : id, "Title", r.str("name", "Custom"),
                    "Text", r.str("address"), "FavouriteCategoryType", category, "PlaceId", r.str("placeId"),
                    "Latitude", r.dbl("latitude", 0), "Longitude", r.dbl("longitude", 0));
            // one home and one work favourite: a new one replaces the old
            a.favourites.removeIf(f -> ((Number) f.get("FavouriteId")).longValue() == id
                    || (!"0".equals(category) && category.equals(f.get("FavouriteCategoryType"))));
            a.favourites.add(fav);
            return ok(fav);
        });
        b.op("DeleteFavourite", r -> {
            Account a = s.current(r);
            if (a == null) return error("TokensInvalid", "Not signed in");
            long id = r.num("favouriteId", -1);
            boolean removed = a.favourites.removeIf(f -> ((Number) f.get("FavouriteId")).longValue() == id);
            return removed ? ok(id) : error("NotFound", "No such favourite");
        });
        b.op("Route", r -> {
            List<double[]> stops = new ArrayList<>();
            stops.add(latLng(r.str("origin")));
            if (r.str("waypoints") != null) {
                for (String w : r.str("waypoints").split("\\|")) {
                    double[] p = latLng(w);
                    if (p != null) stops.add(p);
                }
            }
            stops.add(latLng(r.str("destination")));
            if (stops.contains(null)) return new Raw(200, map("routes", List.of(), "status", "INVALID_REQUEST"));
            return new Raw(200, map("routes", List.of(route(stops)), "status", "OK"));
        });
        b.op("SnapToRoads", r -> {
            List<double[]> path = new ArrayList<>();
            for (String p : r.str("path", "").split("\\|")) {
                double[] ll = latLng(p);
                if (ll != null) path.add(ll);
            }
            if (r.bool("interpolate")) path = interpolate(path, 50);
            List<Object> snapped = new ArrayList<>();
            for (int i = 0; i < path.size(); i++) {
                double[] p = snap(path.get(i));
                snapped.add(map("location", map("latitude", p[0], "longitude", p[1]), "originalIndex", i));
            }
            return new Raw(200, map("snappedPoints", snapped));
        });
        b.op("GetAirlines", r -> {
            List<Object> airlines = new ArrayList<>();
            for (String[] a : AIRLINES) airlines.add(airline(a));
            return ok(airlines);
        });
        b.op("GetFlightsByAirportAndAirline", r -> {
            String code = r.str("airlineCode", "");
            String[] airline = null, airport = null;
            for (String[] a : AIRLINES) if (a[0].equalsIgnoreCase(code) || a[1].equalsIgnoreCase(code)) airline = a;
            for (String[] a : AIRPORTS) if (a[4] != null && a[0].equalsIgnoreCase(r.str("airportCode", ""))) airport = a;
            if (airline == null) return error("NotFound", "Unknown airline");
            if (airport == null) return error("NotFound", "No arrivals at this airport");
            LocalDate day;
            try {
                day = LocalDate.parse(r.str("date", ""));
            } catch (DateTimeParseException e) {
                return error("InvalidDate", "The date is to be yyyy-MM-dd");
            }
            List<Object> flights = new ArrayList<>();
            // The airline lands every two hours from 06:00 to 22:00 (local time); the number follows the hour, the origin the airline.
            for (int h = 6; h < 23; h += 2) {
                ZonedDateTime arrival = day.atTime(h, 0).atZone(LONDON);
                String[] from = AIRPORTS[2 + Math.floorMod(airline[0].hashCode() + h / 2, AIRPORTS.length - 2)];
                String number = String.valueOf(100 + h), local = arrival.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                long utc = arrival.toInstant().toEpochMilli();
                flights.add(map("FlightId", airline[0] + number + "-" + day, "FlightNumber", number, "Airline", airline(airline),
                        "FlightDirection", "Arrival", "ReferenceCode", airline[0] + number, "Status", utc < System.currentTimeMillis() ? "Landed" : "Scheduled",
                        "ArrivalDate", local, "ArrivalDateLocal", local, "ArrivalDateUtc", StubBackend.isoDate(utc), "ArrivalTerminal", String.valueOf(1 + h % 5),
                        "ArrivalAirportCode", airport[0], "ArrivalAirport", map("Name", airport[1], "CityName", airport[2], "CountryName", airport[3]),
                        "DepartureAirportCode", from[0], "DepartureAirport", map("Name", from[1], "CityName", from[2], "CountryName", from[3]),
                        "DepartureDateUtc", StubBackend.isoDate(utc - 2 * 3_600_000L)));
            }
            return ok(flights);
        });
    }

    static Map<String, Object> airline(String[] a) {
        return map("CodeIATA", a[0], "CodeICAO", a[1], "Name", a[2], "PreferredCode", a[0]);
    }

    /** The airport at a gazetteer place, or null. */
    static String[] airportAt(Object[] p) {
        for (String[] a : AIRPORTS) if (p[0].equals(a[4])) return a;
        return null;
    }

    // ---- geometry ----

    static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Points every step metres along the path, ends included. */
    static List<double[]> interpolate(List<double[]> path, double step) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i + 1 < path.size(); i++) {
            double[] a = path.get(i), c = path.get(i + 1);
            int n = Math.max(1, (int) (distance(a[0], a[1], c[0], c[1]) / step));
            for (int k = 0; k < n; k++) out.add(new double[]{a[0] + (c[0] - a[0]) * k / n, a[1] + (c[1] - a[1]) * k / n});
        }
        if (!path.isEmpty()) out.add(path.get(path.size() - 1));
        return out;
    }

    /** The stand-in's roads run on a grid of 0.0005 degrees, so a point snaps to the nearest grid line. */
    static double[] snap(double[] p) {
        double g = 0.0005;
        double la = Math.round(p[0] / g) * g, ln = Math.round(p[1] / g) * g;
        return Math.abs(la - p[0]) < Math.abs(ln - p[1]) ? new double[]{la, p[1]} : new double[]{p[0], ln};
    }

    /** Road distance is taken as 1.3 times the straight line, driven at 30 km/h (40 % more in traffic). */
    static Map<String, Object> route(List<double[]> stops) {
        List<Object> legs = new ArrayList<>();
        double minLat = 90, minLng = 180, maxLat = -90, maxLng = -180;
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] a = stops.get(i), c = stops.get(i + 1);
            long metres = Math.round(distance(a[0], a[1], c[0], c[1]) * 1.3);
            long seconds = Math.round(metres / (30_000.0 / 3600));
            legs.add(map("distance", map("value", metres, "text", String.format(Locale.UK, "%.1f km", metres / 1000.0)),
                    "duration", map("value", seconds, "text", (seconds / 60 + 1) + " mins"),
                    "duration_in_traffic", map("value", Math.round(seconds * 1.4), "text", (seconds * 14 / 600 + 1) + " mins"),
                    "start_location", map("lat", a[0], "lng", a[1]), "end_location", map("lat", c[0], "lng", c[1])));
        }
        for (double[] p : stops) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        return map("legs", legs, "overview_polyline", map("points", encode(interpolate(stops, 200))),
                "bounds", map("northeast", map("lat", maxLat, "lng", maxLng), "southwest", map("lat", minLat, "lng", minLng)));
    }

    /** The encoded polyline format (5 decimals, zig-zag, 5-bit chunks). */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---- gazetteer ----

    static List<Object[]> sorted(double[] near) {
        List<Object[]> list = new ArrayList<>(List.of(GAZETTEER));
        if (near != null) list.sort(Comparator.comparingDouble(p -> distance(near[0], near[1], (double) p[4], (double) p[5])));
        return list;
    }

    static String placeId(Object[] p) {
        return "stub-" + Integer.toHexString(p[0].hashCode());
    }

    static Object[] byPlaceId(String id) {
        for (Object[] p : GAZETTEER) if (placeId(p).equals(id)) return p;
        return null;
    }

    static Map<String, Object> geocode(Object[] p) {
        Map<String, Object> location = map("lat", p[4], "lng", p[5]);
        return map("place_id", placeId(p), "formatted_address", p[0] + ", " + p[1] + ", " + p[2] + " " + p[3],
                "geometry", map("location", location, "location_type", "ROOFTOP",
                        "viewport", map("northeast", location, "southwest", location)),
                "types", List.of(p[6]),
                "enhanced_popular", airportAt(p) == null ? null : map("PointOfInterestId", airportAt(p)[0], "LocationCategory", "AIRPORT"),
                "address_components", List.of(
                        map("long_name", p[1], "short_name", p[1], "types", List.of("route")),
                        map("long_name", p[2], "short_name", p[2], "types", List.of("postal_town")),
                        map("long_name", p[3], "short_name", p[3], "types", List.of("postal_code"))));
    }

    static Map<String, Object> address(Object[] p) {
        return map("PlaceId", placeId(p), "Name", p[0], "AddressLine1", p[0] + ", " + p[1], "AddressLine2", p[2] + " " + p[3],
                "Latitude", p[4], "Longitude", p[5], "Type", p[6]);
    }

    /** Keeps an address among the account's recents (newest first, at most ten). */
    static void remember(Account a, String line1, double lat, double lng) {
        if (a == null || line1 == null) return;
        a.recents.removeIf(m -> line1.equals(m.get("Text")));
        a.recents.add(0, map("Text", line1, "Latitude", lat, "Longitude", lng, "IsRecent", true));
        while (a.recents.size() > 10) a.recents.remove(a.recents.size() - 1);
    }
}
