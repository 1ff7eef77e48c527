// Stand-in for the platform server: part of the test server in stubs/server, not the real one.
package portalstub;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * What the stand-in server knows: its small catalogue (the sample game, its products, bundles and
 * gifts, one registered player) and what requests created (auth tokens, sessions, users, orders,
 * claimed gifts, uploads). Purchases, subscriptions and VIP are never granted by a request: only
 * the test API of PortalServer sets them.
 */
final class PortalState {

    /** Lifetime of an auth token, in minutes (sent as authTokenExpires). */
    static final int AUTH_TOKEN_MINUTES = 120;
    /** Lifetime of a session, in hours (sent as expires). */
    static final int SESSION_HOURS = 2;

    /** Order states as the SDK reads orderStatus: 1 paid, 2 failed, 3 not paid yet. */
    static final int ORDER_PAID = 1;
    static final int ORDER_FAILED = 2;
    static final int ORDER_UNPAID = 3;

    static final class App {
        String appID;
        String appKey;
        String name;
        /** 1: pay through createPay and the partner given by providerID; 0: pay pages. */
        int payMode;
        String providerID;
        String currency;
        /** Ids the pay partner (providerID) knows the game by, sent in extSDKInfo. */
        String partnerAppID;
        String partnerAppSecret;
        String partnerPid;
        String latestVersion;
        byte[] latestPackage;
        /** Id under /tpf/file/ of the latest package. */
        String latestFileID;
        /** A patch from the installed package (digest baseHash) to the latest one, and its file id. */
        byte[] latestPatch;
        String patchFileID;
        String baseHash;
        /** The dynamic SDK package init offers (sdkFile), its version, update type (1: forced) and file id. */
        String sdkVersion;
        int sdkUpdateType;
        byte[] sdkPackage;
        String sdkFileID;
    }

    static final class AuthToken {
        String token;
        String appID;
        String nonce;
        long expiresAt;
    }

    static final class User {
        String userID;
        String account;
        String password;
        String externalUID;
        boolean guest;
        String nickName = "";
        String email = "";
        String portrait = "";
        String gender = "";
        String birthday = "";
        String gameData = "";
        long gameCoins;
        final Set<String> gifts = new LinkedHashSet<String>();
    }

    static final class Session {
        String token;
        String userID;
        String appID;
        long expiresAt;
    }

    static final class Order {
        String orderID;
        String appID;
        String userID;
        String serialID;
        String goodsID = "";
        String goodsName = "";
        String desc = "";
        String note = "";
        String currency = "";
        String thirdAppID = "";
        String payChannel = "";
        double amount;
        int status = ORDER_UNPAID;
        String reportedCode = "";
    }

    static final class Sku {
        String productId;
        String price;
        double priceAmount;
        String currency;
        String title;
        String description;
    }

    static final class Bundle {
        String bundleID;
        String name;
        String desc;
        String commodityID;
        String commodityName;
        String commodityDesc;
        String productID;
        int chargeMode;
        int autoRenew;
        String fee;
        String currency;
    }

    static final class Gift {
        String giftID;
        String key;
        String name;
        int type;
        boolean vipOnly;
        int stock;
        String validTime;
        String expireTime;
        String applyPercent;
        String briefDesc;
        String desc;
        List<String> privilegeIDs;
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserID = 20000001L;
    private long nextSerial = 1L;

    final Map<String, App> apps = new LinkedHashMap<String, App>();
    final Map<String, List<Sku>> skus = new HashMap<String, List<Sku>>();
    final Map<String, List<Bundle>> bundles = new HashMap<String, List<Bundle>>();
    final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
    /** Version of the catalogue: the SKU list and ad time stamps change when it does. */
    final String catalogueStamp;
    /** Types of the ads init lists, in their order: 1 shows on pause, 2 on exit. */
    final int[] adTypes = {1, 2};
    /** Address of the ads' picture; null (init lists no ads) while the server serves none. */
    private String adPictureUrl;

    private final Map<String, AuthToken> authTokens = new HashMap<String, AuthToken>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> feedback = new ArrayList<String>();
    private int recordCount;

    private final Set<String> paidApps = new HashSet<String>();
    /** Subscribed bundle or product ids, with the time the subscription began. */
    private final Map<String, Long> subscribed = new HashMap<String, Long>();
    private final Set<String> vips = new HashSet<String>();

    PortalState() {
        catalogueStamp = utcTime(System.currentTimeMillis());
        // The sample game of the shipped settings: project 10, app 100001 (init app id "10" + "100001").
        App app = new App();
        app.appID = "10100001";
        app.appKey = "sampleGameAppKey0001";
        app.name = "Sample Game";
        app.payMode = 1;
        app.providerID = "100000";
        app.currency = "CNY";
        app.partnerAppID = "300000100001";
        app.partnerAppSecret = "sampleGamePartnerKey01";
        app.partnerPid = "1001";
        apps.put(app.appID, app);

        skus.put(app.appID, Arrays.asList(
                sku("coins_100", "1.00", "100 coins", "A pouch of 100 game coins"),
                sku("coins_600", "5.00", "600 coins", "A chest of 600 game coins"),
                sku("sword_01", "3.00", "Steel sword", "A sword that never breaks")));

        Bundle bundle = new Bundle();
        bundle.bundleID = "B1001";
        bundle.name = "Starter bundle";
        bundle.desc = "Coins and a sword every month";
        bundle.commodityID = "C1001";
        bundle.commodityName = "Monthly pack";
        bundle.commodityDesc = "600 coins and a steel sword";
        bundle.productID = "P1001";
        bundle.chargeMode = 1;
        bundle.autoRenew = 1;
        bundle.fee = "6.00";
        bundle.currency = "CNY";
        Bundle vipBundle = new Bundle();
        vipBundle.bundleID = "B1002";
        vipBundle.name = "VIP bundle";
        vipBundle.desc = "All VIP privileges";
        vipBundle.commodityID = "C1002";
        vipBundle.commodityName = "VIP month";
        vipBundle.commodityDesc = "VIP gifts and double coins";
        vipBundle.productID = "P1002";
        vipBundle.chargeMode = 1;
        vipBundle.autoRenew = 1;
        vipBundle.fee = "15.00";
        vipBundle.currency = "CNY";
        bundles.put(app.appID, Arrays.asList(bundle, vipBundle));

        addGift("G1001", "welcome", "Welcome gift", 1, false, 100, "50 coins for every new player",
                "privilege-coins-50");
        addGift("G1002", "vipweek", "VIP weekly gift", 2, true, 10, "A VIP-only chest every week",
                "privilege-vip-chest");
        addGift("G1003", "launch", "Launch gift", 1, false, 1, "One for the first player only",
                "privilege-launch");

        User player = new User();
        player.userID = newUserID();
        player.account = "13800000001";
        player.password = "sample123";
        player.nickName = "Sample Player";
        player.email = "player@example.com";
        player.gameCoins = 500;
        users.put(player.userID, player);
    }

    private Sku sku(String productId, String amount, String title, String description) {
        Sku sku = new Sku();
        sku.productId = productId;
        sku.priceAmount = Double.parseDouble(amount);
        sku.currency = "CNY";
        sku.price = "CNY " + amount;
        sku.title = title;
        sku.description = description;
        return sku;
    }

    private void addGift(String giftID, String key, String name, int type, boolean vipOnly, int stock, String desc,
            String privilegeID) {
        Gift gift = new Gift();
        gift.giftID = giftID;
        gift.key = key;
        gift.name = name;
        gift.type = type;
        gift.vipOnly = vipOnly;
        gift.stock = stock;
        gift.validTime = catalogueStamp;
        gift.expireTime = utcTime(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        gift.applyPercent = "0";
        gift.briefDesc = desc;
        gift.desc = desc + ".";
        gift.privilegeIDs = Arrays.asList(privilegeID);
        gifts.put(giftID, gift);
    }

    // ---- auth tokens (init) ----

    synchronized AuthToken issueAuthToken(String appID) {
        AuthToken token = new AuthToken();
        token.token = randomHex(16);
        token.appID = appID;
        token.nonce = randomHex(8);
        token.expiresAt = System.currentTimeMillis() + AUTH_TOKEN_MINUTES * 60L * 1000L;
        authTokens.put(token.token, token);
        return token;
    }

    /** The auth token if it was issued and has not expired, else null. */
    synchronized AuthToken authToken(String token) {
        AuthToken found = authTokens.get(token);
        return found != null && found.expiresAt > System.currentTimeMillis() ? found : null;
    }

    /**
     * Checks a secret = hex(AES(authToken + nonce)). Returns the auth token it was built with, or
     * null when it was built with no live auth token; {@code fresh[0]} tells whether the nonce was
     * the current one.
     */
    synchronized AuthToken secretOwner(String secret, boolean[] fresh) {
        String text = ProtocolKey.decrypt(secret);
        fresh[0] = false;
        if (text == null) {
            return null;
        }
        for (AuthToken token : authTokens.values()) {
            if (text.startsWith(token.token) && token.expiresAt > System.currentTimeMillis()) {
                fresh[0] = text.equals(token.token + token.nonce);
                return token;
            }
        }
        return null;
    }

    /** Gives the auth token a new nonce and returns it. */
    synchronized String renewNonce(AuthToken token) {
        token.nonce = randomHex(8);
        return token.nonce;
    }

    // ---- users and sessions ----

    synchronized User userByAccount(String account) {
        for (User user : users.values()) {
            if (!user.guest && account.equals(user.account)) {
                return user;
            }
        }
        return null;
    }

    synchronized User user(String userID) {
        return users.get(userID);
    }

    synchronized User newGuest() {
        User user = new User();
        user.userID = newUserID();
        user.account = "guest" + user.userID;
        user.guest = true;
        user.nickName = "Guest " + user.userID;
        users.put(user.userID, user);
        return user;
    }

    /** The user bound to an outside account id, created on its first login. */
    synchronized User userByExternalUID(String externalUID) {
        for (User user : users.values()) {
            if (externalUID.equals(user.externalUID)) {
                return user;
            }
        }
        User user = new User();
        user.userID = newUserID();
        user.account = "";
        user.externalUID = externalUID;
        user.nickName = "Player " + user.userID;
        users.put(user.userID, user);
        return user;
    }

    synchronized Session newSession(User user, String appID) {
        Session session = new Session();
        session.token = randomHex(16);
        session.userID = user.userID;
        session.appID = appID;
        session.expiresAt = System.currentTimeMillis() + SESSION_HOURS * 3600L * 1000L;
        sessions.put(session.token, session);
        return session;
    }

    /** The session if the token was issued by a login and has not expired or logged out, else null. */
    synchronized Session session(String token) {
        Session session = sessions.get(token);
        return session != null && session.expiresAt > System.currentTimeMillis() ? session : null;
    }

    /** The user of a live session, else null. */
    synchronized User sessionUser(String token) {
        Session session = session(token);
        return session == null ? null : users.get(session.userID);
    }

    synchronized void extend(Session session) {
        session.expiresAt = System.currentTimeMillis() + SESSION_HOURS * 3600L * 1000L;
    }

    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    // ---- orders ----

    /** Creates an unpaid order; null when the app already has an order of that id. */
    synchronized Order newOrder(String appID, String orderID, User user) {
        String key = appID + "/" + orderID;
        if (orders.containsKey(key)) {
            return null;
        }
        Order order = new Order();
        order.appID = appID;
        order.orderID = orderID;
        order.userID = user == null ? "" : user.userID;
        order.serialID = "S" + (nextSerial++);
        orders.put(key, order);
        return order;
    }

    synchronized Order order(String appID, String orderID) {
        return orders.get(appID + "/" + orderID);
    }

    synchronized Order orderBySerial(String serialID) {
        for (Order order : orders.values()) {
            if (order.serialID.equals(serialID)) {
                return order;
            }
        }
        return null;
    }

    // ---- purchases, subscriptions, VIP: set only by the test API ----

    synchronized void setAppPaid(String appID, boolean paid) {
        setMember(paidApps, appID, paid);
    }

    synchronized boolean isAppPaid(String appID) {
        return paidApps.contains(appID);
    }

    synchronized void setSubscribed(String id, boolean on) {
        if (on) {
            subscribed.put(id, System.currentTimeMillis());
        } else {
            subscribed.remove(id);
        }
    }

    /** When the subscription to that bundle or product began, or null when there is none. */
    synchronized Long subscribedSince(String id) {
        return subscribed.get(id);
    }

    synchronized void setVip(String accountOrUserID, boolean on) {
        setMember(vips, accountOrUserID, on);
    }

    synchronized boolean isVip(User user) {
        return user != null && (vips.contains(user.userID) || (!user.account.isEmpty() && vips.contains(user.account)));
    }

    synchronized boolean setOrderStatus(String appID, String orderID, int status) {
        Order order = order(appID, orderID);
        if (order == null) {
            return false;
        }
        order.status = status;
        return true;
    }

    synchronized void setLatestVersion(String appID, String versionCode, byte[] packageBytes, byte[] patch, byte[] base) {
        App app = apps.get(appID);
        if (app != null) {
            app.latestVersion = versionCode;
            app.latestPackage = packageBytes;
            app.latestFileID = packageBytes == null ? null : putFile(packageBytes);
            app.latestPatch = patch;
            app.patchFileID = patch == null ? null : putFile(patch);
            app.baseHash = base == null ? null : sha256(base);
        }
    }

    /** The package of a newer version than the one asking, or null when there is none. */
    synchronized byte[] updateFor(App app, String versionCode) {
        return app.latestPackage != null && !app.latestVersion.equals(versionCode) ? app.latestPackage : null;
    }

    synchronized void setLatestSdk(String appID, String version, int updateType, byte[] packageBytes) {
        App app = apps.get(appID);
        if (app != null) {
            app.sdkVersion = version;
            app.sdkUpdateType = updateType;
            app.sdkPackage = packageBytes;
            app.sdkFileID = packageBytes == null ? null : putFile(packageBytes);
        }
    }

    /** The SDK package of another version than the asking SDK's, or null when there is none. */
    synchronized byte[] sdkFor(App app, String sdkVersion) {
        return app.sdkPackage != null && !app.sdkVersion.equals(sdkVersion) ? app.sdkPackage : null;
    }

    /** Size in KB (rounded up), the unit the SDK reads package sizes in. */
    static long kb(byte[] data) {
        return (data.length + 1023) / 1024;
    }

    private static void setMember(Set<String> set, String id, boolean on) {
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
    }

    // ---- gifts, records, uploads ----

    /** Claims a gift for the user: 0, or the gift result code that says why not. */
    synchronized int claimGift(User user, Gift gift) {
        if (gift.vipOnly && !isVip(user)) {
            return Reply.GIFT_NOT_VIP;
        }
        if (user.gifts.contains(gift.giftID)) {
            return Reply.GIFT_REPEATED;
        }
        if (gift.stock <= 0) {
            return Reply.GIFT_USED_OUT;
        }
        gift.stock--;
        user.gifts.add(gift.giftID);
        return Reply.OK;
    }

    synchronized void putSmsCode(String msisdn, String code) {
        smsCodes.put(msisdn, code);
    }

    synchronized void addFeedback(String text) {
        feedback.add(text);
    }

    synchronized int countRecords(int count) {
        recordCount += count;
        return recordCount;
    }

    synchronized String putFile(byte[] data) {
        String id = randomHex(8);
        files.put(id, data);
        return id;
    }

    synchronized byte[] file(String id) {
        return files.get(id);
    }

    /** Keeps the ads' picture as a file, served under fileBase. */
    synchronized void setAdPicture(String fileBase, byte[] png) {
        adPictureUrl = fileBase + putFile(png);
    }

    synchronized String adPictureUrl() {
        return adPictureUrl;
    }

    // ---- helpers ----

    private String newUserID() {
        return String.valueOf(nextUserID++);
    }

    synchronized String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return ProtocolKey.toHex(data).toLowerCase(Locale.US);
    }

    /** Time as the SDK reads server times: yyyyMMddHHmmss in UTC. */
    static String utcTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Lower-case hex SHA-256, the digest the SDK checks downloaded packages with. */
    static String sha256(byte[] data) {
        try {
            return ProtocolKey.toHex(MessageDigest.getInstance("SHA-256").digest(data)).toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
