/*
 * Stand-in server (see StandInServer): the menu (data/menu.json: dishes and dish types) and the seats
 * (data/seats.json), the same lists the order codes read (BUS10515, BUS10519, BUS1068 are in
 * OrderCodes). Dish list a page at a time in seqId order (BUS10514), one dish (BUS10513), dish types
 * (BUS1017), add (BUS1051, or the ADD_DISHES upload with a picture), edit (BUS1052, or UPDATE_DISHES),
 * delete (BUS1053), supply on/off N <-> P (BUS10518), new order (BUS10527). Seats: add (BUS1054),
 * edit (BUS1055), delete (BUS1056), available on/off N <-> P (BUS10526). Money comes in fen; a seat's
 * minimumCharge is kept as the yuan text the seat screens show and edit. Special types are the
 * DISHES_SPECIAL_TYPE list of params.json; a dish keeps them as dishesSpecialList [{key, value, paramValue (icon)}].
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.Data.IMAGES;
import static standin.Data.array;
import static standin.Data.text;

final class MenuSeatCodes implements StandInServer.Area {
    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS10514", MenuSeatCodes::dishList);
        codes.put("BUS10513", MenuSeatCodes::dishDetail);
        codes.put("BUS1017", MenuSeatCodes::dishTypes);
        codes.put("BUS1051", (r, d) -> addDish(d, r.json("json"), null, null));
        codes.put("BUS1052", (r, d) -> editDish(d, r.text("merchantId"), r.json("json"), null));
        codes.put("upload:ADD_DISHES", (r, d) -> r.files.isEmpty() ? "没有收到图片"
                : addDish(d, r.json("reqStr"), r, r.text("merchantId")));
        codes.put("upload:UPDATE_DISHES", (r, d) -> r.files.isEmpty() ? "没有收到图片"
                : editDish(d, r.text("merchantId"), r.json("reqStr"), r));
        codes.put("BUS1053", MenuSeatCodes::deleteDish);
        codes.put("BUS10518", (r, d) -> swap(Data.find(d.list("menu", "dishes"), "dishesId", r.text("dishesId")),
                r.text("state"), "菜品不存在"));
        codes.put("BUS10527", MenuSeatCodes::sortDishes);
        codes.put("BUS1054", (r, d) -> saveSeat(d, r.json("param"), false));
        codes.put("BUS1055", (r, d) -> saveSeat(d, r.json("param"), true));
        codes.put("BUS1056", (r, d) -> String.valueOf(Data.remove(d.list("seats", "seats"),
                Data.find(d.list("seats", "seats"), "seatId", r.text("seatId")))));
        codes.put("BUS10526", (r, d) -> swap(Data.find(d.list("seats", "seats"), "seatId", r.text("seatId")),
                r.text("state"), "座位不存在"));
    }

    // ---- dishes ------------------------------------------------------------------------------

    /**
     * merchantId, pageNum, pageSize, dishesType ("" = all) → {dishesList} in seqId order; page 0 (the
     * dish manager, which has no paging and sorts the whole menu) gives every dish.
     */
    private static Object dishList(Request r, Data d) {
        List<JsonObject> dishes = new ArrayList<>();
        for (JsonElement element : d.list("menu", "dishes")) {
            JsonObject dish = element.getAsJsonObject();
            if (text(dish, "merchantId").equals(r.text("merchantId"))
                    && (r.text("dishesType").isEmpty() || text(dish, "dishesType").equals(r.text("dishesType")))) {
                dishes.add(dish.deepCopy());
            }
        }
        dishes.sort(Comparator.comparingLong(dish -> dish.has("seqId") ? dish.get("seqId").getAsLong() : 0));
        JsonObject answer = new JsonObject();
        JsonArray all = new JsonArray();
        dishes.forEach(all::add);
        answer.add("dishesList", "0".equals(r.text("pageNum")) ? all : OrderCodes.page(dishes, r));
        return answer;
    }

    /** dishId → {dishesInfo, dishesSpecialList [{key, value}]}, or {} for an unknown dish. */
    private static Object dishDetail(Request r, Data d) {
        JsonObject dish = Data.find(d.list("menu", "dishes"), "dishesId", r.text("dishId"));
        JsonObject answer = new JsonObject();
        if (dish == null) {
            return answer;
        }
        JsonObject info = dish.deepCopy();
        info.remove("dishesSpecialList");
        answer.add("dishesInfo", info);
        JsonArray specials = new JsonArray();
        for (JsonElement element : array(dish, "dishesSpecialList")) {
            JsonObject special = new JsonObject();
            special.addProperty("key", text(element.getAsJsonObject(), "key"));
            special.addProperty("value", text(element.getAsJsonObject(), "value"));
            specials.add(special);
        }
        answer.add("dishesSpecialList", specials);
        return answer;
    }

    /** merchantId → the merchant's dish types [{dishesTypeId, dishesTypeName}]. */
    private static Object dishTypes(Request r, Data d) {
        JsonArray types = new JsonArray();
        for (JsonElement element : d.list("menu", "dishTypes")) {
            JsonObject type = element.getAsJsonObject();
            if (text(type, "merchantId").equals(r.text("merchantId"))) {
                JsonObject copy = new JsonObject();
                copy.addProperty("dishesTypeId", text(type, "dishesTypeId"));
                copy.addProperty("dishesTypeName", text(type, "dishesTypeName"));
                types.add(copy);
            }
        }
        return types;
    }

    /** A new dish from the app's dish json (merchantId in it, or given with an upload); first in the list. */
    private static Object addDish(Data d, JsonElement given, Request upload, String merchantId) {
        if (!given.isJsonObject()) {
            return "参数错误";
        }
        JsonObject json = given.getAsJsonObject();
        String merchant = merchantId != null && !merchantId.isEmpty() ? merchantId : text(json, "merchantId");
        if (!d.isMerchant(merchant)) {
            return "商户不存在";
        }
        JsonArray dishes = d.list("menu", "dishes");
        JsonObject dish = new JsonObject();
        dish.addProperty("dishesId", String.valueOf(Data.nextId(dishes, "dishesId")));
        dish.addProperty("merchantId", Long.parseLong(merchant));
        String wrong = fill(d, dish, json);
        if (wrong != null) {
            return wrong;
        }
        long first = 1;
        for (JsonElement element : dishes) {
            JsonObject other = element.getAsJsonObject();
            if (text(other, "merchantId").equals(merchant) && other.has("seqId")) {
                first = Math.min(first, other.get("seqId").getAsLong());
            }
        }
        dish.addProperty("seqId", first - 1);
        dish.addProperty("state", "N");
        dish.addProperty("recommendCount", 0);
        dish.addProperty("expDate", text(json, "expDate"));
        dish.addProperty("dishesImage", upload == null ? "" : picture(d, upload, dish));
        dish.addProperty("imageName", upload == null ? "" : fileName(upload));
        dishes.add(dish);
        return "true";
    }

    /** Changes the merchant's dish that the json's dishesId names; an upload also replaces its picture. */
    private static Object editDish(Data d, String merchantId, JsonElement given, Request upload) {
        if (!given.isJsonObject()) {
            return "参数错误";
        }
        JsonObject json = given.getAsJsonObject();
        JsonObject dish = Data.find(d.list("menu", "dishes"), "dishesId", text(json, "dishesId"));
        if (dish == null || !text(dish, "merchantId").equals(merchantId.trim())) {
            return "菜品不存在";
        }
        JsonObject changed = dish.deepCopy();
        String wrong = fill(d, changed, json);
        if (wrong != null) {
            return wrong;
        }
        if (upload != null) {
            changed.addProperty("dishesImage", picture(d, upload, dish));
            changed.addProperty("imageName", fileName(upload));
        }
        for (String name : changed.keySet()) {
            dish.add(name, changed.get(name));
        }
        if (!changed.has("discountCharge")) {
            dish.remove("discountCharge");
        }
        return "true";
    }

    /** Checks the dish json and copies it onto the dish; gives what is wrong, or null. */
    private static String fill(Data d, JsonObject dish, JsonObject json) {
        String name = text(json, "dishesName").trim();
        if (name.isEmpty()) {
            return "菜品名称不能为空";
        }
        for (JsonElement element : d.list("menu", "dishes")) {
            JsonObject other = element.getAsJsonObject();
            if (other != dish && !text(other, "dishesId").equals(text(dish, "dishesId"))
                    && text(other, "merchantId").equals(text(dish, "merchantId")) && name.equals(text(other, "dishesName"))) {
                return "菜品名称已存在";
            }
        }
        long charge;
        Long discount = null;
        try {
            charge = Long.parseLong(text(json, "charge"));
            if (!text(json, "discountCharge").isEmpty()) {
                discount = Long.parseLong(text(json, "discountCharge"));
            }
        } catch (NumberFormatException e) {
            return "价格有误";
        }
        if ((charge < 0 && charge != -9999) || (discount != null && (discount < 0 || (charge != -9999 && discount > charge)))) {
            return "价格有误";
        }
        JsonObject type = null;
        for (JsonElement element : d.list("menu", "dishTypes")) {
            JsonObject candidate = element.getAsJsonObject();
            if (text(candidate, "dishesTypeId").equals(text(json, "dishesType"))
                    && text(candidate, "merchantId").equals(text(dish, "merchantId"))) {
                type = candidate;
            }
        }
        if (type == null) {
            return "菜品分类不存在";
        }
        JsonArray specials = new JsonArray();
        for (JsonElement element : array(json, "specialType")) {
            String key = text(element.getAsJsonObject(), "type");
            JsonObject param = Data.find(d.area("params").getAsJsonObject("paramDetails").getAsJsonArray("DISHES_SPECIAL_TYPE"), "paramValue", key);
            if (param == null) {
                return "菜品特色不存在：" + key;
            }
            JsonObject special = new JsonObject();
            special.addProperty("key", key);
            special.addProperty("value", text(param, "param1"));
            special.addProperty("paramValue", IMAGES + "special_" + key + ".png");
            specials.add(special);
        }
        dish.addProperty("dishesName", name);
        dish.addProperty("charge", charge);
        if (discount != null) {
            dish.addProperty("discountCharge", discount);
        } else {
            dish.remove("discountCharge");
        }
        dish.addProperty("discountFlag", "Y".equals(text(json, "discountFlag")) ? "Y" : "N");
        dish.addProperty("takeAwayFlag", "Y".equals(text(json, "takeAwayFlag")) ? "Y" : "N");
        dish.addProperty("dishesType", text(type, "dishesTypeId"));
        dish.addProperty("dishesTypeVal", text(type, "dishesTypeName"));
        dish.addProperty("unit", text(json, "unit"));
        dish.addProperty("dishesDesc", text(json, "dishesDesc"));
        dish.addProperty("limitDesc", text(json, "limitDesc"));
        dish.add("dishesSpecialList", specials);
        dish.addProperty("modifyPerson", text(json, "modifyPerson"));
        return null;
    }

    /** merchantId, dishId → "true", or "false" when the merchant has no such dish. */
    private static Object deleteDish(Request r, Data d) {
        JsonArray dishes = d.list("menu", "dishes");
        JsonObject dish = Data.find(dishes, "dishesId", r.text("dishId"));
        return String.valueOf(Data.remove(dishes, dish != null && text(dish, "merchantId").equals(r.text("merchantId")) ? dish : null));
    }

    /** {param:[{dishesId, seqId}]} → each dish gets its seqId; unknown ids change nothing. */
    private static Object sortDishes(Request r, Data d) {
        JsonElement body = r.body();
        if (!body.isJsonObject()) {
            return "参数错误";
        }
        Map<JsonObject, Long> order = new HashMap<>();
        for (JsonElement element : array(body.getAsJsonObject(), "param")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject dish = Data.find(d.list("menu", "dishes"), "dishesId", text(item, "dishesId"));
            if (dish == null) {
                return "菜品不存在：" + text(item, "dishesId");
            }
            try {
                order.put(dish, Long.parseLong(text(item, "seqId")));
            } catch (NumberFormatException e) {
                return "序号有误";
            }
        }
        for (Map.Entry<JsonObject, Long> entry : order.entrySet()) {
            entry.getKey().addProperty("seqId", entry.getValue());
        }
        return "true";
    }

    // ---- seats -------------------------------------------------------------------------------

    /** param {[seatId,] merchantId, seatName, minimumCharge (fen), suitableNumber, seatType, modifyPerson} → "true", or what is wrong. */
    private static Object saveSeat(Data d, JsonElement given, boolean edit) {
        if (!given.isJsonObject()) {
            return "参数错误";
        }
        JsonObject param = given.getAsJsonObject();
        JsonArray seats = d.list("seats", "seats");
        String merchantId = text(param, "merchantId");
        if (!d.isMerchant(merchantId)) {
            return "商户不存在";
        }
        JsonObject seat = null;
        if (edit) {
            seat = Data.find(seats, "seatId", text(param, "seatId"));
            if (seat == null || !text(seat, "merchantId").equals(merchantId)) {
                return "座位不存在";
            }
        }
        String name = text(param, "seatName").trim();
        if (name.isEmpty()) {
            return "座位名称不能为空";
        }
        for (JsonElement element : seats) {
            JsonObject other = element.getAsJsonObject();
            if (other != seat && text(other, "merchantId").equals(merchantId) && name.equals(text(other, "seatNameVal"))) {
                return "座位名称已存在";
            }
        }
        if (!"ST".equals(text(param, "seatType")) && !"BX".equals(text(param, "seatType"))) {
            return "座位类型有误";
        }
        long charge;
        int number;
        try {
            charge = Long.parseLong(text(param, "minimumCharge"));
            number = Integer.parseInt(text(param, "suitableNumber"));
        } catch (NumberFormatException e) {
            return "金额或人数有误";
        }
        if (charge < 0 || number < 0) {
            return "金额或人数有误";
        }
        if (seat == null) {
            seat = new JsonObject();
            seat.addProperty("seatId", Data.nextId(seats, "seatId"));
            seat.addProperty("merchantId", Long.parseLong(merchantId));
            seat.addProperty("state", "N");
            seat.addProperty("useFlag", "1");
            seats.add(seat);
        }
        seat.addProperty("seatName", name);
        seat.addProperty("seatNameVal", name);
        seat.addProperty("seatType", text(param, "seatType"));
        seat.addProperty("minimumCharge", BigDecimal.valueOf(charge, 2).stripTrailingZeros().toPlainString());
        seat.addProperty("suitableNumber", number);
        seat.addProperty("modifyPerson", text(param, "modifyPerson"));
        return "true";
    }

    // ---- shared pieces -----------------------------------------------------------------------

    /**
     * A dish's supply (BUS10518) or a seat's availability (BUS10526): N <-> P when the state given is
     * the one the row has; "true", or what is wrong (missing: the row is unknown).
     */
    private static Object swap(JsonObject row, String state, String missing) {
        if (row == null) {
            return missing;
        }
        if (!state.equals(text(row, "state"))) {
            return "状态已变更，请刷新";
        }
        row.addProperty("state", "N".equals(state) ? "P" : "N");
        return "true";
    }

    /** Keeps the uploaded picture of the dish under a name of its own; gives its URL. */
    private static String picture(Data d, Request upload, JsonObject dish) {
        return d.store(upload, "file0", "dish_" + text(dish, "dishesId") + "_" + d.images.size());
    }

    /** The uploaded picture's file name. */
    private static String fileName(Request r) {
        return new java.io.File(r.fileNames.get(r.files.keySet().iterator().next())).getName();
    }
}
