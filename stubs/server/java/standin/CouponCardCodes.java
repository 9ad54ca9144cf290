/*
 * Stand-in server (see StandInServer): coupons (data/coupons.json) and adding VIP cards (data/cards.json,
 * whose list BUS1071 and giving BUS1073 are in OrderCodes). A coupon runs from effDay to expDay (days
 * from today, so the data stays current) and is expired after that; applyId -1 means it has no list of
 * merchants it applies to, else "applies" holds them. A customer's coupon (an instance, found by its
 * authentication code) is N unused, S used or E expired; redeeming (BUS1084) makes it S, within the
 * coupon's total and per-person uses. The uploads store the new coupon or card and its picture.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Data.dateInfo;
import static standin.Data.day;
import static standin.Data.text;

final class CouponCardCodes implements StandInServer.Area {
    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS1082", CouponCardCodes::coupons);
        codes.put("BUS10811", CouponCardCodes::applyMerchants);
        codes.put("BUS1081", CouponCardCodes::checkCode);
        codes.put("BUS1084", CouponCardCodes::redeem);
        codes.put("upload:ADD_DISCOUNT", CouponCardCodes::addCoupon);
        codes.put("upload:ADD_VIP_CARD", CouponCardCodes::addCard);
    }

    /** The merchant's coupons, newest first, a page at a time. */
    private static Object coupons(Request r, Data d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : d.list("coupons", "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (text(coupon, "merchantId").equals(r.text("merchantId"))) {
                rows.add(coupon);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> c.get("discountId").getAsLong()).reversed());
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject coupon : rows) {
            answer.add(row(d, coupon));
        }
        return OrderCodes.page(answer, r);
    }

    /** The merchants a coupon applies to, a page at a time. */
    private static Object applyMerchants(Request r, Data d) {
        JsonObject coupon = Data.find(d.list("coupons", "coupons"), "discountId", r.text("discountId"));
        if (coupon == null) {
            return "优惠券不存在";
        }
        List<JsonObject> merchants = new ArrayList<>();
        JsonObject apply = Data.find(d.list("coupons", "applies"), "applyId", text(coupon, "applyId"));
        if (apply != null) {
            JsonObject own = d.merchant();
            for (JsonElement id : apply.getAsJsonArray("merchantIds")) {
                JsonObject merchant = id.getAsString().equals(text(own, "merchantId")) ? own
                        : Data.find(d.list("coupons", "merchants"), "merchantId", id.getAsString());
                if (merchant != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("merchantName", text(merchant, "merchantName"));
                    row.addProperty("addr", text(merchant, "addr"));
                    row.addProperty("imageName", text(merchant, "imageName"));
                    merchants.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("discountRelatedInfo", OrderCodes.page(merchants, r));
        return answer;
    }

    /** A customer's coupon by its code, when it can be used at this merchant; {} when not. */
    private static Object checkCode(Request r, Data d) {
        JsonObject instance = Data.find(d.list("coupons", "instances"), "authenticationCode", r.text("authenticationCode").trim());
        JsonObject coupon = instance == null ? null : coupon(d, instance);
        if (coupon == null || !usableAt(d, coupon, r.text("merchantId"))) {
            return new JsonObject();
        }
        String state = state(instance, coupon);
        JsonObject info = new JsonObject();
        info.addProperty("discountId", coupon.get("discountId").getAsLong());
        info.addProperty("userId", instance.get("userId").getAsLong());
        info.addProperty("discountInstId", instance.get("discountInstId").getAsLong());
        info.addProperty("authenticationCode", text(instance, "authenticationCode"));
        info.addProperty("discountName", text(coupon, "discountName"));
        info.addProperty("discountDesc", text(coupon, "discountDesc"));
        info.addProperty("discountSummary", text(coupon, "discountSummary"));
        info.addProperty("discountImage", text(coupon, "discountImage"));
        info.addProperty("state", state);
        info.addProperty("stateVal", word(d, "instanceStates", state));
        return info;
    }

    /** Redeems a customer's coupon: "true", "false" when the request does not match it, or why not. */
    private static Object redeem(Request r, Data d) {
        JsonElement param = r.json("param");
        if (!param.isJsonObject()) {
            return "false";
        }
        JsonObject p = param.getAsJsonObject();
        JsonObject instance = Data.find(d.list("coupons", "instances"), "discountInstId", text(p, "discountInstId"));
        if (instance == null || !text(instance, "authenticationCode").equals(text(p, "authenticationCode"))
                || !text(instance, "discountId").equals(text(p, "discountId"))
                || !text(instance, "userId").equals(text(p, "userId"))) {
            return "false";
        }
        JsonObject coupon = coupon(d, instance);
        if (coupon == null || !usableAt(d, coupon, text(p, "merchantId"))) {
            return "该优惠券不能在本店使用";
        }
        String state = state(instance, coupon);
        if ("S".equals(state)) {
            return "该优惠券已使用";
        }
        if ("E".equals(state)) {
            return "该优惠券已过期";
        }
        if (LocalDate.now().isBefore(day(coupon, "effDay"))) {
            return "优惠活动尚未开始";
        }
        int used = 0;
        int usedByUser = 0;
        for (JsonElement element : d.list("coupons", "instances")) {
            JsonObject other = element.getAsJsonObject();
            if (text(other, "discountId").equals(text(coupon, "discountId")) && "S".equals(text(other, "state"))) {
                used++;
                if (text(other, "userId").equals(text(instance, "userId"))) {
                    usedByUser++;
                }
            }
        }
        if (used >= coupon.get("enableNum").getAsInt()) {
            return "优惠券使用次数已满";
        }
        if (usedByUser >= coupon.get("apieceEnableNum").getAsInt()) {
            return "已达单人最高使用次数";
        }
        instance.addProperty("state", "S");
        instance.addProperty("useDay", 0);
        return "true";
    }

    /** upload:ADD_DISCOUNT: a new coupon from reqStr, with the coupon picture (file0) and the download picture (file1). */
    private static Object addCoupon(Request r, Data d) {
        String lacking = lacking(r, d);
        if (lacking != null) {
            return lacking;
        }
        JsonObject q = r.json("reqStr").getAsJsonObject();
        LocalDate eff;
        LocalDate exp;
        long value;
        int enable;
        int apiece;
        try {
            eff = LocalDate.parse(text(q, "effDate"));
            exp = LocalDate.parse(text(q, "expDate"));
            value = Long.parseLong(text(q, "discountValue"));
            enable = Integer.parseInt(text(q, "enableNum"));
            apiece = Integer.parseInt(text(q, "apieceEnableNum"));
        } catch (DateTimeParseException | NumberFormatException e) {
            return "false";
        }
        if (text(q, "discountName").isEmpty() || !eff.isBefore(exp) || eff.isBefore(LocalDate.now())
                || value < 0 || apiece < 1 || enable < apiece) {
            return "false";
        }
        JsonArray coupons = d.list("coupons", "coupons");
        long id = Data.nextId(coupons, "discountId");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("discountId", id);
        coupon.addProperty("merchantId", r.number("merchantId"));
        for (String field : new String[]{"discountName", "discountSummary", "discountDesc", "discountValue"}) {
            coupon.addProperty(field, text(q, field));
        }
        coupon.addProperty("discountImage", d.store(r, "file0", "coupon_" + id));
        coupon.addProperty("downloadImage", r.files.containsKey("file1") ? d.store(r, "file1", "coupon_" + id + "_download") : "");
        coupon.addProperty("effDay", ChronoUnit.DAYS.between(LocalDate.now(), eff));
        coupon.addProperty("expDay", ChronoUnit.DAYS.between(LocalDate.now(), exp));
        coupon.addProperty("downloadNum", 0);
        coupon.addProperty("enableNum", enable);
        coupon.addProperty("apieceEnableNum", apiece);
        coupon.addProperty("applyId", -1);
        coupon.addProperty("state", "N");
        coupons.add(coupon);
        return "true";
    }

    /** upload:ADD_VIP_CARD: a new card of the merchant from reqStr, with its picture (file0). */
    private static Object addCard(Request r, Data d) {
        String lacking = lacking(r, d);
        if (lacking != null) {
            return lacking;
        }
        JsonObject q = r.json("reqStr").getAsJsonObject();
        long min;
        long max;
        int length;
        try {
            min = Long.parseLong(text(q, "minValue"));
            max = Long.parseLong(text(q, "maxValue"));
            length = Integer.parseInt(text(q, "codeLength"));
        } catch (NumberFormatException e) {
            return "false";
        }
        if (text(q, "cardDesc").isEmpty() || min < 0 || max < min || length > 11 || length < String.valueOf(max).length()) {
            return "false";
        }
        JsonArray cards = d.list("cards", "cards");
        long id = Data.nextId(cards, "vipCardId");
        JsonObject card = new JsonObject();
        card.addProperty("vipCardId", id);
        card.addProperty("merchantId", r.number("merchantId"));
        card.addProperty("cardDesc", text(q, "cardDesc"));
        card.addProperty("cardImage", d.store(r, "file0", "vip_card_" + id));
        card.addProperty("minValue", min);
        card.addProperty("maxValue", max);
        card.addProperty("codeLength", length);
        cards.add(card);
        return "true";
    }

    // ---- shared pieces -----------------------------------------------------------------------

    /** A coupon as the list shows it: dates as DateInfo, the state it has today. */
    private static JsonObject row(Data d, JsonObject coupon) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"discountId", "merchantId", "discountName", "discountSummary", "discountDesc",
                "discountImage", "discountValue", "downloadNum", "enableNum", "apieceEnableNum", "applyId"}) {
            row.add(field, coupon.get(field));
        }
        row.add("effDate", dateInfo(day(coupon, "effDay").atStartOfDay()));
        row.add("expDate", dateInfo(day(coupon, "expDay").atStartOfDay()));
        String state = LocalDate.now().isAfter(day(coupon, "expDay")) ? "E" : text(coupon, "state");
        row.addProperty("state", state);
        row.addProperty("stateVal", word(d, "couponStates", state));
        return row;
    }

    private static JsonObject coupon(Data d, JsonObject instance) {
        return Data.find(d.list("coupons", "coupons"), "discountId", text(instance, "discountId"));
    }

    /** An unused coupon whose coupon has run out is expired. */
    private static String state(JsonObject instance, JsonObject coupon) {
        String state = text(instance, "state");
        return "N".equals(state) && LocalDate.now().isAfter(day(coupon, "expDay")) ? "E" : state;
    }

    /** The coupon's own merchant, or one in its list of merchants it applies to. */
    private static boolean usableAt(Data d, JsonObject coupon, String merchantId) {
        if (text(coupon, "merchantId").equals(merchantId)) {
            return true;
        }
        JsonObject apply = Data.find(d.list("coupons", "applies"), "applyId", text(coupon, "applyId"));
        if (apply != null) {
            for (JsonElement id : apply.getAsJsonArray("merchantIds")) {
                if (id.getAsString().equals(merchantId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What an upload adding a coupon or card lacks: "商户不存在", "false" (no reqStr object or no picture file0), or null. */
    private static String lacking(Request r, Data d) {
        if (!d.isMerchant(r.text("merchantId"))) {
            return "商户不存在";
        }
        return r.json("reqStr").isJsonObject() && r.files.containsKey("file0") ? null : "false";
    }

    private static String word(Data d, String list, String state) {
        JsonObject word = Data.find(d.list("coupons", list), "state", state);
        return word == null ? state : text(word, "stateVal");
    }
}
