/*
 * Stand-in for the app's server: a small working replacement for its REST API (POST /api/<method>),
 * its image hosts (GET /images/<name>, GET /itemimages/<name>) and the directions web service
 * (GET /maps/api/directions/json). It keeps its state in memory while it runs, starting from a JSON
 * data file (see sample-data.json beside this directory). Not part of the app.
 *
 * Run: java -cp <test classes>:<gson jar> stubserver.StubServer <data file> [port, default 8080]
 * Tests: StubServer.start(0, reader) ... port() ... state() ... stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject state;

    private StubServer(HttpServer http, ExecutorService pool, JsonObject state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    /** Starts the server on localhost; port 0 takes a free port. The data is read at once. */
    public static StubServer start(int port, Reader data) {
        JsonObject state = new Gson().fromJson(data, JsonObject.class);
        if (state == null) {
            state = new JsonObject();
        }
        for (String key : new String[]{"stores", "customers", "drivers", "orders"}) {
            if (!state.has(key)) {
                state.add(key, new JsonArray());
            }
        }
        for (String key : new String[]{"AppVersion", "images", "itemimages"}) {
            if (!state.has(key)) {
                state.add(key, new JsonObject());
            }
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool();
            final StubServer server = new StubServer(http, pool, state);
            http.createContext("/api/", server::api);
            http.createContext("/images/", ex -> server.image(ex, "images"));
            http.createContext("/itemimages/", ex -> server.image(ex, "itemimages"));
            http.createContext("/maps/api/directions/json", server::directions);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The live state: "drivers", "orders", "stores", "customers", "images", "itemimages",
     * "AppVersion" as in the data file, plus what the calls add (driver "Password", "DeviceToken",
     * "OnlineStatus", "DeclinedOrders", "Location"; order "DriverId", "OrderStatus",
     * "DeliveredTime"). Requests are handled while holding its monitor.
     */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StubServer server;
        try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            server = start(port, in);
        }
        System.out.println("Stub server at http://localhost:" + server.port() + "/");
    }

    // ------------------------------------------------------------------ HTTP

    private void api(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(in, JsonObject.class);
            synchronized (state) {
                answer = call(method, body == null ? new JsonObject() : body);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("No such method: " + method).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange ex, String store) throws IOException {
        String name = ex.getRequestURI().getPath().substring(store.length() + 2);
        JsonElement b64;
        synchronized (state) {
            b64 = state.getAsJsonObject(store).get(name);
        }
        if (b64 == null || b64.isJsonNull()) {
            send(ex, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, Base64.getMimeDecoder().decode(b64.getAsString()));
    }

    /**
     * Unlike the directions web service, which follows roads and can split a route into many
     * steps, this stub answers every request with exactly one route, one leg and one step whose
     * polyline runs straight from origin to destination; it also reads no API key, where the real
     * service refuses a request that lacks one.
     */
    private void directions(HttpExchange ex) throws IOException {
        String origin = null, destination = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (pair.startsWith("origin=")) {
                origin = value;
            } else if (pair.startsWith("destination=")) {
                destination = value;
            }
        }
        String answer;
        try {
            List<double[]> points = new ArrayList<>();
            points.add(latLng(origin));
            points.add(latLng(destination));
            // The real service's answer also carries fields this one leaves out, such as each
            // route's overview_polyline and each leg's distance, duration and addresses; here only
            // the step polyline and the status are sent.
            answer = "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":"
                    + gson.toJson(encodePolyline(points)) + "}}]}]}],\"status\":\"OK\"}";
        } catch (RuntimeException e) {
            answer = "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only "lat,lng" text is understood, while the real service also takes addresses and place
     * names; in this stub any other origin or destination makes the parse throw, so the answer
     * becomes INVALID_REQUEST instead of a route.
     */
    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** The encoded-polyline format: deltas of 1e-5 degrees, zig-zag signed, 5-bit chunks + 63. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ API

    private JsonObject call(String method, JsonObject body) {
        switch (method) {
            case "getAppVersion": return appVersion(body);
            case "getlocationupdate": return locationUpdate(body);
            case "getLogout": return logout(body);
            case "getProfile": return profile(body);
            case "userLogin": return login(body);
            case "verfiyMobileNumber": return otp(body, false);
            case "forgotPassword": return otp(body, true);
            case "userRegistration": return register(body);
            case "userRegistration1": return documents(body);
            case "changePassword": return changePassword(body);
            case "resetPassword": return resetPassword(body);
            case "getdashboard": return dashboard(body);
            case "getdriveStatus": return driverStatus(body);
            case "getorderList": return orderList(body);
            case "getacceptreject": return acceptReject(body);
            case "getpickUp": return moveOrder(body, "DriverAccept", "OnTheWay");
            case "getdelivery": return moveOrder(body, "OnTheWay", "Delivered");
            case "getMyEarning": return earning(body);
            case "getMyorder": return myOrders(body);
            case "getratingList": return ratings(body);
            default: return null;
        }
    }

    private JsonObject appVersion(JsonObject body) {
        JsonObject version = state.getAsJsonObject("AppVersion");
        String user = str(body, "UserVersion");
        int severity = 0;
        if (user != null) {
            if (compareVersions(user, str(version, "Minimum")) < 0) {
                severity = 2;
            } else if (compareVersions(user, str(version, "Current")) < 0) {
                severity = 1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("UpdateSeverity", severity);
        return answer(true, "Success", "تم بنجاح", data);
    }

    private JsonObject locationUpdate(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        JsonObject location = new JsonObject();
        for (String key : new String[]{"Latitude", "Longitude", "rotation"}) {
            if (body.has(key)) {
                location.add(key, body.get(key));
            }
        }
        driver.add("Location", location);
        return answer(true, "Location updated", "تم تحديث الموقع", null);
    }

    private JsonObject logout(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        driver.remove("DeviceToken");
        return answer(true, "Logged out successfully", "تم تسجيل الخروج بنجاح", null);
    }

    private JsonObject profile(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        return answer(true, "Success", "تم بنجاح", profileData(driver));
    }

    private JsonObject profileData(JsonObject driver) {
        JsonObject data = new JsonObject();
        data.addProperty("UserId", num(driver, "UserId"));
        for (String key : new String[]{"FirstName", "LastName", "MobileNo", "Email", "FullAddress", "ProfileImage",
                "IqamaNumber", "IqamaImage", "DLno", "DLImage", "VehicleNumber", "VehicleImage", "Language"}) {
            String value = str(driver, key);
            data.addProperty(key, value == null ? "" : value);
        }
        String today = LocalDate.now().atStartOfDay().format(TIME);
        for (String key : new String[]{"IqamaExpiryDate", "DLexpiryDate"}) {
            String value = str(driver, key);
            data.addProperty(key, value == null ? today : value);
        }
        data.addProperty("Stage", num(driver, "Stage"));
        return data;
    }

    private JsonObject login(JsonObject body) {
        JsonObject driver = driverByMobile(str(body, "MobileNo"));
        if (driver == null || !String.valueOf(str(body, "Password")).equals(str(driver, "Password"))) {
            return answer(false, "Invalid mobile number or password", "رقم الجوال أو كلمة المرور غير صحيحة", null);
        }
        driver.addProperty("DeviceToken", str(body, "DeviceToken"));
        JsonObject data = profileData(driver);
        data.addProperty("UserId", String.valueOf(num(driver, "UserId")));
        String reason = str(driver, "RejectReason");
        data.addProperty("RejectReason", reason == null ? "" : reason);
        return answer(true, "Login successful", "تم تسجيل الدخول بنجاح", data);
    }

    /** verfiyMobileNumber wants a free number, forgotPassword a registered one. */
    private JsonObject otp(JsonObject body, boolean registered) {
        JsonObject verify = body.getAsJsonObject("VerifyMobile");
        String mobile = verify == null ? null : str(verify, "MobileNo");
        if (mobile == null) {
            return invalid();
        }
        if ((driverByMobile(mobile) != null) != registered) {
            return registered
                    ? answer(false, "This mobile number is not registered", "رقم الجوال هذا غير مسجل", null)
                    : answer(false, "This mobile number is already registered", "رقم الجوال هذا مسجل مسبقاً", null);
        }
        // The code goes to the phone, not into the answer; this stand-in's text message is a line
        // on its output. The number's next userRegistration or resetPassword must bring it back.
        String code = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("OTP for " + mobile + ": " + code);
        otps().addProperty(mobile, code);
        return answer(true, "OTP sent to your mobile number", "تم إرسال رمز التحقق إلى رقم جوالك", null);
    }

    /** The codes sent, by mobile number, until one is used. */
    public JsonObject otps() {
        if (!state.has("otps")) {
            state.add("otps", new JsonObject());
        }
        return state.getAsJsonObject("otps");
    }

    /** Whether the code is the one last sent to the number; a matching code is used up. */
    private boolean otpMatches(String mobile, String code) {
        JsonElement sent = otps().get(mobile);
        if (sent == null || !sent.getAsString().equals(code)) {
            return false;
        }
        otps().remove(mobile);
        return true;
    }

    private static JsonObject wrongOtp() {
        return answer(false, "The OTP is not correct", "رمز التحقق غير صحيح", null);
    }

    private JsonObject register(JsonObject body) {
        String mobile = str(body, "MobileNo");
        if (mobile == null) {
            return invalid();
        }
        if (driverByMobile(mobile) != null) {
            return answer(false, "This mobile number is already registered", "رقم الجوال هذا مسجل مسبقاً", null);
        }
        if (!otpMatches(mobile, str(body, "OTP"))) {
            return wrongOtp();
        }
        int id = 0;
        for (JsonElement d : state.getAsJsonArray("drivers")) {
            id = Math.max(id, num(d.getAsJsonObject(), "UserId"));
        }
        JsonObject driver = new JsonObject();
        driver.addProperty("UserId", id + 1);
        for (String key : new String[]{"FirstName", "LastName", "MobileNo", "Password", "DeviceType", "Language", "DeviceToken"}) {
            driver.addProperty(key, str(body, key));
        }
        driver.addProperty("Stage", 1);
        driver.addProperty("OnlineStatus", false);
        state.getAsJsonArray("drivers").add(driver);
        return answer(true, "Registered successfully", "تم التسجيل بنجاح", shortData(driver));
    }

    /** The documents: keyed by MobileNo; stores the four images and moves the driver to stage 2. */
    private JsonObject documents(JsonObject body) {
        JsonObject driver = driverByMobile(str(body, "MobileNo"));
        if (driver == null) {
            return answer(false, "This mobile number is not registered", "رقم الجوال هذا غير مسجل", null);
        }
        for (String key : new String[]{"FirstName", "LastName", "IqamaNumber", "DLno", "VehicleNumber"}) {
            if (str(body, key) != null) {
                driver.addProperty(key, str(body, key));
            }
        }
        for (String key : new String[]{"IqamaExpiryDate", "DLexpiryDate"}) {
            String date = str(body, key);
            if (date != null) {
                driver.addProperty(key, date.contains("T") ? date : date + "T00:00:00");
            }
        }
        for (String key : new String[]{"ProfileImage", "IqamaImage", "DLImage", "VehicleImage"}) {
            String name = str(body, key);
            String b64 = str(body, key + "Base64");
            if (name != null && !name.isEmpty() && b64 != null && !b64.isEmpty()) {
                byte[] bytes = Base64.getMimeDecoder().decode(b64);
                state.getAsJsonObject("images").addProperty(name, Base64.getEncoder().encodeToString(bytes));
                driver.addProperty(key, name);
            }
        }
        driver.addProperty("Stage", 2);
        return answer(true, "Your details are submitted for approval", "تم إرسال بياناتك للموافقة", shortData(driver));
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject change = body.getAsJsonObject("ChangePassword");
        JsonObject driver = change == null ? null : driver(change.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        if (!String.valueOf(str(change, "OldPassword")).equals(str(driver, "Password"))) {
            return answer(false, "Old password is incorrect", "كلمة المرور القديمة غير صحيحة", null);
        }
        driver.addProperty("Password", str(change, "NewPassword"));
        return answer(true, "Password changed successfully", "تم تغيير كلمة المرور بنجاح", null);
    }

    private JsonObject resetPassword(JsonObject body) {
        JsonObject reset = body.getAsJsonObject("ResetPassword");
        JsonObject driver = reset == null ? null : driverByMobile(str(reset, "MobileNo"));
        if (driver == null) {
            return answer(false, "This mobile number is not registered", "رقم الجوال هذا غير مسجل", null);
        }
        if (!otpMatches(str(reset, "MobileNo"), str(reset, "OTP"))) {
            return wrongOtp();
        }
        driver.addProperty("Password", str(reset, "NewPassword"));
        JsonObject data = shortData(driver);
        data.addProperty("Email", str(driver, "Email"));
        return answer(true, "Password reset successfully", "تم إعادة تعيين كلمة المرور بنجاح", data);
    }

    private JsonObject shortData(JsonObject driver) {
        JsonObject data = new JsonObject();
        data.addProperty("UserId", num(driver, "UserId"));
        data.addProperty("FirstName", str(driver, "FirstName"));
        data.addProperty("LastName", str(driver, "LastName"));
        data.addProperty("MobileNo", str(driver, "MobileNo"));
        data.addProperty("Stage", num(driver, "Stage"));
        return data;
    }

    private JsonObject driverStatus(JsonObject body) {
        JsonObject driver = driver(body.get("Id"));
        if (driver == null) {
            return noUser();
        }
        boolean online = num(body, "Status") == 1;
        driver.addProperty("OnlineStatus", online);
        return online ? answer(true, "You are online", "أنت متصل الآن", null)
                : answer(true, "You are offline", "أنت غير متصل الآن", null);
    }

    // ------------------------------------------------------------------ orders

    /** Orders held by the driver, then (when online) the ready ones the driver has not declined. */
    private JsonObject orderList(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        int id = num(driver, "UserId");
        JsonArray data = new JsonArray();
        for (JsonObject order : orders()) {
            String status = str(order, "OrderStatus");
            if (heldBy(order, id) && ("DriverAccept".equals(status) || "OnTheWay".equals(status))) {
                data.add(view(order));
            }
        }
        if (bool(driver, "OnlineStatus")) {
            for (JsonObject order : orders()) {
                if (offered(order, driver)) {
                    data.add(view(order));
                }
            }
        }
        return answer(true, "Success", "تم بنجاح", data);
    }

    private boolean offered(JsonObject order, JsonObject driver) {
        if (!"Ready".equals(str(order, "OrderStatus")) || num(order, "DriverId") != 0) {
            return false;
        }
        JsonArray declined = driver.getAsJsonArray("DeclinedOrders");
        return declined == null || !declined.contains(order.get("OrderId"));
    }

    private JsonObject acceptReject(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        JsonObject order = order(body.get("OrderId"));
        int choice = num(body, "AcceptReject");
        if (order == null || !offered(order, driver) || (choice != 2 && choice != 3)) {
            return answer(false, "This order is not available", "هذا الطلب غير متاح", null);
        }
        if (choice == 2) {
            order.addProperty("DriverId", num(driver, "UserId"));
            order.addProperty("OrderStatus", "DriverAccept");
            return answer(true, "Order accepted", "تم قبول الطلب", null);
        }
        if (!driver.has("DeclinedOrders")) {
            driver.add("DeclinedOrders", new JsonArray());
        }
        driver.getAsJsonArray("DeclinedOrders").add(order.get("OrderId").getAsInt());
        return answer(true, "Order rejected", "تم رفض الطلب", null);
    }

    /** Pickup and delivery: only the driver holding the order, and only from the state before. */
    private JsonObject moveOrder(JsonObject body, String from, String to) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        JsonObject order = order(body.get("OrderId"));
        if (order == null || !heldBy(order, num(driver, "UserId")) || !from.equals(str(order, "OrderStatus"))) {
            return answer(false, "This order cannot be updated", "لا يمكن تحديث هذا الطلب", null);
        }
        order.addProperty("OrderStatus", to);
        if ("Delivered".equals(to)) {
            order.addProperty("DeliveredTime", LocalDateTime.now().format(TIME));
            return answer(true, "Order delivered", "تم توصيل الطلب", null);
        }
        return answer(true, "Order picked up", "تم استلام الطلب", null);
    }

    // ------------------------------------------------------------------ figures

    private JsonObject dashboard(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        int id = num(driver, "UserId");
        LocalDate today = LocalDate.now();
        String period = body.has("topData") ? str(body, "topData") : "d";
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate from = today, to = today;
        if ("w".equals(period)) {
            from = monday;
            to = monday.plusDays(6);
        } else if ("m".equals(period)) {
            from = today.withDayOfMonth(1);
            to = today.with(TemporalAdjusters.lastDayOfMonth());
        } else if ("y".equals(period)) {
            from = today.withDayOfYear(1);
            to = today.with(TemporalAdjusters.lastDayOfYear());
        }
        Totals t = new Totals(id, from, to);
        JsonObject earning = new JsonObject();
        earning.addProperty("TotalEarnings", round(t.earnings));
        earning.addProperty("Ratings", t.rated == 0 ? 0 : round(t.ratingSum / (double) t.rated));
        earning.addProperty("TotalDeliveredOrders", t.delivered.size());
        earning.addProperty("CancelOrders", t.cancelled);
        JsonArray earnings = new JsonArray();
        earnings.add(earning);

        JsonArray history = new JsonArray();
        for (JsonObject order : t.delivered) {
            history.add(view(order));
        }

        Totals w = new Totals(id, monday, monday.plusDays(6));
        JsonObject week = new JsonObject();
        week.addProperty("TotalDeliveredOrders", w.delivered.size());
        week.addProperty("OnlineOrders", w.delivered.size() - w.cashOrders);
        week.addProperty("CashOrders", w.cashOrders);
        week.addProperty("CashCollected", round(w.cashCollected));
        week.addProperty("MyEarnings", round(w.earnings));
        week.addProperty("TotalDeliveryCharges", round(w.deliveryCharges));
        week.addProperty("TotalChefShare", round(w.chefShare));
        JsonArray revenue = new JsonArray();
        revenue.add(week);

        JsonObject data = new JsonObject();
        data.addProperty("OnlineStatus", bool(driver, "OnlineStatus"));
        data.addProperty("Stage", String.valueOf(num(driver, "Stage")));
        String reason = str(driver, "RejectReason");
        data.addProperty("RejectReason", reason == null ? "" : reason);
        data.add("EarningDetails", earnings);
        data.add("History", history);
        data.add("ThisWeekRevenue", revenue);
        return answer(true, "Success", "تم بنجاح", data);
    }

    private JsonObject earning(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        int id = num(driver, "UserId");
        Totals t = new Totals(id, LocalDate.parse(str(body, "FromDate")), LocalDate.parse(str(body, "ToDate")));
        JsonObject row = new JsonObject();
        row.addProperty("DriverId", id);
        row.addProperty("TotalDeliveredOrders", t.delivered.size());
        row.addProperty("CancelOrders", t.cancelled);
        row.addProperty("TotalEarnings", round(t.earnings));
        row.addProperty("TotalDeliverycharges", round(t.deliveryCharges));
        row.addProperty("TotalChefShare", round(t.chefShare));
        JsonArray data = new JsonArray();
        data.add(row);
        return answer(true, "Success", "تم بنجاح", data);
    }

    /** The driver's delivered and cancelled orders, newest first, one page (PageNumber from 1). */
    private JsonObject myOrders(JsonObject body) {
        JsonObject driver = driver(body.get("UserId"));
        if (driver == null) {
            return noUser();
        }
        List<JsonObject> done = finished(num(driver, "UserId"), false);
        int page = body.has("PageNumber") ? body.get("PageNumber").getAsInt() : 1;
        int size = body.has("PageSize") ? body.get("PageSize").getAsInt() : 10;
        JsonArray history = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(done.size(), page * size); i++) {
            history.add(view(done.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("RowCounts", done.size());
        data.add("History", history);
        return answer(true, "Success", "تم بنجاح", data);
    }

    private JsonObject ratings(JsonObject body) {
        JsonObject driver = driver(body.get("DriverId"));
        if (driver == null) {
            return noUser();
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : finished(num(driver, "UserId"), true)) {
            JsonObject row = new JsonObject();
            row.addProperty("InvoiceNo", str(order, "InvoiceNo"));
            row.addProperty("Comment", str(order, "Comment") == null ? "" : str(order, "Comment"));
            row.addProperty("Ratings", order.get("Ratings").getAsInt());
            data.add(row);
        }
        return answer(true, "Success", "تم بنجاح", data);
    }

    /** Delivered and cancelled orders of a driver (or only the rated delivered ones), newest first. */
    private List<JsonObject> finished(int driverId, boolean ratedOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders()) {
            String status = str(order, "OrderStatus");
            boolean rated = "Delivered".equals(status) && order.has("Ratings") && !order.get("Ratings").isJsonNull();
            if (heldBy(order, driverId) && (ratedOnly ? rated : "Delivered".equals(status) || "Cancelled".equals(status))) {
                list.add(order);
            }
        }
        list.sort((a, b) -> String.valueOf(str(b, "OrderDate")).compareTo(String.valueOf(str(a, "OrderDate"))));
        return list;
    }

    /** Sums over a driver's orders delivered (by DeliveredTime) or cancelled (by OrderDate) in [from, to]. */
    private class Totals {
        final List<JsonObject> delivered = new ArrayList<>();
        int cancelled, rated, cashOrders;
        double earnings, deliveryCharges, chefShare, cashCollected, ratingSum;

        Totals(int driverId, LocalDate from, LocalDate to) {
            for (JsonObject order : orders()) {
                if (!heldBy(order, driverId)) {
                    continue;
                }
                String status = str(order, "OrderStatus");
                if ("Delivered".equals(status)) {
                    String time = str(order, "DeliveredTime");
                    if (!inRange(time == null ? str(order, "OrderDate") : time, from, to)) {
                        continue;
                    }
                    delivered.add(order);
                    earnings += money(order, "DriverDeliveryShare");
                    deliveryCharges += money(order, "TotalDeliveryCost");
                    chefShare += money(order, "ChefDeliveryShare");
                    if ("Cash".equalsIgnoreCase(str(order, "PaymentMode_En"))) {
                        cashOrders++;
                        cashCollected += money(order, "TotalPrice");
                    }
                    if (order.has("Ratings") && !order.get("Ratings").isJsonNull()) {
                        rated++;
                        ratingSum += order.get("Ratings").getAsDouble();
                    }
                } else if ("Cancelled".equals(status) && inRange(str(order, "OrderDate"), from, to)) {
                    cancelled++;
                }
            }
        }
    }

    private static boolean inRange(String time, LocalDate from, LocalDate to) {
        if (time == null) {
            return false;
        }
        LocalDate date = LocalDate.parse(time.substring(0, 10));
        return !date.isBefore(from) && !date.isAfter(to);
    }

    // ------------------------------------------------------------------ state helpers

    /** An order as the app reads it: its store's and customer's fields joined in, items completed. */
    private JsonObject view(JsonObject order) {
        JsonObject view = new JsonObject();
        copyInto(view, find("stores", "BranchId", order.get("BranchId")));
        copyInto(view, find("customers", "CustomerId", order.get("CustomerId")));
        copyInto(view, order);
        JsonArray items = view.has("OrderItems") ? view.getAsJsonArray("OrderItems") : new JsonArray();
        int quantity = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.add("OrderId", order.get("OrderId"));
            if (!item.has("AdditionalItems")) {
                item.add("AdditionalItems", new JsonArray());
            }
            quantity += num(item, "ItemQuantity");
        }
        view.add("OrderItems", items);
        view.addProperty("Quantity", quantity);
        return view;
    }

    private static void copyInto(JsonObject target, JsonObject source) {
        if (source != null) {
            for (java.util.Map.Entry<String, JsonElement> e : source.entrySet()) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private JsonObject find(String list, String key, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == id.getAsInt()) {
                return o;
            }
        }
        return null;
    }

    /** UserId may come as a number or a string. */
    private JsonObject driver(JsonElement id) {
        return find("drivers", "UserId", id);
    }

    private JsonObject order(JsonElement id) {
        return find("orders", "OrderId", id);
    }

    private JsonObject driverByMobile(String mobile) {
        for (JsonElement e : state.getAsJsonArray("drivers")) {
            if (mobile != null && mobile.equals(str(e.getAsJsonObject(), "MobileNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean heldBy(JsonObject order, int driverId) {
        return num(order, "DriverId") == driverId;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double money(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    private static JsonObject answer(boolean status, String message, String messageAr, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        answer.addProperty("MessageAr", messageAr);
        if (data != null) {
            answer.add("Data", data);
        }
        return answer;
    }

    private static JsonObject noUser() {
        return answer(false, "User not found", "المستخدم غير موجود", null);
    }

    private static JsonObject invalid() {
        return answer(false, "Invalid request", "طلب غير صالح", null);
    }
}
