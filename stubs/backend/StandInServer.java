/*
 * Routing looks only at the path, so any API key, user name or password in the query is never
 * read. The real Google web services, mailboxlayer and RouteSMS reject a request that lacks valid
 * credentials; here such a request still gets a normal answer.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend (the {@code /jaxrs/<Service>/<operation>} calls on the
 * {@code *.example} hosts), the RouteSMS gateway ({@code /bulksms/bulksms}), the mailboxlayer
 * e-mail check ({@code /api/check}) and Google's place-autocomplete and geocoding web calls.
 * Routing is on the path only; the host names reach 127.0.0.1 through {@code stubs/hosts}
 * ({@code -Djdk.net.hosts.file}). Everything is kept in memory and every answer is computed from
 * the catalogue ({@link Catalogue}) and from earlier requests, in the shapes the app's parsers read
 * (shared/notes/endpoints.md). Codes sent by SMS (OTP, verification code) are kept in
 * {@link #sms} and readable through {@link #otp(String)}.
 * <p>
 * {@code StandInServer s = StandInServer.start();} listens on 127.0.0.1 ports 80, 8080 and 443
 * (TLS, key store from {@code javax.net.ssl.keyStore} or else {@code javax.net.ssl.trustStore},
 * password from the matching {@code ...Password} property); {@code s.stop()} ends it.
 */
public class StandInServer {

    /** One record: a JSON object as the app reads it, plus the server's own keys. */
    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public int i(String key) {
            return toInt(s(key), 0);
        }

        public double d(String key) {
            return toDouble(s(key), 0);
        }

        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        public Row copy() {
            Row r = new Row();
            r.putAll(this);
            return r;
        }
    }

    /** Keys of a member as the user JSON carries them (E12, E16, E27, E33, E45). */
    static final String[] USER_KEYS = {"sessionID", "clientID", "message", "gender", "deviceToken", "deviceUdid", "osType",
        "verificationCode", "verificationFlag", "fileDetailList", "state", "status", "country", "id", "userName", "password",
        "address1", "address2", "postalCode", "emailAddress", "subUserId", "userGroupId", "phoneNumber", "cellNumber",
        "created_By", "city", "osVersion", "deviceName", "deviceUDID", "firstName", "lastName", "uniqueNumber", "age",
        "reference", "voucherFlag", "memberType", "source"};

    static final String IMG = "http://api.example/img/";
    static final String DEFAULT_TIME = "09:00 AM";

    // ---- catalogue (public: a test may add or change rows) ----
    public final List<Row> products = load(Catalogue.PRODUCTS);
    public final List<Row> shopCategories = load(Catalogue.SHOP_CATEGORIES);
    public final List<Row> filters = load(Catalogue.FILTERS);
    public final List<Row> serviceCategories = load(Catalogue.SERVICE_CATEGORIES);
    public final List<Row> partners = load(Catalogue.PARTNERS);
    public final List<Row> locations = load(Catalogue.LOCATIONS);
    public final List<Row> tests = load(Catalogue.TESTS);
    public final List<Row> offers = load(Catalogue.OFFERS);
    public final List<Row> tips = load(Catalogue.TIPS);
    public final List<Row> specialCodes = load(Catalogue.SPECIAL_CODES);
    public final List<Row> places = load(Catalogue.PLACES);
    /** versionCode below this gets "status":"Y" from checkAppVersion (E29). */
    public int latestAppVersion = 1;
    /** Returned by checkCategoryChangeStatus (E17); change it when the categories change. */
    public String categoryVersion = "1";

    // ---- state built by requests ----
    public final List<Row> members = new ArrayList<Row>();
    public final List<Row> devices = new ArrayList<Row>();
    /** Every SMS "sent": keys to (10 digits), text, kind (otp, verification, gateway, invite). */
    public final List<Row> sms = new ArrayList<Row>();
    public final List<Row> prescriptions = new ArrayList<Row>();
    public final List<Row> addresses = new ArrayList<Row>();
    /** Medicines ordered against a prescription (E43/E48): the pharmacy side, E58 admin list and E59 refill list. */
    public final List<Row> orderedMedicines = new ArrayList<Row>();
    /** Order requests (E39) and refill orders (E60), read back by E72/E35. */
    public final List<Row> orders = new ArrayList<Row>();
    public final List<Row> callBacks = new ArrayList<Row>();
    /** Medicines the member entered in the app (E56), E58 app-user list. */
    public final List<Row> appMedicines = new ArrayList<Row>();
    public final List<Row> doseEvents = new ArrayList<Row>();
    public final List<Row> friends = new ArrayList<Row>();
    /** One row per booked test; bookingId is the phone's 4-digit orderId (E31). */
    public final List<Row> bookings = new ArrayList<Row>();
    public final List<Row> ratings = new ArrayList<Row>();
    public final List<Row> vouchers = new ArrayList<Row>();
    public final List<Row> receipts = new ArrayList<Row>();
    public final List<Row> invites = new ArrayList<Row>();
    /** Likes per tip id (E62), shown as likeCount by E61. */
    public final Map<Integer, Integer> tipLikes = new HashMap<Integer, Integer>();
    /** Uploaded pictures by path under /img/ (prescriptions, receipts). */
    public final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private final Map<String, Integer> sequences = new HashMap<String, Integer>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private ExecutorService pool;

    // =============================== start / stop ===============================

    public static StandInServer start() throws Exception {
        return start(80, 443, 8080);
    }

    /** Ports below 1 are skipped; https is skipped (with a note) when no key store is set. */
    public static StandInServer start(int httpPort, int httpsPort, int altPort) throws Exception {
        StandInServer server = new StandInServer();
        try {
            server.listen(httpPort, httpsPort, altPort);
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("StandInServer listening on 127.0.0.1:80, :443, :8080");
    }

    private void listen(int httpPort, int httpsPort, int altPort) throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        // a loopback address of its own (-Dstandin.address, with a hosts file to match) lets runs sit side by side
        InetAddress local = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
        HttpHandler handler = this::handle;
        for (int port : new int[] {httpPort, altPort}) {
            if (port > 0) {
                HttpServer http = HttpServer.create(new InetSocketAddress(local, port), 0);
                serve(http, handler);
            }
        }
        if (httpsPort > 0) {
            String store = System.getProperty("javax.net.ssl.keyStore", System.getProperty("javax.net.ssl.trustStore"));
            String pass = System.getProperty("javax.net.ssl.keyStorePassword", System.getProperty("javax.net.ssl.trustStorePassword", ""));
            if (store == null) {
                System.err.println("StandInServer: no javax.net.ssl.keyStore/trustStore set, https not served");
            } else {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(store);
                try {
                    ks.load(in, pass.toCharArray());
                } finally {
                    in.close();
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass.toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                serve(https, handler);
            }
        }
    }

    private void serve(HttpServer server, HttpHandler handler) {
        server.createContext("/", handler);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    // =============================== test helpers ===============================

    /** Forgets everything requests have stored (members, orders, bookings, SMS...); the catalogue stays. */
    public synchronized void reset() {
        for (List<Row> table : java.util.Arrays.asList(members, devices, sms, prescriptions, addresses, orderedMedicines, orders,
            callBacks, appMedicines, doseEvents, friends, bookings, ratings, vouchers, receipts, invites)) {
            table.clear();
        }
        tipLikes.clear();
        images.clear();
        sequences.clear();
    }

    /** The member with this id, or the first one with this mobile number (any prefix). */
    public synchronized Row member(String idOrMobile) {
        Row m = byId(members, "id", idOrMobile);
        if (m == null) {
            List<Row> family = family(idOrMobile);
            m = family.isEmpty() ? null : family.get(0);
        }
        return m;
    }

    /** The last SMS text sent to this mobile number, or null. */
    public synchronized String lastSms(String mobile) {
        String to = phone10(mobile);
        for (int k = sms.size() - 1; k >= 0; k--) {
            if (sms.get(k).s("to").equals(to)) {
                return sms.get(k).s("text");
            }
        }
        return null;
    }

    /** The OTP as the member reads it in the last OTP SMS to this mobile (or to this member id's mobile). */
    public synchronized String otp(String mobileOrId) {
        Row m = byId(members, "id", mobileOrId);
        String to = phone10(m != null ? m.s("cellNumber") : mobileOrId);
        for (int k = sms.size() - 1; k >= 0; k--) {
            Row s = sms.get(k);
            if (s.s("to").equals(to) && s.s("kind").equals("otp")) {
                return s.s("text").replaceAll("\\D", "");
            }
        }
        return null;
    }

    /** Seeds a member whose mobile number is verified; status "A" (active) or "I" (inactive). */
    public synchronized Row addMember(String firstName, String mobile, String status) {
        Row m = newMember(firstName, mobile, status, "A");
        members.add(m);
        return m;
    }

    public static Row row(Object... keyValues) {
        Row r = new Row();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            r.put(String.valueOf(keyValues[k]), keyValues[k + 1]);
        }
        return r;
    }

    // =============================== transport ===============================

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = decode(readAll(ex.getRequestBody()));
            synchronized (this) {
                reply = route(ex.getRequestURI(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, "error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(reply.body);
        }
        out.close();
    }

    private Reply route(URI uri, String body) throws Exception {
        List<String> seg = segments(uri.getRawPath());
        int j = seg.indexOf("jaxrs");
        if (j >= 0 && seg.size() > j + 2) {
            return backend(seg.get(j + 1) + "/" + seg.get(j + 2), seg.subList(j + 3, seg.size()), body);
        }
        Map<String, String> q = query(uri.getRawQuery());
        String path = uri.getPath();
        if (path.equals("/bulksms/bulksms")) {
            return smsGateway(q);
        } else if (path.equals("/api/check")) {
            return emailCheck(q.get("email"));
        } else if (path.endsWith("/place/autocomplete/json")) {
            return autocomplete(q.get("input"));
        } else if (path.endsWith("/geocode/json")) {
            return geocode(q.get("address"));
        } else if (path.startsWith("/img/")) {
            return image(path);
        }
        return text(404, "No such operation: " + path);
    }

    // =============================== the backend operations ===============================

    private Reply backend(String op, List<String> a, String body) throws Exception {
        switch (op) {
            // ---- members ----
            case "UserServices/addUserMobile": return register(body);
            case "UserServices/verifyUserForMobile": return verifyCode(last(a, 1), last(a, 0));
            case "LoginServices/loginForMobile": return login(last(a, 1), last(a, 0));
            case "UserServices/checkUserExistsNew": return checkUserExists(body);
            case "UserServices/resendVerificationCode": return resendOtp(last(a, 0));
            case "UserServices/verifyUserForMobileNew": return verifyOtp(last(a, 1), last(a, 0));
            case "UserServices/checkUserStatus": return checkUserStatus(last(a, 0));
            case "UserServices/changeUserStatus": return changeUserStatus(last(a, 1), last(a, 0));
            case "UserServices/getParentChildMembers": return parentChild(last(a, 0));
            case "MappUserDeviceInfoServices/addNonExistsUserDeviceInfo":
            case "MappUserDeviceInfoServices/addMappUserDeviceInfo": return device(body);
            case "UniqueNumberForMobileServices/getUniqueNumber": return memberCard(arg(a, 2), arg(a, 3));
            case "AppVersionService/checkAppVersion": return appVersion(arg(a, 1));
            // ---- catalogue ----
            case "ProductServices/getTitleFromMongoDB": return productSearch("brandsName", arg(a, 1), arg(a, 3), arg(a, 4));
            case "ProductServices/getMoreMedicineFromGenericName": return sameGeneric(arg(a, 0), arg(a, 3), arg(a, 4));
            case "ProductServices/getBySalt": return productSearch("genericName", arg(a, 1), arg(a, 3), arg(a, 4));
            case "ProductServices/getSubsitute": return substitutes(a);
            case "ProductCategoryServices/getProductCategories": return json(shopCategories);
            case "FilterService/getFiltersByCategory": return json(where(filters, "categoryId", last(a, 0)));
            // ---- prescriptions ----
            case "PrescriptionServices/addPrescriptionMobileNew": return uploadPrescription(body, false);
            case "PrescriptionServices/addPrescriptionMobileByDoctor": return uploadPrescription(body, true);
            case "PrescriptionServices/getPrescriptionsOfaMember": return prescriptionsXml(last(a, 0));
            case "PrescriptionServices/getPrescriptionsOfaMemberMobile": return prescriptionsByDate(last(a, 0));
            case "OrderHistoryServices/getPrescriptionBasedOnOrderId": return orderPrescriptions(last(a, 0));
            // ---- addresses, orders, refills ----
            case "MappMemberDeliveryService/getMappMemberDelivery": return addressList(body);
            case "MappMemberDeliveryService/addMappMemberDelivery": return addAddress(body);
            case "MappMemberDeliveryService/updateMappMemberDelivery": return updateAddress(body);
            case "MappMemberDeliveryService/deleteMappMemberDelivery": return deleteAddress(body);
            case "MappMemberMedicineServices/addMappMemberMedicineMobile": return orderMedicines(body);
            case "RequestMobileServices/addRequestMobileData": return orderRequest(body);
            case "MemberCallBackServices/addMemberCallBack": return callBack(body);
            case "MappMemberMedicineServices/getMedicinesOfAMemberForMobileWebView": return refillList(last(a, 0));
            case "MappMemberMedicineServices/updateMedicineMemberMobileWebView": return refillOrder(body);
            case "OrderHistoryServices/getOrderHistory": return orderHistory(last(a, 0));
            // ---- member medicines, reminders, buddies ----
            case "MappMemberMedicineServices/getMedicinesOfAMemberForMobileNew": return memberMedicines(last(a, 0));
            case "MappMemberMedicineServices/deleteMemberMedicine": return deleteMedicine(last(a, 1), last(a, 0));
            case "MappMemberMedicineServices/updateMemberMedicine": return updateMedicine(arg(a, 2), arg(a, 3), arg(a, 4), arg(a, 5));
            case "AppUserMedicineDataServices/addAppUserMedicineData":
            case "AppUserMedicineDataServices/addAppUserMedicineDataOffline": return addAppMedicine(body);
            case "ReminderServices/addOnlineReminder":
            case "ReminderServices/addOfflineReminder": return doseEvent(body);
            case "ReminderServices/updatePills": return updatePills(body);
            case "MedFriendServices/addMedFriend": return addFriend(body);
            case "MedFriendServices/updateMedFriend": return updateFriend(body);
            case "MedFriendServices/deleteMedFriend": return deleteFriend(last(a, 0));
            // ---- vouchers ----
            case "MappMemberVoucherServices/getMappMemberVouchersForMobile": return voucherList(last(a, 0));
            case "MappMemberVoucherServices/verifySpecialCode": return specialCode(last(a, 1), last(a, 0));
            case "MappNetworkPartnerCodeServices/verifyMappNetworkPartnerCode": return verifyPartnerCode(last(a, 2), last(a, 1), last(a, 0));
            case "MappUploadReceiptServices/addMappUploadReceipt": return uploadReceipt(body);
            case "MappMemberVoucherServices/updateMappMemberVoucherForMobile": return redeemVoucher(body);
            // ---- book a service ----
            case "BookAServiceCategoryService/checkCategoryChangeStatus": return json(row("status", categoryVersion));
            case "BookAServiceCategoryService/getBookAServiceCategories": return serviceCategoryList();
            case "MappNetworkPartnerDetailsServices/getPartnersBasedOnLocation": return partnersNear(arg(a, 2), arg(a, 3), arg(a, 4));
            case "MappNetworkPartnerDetailsServices/getPartnerDescriptionOffer": return partnerDescription(last(a, 0));
            case "MappNetworkPartnerDetailsServices/getAllSubLocationsBasedOnPartnerNewWithDistance": return partnerLocations(last(a, 2), last(a, 1), last(a, 0));
            case "MappNetworkPartnerDetailsServices/getSubLocationFromCPLMobile": return subLocations(arg(a, 3), arg(a, 5), arg(a, 6));
            case "BookAServiceTestService/getAllBookAServiceTestBasedOnLocationForMobile": return locationTests(arg(a, 2), "", arg(a, 3), arg(a, 4));
            case "BookAServiceTestService/getAllBookAServiceSearchTestBasedOnLocationForMobile": return locationTests(arg(a, 2), arg(a, 3), arg(a, 4), arg(a, 5));
            case "BookAServiceOfferService/getOffersForBookAServiceNew": return partnerOffers(arg(a, 2), arg(a, 3));
            case "BookAServiceServices/addBookAService": return book(body);
            case "BookAServiceServices/getBookAServiceHistory": return bookingHistory(last(a, 0));
            case "BookAServiceRatingServices/addRating": return rating(body);
            // ---- tips, invites ----
            case "TipsNotificationService/getTipsNotification": return tip(last(a, 0));
            case "TipsNotificationService/increamentLikeCount": return likeTip(last(a, 0));
            case "InviteSmsServices/addInviteSms": return inviteSms(body);
            default: return text(404, "No such operation: " + op);
        }
    }

    // ---------------------------------- members ----------------------------------

    private Row newMember(String firstName, String mobile, String status, String verificationFlag) {
        Row m = new Row();
        for (String k : USER_KEYS) {
            m.put(k, "");
        }
        int id = next("member", 1);
        List<Row> family = family(mobile);
        m.with("id", String.valueOf(id)).with("sessionID", "test").with("clientID", "democlient").with("message", "100")
            .with("osType", "A").with("country", "India").with("userGroupId", "5").with("created_By", "0").with("voucherFlag", "N")
            .with("firstName", firstName).with("cellNumber", mobile).with("status", status).with("verificationFlag", verificationFlag)
            .with("uniqueNumber", String.format(Locale.US, "VV%08d", id)).with("source", "VelviVo")
            .with("subUserId", family.isEmpty() ? "0" : family.get(0).s("id"))
            .with("memberType", family.isEmpty() ? "Primary" : "Family").with("created_On", now("yyyy-MM-dd HH:mm:ss"));
        return m;
    }

    private Row userJson(Row m, String message) {
        Row out = new Row();
        for (String k : USER_KEYS) {
            out.put(k, m.s(k));
        }
        out.put("message", message);
        return out;
    }

    private Reply register(String body) {
        String email = tag(body, "userName");
        String password = tag(body, "password");
        String cell = tag(body, "cellNumber");
        if (email.isEmpty() || password.isEmpty() || phone10(cell).length() != 10) {
            return json(row("message", "User name, password and a 10-digit mobile number are required"));
        }
        for (Row m : members) {
            if (m.s("userName").equalsIgnoreCase(email)) {
                return json(row("message", "User already exists"));
            }
        }
        Row m = null;
        for (Row f : family(cell)) {
            if (f.s("userName").isEmpty() && f.s("firstName").equalsIgnoreCase(tag(body, "firstName"))) {
                m = f;
            }
        }
        if (m == null) {
            m = newMember(tag(body, "firstName"), cell, "I", "I");
            members.add(m);
        }
        for (String k : new String[] {"clientID", "firstName", "lastName", "gender", "postalCode", "cellNumber", "emailAddress",
            "deviceToken", "deviceUdid", "deviceUDID", "osVersion", "deviceName", "userGroupId"}) {
            m.put(k, tag(body, k));
        }
        m.with("userName", email).with("password", password);
        String code = code4();
        m.put("verificationCode", code);
        sendSms(cell, "Your verification code is " + code, "verification");
        return json(userJson(m, "100"));
    }

    private Reply verifyCode(String id, String code) {
        Row m = byId(members, "id", id);
        if (m == null) {
            return text("Invalid User");
        }
        if (!code.isEmpty() && code.equals(m.s("verificationCode"))) {
            m.with("verificationFlag", "A").with("status", "A");
            return text("100");
        }
        return text("Invalid Verification Code");
    }

    private Reply login(String userName, String password) {
        for (Row m : members) {
            boolean user = m.s("userName").equalsIgnoreCase(userName)
                || (!m.s("userName").isEmpty() && phone10(userName).length() == 10 && phone10(m.s("cellNumber")).equals(phone10(userName)));
            if (user && !m.s("password").isEmpty() && m.s("password").equals(password)) {
                if (!m.s("verificationFlag").equals("A")) {
                    return json(row("id", m.s("id"), "message", "User not verified"));
                }
                return json(userJson(m, "100"));
            }
        }
        return json(row("id", "", "message", "Invalid user name or password"));
    }

    private Reply checkUserExists(String body) {
        String cell = tag(body, "cellNumber");
        String name = tag(body, "firstName").trim();
        if (phone10(cell).length() != 10) {
            return json(row("message", "Invalid mobile number"));
        }
        List<Row> family = family(cell);
        for (Row m : family) {
            if (name.isEmpty() || m.s("firstName").trim().equalsIgnoreCase(name)) {
                if (m.s("verificationFlag").equals("I") && otp(cell) == null) {
                    sendOtp(m);
                }
                return json(userJson(m, "100"));
            }
        }
        boolean phoneVerified = false;
        for (Row m : family) {
            phoneVerified |= m.s("verificationFlag").equals("A");
        }
        Row m = newMember(name, cell, "I", phoneVerified ? "A" : "I");
        m.with("clientID", tag(body, "clientID")).with("city", tag(body, "city")).with("deviceUDID", tag(body, "deviceUDID"))
            .with("deviceUdid", tag(body, "deviceUdid")).with("osVersion", tag(body, "osVersion")).with("deviceName", tag(body, "deviceName"))
            .with("deviceToken", tag(body, "deviceToken"));
        members.add(m);
        if (!phoneVerified) {
            sendOtp(m);
        }
        return json(userJson(m, "100"));
    }

    private void sendOtp(Row m) {
        String otp = code4();
        m.put("otp", otp);
        sendSms(m.s("cellNumber"), "One Time Password (OTP) : " + otp, "otp");
    }

    private Reply resendOtp(String userId) {
        Row m = byId(members, "id", userId);
        if (m == null) {
            return json(row("status", "101", "message", "Invalid user"));
        }
        sendOtp(m);
        return json(row("status", "100", "message", "OTP sent"));
    }

    private Reply verifyOtp(String userId, String otp) {
        Row m = byId(members, "id", userId);
        if (m == null || m.s("otp").isEmpty() || !stripZeros(m.s("otp")).equals(stripZeros(otp))) {
            return json(row("status", "101", "message", "Invalid Code"));
        }
        for (Row f : family(m.s("cellNumber"))) {
            f.put("verificationFlag", "A");
            f.remove("otp");
        }
        m.put("status", "A");
        return json(row("status", "100", "message", "Verified", "id", m.s("id")));
    }

    private Reply checkUserStatus(String id) {
        Row m = byId(members, "id", id);
        return json(row("status", m == null ? "101" : m.s("status").equals("A") ? "100" : "104"));
    }

    /** E32/E33/E41/E44: the member is whichever segment is an id, else a mobile number; "A"/"I" sets that status. */
    private Reply changeUserStatus(String first, String second) {
        Row m = byId(members, "id", second);
        if (m == null) {
            m = byId(members, "id", first);
        }
        for (String phone : new String[] {first, second}) {
            if (m == null && phone10(phone).length() == 10) {
                for (Row f : family(phone)) {
                    if (m == null || (f.s("status").equals("I") && !m.s("status").equals("I"))) {
                        m = f;
                    }
                }
            }
        }
        if (m == null) {
            return json(row("serviceStatus", "101", "message", "Error while fetching data"));
        }
        m.put("status", second.equals("I") ? "I" : "A");
        return json(userJson(m, "100").with("serviceStatus", "100"));
    }

    private Reply parentChild(String cell) {
        List<Row> data = new ArrayList<Row>();
        for (Row m : family(cell)) {
            data.add(userJson(m, "100"));
        }
        return json(row("serviceStatus", data.isEmpty() ? "102" : "100", "data", data));
    }

    private Reply device(String body) {
        String udid = tag(body, "deviceUDID");
        String userId = tag(body, "userId");
        Row d = null;
        for (Row r : devices) {
            if (r.s("deviceUDID").equals(udid) && r.s("userId").equals(userId)) {
                d = r;
            }
        }
        if (d == null) {
            d = row("deviceId", next("device", 1), "deviceUDID", udid, "userId", userId);
            devices.add(d);
        }
        String gcm = tag(body, "gcmId").isEmpty() ? tag(body, "extra_1") : tag(body, "gcmId");
        d.with("gcmId", gcm).with("osType", tag(body, "osType")).with("osVersion", tag(body, "osVersion"))
            .with("deviceName", tag(body, "deviceName")).with("status", tag(body, "status")).with("clientID", tag(body, "clientID"));
        return text("100");
    }

    private Reply memberCard(String memberId, String width) {
        Row m = byId(members, "id", memberId);
        if (m == null) {
            return json(new ArrayList<Row>());
        }
        return json(row("source", "VelviVo", "sourceImageURL", IMG + "card/" + toInt(width, 480) + ".png",
            "uniqueNumber", m.s("uniqueNumber"), "firstName", m.s("firstName"), "lastName", m.s("lastName")));
    }

    private Reply appVersion(String versionCode) {
        boolean old = toInt(versionCode, 0) < latestAppVersion;
        return json(row("status", old ? "Y" : "N", "latestVersionCode", String.valueOf(latestAppVersion)));
    }

    // ---------------------------------- catalogue ----------------------------------

    private Row productJson(Row p) {
        Row r = new Row();
        for (String k : new String[] {"sessionID", "clientID", "message", "moleculeTypeName", "productCategoryName", "warehouseName",
            "groupName", "subGroupName", "diseaseTypeName", "productTypeName", "description", "icon", "status", "itemType",
            "manfacuterName", "imageURL", "manufacturerTagName", "manufacturingDate", "packagingSizeName", "strengthUnitName",
            "productPackagingName", "packagingUnitName", "thumbnailImageURL", "metaDescription", "nelmtagName", "india_Or_MNC",
            "expiryDate", "batchNumber", "brandsName", "strengthName", "video", "metaKeywords", "keywords", "genericName",
            "created_On", "iconUrl"}) {
            r.put(k, "");
        }
        for (String k : new String[] {"created_By", "brandsId", "productPackagingId", "moleculeTypeId", "manufacturerTag",
            "productCategoryId", "sellingPricePercentage", "discountPricePercentage", "strength", "strengthUnit", "productId",
            "totalQuantity", "nelmtag", "india_MNC", "packagingSize", "packagingUnit", "manfactureId", "groupId", "subGroupId",
            "diseaseTypeId", "barcodeId", "productTypeId", "warehouseId", "discountPrice", "salesTax", "purchaseTax", "iconId"}) {
            r.put(k, 0);
        }
        r.putAll(p);
        Row category = byId(shopCategories, "productCategoryId", p.s("productCategoryId"));
        double mrp = p.d("mrp");
        double price = p.d("sellingPrice");
        String image = IMG + "product/" + p.s("productId") + ".png";
        r.with("sessionID", "test").with("message", "100").with("status", "A").with("itemType", "Medicine")
            .with("moleculeTypeName", p.s("genericName")).with("productCategoryName", category == null ? "" : category.s("name"))
            .with("warehouseName", "Main Warehouse").with("warehouseId", 1).with("brandsId", p.i("productId"))
            .with("strengthName", p.s("strength")).with("packagingUnit", p.i("productTypeId")).with("totalQuantity", 100)
            .with("packagingSizeName", p.s("packagingSize") + " " + p.s("packagingUnitName") + (p.i("packagingSize") > 1 ? "s" : ""))
            .with("description", p.s("genericName") + " " + p.s("strength") + " " + p.s("strengthUnitName") + " " + p.s("productTypeName"))
            .with("keywords", p.s("brandsName") + "," + p.s("genericName")).with("india_Or_MNC", "India")
            .with("imageURL", image).with("thumbnailImageURL", image).with("iconUrl", image)
            .with("discountPrice", (int) Math.round(mrp - price))
            .with("discountPricePercentage", mrp > 0 ? (int) Math.round((mrp - price) * 100 / mrp) : 0);
        return r;
    }

    private Reply productSearch(String key, String text, String start, String count) {
        String needle = text.trim().toLowerCase(Locale.US);
        List<Row> found = new ArrayList<Row>();
        for (Row p : products) {
            if (!needle.isEmpty() && p.s(key).toLowerCase(Locale.US).contains(needle)) {
                found.add(productJson(p));
            }
        }
        return json(page(found, start, count));
    }

    /** E08: every medicine with the generic name of the named one (the text is a brand or a generic name). */
    private Reply sameGeneric(String text, String start, String count) {
        String needle = text.trim().toLowerCase(Locale.US);
        List<String> generics = new ArrayList<String>();
        for (Row p : products) {
            if (!needle.isEmpty() && (p.s("brandsName").toLowerCase(Locale.US).contains(needle)
                || p.s("genericName").toLowerCase(Locale.US).contains(needle))) {
                generics.add(p.s("genericName"));
            }
        }
        List<Row> found = new ArrayList<Row>();
        for (Row p : products) {
            if (generics.contains(p.s("genericName"))) {
                found.add(productJson(p));
            }
        }
        return json(page(found, start, count));
    }

    /** Substitutes: the same molecule, strength and unit (and packaging/type when given), made by another maker. */
    private Reply substitutes(List<String> a) {
        String[] keys = {"moleculeTypeId", "strength", "strengthUnit", "productPackagingId", "productTypeId"};
        List<Row> found = new ArrayList<Row>();
        int maker = toInt(arg(a, 7), 0);
        for (Row p : products) {
            boolean same = toInt(arg(a, 2), 0) > 0;
            for (int k = 0; k < keys.length; k++) {
                int want = toInt(arg(a, 2 + k), 0);
                same &= want <= 0 || p.i(keys[k]) == want;
            }
            if (same && (maker <= 0 || p.i("manfactureId") != maker)) {
                found.add(productJson(p));
            }
        }
        return json(page(found, arg(a, 8), arg(a, 9)));
    }

    // ---------------------------------- prescriptions ----------------------------------

    private Reply uploadPrescription(String body, boolean doctorEndpoint) {
        boolean doctor = doctorEndpoint || body.contains("<PrescriptionFile>");
        String memberId = tag(body, "memberId");
        Row m = byId(members, "id", memberId);
        if (!doctor && m == null) {
            return json(row("status", "101", "prescriptionId", ""));
        }
        if (!doctor && m.s("status").equals("I")) {
            return json(row("status", "104", "prescriptionId", ""));
        }
        byte[] picture = base64(tag(body, "fileEncodedValue"));
        if (picture == null) {
            return doctor ? text("101") : json(row("status", "101", "prescriptionId", ""));
        }
        int id = next("prescription", 1);
        String path = "/img/prescription/" + id + ".jpg";
        images.put(path, picture);
        prescriptions.add(row("prescriptionId", id, "memberId", toInt(memberId, 0), "prescriptionImageUrl", "http://api.example" + path,
            "prescriptionImageName", "prescription_" + id + ".jpg", "fileEncodedValue", "", "status", "A",
            "created_By", toInt(memberId, 0), "created_On", now("yyyy-MM-dd HH:mm:ss"), "extra_1", tag(body, "addressId"), "extra_3", "",
            "doctorId", tag(body, "doctorId"), "date", now("dd-MM-yyyy")));
        return doctor ? text("100") : json(row("status", "100", "prescriptionId", String.valueOf(id)));
    }

    private List<Row> prescriptionsOf(String memberId) {
        List<Row> out = new ArrayList<Row>();
        for (Row p : prescriptions) {
            if (p.s("memberId").equals(memberId)) {
                out.add(p);
            }
        }
        return out;
    }

    private Reply prescriptionsXml(String memberId) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><prescriptionFiles>");
        for (Row p : prescriptionsOf(memberId)) {
            xml.append("<prescriptionFile>");
            for (String k : new String[] {"healthsaverzm", "message", "sessionID", "created_By", "created_On", "memberId",
                "prescriptionId", "prescriptionImageUrl", "status"}) {
                String v = k.equals("message") ? "100" : k.equals("sessionID") ? "test" : k.equals("healthsaverzm") ? "" : p.s(k);
                if (k.equals("created_On") && v.length() == 19) {
                    v += ".0"; // a timestamp as the backend prints it: the EHR pages parse "yyyy-MM-dd HH:mm:ss.S"
                }
                xml.append('<').append(k).append('>').append(escapeXml(v)).append("</").append(k).append('>');
            }
            xml.append("</prescriptionFile>");
        }
        return new Reply(200, "application/xml; charset=utf-8", xml.append("</prescriptionFiles>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply prescriptionsByDate(String memberId) {
        if (byId(members, "id", memberId) == null) {
            return json(row("error", "Invalid member"));
        }
        Map<String, List<Row>> byDate = new LinkedHashMap<String, List<Row>>();
        List<Row> mine = prescriptionsOf(memberId);
        Collections.reverse(mine);
        for (Row p : mine) {
            if (!byDate.containsKey(p.s("date"))) {
                byDate.put(p.s("date"), new ArrayList<Row>());
            }
            Row item = p.copy();
            item.remove("date");
            item.remove("doctorId");
            byDate.get(p.s("date")).add(item);
        }
        List<Row> data = new ArrayList<Row>();
        for (Map.Entry<String, List<Row>> e : byDate.entrySet()) {
            data.add(row("date", e.getKey(), "data1", e.getValue()));
        }
        return json(row("serviceStatus", "100", "message", data.isEmpty() ? "No prescriptions" : "", "data", data));
    }

    private Reply orderPrescriptions(String orderId) {
        Row order = byId(orders, "orderId", orderId);
        if (order == null) {
            return json(row("error", "Invalid order id"));
        }
        List<Row> urls = new ArrayList<Row>();
        for (String id : order.s("prescriptionId").split(",")) {
            Row p = byId(prescriptions, "prescriptionId", id.trim());
            if (p != null) {
                urls.add(row("imageURL", p.s("prescriptionImageUrl")));
            }
        }
        return json(row("serviceStatus", "100", "data", row("prescriptionsImageURL", urls)));
    }

    // ---------------------------------- addresses ----------------------------------

    private static final String[] ADDRESS_KEYS = {"name", "mobile", "email", "flatNo", "apartmentNo", "area", "locality",
        "landmark", "city", "state", "pincode", "roadName", "fulladdress", "typeOfaddress"};

    private Reply addressList(String body) {
        String memberId = tag(body, "memberId");
        if (byId(members, "id", memberId) == null) {
            return json(row("serviceStatus", "101", "status", "101", "data", new ArrayList<Row>(), "addressList", new ArrayList<Row>()));
        }
        List<Row> mine = where(addresses, "memberId", memberId);
        String status = mine.isEmpty() ? "102" : "100";
        return json(row("serviceStatus", status, "status", status, "data", mine, "addressList", mine));
    }

    private void fillAddress(Row a, String body) {
        for (String k : ADDRESS_KEYS) {
            if (body.contains("<" + k + ">") || body.contains("<" + k + "/>")) {
                a.put(k, tag(body, k));
            }
        }
        a.put("landMark", a.s("landmark"));
        a.put("typeOfaddress", a.s("typeOfaddress").trim());
    }

    private Reply addAddress(String body) {
        Row m = byId(members, "id", tag(body, "memberId"));
        if (m == null) {
            return json(row("Status", "101", "serviceStatus", "101"));
        }
        if (m.s("status").equals("I")) {
            return json(row("Status", "104", "serviceStatus", "104"));
        }
        int id = next("address", 1);
        Row a = row("addressId", id, "id", id, "memberId", m.i("id"));
        for (String k : ADDRESS_KEYS) {
            a.put(k, "");
        }
        fillAddress(a, body);
        a.with("status", "A").with("Created_By", m.i("id")).with("created_On", now("yyyy-MM-dd HH:mm:ss")).with("extra_5", "");
        addresses.add(a);
        return json(row("Status", "100", "serviceStatus", "100", "message", "100", "addressId", String.valueOf(id)));
    }

    private Reply updateAddress(String body) {
        Row a = byId(addresses, "addressId", tag(body, "id"));
        if (a == null) {
            return json(row("message", "101"));
        }
        fillAddress(a, body);
        return json(row("message", "100"));
    }

    private Reply deleteAddress(String body) {
        Row a = byId(addresses, "addressId", tag(body, "id"));
        if (a == null) {
            return json(row("message", "101"));
        }
        addresses.remove(a);
        return json(row("message", "100"));
    }

    // ---------------------------------- orders and refills ----------------------------------

    /** E43/E48: the medicines ordered against an uploaded prescription; the pharmacy schedules one a day from today. */
    private Reply orderMedicines(String body) {
        JsonArray lines = parseArray(body);
        if (lines == null || lines.size() == 0) {
            return text("101");
        }
        List<Row> added = new ArrayList<Row>();
        for (JsonElement e : lines) {
            JsonObject o = e.getAsJsonObject();
            Row m = byId(members, "id", str(o, "memberId"));
            if (m == null) {
                return text("101");
            }
            Row p = byId(products, "productId", str(o, "productId"));
            int qty = Math.max(1, toInt(str(o, "quantity"), 1));
            int days = qty * (p == null ? 1 : Math.max(1, p.i("packagingSize")));
            Row r = row("medicineId", next("medicine", 1), "memberId", m.i("id"), "productId", toInt(str(o, "productId"), 0),
                "qtyOrderedMedicine", qty, "quantity", String.valueOf(qty), "prescriptionId", str(o, "prescriptionId"),
                "addressId", str(o, "addressId"),
                "medicineName", p != null ? p.s("brandsName") : str(o, "brandsName"),
                "strengthName", p != null ? p.s("strength") : numberOr(str(o, "strengthName"), "0"),
                "strengthUnitName", p != null ? p.s("strengthUnitName") : str(o, "strengthUnitName"),
                "packagingSizeName", str(o, "packagingSizeName"), "packagingUnitName", str(o, "packagingUnitName"),
                "packagingName", str(o, "productPackagingName"),
                "dosage", "1", "time", DEFAULT_TIME, "startDate", day(0), "endDate", day(days - 1),
                "patientName", (m.s("firstName") + " " + m.s("lastName")).trim(), "deliveredMedicine", "0", "message", "");
            added.add(r);
        }
        orderedMedicines.addAll(added);
        return text("100");
    }

    private Row orderItem(Row product, String name, int qty) {
        String amount = product == null ? "" : String.valueOf(Math.round(product.d("sellingPrice") * qty));
        return row("medicineName", product != null ? product.s("brandsName") : name, "productId", product != null ? product.s("productId") : "",
            "strength", product != null ? product.s("strength") : "", "strengthUnit", product != null ? product.s("strengthUnitName") : "",
            "quantity", qty, "amount", amount);
    }

    private Row newOrder(Row m, String type, String addressId, String prescriptionId, List<Row> items) {
        long total = 0;
        for (Row i : items) {
            total += toInt(i.s("amount"), 0);
        }
        Row order = row("orderId", String.valueOf(next("order", 5001)), "memberId", m.s("id"), "requestType", type,
            "addressId", addressId, "prescriptionId", prescriptionId, "orderDate", now("yyyy-MM-dd HH:mm:ss"), "deliveredDate", "",
            "orderStatus", "In Process", "totalPay", String.valueOf(total), "tests", items);
        orders.add(order);
        return order;
    }

    private Reply orderRequest(String body) {
        Row m = byId(members, "id", tag(body, "memberId"));
        if (m == null) {
            return json(row("serviceStatus", "101"));
        }
        String prescriptionId = tag(body, "prescriptionId");
        List<Row> items = new ArrayList<Row>();
        for (String line : tag(body, "medicineId").split(":")) {
            String[] pq = line.trim().split("-");
            if (pq.length == 2 && toInt(pq[0], 0) > 0) {
                items.add(orderItem(byId(products, "productId", pq[0].trim()), "", Math.max(1, toInt(pq[1], 1))));
            }
        }
        if (items.isEmpty() && !prescriptionId.isEmpty() && !prescriptionId.equals("NA")) {
            for (Row om : where(orderedMedicines, "prescriptionId", prescriptionId)) {
                items.add(orderItem(byId(products, "productId", om.s("productId")), om.s("medicineName"), om.i("qtyOrderedMedicine")));
            }
        }
        Row order = newOrder(m, tag(body, "requestType"), tag(body, "addressId"), prescriptionId.equals("NA") ? "" : prescriptionId, items);
        return json(row("serviceStatus", "100", "requestid", order.s("orderId")));
    }

    private Reply callBack(String body) {
        Row m = byId(members, "id", tag(body, "memberId"));
        if (m == null) {
            return json(row("message", "101"));
        }
        callBacks.add(row("callBackId", next("callBack", 1), "memberId", m.s("id"), "memberAddressId", tag(body, "memberAddressId"),
            "cellNumber", m.s("cellNumber"), "created_On", now("yyyy-MM-dd HH:mm:ss")));
        return json(row("message", "100"));
    }

    private Reply refillList(String memberId) {
        Row m = byId(members, "id", memberId);
        if (m == null) {
            return json(list(row("error", "Invalid member")));
        }
        if (m.s("status").equals("I")) {
            return json(list(row("status", "104")));
        }
        List<Row> mine = where(orderedMedicines, "memberId", memberId);
        return json(mine.isEmpty() ? list(row("message", "NoOrderFound")) : mine);
    }

    private Reply refillOrder(String body) {
        JsonArray lines = parseArray(body);
        Row m = null;
        List<Row> items = new ArrayList<Row>();
        List<String> prescriptionIds = new ArrayList<String>();
        if (lines != null) {
            for (JsonElement e : lines) {
                JsonObject o = e.getAsJsonObject();
                Row om = byId(orderedMedicines, "medicineId", str(o, "medicineId"));
                int qty = toInt(str(o, "quantity"), 0);
                if (om == null || qty <= 0 || !om.s("memberId").equals(str(o, "userId"))) {
                    continue;
                }
                m = byId(members, "id", om.s("memberId"));
                items.add(orderItem(byId(products, "productId", om.s("productId")), om.s("medicineName"), qty));
                if (!om.s("prescriptionId").isEmpty() && !prescriptionIds.contains(om.s("prescriptionId"))) {
                    prescriptionIds.add(om.s("prescriptionId"));
                }
            }
        }
        if (m == null || items.isEmpty()) {
            return json(row("Error", "101"));
        }
        Row order = newOrder(m, "Refill", "", join(prescriptionIds), items);
        return json(row("Success", "100", "orderId", order.s("orderId")));
    }

    private Reply orderHistory(String memberId) {
        if (byId(members, "id", memberId) == null) {
            return json(row("error", "Invalid member"));
        }
        List<Row> data = new ArrayList<Row>();
        for (Row o : where(orders, "memberId", memberId)) {
            data.add(0, o);
        }
        return json(row("serviceStatus", "100", "data", data));
    }

    // ---------------------------------- member medicines, reminders, buddies ----------------------------------

    private Reply memberMedicines(String memberId) {
        List<Row> admin = new ArrayList<Row>();
        for (Row om : where(orderedMedicines, "memberId", memberId)) {
            Row r = new Row();
            for (String k : new String[] {"medicineId", "medicineName", "dosage", "strengthName", "strengthUnitName", "startDate",
                "endDate", "time", "quantity", "prescriptionId", "patientName", "deliveredMedicine", "message"}) {
                r.put(k, om.get(k));
            }
            admin.add(r);
        }
        List<Row> app = new ArrayList<Row>();
        for (Row med : where(appMedicines, "userId", memberId)) {
            Row r = med.copy();
            Row f = byId(friends, "med_friend_id", med.s("medFriendId"));
            r.with("med_friend_name", f == null ? "" : f.s("med_friend_name")).with("med_friend_mobile", f == null ? "" : f.s("med_friend_mobile"))
                .with("med_friend_email", f == null ? "" : f.s("med_friend_email"))
                .with("med_miss_count", f == null ? 0 : f.i("med_miss_count")).with("med_skip_count", f == null ? 0 : f.i("med_skip_count"));
            if (f == null) {
                r.put("medFriendId", 0);
            }
            r.remove("requestId");
            r.remove("localId");
            app.add(r);
        }
        return json(row("obj_AdminUserMedicineData", admin, "obj_AppUserMedicineData", app));
    }

    private Reply deleteMedicine(String medicineId, String source) {
        List<Row> table = source.equalsIgnoreCase("A") ? orderedMedicines : appMedicines;
        Row med = byId(table, "medicineId", medicineId);
        if (med == null) {
            return text("Medicine not found");
        }
        table.remove(med);
        return text("100");
    }

    private Reply updateMedicine(String medicineId, String source, String time, String friendId) {
        Row med = byId(source.equalsIgnoreCase("A") ? orderedMedicines : appMedicines, "medicineId", medicineId);
        if (med == null) {
            return text("101");
        }
        String t = clock(time);
        if (t != null) {
            med.put("time", t);
        }
        if (!source.equalsIgnoreCase("A") && toInt(friendId, -1) >= 0) {
            med.put("medFriendId", toInt(friendId, 0));
        }
        return text("100");
    }

    /** E56/E57: a medicine the member entered; answers with its server id first, which the app keeps. */
    private Reply addAppMedicine(String body) {
        Row m = byId(members, "id", tag(body, "userId"));
        if (m == null) {
            return json(row("message", "Invalid user"));
        }
        String requestId = tag(body, "requestId");
        for (Row med : where(appMedicines, "userId", m.s("id"))) {
            if (!requestId.isEmpty() && med.s("requestId").equals(requestId)) {
                return json(row("medicineInfoId", med.i("medicineId"), "message", "100"));
            }
        }
        String info = block(body, "medicineInfo");
        String reminder = block(body, "reminder");
        String schedule = block(body, "schedule");
        List<String> doseTimes = new ArrayList<String>();
        for (String dose : tag(reminder, "time").split("\\|")) {
            if (dose.contains(",")) {
                doseTimes.add(dose.substring(0, dose.indexOf(',')).trim());
            }
        }
        String start = tag(info, "startDate");
        String firstDose = doseTimes.isEmpty() ? start : doseTimes.get(0);
        String lastDose = doseTimes.isEmpty() ? start : doseTimes.get(doseTimes.size() - 1);
        String end = tag(info, "endDate");
        int id = next("medicine", 1);
        Row med = row("medicineId", id, "userId", m.i("id"), "medFriendId", toInt(tag(block(body, "mappMedFriend"), "medFriendId"), 0),
            "shape", toInt(tag(info, "shape"), 0), "color1", toInt(tag(info, "color1"), 0), "color2", toInt(tag(info, "color2"), 0),
            "med_miss_count", 0, "med_skip_count", 0, "updateDeleteFlag", toInt(tag(info, "updateDeleteFlag"), 0),
            "pills", toDouble(tag(info, "pills"), 0), "quantity", toDouble(tag(info, "extra_1"), 1),
            "medicineName", tag(info, "medicineName"), "patientName", (m.s("firstName") + " " + m.s("lastName")).trim(),
            "description", tag(info, "description"), "dosage", String.valueOf((int) Math.round(toDouble(tag(info, "extra_1"), 1))),
            "strengthName", String.valueOf(toDouble(tag(info, "dose"), 0)), "strengthUnitName", tag(info, "unit"),
            "startDate", ddMMyyyy(start), "endDate", ddMMyyyy(end.equals("N/A") || end.isEmpty() ? lastDose : end),
            "tempEndDate", ddMMyyyy(tag(info, "tempEndDate")), "time", clock(firstDose) == null ? DEFAULT_TIME : clock(firstDose),
            "status", "A", "updateDeleteTime", tag(info, "updateDeleteTime"),
            "med_friend_name", "", "med_friend_mobile", "", "med_friend_email", "",
            "scheduleAction", tag(schedule, "action"), "scheduleType", tag(schedule, "type"),
            "requestId", requestId, "localId", tag(reminder, "medcineInfoId"));
        appMedicines.add(med);
        return json(row("medicineInfoId", id, "message", "100"));
    }

    /** E14/E15: a dose taken (1 on time, 2 late) or skipped (0); keeps the pill count and the buddy's skip count. */
    private Reply doseEvent(String body) {
        Row event = new Row();
        for (String k : new String[] {"userId", "medicineName", "medcineInfoId", "dose", "quantity", "time", "quantityType",
            "reminderStatus", "takenTime", "snoozed", "pills", "extra_2"}) {
            event.put(k, tag(body, k));
        }
        event.put("source", event.remove("extra_2"));
        doseEvents.add(event);
        Row med = null;
        if (event.s("source").equalsIgnoreCase("A")) {
            med = byId(orderedMedicines, "medicineId", event.s("medcineInfoId"));
        } else {
            med = byId(appMedicines, "medicineId", event.s("medcineInfoId"));
            if (med != null && !event.s("pills").isEmpty()) {
                med.put("pills", toDouble(event.s("pills"), med.d("pills")));
            }
        }
        if (med != null && event.s("reminderStatus").equals("0")) {
            Row f = byId(friends, "med_friend_id", med.s("medFriendId"));
            if (f != null) {
                f.put("med_skip_count", f.i("med_skip_count") + 1);
            }
        }
        return text("100");
    }

    private Reply updatePills(String body) {
        boolean found = false;
        for (Row med : where(appMedicines, "userId", tag(body, "userId"))) {
            if (med.s("medicineName").equalsIgnoreCase(tag(body, "medicineName"))) {
                med.put("pills", toDouble(tag(body, "pills"), med.d("pills")));
                found = true;
            }
        }
        return text(found ? "100" : "101");
    }

    private Reply addFriend(String body) {
        Row m = byId(members, "id", tag(body, "user_id"));
        if (m == null) {
            return json(row("message", "Invalid user"));
        }
        Row f = row("sessionID", "test", "clientID", tag(body, "clientID"), "med_friend_id", next("friend", 1), "user_id", m.i("id"),
            "med_friend_name", tag(body, "med_friend_name"), "med_friend_email", tag(body, "med_friend_email"),
            "med_friend_mobile", tag(body, "med_friend_mobile"), "med_miss_count", 0, "med_skip_count", 0,
            "extra_1", "", "extra_2", "", "extra_3", "", "extra_4", "", "extra_5", "");
        friends.add(f);
        return json(f.copy().with("message", "100"));
    }

    private Reply updateFriend(String body) {
        Row f = byId(friends, "med_friend_id", tag(body, "med_friend_id"));
        if (f == null) {
            return text("101");
        }
        for (String k : new String[] {"med_friend_name", "med_friend_email", "med_friend_mobile"}) {
            if (!tag(body, k).isEmpty()) {
                f.put(k, tag(body, k));
            }
        }
        for (String k : new String[] {"med_miss_count", "med_skip_count"}) {
            if (toInt(tag(body, k), -1) >= 0) {
                f.put(k, toInt(tag(body, k), 0));
            }
        }
        return text("100");
    }

    private Reply deleteFriend(String id) {
        Row f = byId(friends, "med_friend_id", id);
        if (f == null) {
            return text("101");
        }
        friends.remove(f);
        for (Row med : where(appMedicines, "medFriendId", id)) {
            med.put("medFriendId", 0);
        }
        return text("100");
    }

    // ---------------------------------- vouchers ----------------------------------

    private Reply voucherList(String memberId) {
        Row m = byId(members, "id", memberId);
        if (m == null) {
            return json(new ArrayList<Row>());
        }
        if (m.s("status").equals("I")) {
            return json(list(row("status", "104", "memberId", m.i("id"), "voucherPartnerCode", "")));
        }
        return json(where(vouchers, "memberId", memberId));
    }

    private Reply specialCode(String memberId, String code) {
        Row m = byId(members, "id", memberId);
        if (m == null) {
            return json(row("status", "101", "message", "Invalid member"));
        }
        List<Row> grants = new ArrayList<Row>();
        for (Row c : specialCodes) {
            if (c.s("code").equalsIgnoreCase(code.trim())) {
                grants.add(c);
            }
        }
        if (grants.isEmpty()) {
            return json(row("status", "101", "message", "No vouchers for this code"));
        }
        for (Row v : where(vouchers, "memberId", memberId)) {
            if (v.s("specialCode").equalsIgnoreCase(code.trim())) {
                return json(row("status", "100", "message", "Vouchers already added"));
            }
        }
        for (Row c : grants) {
            int id = next("voucher", 1);
            vouchers.add(row("memberId", m.i("id"), "voucherId", id, "voucherTypeId", c.i("voucherTypeId"),
                "voucherAmount", c.s("voucherAmount"), "voucherAndroidColorCode", c.s("voucherAndroidColorCode"),
                "voucherIOSColorCode", "#" + c.s("voucherAndroidColorCode"), "voucherCode", String.format(Locale.US, "VC%06d", id),
                "voucherDescription", c.s("voucherDescription"), "voucherImageURL", IMG + "voucher/" + c.s("voucherTypeId") + ".png",
                "voucherPartnerCode", c.s("voucherPartnerCode"), "voucherReedemStatus", "No", "voucherToBeRedeem", c.s("voucherToBeRedeem"),
                "voucherTypeName", c.s("voucherTypeName"), "status", "A", "specialCode", c.s("code")));
        }
        return json(row("status", "100", "message", grants.size() + " vouchers added"));
    }

    private Row booking(String bookingId, String memberId) {
        Row any = null;
        for (Row b : bookings) {
            if (b.s("bookingId").equals(bookingId)) {
                if (b.s("userId").equals(memberId)) {
                    return b;
                }
                any = any == null ? b : any;
            }
        }
        return any;
    }

    private Reply verifyPartnerCode(String code, String bookingId, String memberId) {
        Row b = booking(bookingId, memberId);
        if (b == null) {
            return json(row("Status", "Invalid BookAServiceId"));
        }
        Row p = byId(partners, "partnerId", b.s("partnerId"));
        if (p == null || !p.s("partnerCode").equalsIgnoreCase(code)) {
            return json(row("Status", "Invalid VerificationCode"));
        }
        return json(row("Status", "100"));
    }

    private Reply uploadReceipt(String body) {
        String bookingId = tag(body, "bookAserviceId");
        byte[] picture = base64(tag(body, "fileEncodedValue"));
        if (booking(bookingId, "") == null || picture == null) {
            return json(row("Status", "101", "UploadReceiptId", ""));
        }
        int id = next("receipt", 1);
        String path = "/img/receipt/" + id + ".jpg";
        images.put(path, picture);
        receipts.add(row("UploadReceiptId", id, "bookAserviceId", bookingId, "imageURL", "http://api.example" + path,
            "created_On", now("yyyy-MM-dd HH:mm:ss")));
        return json(row("Status", "100", "UploadReceiptId", String.valueOf(id)));
    }

    private Reply redeemVoucher(String body) {
        Row v = byId(vouchers, "voucherId", tag(body, "voucherId"));
        Row r = byId(receipts, "UploadReceiptId", tag(body, "uploadReceiptId"));
        String bookingId = tag(body, "bookAserviceId");
        if (v == null || r == null || !r.s("bookAserviceId").equals(bookingId)) {
            return json(row("Status", "101"));
        }
        if (v.s("voucherReedemStatus").equals("Yes")) {
            return json(row("Status", v.s("bookAserviceId").equals(bookingId) ? "100" : "101"));
        }
        v.with("voucherReedemStatus", "Yes").with("voucherToBeRedeem", "No").with("bookAserviceId", bookingId)
            .with("uploadReceiptId", r.s("UploadReceiptId")).with("redeemedOn", now("yyyy-MM-dd HH:mm:ss"));
        return json(row("Status", "100"));
    }

    // ---------------------------------- book a service ----------------------------------

    private Reply serviceCategoryList() {
        List<Row> out = new ArrayList<Row>();
        for (Row c : serviceCategories) {
            out.add(c.copy().with("imageURL", IMG + "category/" + c.s("categoryId") + ".png"));
        }
        return json(out);
    }

    private static boolean online(Row location) {
        return location.s("locationAddress").startsWith("Not Applicable");
    }

    private Reply partnersNear(String categoryId, String lat, String lng) {
        double la = toDouble(lat, 0);
        double lo = toDouble(lng, 0);
        List<Row> all = new ArrayList<Row>();
        for (Row p : where(partners, "categoryId", categoryId)) {
            Row nearest = null;
            double best = Double.MAX_VALUE;
            for (Row l : where(locations, "partnerId", p.s("partnerId"))) {
                double km = online(l) ? 0 : km(la, lo, l.d("latitude"), l.d("longitude"));
                if (km < best) {
                    best = km;
                    nearest = l;
                }
            }
            if (nearest == null) {
                continue;
            }
            Row c = byId(serviceCategories, "categoryId", categoryId);
            all.add(row("TableID", p.i("TableID"), "partnerId", p.i("partnerId"), "partnerName", p.s("partnerName"),
                "categoryId", p.i("categoryId"), "categoryName", c == null ? "" : c.s("categoryName"), "area", nearest.s("area"),
                "pincode", nearest.s("pincode"), "road", nearest.s("road"), "landMark", nearest.s("landMark"),
                "locationAddress", nearest.s("locationAddress"), "partnerDescription", p.s("partnerDescription"), "email", p.s("email"),
                "contactNo", p.s("contactNo"), "androidImageURL", IMG + "partner/" + p.s("partnerId") + ".png",
                "commonNumber", p.s("commonNumber"), "distance", Math.round(best * 100) / 100.0,
                "latitude", nearest.d("latitude"), "logitude", nearest.d("longitude")));
        }
        Collections.sort(all, byNumber("distance"));
        List<Row> near = new ArrayList<Row>();
        for (Row r : all) {
            if (r.d("distance") <= 10) {
                near.add(r);
            }
        }
        return json(near.isEmpty() ? row("dataFrom", "Nearby", "data", all) : row("dataFrom", "Location", "data", near));
    }

    private Reply partnerDescription(String partnerId) {
        Row p = byId(partners, "partnerId", partnerId);
        if (p == null) {
            return json(row("status", "500", "message", "Invalid partner", "data", new ArrayList<Row>()));
        }
        List<Row> offerList = new ArrayList<Row>();
        for (Row o : where(offers, "partnerId", partnerId)) {
            offerList.add(row("offer", o.s("offer"), "description", o.s("description")));
        }
        return json(row("status", "200", "message", "", "data", list(row("partnerDescription", p.s("partnerDescription"), "partnerOffer", offerList))));
    }

    private List<Row> locationsByDistance(String partnerId, String lat, String lng) {
        double la = toDouble(lat, 0);
        double lo = toDouble(lng, 0);
        List<Row> out = new ArrayList<Row>();
        for (Row l : where(locations, "partnerId", partnerId)) {
            double km = online(l) ? 0 : km(la, lo, l.d("latitude"), l.d("longitude"));
            out.add(row("id", l.i("id"), "locationAddress", l.s("locationAddress"), "latitude", l.d("latitude"),
                "longitude", l.d("longitude"), "distance", Math.round(km * 100) / 100.0));
        }
        Collections.sort(out, byNumber("distance"));
        return out;
    }

    private Reply partnerLocations(String partnerId, String lat, String lng) {
        if (byId(partners, "partnerId", partnerId) == null) {
            return json(row("status", "500", "message", "Invalid partner", "data", new ArrayList<Row>()));
        }
        return json(row("status", "200", "message", "", "data", locationsByDistance(partnerId, lat, lng)));
    }

    private Reply subLocations(String partnerId, String lat, String lng) {
        List<Row> out = new ArrayList<Row>();
        for (Row l : locationsByDistance(partnerId, lat, lng)) {
            out.add(row("id", l.i("id"), "locationAddress", l.s("locationAddress")));
        }
        return json(out.isEmpty() ? list(row("error", "No locations for this partner")) : out);
    }

    private Reply locationTests(String locationId, String search, String offset, String count) {
        Row l = byId(locations, "id", locationId);
        if (l == null) {
            return json(row("status", "500", "message", "Invalid location", "externalDataFlag", "NO", "data", new ArrayList<Row>()));
        }
        String needle = search.trim().toLowerCase(Locale.US);
        List<Row> found = new ArrayList<Row>();
        for (Row t : where(tests, "partnerId", l.s("partnerId"))) {
            if ((t.s("testName1") + " " + t.s("testName2")).toLowerCase(Locale.US).contains(needle)) {
                Row r = t.copy();
                r.remove("partnerId");
                found.add(r);
            }
        }
        List<Row> pageRows = page(found, offset, count);
        boolean more = toInt(offset, 0) + pageRows.size() < found.size();
        return json(row("status", "200", "message", "", "externalDataFlag", more ? "YES" : "NO", "data", pageRows));
    }

    private Reply partnerOffers(String categoryId, String partnerId) {
        List<Row> out = new ArrayList<Row>();
        for (Row o : where(offers, "partnerId", partnerId)) {
            if (o.s("categoryId").equals(categoryId) || toInt(categoryId, 0) <= 0) {
                out.add(o);
            }
        }
        return json(out);
    }

    private Reply book(String body) {
        List<String> blocks = blocks(body, "bookAService");
        if (blocks.isEmpty()) {
            return json(row("Status", "101"));
        }
        Row m = byId(members, "id", tag(blocks.get(0), "userId"));
        if (m == null) {
            return json(row("Status", "101"));
        }
        if (m.s("status").equals("I")) {
            return json(row("Status", "104"));
        }
        String bookingId = tag(blocks.get(0), "orderId");
        for (String b : blocks) {
            String testId = tag(b, "testId");
            boolean again = false;
            for (Row old : where(bookings, "bookingId", bookingId)) {
                again |= old.s("userId").equals(m.s("id")) && old.s("testId").equals(testId);
            }
            if (again) {
                continue;
            }
            Row test = byId(tests, "testId", testId);
            Row partner = byId(partners, "partnerId", tag(b, "partnerId"));
            Row r = row("bookingId", bookingId, "userId", m.s("id"), "bookingDate", now("dd MMM yyyy"));
            for (String k : new String[] {"partnerId", "partnerLocationId", "testId", "preferredDateAndTime", "preferredDay",
                "patientName", "patientMobileNumber", "patientAddress", "location", "bookingStatus", "categoryName", "partnerName",
                "testName", "patientFees", "totalFees", "formId", "source"}) {
                r.put(k, tag(b, k));
            }
            if (r.s("testName").isEmpty() && test != null) {
                r.put("testName", test.s("testName1"));
            }
            if (r.s("partnerName").isEmpty() && partner != null) {
                r.put("partnerName", partner.s("partnerName"));
            }
            if (r.s("bookingStatus").isEmpty()) {
                r.put("bookingStatus", "InProcess");
            }
            r.put("discount", test == null ? "" : test.s("discount"));
            bookings.add(r);
        }
        return json(row("Status", "100", "bookingId", bookingId));
    }

    private Reply bookingHistory(String memberId) {
        if (byId(members, "id", memberId) == null) {
            return json(row("error", "Invalid member"));
        }
        Map<String, Row> byBooking = new LinkedHashMap<String, Row>();
        for (Row b : where(bookings, "userId", memberId)) {
            Row h = byBooking.get(b.s("bookingId"));
            if (h == null) {
                h = row("bookingId", b.s("bookingId"), "bookingDate", b.s("bookingDate"), "preferredDate", b.s("preferredDateAndTime"),
                    "bookingStatus", b.s("bookingStatus"), "categoryName", b.s("categoryName"), "partnerName", b.s("partnerName"),
                    "patientName", b.s("patientName"), "totalPay", "", "tests", new ArrayList<Row>());
                byBooking.put(b.s("bookingId"), h);
            }
            @SuppressWarnings("unchecked")
            List<Row> testList = (List<Row>) h.get("tests");
            testList.add(row("testName1", b.s("testName"), "patientFees", b.s("patientFees").replace(".00", ""), "discount", b.s("discount")));
            double total = toDouble(b.s("totalFees"), -1);
            if (total >= 0) {
                h.put("totalPay", String.valueOf(Math.round(total)));
            }
        }
        List<Row> data = new ArrayList<Row>(byBooking.values());
        Collections.reverse(data);
        return json(row("serviceStatus", "100", "data", data));
    }

    private Reply rating(String body) {
        int stars = toInt(tag(body, "rating"), 0);
        if (stars < 1 || stars > 5) {
            return json(row("message", "101"));
        }
        ratings.add(row("ratingId", next("rating", 1), "userId", tag(body, "userId"), "userName", tag(body, "userName"),
            "cellNumber", tag(body, "cellNumber"), "rating", stars, "comment", tag(body, "comment"), "created_On", now("yyyy-MM-dd HH:mm:ss")));
        return json(row("message", "100"));
    }

    // ---------------------------------- tips, invites ----------------------------------

    private Reply tip(String tipId) {
        Row t = byId(tips, "actualTipsID", tipId);
        if (t == null) {
            return json(row("status", "500", "data", new ArrayList<Row>()));
        }
        Integer likes = tipLikes.get(t.i("actualTipsID"));
        Row out = row("actualTipsID", t.i("actualTipsID"), "tipsName", t.s("tipsName"), "tipsContent", t.s("tipsContent"),
            "likeCount", likes == null ? 0 : likes, "androidImageURL", t.s("image").equals("Y") ? IMG + "tip/" + t.s("actualTipsID") + ".png" : " ",
            "label", t.s("label"));
        return json(row("status", "200", "data", list(out)));
    }

    private Reply likeTip(String tipId) {
        Row t = byId(tips, "actualTipsID", tipId);
        if (t == null) {
            return json(row("status", "500", "message", "Invalid tip"));
        }
        Integer likes = tipLikes.get(t.i("actualTipsID"));
        int now = (likes == null ? 0 : likes) + 1;
        tipLikes.put(t.i("actualTipsID"), now);
        return json(row("status", "200", "message", "Like count is " + now));
    }

    private Reply inviteSms(String body) {
        for (String b : blocks(body, "inviteSms")) {
            String number = tag(b, "reciveredNumber");
            invites.add(row("inviteId", next("invite", 1), "userName", tag(b, "userName"), "reciveredNumber", number,
                "smsContent", tag(b, "smsContent"), "created_By", tag(b, "created_By")));
            sendSms(number, tag(b, "smsContent"), "invite");
        }
        return text("100");
    }

    // =============================== third parties ===============================

    /** RouteSMS: "1701|<destination>:<id>" when sent, "1706" for an invalid number. */
    private Reply smsGateway(Map<String, String> q) {
        // Only destination and message are read, and username, password, type, dlr and source are
        // ignored, so a wrong login still gets 1701 where RouteSMS answers with an error code.
        // RouteSMS takes several numbers separated by commas in destination, but here
        // "9876543210,9123456789" fails the 10-to-12-digit test and gets 1706. Nothing is
        // delivered: the text only goes into sms, with the number cut to its last 10 digits by
        // phone10.
        String destination = q.containsKey("destination") ? q.get("destination").trim() : "";
        String digits = destination.replace("+", "");
        if (!digits.matches("\\d{10,12}")) {
            return text("1706");
        }
        sendSms(digits, q.containsKey("message") ? q.get("message") : "", "gateway");
        return text("1701|" + digits + ":" + UUID.randomUUID());
    }

    private Reply emailCheck(String email) {
        String e = email == null ? "" : email.trim();
        boolean format = e.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
        int at = e.indexOf('@');
        // the reserved top-level domain .invalid (RFC 2606) has no mail server
        boolean mx = format && !e.toLowerCase(Locale.US).endsWith(".invalid");
        return json(row("email", e, "did_you_mean", "", "user", at > 0 ? e.substring(0, at) : "", "domain", at > 0 ? e.substring(at + 1) : "",
            "format_valid", format, "mx_found", mx, "smtp_check", mx, "score", mx ? 0.8 : format ? 0.3 : 0.0));
    }

    private Reply autocomplete(String input) {
        // Google matches the input against its own place index and sends more fields with each
        // prediction, such as structured_formatting, terms and types. Here a prediction is any
        // PLACES row whose description contains the input, ignoring case. A missing or blank input
        // gives ZERO_RESULTS here, while Google answers INVALID_REQUEST when input is absent.
        String needle = input == null ? "" : input.trim().toLowerCase(Locale.US);
        List<Row> predictions = new ArrayList<Row>();
        for (int k = 0; k < places.size(); k++) {
            if (needle.length() > 0 && places.get(k).s("description").toLowerCase(Locale.US).contains(needle)) {
                // The place_id is "place-" plus the 1-based row number in places, so the third
                // catalogue row gives "place-3". It is not a Google place id and does not follow a
                // row that moves when a test edits places.
                predictions.add(row("description", places.get(k).s("description"), "place_id", "place-" + (k + 1)));
            }
        }
        return json(row("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    private Reply geocode(String address) {
        String needle = address == null ? "" : address.trim().toLowerCase(Locale.US);
        List<Row> results = new ArrayList<Row>();
        for (Row p : places) {
            String d = p.s("description").toLowerCase(Locale.US);
            String head = d.split(",")[0];
            // A place matches when its description contains the query, or when the query contains
            // the part of the description before the first comma. For example, the query "12 main
            // road, chennai" matches a place "Chennai, Tamil Nadu" because it contains "chennai".
            // Google geocodes the whole address and adds address_components, place_id, types,
            // location_type and viewport, none of which appear here. A missing address gives
            // ZERO_RESULTS here, not Google's INVALID_REQUEST.
            if (needle.length() > 0 && (d.contains(needle) || needle.contains(head))) {
                results.add(row("formatted_address", p.s("description"),
                    "geometry", row("location", row("lat", p.d("lat"), "lng", p.d("lng")))));
            }
        }
        return json(row("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    /** Uploaded pictures as sent; any other picture is drawn (a tile coloured from its path). */
    private Reply image(String path) throws IOException {
        byte[] stored = images.get(path);
        if (stored != null) {
            return new Reply(200, "image/jpeg", stored);
        }
        int width = path.startsWith("/img/card/") ? Math.max(120, Math.min(2000, toInt(path.replaceAll("\\D", ""), 480))) : 240;
        BufferedImage picture = new BufferedImage(width, width * 2 / 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.setColor(Color.WHITE);
        g.drawString(path.substring(5), 10, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // =============================== shared helpers ===============================

    private void sendSms(String to, String text, String kind) {
        sms.add(row("to", phone10(to), "text", text, "kind", kind, "sentOn", now("yyyy-MM-dd HH:mm:ss")));
    }

    /** A 4-digit code without a leading zero (the app reads the OTP as a number). */
    private String code4() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private int next(String table, int first) {
        Integer n = sequences.get(table);
        int value = n == null ? first : n;
        sequences.put(table, value + 1);
        return value;
    }

    private List<Row> family(String mobile) {
        List<Row> out = new ArrayList<Row>();
        String p = phone10(mobile);
        if (p.length() == 10) {
            for (Row m : members) {
                if (phone10(m.s("cellNumber")).equals(p)) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    static String phone10(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static String stripZeros(String s) {
        return s.trim().replaceFirst("^0+(?=.)", "");
    }

    static Row byId(List<Row> table, String key, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (Row r : table) {
            if (r.s(key).equals(value.trim())) {
                return r;
            }
        }
        return null;
    }

    public static List<Row> where(List<Row> table, String key, String value) {
        List<Row> out = new ArrayList<Row>();
        for (Row r : table) {
            if (r.s(key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    static List<Row> list(Row... rows) {
        List<Row> out = new ArrayList<Row>();
        Collections.addAll(out, rows);
        return out;
    }

    static List<Row> page(List<Row> rows, String start, String count) {
        int from = Math.max(0, toInt(start, 0));
        int n = toInt(count, rows.size());
        int to = n <= 0 ? rows.size() : (int) Math.min((long) from + n, rows.size());
        return from >= rows.size() ? new ArrayList<Row>() : new ArrayList<Row>(rows.subList(from, to));
    }

    private static Comparator<Row> byNumber(final String key) {
        return new Comparator<Row>() {
            @Override
            public int compare(Row x, Row y) {
                return Double.compare(x.d(key), y.d(key));
            }
        };
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static int toInt(String s, int otherwise) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static double toDouble(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String numberOr(String s, String otherwise) {
        return toDouble(s, Double.NaN) == toDouble(s, Double.NaN) ? s.trim() : otherwise;
    }

    private static String join(List<String> parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            b.append(b.length() == 0 ? "" : ",").append(p);
        }
        return b.toString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Today plus some days, as dd/MM/yyyy (the date form of the medicine lists). */
    private static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** "yyyy-MM-dd HH:mm" (as the app sends) to "dd/MM/yyyy"; other text is kept. */
    private static String ddMMyyyy(String stamp) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(stamp.trim()));
        } catch (ParseException e) {
            return stamp.trim();
        }
    }

    /** A dose time as "hh:mm a" from "hh:mm a", "HH:mm" or "<date> HH:mm"; null when there is none. */
    static String clock(String time) {
        String t = time == null ? "" : time.trim();
        SimpleDateFormat out = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            return out.format(out.parse(t));
        } catch (ParseException e) {
            Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::\\d{2})?$").matcher(t);
            if (!m.find()) {
                return null;
            }
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
            return out.format(c.getTime());
        }
    }

    static List<Row> load(String[][] table) {
        List<Row> rows = new ArrayList<Row>();
        for (int r = 1; r < table.length; r++) {
            Row row = new Row();
            for (int c = 0; c < table[0].length; c++) {
                String[] head = table[0][c].split(":");
                String v = table[r][c];
                row.put(head[0], head.length == 1 ? v : head[1].equals("i") ? (Object) toInt(v, 0) : (Object) toDouble(v, 0));
            }
            rows.add(row);
        }
        return rows;
    }

    private static String arg(List<String> a, int k) {
        return k < a.size() ? a.get(k) : "";
    }

    private static String last(List<String> a, int fromEnd) {
        int k = a.size() - 1 - fromEnd;
        return k >= 0 ? a.get(k) : "";
    }

    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<String>();
        String[] parts = (rawPath == null ? "" : rawPath).split("/", -1);
        for (int k = 1; k < parts.length; k++) {
            if (k < parts.length - 1 || !parts[k].isEmpty()) {
                out.add(percentDecode(parts[k], false));
            }
        }
        return out;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(percentDecode(pair.substring(0, eq), true), percentDecode(pair.substring(eq + 1), true));
                }
            }
        }
        return q;
    }

    /** %XX (UTF-8, else Latin-1) decoding; '+' is a space only in a query. */
    static String percentDecode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '%' && k + 2 < s.length() && isHex(s.charAt(k + 1)) && isHex(s.charAt(k + 2))) {
                bytes.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
                k += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return decode(bytes.toByteArray());
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Bodies arrive as UTF-8 or (Apache StringEntity) Latin-1. */
    static String decode(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] base64(String text) {
        String clean = text.replaceAll("\\s", "");
        if (clean.isEmpty()) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Text of the first {@code <name>} element (or "" for {@code <name/>} / absent), entities decoded, trimmed. */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        return m.find() ? unescapeXml(m.group(1)).trim() : "";
    }

    /** Inner XML of the first {@code <name>} element, "" when absent. */
    static String block(String xml, String name) {
        List<String> all = blocks(xml, name);
        return all.isEmpty() ? "" : all.get(0);
    }

    static List<String> blocks(String xml, String name) {
        List<String> out = new ArrayList<String>();
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    static String unescapeXml(String s) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(b, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(b);
        return b.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonArray parseArray(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String body) {
        return text(200, body);
    }

    private static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
