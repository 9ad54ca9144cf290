/*
 * Stand-in server (see StandInServer): group-buy codes, from data/group.json (products, orders,
 * vouchers), and BUS11640, which looks a scanned order up in data/orders.json (the orders area,
 * read only here).
 * BUS12818 order / used-voucher lists, BUS1286 order detail, BUS12812 ship, BUS12820 sales per
 * product, BUS12815 product detail, BUS12810 look a voucher up, BUS1287 use a voucher.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Data.dateInfo;
import static standin.Request.flag;

final class GroupCodes implements StandInServer.Area {
    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS12818", GroupCodes::orderList);
        codes.put("BUS1286", GroupCodes::orderDetail);
        codes.put("BUS12812", GroupCodes::ship);
        codes.put("BUS12820", GroupCodes::salesList);
        codes.put("BUS12815", GroupCodes::productDetail);
        codes.put("BUS12810", GroupCodes::voucherInfo);
        codes.put("BUS1287", GroupCodes::useVoucher);
        codes.put("BUS11640", GroupCodes::orderOfMerchant);
    }

    /** The group area, its relative days (createDay, expDay, useDay) turned into dates on first use. */
    private static JsonObject group(Data d) {
        JsonObject group = d.area("group");
        if (!group.has("_dated")) {
            for (JsonElement e : group.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("createDate", day(o.get("createDay").getAsInt()) + " " + o.get("createTime").getAsString());
                o.addProperty("timeBuying", o.get("createDate").getAsString());
                if (o.has("expDay")) {
                    o.addProperty("expDate", day(o.get("expDay").getAsInt()));
                }
            }
            for (JsonElement e : group.getAsJsonArray("vouchers")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("useDay")) {
                    v.addProperty("useTime", day(v.get("useDay").getAsInt()) + " " + v.get("useTime").getAsString());
                }
            }
            group.addProperty("_dated", true);
        }
        return group;
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static JsonObject product(Data d, Object productId) {
        return Data.find(group(d).getAsJsonArray("products"), "productId", productId);
    }

    private static JsonObject order(Data d, Object orderId) {
        return Data.find(group(d).getAsJsonArray("orders"), "groupPurchaseOrderId", orderId);
    }

    private static boolean ofMerchant(Data d, JsonObject order, String merchantId) {
        JsonObject product = product(d, order.get("productId").getAsString());
        return product != null && product.get("merchantId").getAsString().equals(merchantId);
    }

    private static boolean inRange(String dateTime, String start, String end) {
        String day = dateTime.substring(0, 10);
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /**
     * BUS12818: deliveryFlag Y = delivery orders made in the date range; N = vouchers used in it.
     * Rows are one per user and day, newest first, paged by pageNum/pageSize.
     */
    private static Object orderList(Request r, Data d) {
        String merchantId = r.text("merchantId");
        String start = r.text("startDate");
        String end = r.text("endDate");
        if (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0) {
            return "开始日期不能晚于结束日期";
        }
        boolean delivery = "Y".equals(r.text("deliveryFlag"));
        List<JsonObject[]> hits = new ArrayList<>();   // {order, voucher or null}, with its list time
        List<String> times = new ArrayList<>();
        JsonObject group = group(d);
        for (JsonElement e : group.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("deliveryFlag").getAsString().equals(delivery ? "Y" : "N") || !ofMerchant(d, o, merchantId)) {
                continue;
            }
            if (delivery) {
                if (inRange(o.get("createDate").getAsString(), start, end)) {
                    hits.add(new JsonObject[]{o, null});
                    times.add(o.get("createDate").getAsString());
                }
                continue;
            }
            for (JsonElement ve : group.getAsJsonArray("vouchers")) {
                JsonObject v = ve.getAsJsonObject();
                if (v.get("groupPurchaseOrderId").getAsString().equals(o.get("groupPurchaseOrderId").getAsString())
                        && "S".equals(v.get("state").getAsString()) && inRange(v.get("useTime").getAsString(), start, end)) {
                    hits.add(new JsonObject[]{o, v});
                    times.add(v.get("useTime").getAsString());
                }
            }
        }
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < hits.size(); i++) {
            index.add(i);
        }
        index.sort(Comparator.comparing((Integer i) -> times.get(i)).reversed());
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (int i : index) {
            JsonObject o = hits.get(i)[0];
            JsonObject v = hits.get(i)[1];
            String key = o.get("userId").getAsString() + " " + times.get(i).substring(0, 10);
            JsonObject row = rows.get(key);
            if (row == null) {
                row = new JsonObject();
                row.add("userId", o.get("userId"));
                row.add("userName", o.get("userName"));
                row.addProperty("createDate", times.get(i).substring(0, 10));
                row.add("orderList", new JsonArray());
                rows.put(key, row);
            }
            JsonObject item = new JsonObject();
            item.add("groupPurchaseOrderId", o.get("groupPurchaseOrderId"));
            item.add("productName", product(d, o.get("productId").getAsString()).get("productName"));
            item.add("contactPhone", o.get("contactPhone"));
            item.add("createDate", o.get("createDate"));
            if (v == null) {
                item.add("state", o.get("state"));
                item.add("stateVal", o.get("stateVal"));
            } else {
                item.add("checkCode", v.get("checkCode"));
                item.add("useTime", dateInfo(v.get("useTime").getAsString()));
                item.addProperty("state", "S");
                item.addProperty("stateVal", "已使用");
            }
            row.getAsJsonArray("orderList").add(item);
        }
        JsonArray page = new JsonArray();
        for (JsonObject row : Request.page(new ArrayList<>(rows.values()), r.number("pageNum"), r.number("pageSize"))) {
            page.add(row);
        }
        return page;
    }

    /** BUS1286: one group-buy order and its product. */
    private static Object orderDetail(Request r, Data d) {
        JsonObject o = order(d, r.text("groupPurchaseOrderId"));
        if (o == null) {
            return "订单不存在";
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"userName", "contactPhone", "sendAddr", "timeBuying", "state", "stateVal",
                "deliveryFlag", "expressName", "expressCode", "groupPurchaseOrderId", "singlePrice", "receiptFlag",
                "receiptTitle", "remark"}) {
            info.add(field, o.get(field));
        }
        JsonObject p = product(d, o.get("productId").getAsString());
        JsonObject productInfo = new JsonObject();
        productInfo.add("productName", p.get("productName"));
        productInfo.add("productAttrList", p.get("productAttrList"));
        JsonObject answer = new JsonObject();
        answer.add("groupOrderInfo", info);
        answer.add("productInfo", productInfo);
        return answer;
    }

    /** BUS12812: ships a delivery order that waits for shipping (state DPS); it becomes YPS. */
    private static Object ship(Request r, Data d) {
        JsonObject o = order(d, r.text("groupPurchaseOrderId"));
        if (o == null || !ofMerchant(d, o, r.text("merchantId"))) {
            return flag(false, "订单不存在");
        }
        if (!"Y".equals(o.get("deliveryFlag").getAsString()) || !"DPS".equals(o.get("state").getAsString())) {
            return flag(false, "订单当前状态为" + o.get("stateVal").getAsString() + "，不能配送");
        }
        o.addProperty("expressName", r.text("expressName"));
        o.addProperty("expressCode", r.text("expressCode"));
        o.addProperty("shipUserId", r.text("userId"));
        o.addProperty("state", "YPS");
        o.addProperty("stateVal", "已配送");
        JsonObject answer = flag(true, "配送成功");
        answer.add("state", o.get("state"));
        answer.add("stateVal", o.get("stateVal"));
        return answer;
    }

    /** BUS12820: the merchant's products with the count sold (paid, not refunded), paged. */
    private static Object salesList(Request r, Data d) {
        JsonObject group = group(d);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("merchantId").getAsString().equals(r.text("merchantId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject p : Request.page(mine, r.number("pageNum"), r.number("pageSize"))) {
            int sold = 0;
            for (JsonElement e : group.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("productId").getAsString().equals(p.get("productId").getAsString())) {
                    continue;
                }
                if ("Y".equals(o.get("deliveryFlag").getAsString())) {
                    sold += o.get("num").getAsInt();
                } else {
                    for (JsonElement ve : group.getAsJsonArray("vouchers")) {
                        JsonObject v = ve.getAsJsonObject();
                        if (v.get("groupPurchaseOrderId").getAsString().equals(o.get("groupPurchaseOrderId").getAsString())
                                && "Y".equals(v.get("payFlag").getAsString()) && !"E".equals(v.get("state").getAsString())) {
                            sold++;
                        }
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.add("productId", p.get("productId"));
            row.add("productName", p.get("productName"));
            row.addProperty("productSaleCount", sold);
            row.add("state", p.get("state"));
            page.add(row);
        }
        return page;
    }

    /** BUS12815: a group-buy product with its merchant's name, address and phone; "" when unknown. */
    private static Object productDetail(Request r, Data d) {
        JsonObject p = product(d, r.text("productId"));
        if (p == null || !"GROUP_PURCHASE".equals(r.text("groupType"))) {
            return "";
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"productImage", "productName", "productDesc", "productCharge", "discountCharge",
                "judgeCount", "avgJudge", "isAnyReturn", "isExpiredReturn", "isOrder", "productAttrList"}) {
            answer.add(field, p.get(field));
        }
        // The stand-in merchant's own name, address and phone come from its merchant data.
        JsonObject merchant = d.merchant();
        JsonObject owner = merchant.get("merchantId").getAsString().equals(p.get("merchantId").getAsString()) ? merchant : p;
        for (String field : new String[]{"merchantName", "addr", "contactNbr"}) {
            answer.add(field, owner.get(field));
        }
        return answer;
    }

    /** BUS12810: a voucher, its order, product and the order's other vouchers; "{}" when unknown. */
    private static Object voucherInfo(Request r, Data d) {
        JsonObject v = Data.find(group(d).getAsJsonArray("vouchers"), "checkCode", r.text("checkCode"));
        if (v == null) {
            return "{}";
        }
        JsonObject o = order(d, v.get("groupPurchaseOrderId").getAsString());
        if (!ofMerchant(d, o, r.text("merchantId"))) {
            return flag(false, "该团购券不是本店的团购券");
        }
        JsonObject answer = flag(true, "");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"groupPurchaseOrderId", "contactPhone", "timeBuying", "remark", "singlePrice",
                "expDate", "num", "productId"}) {
            info.add(field, o.get(field));
        }
        answer.add("groupOrderInfo", info);
        JsonObject p = product(d, o.get("productId").getAsString());
        JsonObject productInfo = new JsonObject();
        for (String field : new String[]{"productImage", "productName", "productDesc", "isAnyReturn", "isExpiredReturn",
                "isOrder", "productAttrList"}) {
            productInfo.add(field, p.get(field));
        }
        answer.add("productInfo", productInfo);
        JsonArray list = new JsonArray();
        for (JsonElement e : group(d).getAsJsonArray("vouchers")) {
            JsonObject each = e.getAsJsonObject();
            if (each.get("groupPurchaseOrderId").getAsString().equals(o.get("groupPurchaseOrderId").getAsString())) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"checkCode", "orderId", "payFlag", "state"}) {
                    item.add(field, each.get(field));
                }
                list.add(item);
            }
        }
        answer.add("groupOrderList", list);
        return answer;
    }

    /** BUS1287: uses a paid, unused, unexpired voucher of this merchant; it becomes S with its use time. */
    private static Object useVoucher(Request r, Data d) {
        JsonObject v = Data.find(group(d).getAsJsonArray("vouchers"), "checkCode", r.text("checkCode"));
        if (v == null) {
            return flag(false, "团购券不存在");
        }
        JsonObject o = order(d, v.get("groupPurchaseOrderId").getAsString());
        if (!ofMerchant(d, o, r.text("merchantId"))) {
            return flag(false, "该团购券不是本店的团购券");
        }
        switch (v.get("state").getAsString()) {
            case "S":
                return flag(false, "该团购券已使用");
            case "E":
                return flag(false, "该团购券已退款");
            default:
                break;
        }
        if (!"Y".equals(v.get("payFlag").getAsString())) {
            return flag(false, "该团购券未支付");
        }
        if (o.has("expDate") && o.get("expDate").getAsString().compareTo(day(0)) < 0) {
            return flag(false, "该团购券已过期");
        }
        v.addProperty("state", "S");
        v.addProperty("useTime", Data.now());
        return flag(true, "使用成功");
    }

    /**
     * BUS11640: a scanned order id, looked up among the merchant's orders (orders area):
     * {orderId, orderType, state} of the order, or "{}" when this merchant has no such order.
     */
    private static Object orderOfMerchant(Request r, Data d) {
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> entry : d.area("orders").entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("orderId")
                            && e.getAsJsonObject().get("orderId").getAsString().equals(r.text("orderId"))) {
                        found = e.getAsJsonObject();
                    }
                }
            }
        }
        if (found == null || (found.has("merchantId") && !found.get("merchantId").getAsString().equals(r.text("merchantId")))) {
            return "{}";
        }
        JsonObject answer = new JsonObject();
        answer.add("orderId", found.get("orderId"));
        answer.add("orderType", found.get("orderType"));
        answer.add("state", found.get("state"));
        return answer;
    }
}
