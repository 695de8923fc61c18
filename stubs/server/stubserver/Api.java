/*
 * Maps each request path to a lambda that register() installs, and the constructor runs register()
 * only after it has indexed the catalogue's banks, cards, brands, shops, articles and each brand's
 * offers (by refId). call looks up the handler and resolves the user from the request's token and
 * oidUserNo. It rejects a user-scoped path when no live user is found, so handlers on those paths
 * get a non-null user. Users, codes, orders, collections and counters live only in these in-memory
 * fields, and call is synchronized, so one request at a time reads and changes them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Server stand-in (not part of the app): the endpoints of the app's server. Answers are computed
 * from the catalogue file and from what the stand-in keeps in memory while it runs (users and
 * tokens, SMS codes, bound cards, collections, applications, vouchers, repayment orders).
 * A handler returns the response model as JSON ({@code null}: no data) or throws {@link Failure}.
 */
final class Api {

    static final String OK = "0000", NO_TOKEN = "1105", BAD_PARAM = "2001", BAD_CODE = "2002",
            UNKNOWN_CARD = "2003", NOT_FOUND = "2004", BAD_VOUCHER = "2005";

    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        JSONObject handle(JSONObject req, User user) throws Exception;
    }

    private static final class Code {
        final String value = String.format("%06d", RANDOM.nextInt(1000000));
        final long time = System.currentTimeMillis();
    }

    private static final class User {
        String phone, oidUserNo, token;
        long tokenTime;
        final List<JSONObject> cards = new ArrayList<>(), collections = new ArrayList<>(),
                vouchers = new ArrayList<>(), applications = new ArrayList<>();
        final Map<String, Code> pendingCards = new HashMap<>();
        final Map<String, JSONObject> orders = new HashMap<>();
    }

    private static final Random RANDOM = new SecureRandom();
    private static final long DAY = 86400000L;
    private final JSONObject cat;
    private final PrintStream log;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> userScoped = new HashSet<>();
    private final Map<String, User> usersByPhone = new HashMap<>(), usersByToken = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Integer> applyCounts = new HashMap<>();
    private final List<String> recentApplications = new ArrayList<>();
    private final Map<String, JSONObject> banks = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), shops = new LinkedHashMap<>(), acts = new LinkedHashMap<>(),
            articles = new LinkedHashMap<>();
    private int sequence = 1000;

    Api(JSONObject catalogue, PrintStream log) {
        this.cat = catalogue;
        this.log = log;
        index("banks", "code", banks);
        index("cards", "cardId", cards);
        index("brands", "id", brands);
        index("shops", "id", shops);
        index("articles", "id", articles);
        for (JSONObject brand : brands.values()) {
            for (JSONObject act : objects(brand.getJSONArray("acts"))) {
                act.put("brand", brand.getString("id"));
                acts.put(act.getString("refId"), act);
            }
        }
        register();
    }

    /** Runs the endpoint at {@code path} (e.g. "user/login") for the decrypted, URL-decoded request. */
    synchronized JSONObject call(String path, JSONObject req) throws Exception {
        Handler handler = handlers.get(path);
        if (handler == null) throw new Failure("9001", "请求地址不存在");
        User user = userOf(req);
        if (userScoped.contains(path) && user == null) throw new Failure(NO_TOKEN, "登录已失效，请重新登录");
        return handler.handle(req, user);
    }

    private void on(String path, boolean scoped, Handler handler) {
        handlers.put(path, handler);
        if (scoped) userScoped.add(path);
    }

    private void register() {
        // Catalogue entries served as they stand.
        String[][] plain = {{"common/selectSource", "cardSelectConfigs"}, {"discount/selectDiscount", "privilegeSelectConfigs"},
                {"community/infoClassify", "referSelectConfigs"}, {"wx/popUpAct", "act"}};
        for (String[] p : plain) on(p[0], false, (r, u) -> cat.getJSONObject(p[1]));
        String[][] lists = {{"home/enterConfig", "confList", "homeEntries"}, {"home/topicsConfig", "confList", "homeTopics"},
                {"home/easyReapyment", "confList", "repayBanners"}, {"home/preferentialBrand", "themeList", "brandThemes"},
                {"common/banner", "bannerList", "homeBanners"}, {"home/activityArea", "bannerList", "activityBanners"},
                {"community/infoBanner", "bannerList", "referBanners"}};
        for (String[] p : lists) on(p[0], false, (r, u) -> obj(p[1], cat.getJSONArray(p[2])));
        on("home/appConfig", false, (r, u) -> obj("appConfigs", cat.getJSONObject("appConfigs")));
        on("check/update", false, (r, u) -> {
            JSONObject up = cat.getJSONObject("upgrade");
            return obj("flagUpdate", up.getString("flagUpdate"), "verApp", up.getString("verApp"),
                    "memoApp", up.getString("memoApp"), "urlApp", "@/files/" + up.getString("file"));
        });
        on("common/version", false, (r, u) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : cat.getJSONObject("apiVersions").entrySet()) {
                list.add(obj("transcode", e.getKey(), "version", e.getValue()));
            }
            return obj("interfaceList", list);
        });
        on("home/carousel", false, (r, u) -> {
            JSONArray list = new JSONArray();
            for (int i = recentApplications.size() - 1; i >= 0 && list.size() < 5; i--) list.add(recentApplications.get(i));
            list.addAll(cat.getJSONArray("marquees"));
            return obj("carouselList", list, "open", true);
        });
        on("home/screen", false, (r, u) -> {
            JSONObject ad = cat.getJSONObject("ad");
            return obj("iconUrl", ad.getString("iconUrl"), "linkUrl", ad.getString("linkUrl"), "displayTime",
                    ad.getIntValue("displayTime"), "beginDatetime", date(ad, "begin"), "endDatetime", date(ad, "end") + DAY - 1);
        });

        // Login and user
        on("common/sendSms", false, (r, u) -> {
            String phone = phone(r.getString("userLogin"));
            Code code = new Code();
            smsCodes.put(phone, code);
            log.println("SMS code for " + phone + ": " + code.value);
            return null;
        });
        on("user/login", false, (r, u) -> {
            String phone = phone(r.getString("userLogin"));
            checkCode(smsCodes.get(phone), r.getString("verifyCode"));
            smsCodes.remove(phone);
            User user = usersByPhone.containsKey(phone) ? usersByPhone.get(phone) : newUser(phone);
            usersByToken.remove(user.token);
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.tokenTime = System.currentTimeMillis();
            usersByToken.put(user.token, user);
            log.println("Login: " + phone + " as " + user.oidUserNo);
            return obj("userLogin", phone, "oidUserNo", user.oidUserNo, "token", user.token);
        });
        on("user/userInfo", true, (r, u) -> {
            JSONObject card = u.cards.isEmpty() ? new JSONObject() : u.cards.get(0);
            String name = card.getString("acctName");
            boolean gift = false;
            for (JSONObject v : u.vouchers) gift |= voucherStatus(v) == 1;
            return obj("openWallet", u.cards.isEmpty() ? "0" : "1", "userLevel", level(u),
                    "shortName", name != null && !name.isEmpty() ? name.substring(0, 1) : u.phone.substring(7),
                    "headUrl", "@/img/head.png", "walletBalance", "0.00", "userName", name,
                    "noIdCard", card.getString("noIdCard"), "haveGift", gift);
        });
        on("user/share", true, (r, u) -> obj("numCurMember", String.valueOf(u.applications.size()),
                "remainderMember", Math.max(0, 5 - u.applications.size()), "userLevel", level(u),
                "commissionWeek", "0.00", "commissionAll", "0.00"));
        // Commissions and team members come from referrals, which nothing here records.
        on("user/commission", true, (r, u) -> obj("monthCommission", "0.00", "commissionList", new JSONArray()));
        on("user/member", true, (r, u) -> obj("teamMemberList", new JSONArray()));
        on("common/feedback", true, (r, u) -> {
            log.println("Feedback from " + u.phone + ": " + need(r, "feedbackContent", "反馈内容"));
            return null;
        });
        on("ocr/getSign", false, (r, u) -> { // the app asks with a bare BaseRequest
            JSONObject ocr = cat.getJSONObject("ocr");
            String nonce = UUID.randomUUID().toString().replace("-", ""), orderNo = "OCR" + System.currentTimeMillis() + sequence++;
            StringBuilder sign = new StringBuilder();
            String signed = ocr.getString("appId") + orderNo + nonce + ocr.getString("secret");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.getBytes("UTF-8"))) sign.append(String.format("%02X", b));
            return obj("nonceStr", nonce, "sign", sign.toString(), "orderNo", orderNo,
                    "appId", ocr.getString("appId"), "version", ocr.getString("version"));
        });

        // Credit cards
        on("home/cardQuery", false, (r, u) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject card : cards.values()) {
                boolean match = true;
                for (JSONObject p : objects(r.getJSONArray("paramsArr"))) {
                    String tag = p.getString("tag"), sub = p.getString("sub_tag");
                    if (tag == null || sub == null || sub.isEmpty()) continue;
                    JSONArray values = card.getJSONObject("tags").getJSONArray(tag);
                    match &= "operBank".equals(tag) ? sub.equals(card.getString("bank")) : values != null && values.contains(sub);
                }
                if (match) found.add(creditCard(card));
            }
            found.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("applyCount")).reversed());
            return obj("cardList", page(found, r));
        });
        on("home/featured", false, (r, u) -> {
            JSONObject theme = selectConfig("cardTheme");
            JSONArray list = new JSONArray();
            for (JSONObject c : objects(theme.getJSONArray("codeList"))) {
                list.add(obj("code", c.get("code"), "codeName", c.get("codeName"), "featuredIconUrl", "@/img/theme_" + c.get("code") + ".png"));
            }
            return obj("type", "cardTheme", "typeName", theme.getString("typeName"), "classifyList", list);
        });
        on("home/themeQuery", false, (r, u) -> {
            JSONArray themes = new JSONArray();
            for (JSONObject c : objects(selectConfig("cardTheme").getJSONArray("codeList"))) {
                JSONArray list = new JSONArray();
                for (JSONObject card : cards.values()) {
                    if (card.getJSONObject("tags").getJSONArray("cardTheme").contains(c.getString("code"))) list.add(creditCard(card));
                }
                if (!list.isEmpty()) themes.add(obj("codeName", c.getString("codeName"), "cardList", list));
            }
            return obj("themeList", themes);
        });
        on("home/hotBank", false, (r, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : banks.values()) {
                if (b.getBooleanValue("hot")) list.add(obj("code", b.get("code"), "codeName", b.get("name"), "bankIconUrl", bankIcon(b.getString("code"))));
            }
            return obj("type", "hotCardBinCode", "typeName", "热门银行", "hotBankList", list);
        });
        on("card/apply", true, (r, u) -> {
            JSONObject card = find(cards, need(r, "cardId", "卡片"));
            u.applications.add(obj("cardId", card.get("cardId"), "bankCode", card.get("bank"), "applyType", r.get("applyType")));
            applyCounts.merge(card.getString("cardId"), 1, Integer::sum);
            recentApplications.add("用户" + u.phone.substring(0, 3) + "****" + u.phone.substring(7) + "刚刚申请了" + card.getString("name"));
            log.println("Card application: " + u.phone + " applied for " + card.getString("name"));
            return null;
        });
        on("card/progress", true, (r, u) -> {
            Map<String, JSONObject> list = new LinkedHashMap<>();
            for (JSONObject a : u.applications) {
                String code = a.getString("bankCode");
                list.put(code, obj("bankCode", code, "bankName", bankName(code), "bankIconUrl", bankIcon(code),
                        "bankJumpUrl", "@/web/progress/" + code));
            }
            return obj("bankList", new ArrayList<>(list.values()));
        });

        // Bank cards
        on("bank/cardBin", true, (r, u) -> bin(need(r, "cardNo", "卡号")));
        on("bank/apply", true, (r, u) -> {
            Code code = new Code();
            u.pendingCards.put(bindRequest(r).getString("cardNo"), code);
            log.println("SMS code for " + r.getString("bindMob") + ": " + code.value);
            return null;
        });
        on("bank/verify", true, (r, u) -> {
            JSONObject card = bindRequest(r);
            String cardNo = card.getString("cardNo");
            checkCode(u.pendingCards.get(cardNo), r.getString("verifyCode"));
            u.pendingCards.remove(cardNo);
            card.putAll(obj("bindMobile", r.getString("bindMob"), "acctName", need(r, "acctName", "户名"), "noIdCard", r.getString("idNo"),
                    "noAgree", String.valueOf(1000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000000000L)));
            u.cards.removeIf(c -> cardNo.equals(c.getString("cardNo")));
            u.cards.add(0, card);
            log.println("Bank card bound: " + u.phone + " " + card.getString("bankName") + " " + tail(cardNo));
            return card;
        });
        on("bank/bindCard", true, (r, u) -> obj("bindBankList", u.cards));

        // Repayment
        on("user/paymentMoney", true, (r, u) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : u.vouchers) {
                JSONObject out = (JSONObject) v.clone();
                out.remove("used");
                out.put("status", voucherStatus(v));
                list.add(out);
            }
            return obj("cashgiftList", page(list, r));
        });
        on("core/sendRepayMsg", true, (r, u) -> {
            JSONObject card = userCard(u, "noAgree", need(r, "noAgree", "还款银行卡"));
            double amount = money(r.getString("moneyOrder"));
            JSONObject order;
            if ("2".equals(r.getString("sendType"))) {
                order = u.orders.get(need(r, "noOrder", "订单号"));
                if (order == null || order.getBooleanValue("paid")) throw new Failure(NOT_FOUND, "还款订单不存在");
            } else {
                String now = fmt("yyyyMMddHHmmss").format(System.currentTimeMillis());
                order = obj("oidPaybill", "P" + now + sequence++, "noOrder", "RO" + now + sequence++, "dtOrder", now,
                        "tokenChnl", card.getString("bindMobile"));
                u.orders.put(order.getString("noOrder"), order);
            }
            Code code = new Code();
            order.put("code", code);
            log.println("SMS code for " + order.getString("tokenChnl") + ": " + code.value + " (repayment order "
                    + order.getString("noOrder") + ", " + String.format("%.2f", amount) + " 元)");
            JSONObject out = (JSONObject) order.clone();
            out.remove("code");
            return out;
        });
        on("core/repay", true, (r, u) -> {
            double amount = money(r.getString("money"));
            userCard(u, "noAgree", need(r, "noAgree", "还款银行卡"));
            JSONObject target = userCard(u, "cardNo", need(r, "colCardNo", "信用卡"));
            JSONObject voucher = null;
            String oidCashgift = any(r, "oidCashgift");
            if (oidCashgift != null) {
                for (JSONObject v : u.vouchers) if (v.getString("oidCashgift").equals(oidCashgift)) voucher = v;
                if (voucher == null || voucherStatus(voucher) != 1) throw new Failure(BAD_VOUCHER, "代金券不可用");
                amount -= voucher.getDoubleValue("amtCashgift");
            }
            if (amount > 0.005) { // what the voucher doesn't cover is paid through an order and its code
                JSONObject order = u.orders.get(r.getString("noOrder"));
                if (order == null || order.getBooleanValue("paid")) throw new Failure(BAD_CODE, "请先获取验证码");
                checkCode((Code) order.get("code"), r.getString("verifyCode"));
                order.put("paid", true);
            }
            if (voucher != null) voucher.put("used", true);
            log.println("Repayment: " + u.phone + " repaid " + r.getString("money") + " 元 to " + target.getString("bankName")
                    + " " + tail(target.getString("cardNo")) + (voucher == null ? "" : " with voucher " + oidCashgift));
            return null;
        });

        // Offers and shops
        on("discount/discountList", false, (r, u) -> {
            String type = r.getString("actType"), keyWord = lower(r.getString("keyWord"));
            double[] here = location(r);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : shops.values()) {
                JSONObject brand = brands.get(shop.getString("brand"));
                JSONArray actList = new JSONArray();
                boolean own = false;
                for (JSONObject act : liveActs(brand)) {
                    own |= holdsBank(u, act.getString("bank"));
                    actList.add(obj("actId", act.get("refId"), "actName", act.get("name"), "actBank", bankName(act.getString("bank")),
                            "own", holdsBank(u, act.getString("bank")), "actType", brand.get("actType")));
                }
                boolean typeMatches = "01".equals(type) ? own
                        : type == null || type.isEmpty() || "0".equals(type) || type.equals(brand.getString("actType"));
                boolean wordMatches = keyWord == null || lower(shop.getString("name")).contains(keyWord)
                        || lower(brand.getString("name")).contains(keyWord) || lower(shop.getString("addr")).contains(keyWord);
                if (actList.isEmpty() || !typeMatches || !wordMatches || !sameCity(r.getString("city"), shop)) continue;
                found.add(obj("shopId", shop.get("id"), "shopName", shop.get("name"), "addr", shop.get("addr"),
                        "distance", distance(here, shop), "brandPic", "@/img/brand_" + brand.get("id") + ".png",
                        "brandTag", brand.get("tag"), "actList", actList));
            }
            return obj("shopList", page(nearestFirst(found, here), r));
        });
        on("discount/suitShop", false, (r, u) -> {
            JSONObject brand = find(brands, need(r, "brandId", "品牌"));
            double[] here = location(r);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : shops.values()) {
                if (!brand.get("id").equals(shop.get("brand")) || !sameCity(r.getString("cityName"), shop)) continue;
                found.add(obj("shopName", shop.get("name"), "shopId", shop.get("id"), "actType", brand.get("actType"),
                        "shopAddress", shop.get("addr"), "distance", here == null ? -1 : distance(here, shop)));
            }
            return obj("shopList", nearestFirst(found, here));
        });
        on("discount/discountDetailV1-1", false, (r, u) -> {
            JSONObject shop = find(shops, need(r, "shopId", "商户"));
            JSONObject brand = brands.get(shop.getString("brand"));
            JSONArray actList = new JSONArray();
            for (JSONObject act : liveActs(brand)) {
                String bank = act.getString("bank");
                boolean issuesCards = false;
                for (JSONObject card : cards.values()) issuesCards |= bank.equals(card.getString("bank"));
                actList.add(obj("refId", act.get("refId"), "actName", act.get("name"), "queryType", "operBank",
                        "own", holdsBank(u, bank) ? "1" : "0", "bankCode", bank, "bankName", bankName(bank), "bankLogo", bankIcon(bank),
                        "bankStatus", issuesCards ? 1 : 0, "actAvailableTime", act.get("available"),
                        "actUnabailableTime", act.get("unavailable"), "actContent", act.get("content"),
                        "returnUrl", "@/web/offer/" + act.get("refId"), "actStartTime", date(act, "start"),
                        "actEndTime", date(act, "end") + DAY - 1, "collection", collected(u, "1", act.getString("refId"))));
            }
            return obj("shopId", shop.get("id"), "shopName", shop.get("name"), "shopTags", brand.get("tag"),
                    "shopBrandId", brand.get("id"), "shopBrandName", brand.get("name"), "shopBrandPic", "@/img/brand_" + brand.get("id") + ".png",
                    "shopTel", shop.get("tel"), "shopAddress", shop.get("addr"), "url", "@/web/shop/" + shop.get("id"),
                    "latitude", shop.getString("lat"), "longitude", shop.getString("lng"), "actList", actList);
        });
        on("user/benefitQuery", true, (r, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject card : u.cards) {
                String bank = card.getString("bankCode"), cardId = null;
                if (!"3".equals(card.getString("cardType"))) continue;
                for (JSONObject c : cards.values()) if (cardId == null && bank.equals(c.getString("bank"))) cardId = c.getString("cardId");
                JSONArray shopList = new JSONArray();
                for (JSONObject brand : brands.values()) {
                    JSONArray contents = new JSONArray();
                    for (JSONObject act : liveActs(brand)) if (bank.equals(act.getString("bank"))) contents.add(act.getString("name"));
                    if (!contents.isEmpty()) shopList.add(obj("shopId", firstShop(brand), "shopName", brand.get("name"), "benefitContentList", contents));
                }
                JSONArray benefits = cat.getJSONObject("cardBenefits").getJSONArray(bank);
                list.add(obj("bankCode", bank, "bankName", card.get("bankName"), "cardNo", card.get("cardNo"), "cardId", cardId,
                        "cardName", card.getString("bankName") + "信用卡", "cardBenefitList", benefits == null ? new JSONArray() : benefits,
                        "shopBenefitList", shopList));
            }
            return obj("benefitList", list);
        });

        // Articles
        on("home/communityInfo", false, (r, u) -> obj("communityList", slice(articles(null, u), 1, 5)));
        on("community/infoList", false, (r, u) -> obj("communityList", page(articles(r.getString("communityType"), u), r)));

        // Collections
        on("user/collection", true, (r, u) -> {
            String type = r.getString("collectionType"), id = need(r, "typeId", "收藏内容"), status = r.getString("status");
            if (!"1".equals(status) && !"0".equals(status)) throw new Failure(BAD_PARAM, "收藏状态不正确");
            find(collectable(type), id);
            u.collections.removeIf(c -> type.equals(c.getString("type")) && id.equals(c.getString("typeId")));
            if ("1".equals(status)) u.collections.add(0, obj("id", "F" + sequence++, "type", type, "typeId", id, "memo", r.get("memo")));
            return null;
        });
        on("user/collectionStatus", true, (r, u) -> {
            collectable(r.getString("type"));
            return obj("collection", collected(u, r.getString("type"), need(r, "typeId", "收藏内容")));
        });
        on("user/collectionQuery", true, (r, u) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : u.collections) list.add(collection(c, u));
            return obj("collectionList", page(list, r));
        });
    }

    // Model builders

    private JSONObject creditCard(JSONObject card) {
        String id = card.getString("cardId");
        JSONArray fee = card.getJSONObject("tags").getJSONArray("annualFeeType");
        return obj("cardId", id, "name", card.get("name"), "bankCode", card.get("bank"), "bankName", bankName(card.getString("bank")),
                "theme", card.get("theme"), "imgUrl", "@/img/card_" + id + ".png", "applyCardUrl", "@/web/apply/" + id,
                "sellingPoint", card.get("sellingPoint"), "sellingPointShort", card.get("short"),
                "annualFeeFree", fee.contains("1") ? "1" : fee.contains("2") ? "2" : "0",
                "returnUrl", "@/web/card/" + id, "applyCount", card.getIntValue("applyCount") + applyCounts.getOrDefault(id, 0));
    }

    private JSONObject refer(JSONObject a, User u) {
        String id = a.getString("id");
        return obj("communityId", id, "communityType", a.get("type"), "viewNumber", a.getIntValue("views"),
                "picUrl", "@/img/refer_" + id + ".png", "tags", a.get("tags"), "title", a.get("title"),
                "returnUrl", "@/web/article/" + id, "publishTime", date(a, "date"), "status", collected(u, "2", id) ? "1" : "2");
    }

    /** Articles of a category ("0", null or empty: all), newest first. */
    private List<JSONObject> articles(String type, User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles.values()) {
            if (type == null || "0".equals(type) || type.equals(a.getString("type"))) list.add(refer(a, u));
        }
        list.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("publishTime")).reversed());
        return list;
    }

    /** A collection with the collected item's details; status "1" while the item is live, else "2". */
    private JSONObject collection(JSONObject c, User u) {
        String type = c.getString("type"), id = c.getString("typeId");
        JSONObject item = collectable(type).get(id), info;
        if ("0".equals(type)) {
            info = item == null ? obj("cardId", id) : creditCard(item);
            info.put("applyCount", info.getString("applyCount"));
        } else if ("1".equals(type)) {
            info = obj("refId", id);
            if (item != null) {
                JSONObject brand = brands.get(item.getString("brand"));
                String shopId = shops.containsKey(c.getString("memo")) ? c.getString("memo") : firstShop(brand);
                info.putAll(obj("shopId", shopId, "actType", brand.get("actType"), "actName", item.get("name"),
                        "actUnavailableTime", item.get("unavailable"), "actAvailableTime", item.get("available"),
                        "bankCode", item.get("bank"), "bankName", bankName(item.getString("bank")), "bankIconUrl", bankIcon(item.getString("bank")),
                        "actStartTime", date(item, "start"), "actEndTime", date(item, "end") + DAY - 1));
                if (info.getLongValue("actEndTime") < System.currentTimeMillis()) item = null;
            }
        } else {
            info = item == null ? obj("communityId", id) : refer(item, u);
            info.put("viewNumber", info.getString("viewNumber"));
        }
        info.put("status", item == null ? "2" : "1");
        return obj("id", c.get("id"), "collectionType", type, "0".equals(type) ? "cardInfo" : "1".equals(type) ? "discountInfo" : "communityInfo", info);
    }

    // Users, codes and cards

    private User newUser(String phone) {
        User user = new User();
        user.phone = phone;
        user.oidUserNo = "U" + System.currentTimeMillis() % 100000000L + sequence++;
        long now = System.currentTimeMillis();
        for (JSONObject t : objects(cat.getJSONArray("vouchers"))) {
            user.vouchers.add(obj("oidCashgift", "CG" + sequence++, "amtCashgift", t.getDoubleValue("amount"),
                    "dtInvalid", now + t.getLongValue("days") * DAY, "dtCreate", now, "used", false));
        }
        usersByPhone.put(phone, user);
        return user;
    }

    /** The user whose token the request carries, if it is known, not expired and matches oidUserNo. */
    private User userOf(JSONObject req) {
        User user = usersByToken.get(req.getString("token"));
        if (user == null || System.currentTimeMillis() - user.tokenTime > cat.getLongValue("tokenTtlMinutes") * 60000L) return null;
        String oid = req.getString("oidUserNo");
        return oid == null || oid.equals(user.oidUserNo) ? user : null;
    }

    private void checkCode(Code expected, String given) {
        if (given == null || given.isEmpty()) throw new Failure(BAD_CODE, "请输入验证码");
        if (expected == null || System.currentTimeMillis() - expected.time > cat.getLongValue("codeTtlMinutes") * 60000L
                || !expected.value.equals(given.trim())) {
            throw new Failure(BAD_CODE, "验证码错误或已失效");
        }
    }

    private static String level(User u) {
        return u.applications.size() >= 5 ? "2" : "1";
    }

    /** 1 usable, 0 used, 2 expired. */
    private static int voucherStatus(JSONObject v) {
        return v.getBooleanValue("used") ? 0 : v.getLongValue("dtInvalid") < System.currentTimeMillis() ? 2 : 1;
    }

    /** Checks the fields of a bind request; answers its card as the BIN gives it, with cardNo. */
    private JSONObject bindRequest(JSONObject r) {
        String cardNo = need(r, "cardNo", "卡号");
        need(r, "userName", "姓名");
        need(r, "idNo", "身份证号");
        phone(r.getString("bindMob"));
        JSONObject card = bin(cardNo);
        if ("3".equals(card.getString("cardType"))) {
            need(r, "valiDate", "有效期");
            need(r, "cvv2", "安全码");
        }
        card.put("cardNo", cardNo);
        return card;
    }

    /** Bank and card type ("2" debit, "3" credit) from the longest matching BIN prefix. */
    private JSONObject bin(String cardNo) {
        if (!cardNo.matches("\\d{15,19}")) throw new Failure(BAD_PARAM, "请输入正确的卡号");
        JSONObject best = null;
        int bestLength = 0;
        for (JSONObject bank : banks.values()) {
            for (Map.Entry<String, Object> e : bank.getJSONObject("bins").entrySet()) {
                if (cardNo.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    bestLength = e.getKey().length();
                    best = obj("cardType", e.getValue(), "bankCode", bank.get("code"), "bankName", bank.get("name"));
                }
            }
        }
        if (best == null) throw new Failure(UNKNOWN_CARD, "暂不支持该银行卡");
        return best;
    }

    private static JSONObject userCard(User u, String field, String value) {
        for (JSONObject card : u.cards) if (value.equals(card.getString(field))) return card;
        throw new Failure(UNKNOWN_CARD, "未找到该银行卡，请先绑定");
    }

    /** Whether the user has bound a credit card of the bank. */
    private static boolean holdsBank(User u, String bankCode) {
        if (u != null) for (JSONObject c : u.cards) if ("3".equals(c.getString("cardType")) && bankCode.equals(c.getString("bankCode"))) return true;
        return false;
    }

    private static boolean collected(User u, String type, String id) {
        if (u != null) for (JSONObject c : u.collections) if (type.equals(c.getString("type")) && id.equals(c.getString("typeId"))) return true;
        return false;
    }

    /** Collection types: "0" credit card, "1" offer (by refId), "2" article. */
    private Map<String, JSONObject> collectable(String type) {
        if ("0".equals(type)) return cards;
        if ("1".equals(type)) return acts;
        if ("2".equals(type)) return articles;
        throw new Failure(BAD_PARAM, "收藏类型不正确");
    }

    // Catalogue helpers

    private void index(String key, String idField, Map<String, JSONObject> into) {
        for (JSONObject o : objects(cat.getJSONArray(key))) into.put(o.getString(idField), o);
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.size(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject find(Map<String, JSONObject> map, String id) {
        if (!map.containsKey(id)) throw new Failure(NOT_FOUND, "内容不存在或已下线");
        return map.get(id);
    }

    private JSONObject selectConfig(String type) {
        for (JSONObject c : objects(cat.getJSONObject("cardSelectConfigs").getJSONArray("resultList"))) {
            if (type.equals(c.getString("type"))) return c;
        }
        return new JSONObject();
    }

    /** The brand's offers that have not ended. */
    private List<JSONObject> liveActs(JSONObject brand) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject act : objects(brand.getJSONArray("acts"))) if (date(act, "end") + DAY > System.currentTimeMillis()) list.add(act);
        return list;
    }

    private String firstShop(JSONObject brand) {
        for (JSONObject shop : shops.values()) if (brand.get("id").equals(shop.get("brand"))) return shop.getString("id");
        return null;
    }

    private String bankName(String code) {
        return banks.containsKey(code) ? banks.get(code).getString("name") : null;
    }

    private static String bankIcon(String code) {
        return "@/img/bank_" + code + ".png";
    }

    private static String tail(String cardNo) {
        return "****" + cardNo.substring(cardNo.length() - 4);
    }

    private static boolean sameCity(String city, JSONObject shop) {
        return city == null || city.trim().isEmpty() || city.trim().replaceAll("市$", "").equals(shop.getString("city"));
    }

    /** The request's lati/longi, or null when absent or unreadable. */
    private static double[] location(JSONObject r) {
        try {
            return new double[]{Double.parseDouble(r.getString("lati")), Double.parseDouble(r.getString("longi"))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<JSONObject> nearestFirst(List<JSONObject> shops, double[] here) {
        if (here != null) shops.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
        return shops;
    }

    /** Great-circle (haversine) distance in metres, or 0 (not shown) when the request gives no location. */
    private static int distance(double[] here, JSONObject shop) {
        if (here == null) return 0;
        double lat1 = Math.toRadians(here[0]), lat2 = Math.toRadians(shop.getDoubleValue("lat"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(shop.getDoubleValue("lng") - here[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    // Request helpers

    private static String any(JSONObject r, String... names) {
        for (String name : names) {
            String value = r.getString(name);
            if (value != null && !value.trim().isEmpty()) return value.trim();
        }
        return null;
    }

    private static String need(JSONObject r, String name, String label) {
        String value = any(r, name);
        if (value == null) throw new Failure(BAD_PARAM, label + "不能为空");
        return value;
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Failure(BAD_PARAM, "请输入正确的手机号");
        return phone;
    }

    private static double money(String text) {
        try {
            double value = Double.parseDouble(text);
            if (value > 0) return value;
        } catch (RuntimeException ignored) {
            // not a number: the failure below
        }
        throw new Failure(BAD_PARAM, "请输入正确的金额");
    }

    /** The request's page (from 1) of the list, pageSize items a page (20 if not given). */
    private static List<JSONObject> page(List<JSONObject> list, JSONObject r) {
        int size = r.getIntValue("pageSize");
        return slice(list, Math.max(r.getIntValue("page"), 1), size > 0 ? size : 20);
    }

    private static List<JSONObject> slice(List<JSONObject> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String lower(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim().toLowerCase();
    }

    /** An ordered JSON object of the given keys and values; null values are left out. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** A yyyy-MM-dd date of a catalogue entry, as epoch milliseconds (China time). */
    private static long date(JSONObject o, String key) {
        try {
            return fmt("yyyy-MM-dd").parse(o.getString(key)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in catalogue: " + o, e);
        }
    }

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }
}
