/*
 * Stand-in server (see StandInServer): orders of every type (REPAST dine-in, TAKEAWAY, ROOM, PAY_BILL)
 * from data/orders.json, and giving VIP cards (data/cards.json, shared with the VIP-card codes).
 * Lists (BUS10528) group a merchant's orders by customer; the state actions move an order's state:
 * WP -> MD and P -> MDP on confirm (BUS1058, BUS10529); MD/MDP -> MC on the merchant's cancel
 * (BUS10520); a customer's cancel (SC, operatorType U) -> UC when accepted (BUS10521) or DC when
 * refused (BUS10522). An edit (BUS10510) replaces the dishes and seat of a WP/P/MD/MDP order and
 * recomputes its money from them; BUS10515/BUS10519/BUS1068 give the seats (data/seats.json) and
 * menus (data/menu.json) the edit picks from. State words come from params.json (ORDER_INFO STATE).
 * Dates in orders.json are days from today ("createDay": -2) and a clock time, so they stay current.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Data.TIME;
import static standin.Data.at;
import static standin.Data.dateInfo;
import static standin.Data.text;

final class OrderCodes implements StandInServer.Area {
    /** States in which an order can still be used (its seat is taken, it can be edited). */
    static final List<String> OPEN = Arrays.asList("WP", "P", "MD", "MDP");
    /** Orders on one seat closer than this many hours take it from each other. */
    static final int SEAT_HOURS = 2;

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS10528", OrderCodes::orderList);
        codes.put("BUS10529", OrderCodes::confirmAll);
        codes.put("BUS10517", OrderCodes::detail);
        codes.put("BUS1058", (r, d) -> confirm(d, find(d, r.text("order"))));
        codes.put("BUS10520", OrderCodes::merchantCancel);
        codes.put("BUS10521", OrderCodes::acceptCancel);
        codes.put("BUS10522", OrderCodes::refuseCancel);
        codes.put("BUS10510", OrderCodes::saveDishes);
        codes.put("BUS10515", OrderCodes::seats);
        codes.put("BUS10519", (r, d) -> menu(r, d, false));
        codes.put("BUS1068", (r, d) -> menu(r, d, true));
        codes.put("BUS1071", OrderCodes::cards);
        codes.put("BUS1073", OrderCodes::giveCard);
    }

    // ---- lists -----------------------------------------------------------------------------

    /** A merchant's orders of one type, created between startTime and endTime, in one state or all, as customer groups. */
    private static Object orderList(Request r, Data d) {
        LocalDate from = day(r.text("startTime"), false);
        LocalDate to = day(r.text("endTime"), true);
        if (from == null || to == null) {
            return "日期格式错误";
        }
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : d.list("orders", "orders")) {
            orders.add(element.getAsJsonObject());
        }
        orders.sort(Comparator.comparing(OrderCodes::created).reversed());
        for (JsonObject order : orders) {
            LocalDate created = created(order).toLocalDate();
            if (!text(order, "merchantId").equals(r.text("merchantId"))
                    || !text(order, "orderType").equals(r.text("orderType"))
                    || (!r.text("state").isEmpty() && !text(order, "state").equals(r.text("state")))
                    || created.isBefore(from) || created.isAfter(to)) {
                continue;
            }
            long userId = order.get("userId").getAsLong();
            JsonObject group = groups.get(userId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("userId", userId);
                group.addProperty("userName", text(order, "userName"));
                group.addProperty("createDate", TIME.format(created(order)));
                group.add("orderList", new JsonArray());
                groups.put(userId, group);
            }
            group.getAsJsonArray("orderList").add(row(d, order));
        }
        return page(new ArrayList<>(groups.values()), r);
    }

    /** One order as a list row. */
    private static JsonObject row(Data d, JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("orderId", order.get("orderId").getAsLong());
        row.addProperty("createDate", TIME.format(created(order)));
        row.addProperty("customerNum", text(order, "customerNum"));
        row.addProperty("userNbr", text(order, "userNbr"));
        row.addProperty("state", text(order, "state"));
        row.addProperty("stateVal", stateWord(d, text(order, "state")));
        row.addProperty("payFlag", text(order, "payFlag"));
        row.addProperty("getCharge", order.get("getCharge").getAsInt());
        row.addProperty("orderMoney", totalFee(order));
        return row;
    }

    /** pageNum counts from 1 (a lower one is the first page); pageSize 0 gives everything. */
    static JsonArray page(List<JsonObject> rows, Request r) {
        long size = r.text("pageSize").isEmpty() ? 0 : r.number("pageSize");
        JsonArray answer = new JsonArray();
        for (JsonObject row : size == 0 ? rows : Request.page(rows, Math.max(r.number("pageNum"), 1), size)) {
            answer.add(row);
        }
        return answer;
    }

    /** A list bound: yyyy-MM-dd, yyyyMMdd or yyyy-MM (its first or last day); "" is open. Null when unreadable. */
    static LocalDate day(String text, boolean end) {
        try {
            if (text.isEmpty()) {
                return end ? LocalDate.MAX : LocalDate.MIN;
            }
            if (text.matches("\\d{4}-\\d{2}")) {
                YearMonth month = YearMonth.parse(text);
                return end ? month.atEndOfMonth() : month.atDay(1);
            }
            if (text.matches("\\d{8}")) {
                return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
            }
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- detail and state actions ----------------------------------------------------------

    /** The order as the detail screens read it (bean OrderInfo); "" for an unknown order. */
    private static Object detail(Request r, Data d) {
        JsonObject order = find(d, r.text("orderId"));
        if (order == null) {
            return "";
        }
        JsonObject info = new JsonObject();
        for (String name : new String[]{"orderType", "userId", "state", "operatorType", "applyReason", "refuseReason",
                "refuseInfo", "customerName", "customerSex", "contactPhone", "userNbr", "customerNum", "addRequire",
                "serviceRate", "payFlag", "getCharge", "orderFeeList", "discountReason", "receiptFlag", "receiptTitle",
                "sendAddr", "sendCost", "merchantId"}) {
            if (order.has(name)) {
                info.add(name, order.get(name).deepCopy());
            }
        }
        info.addProperty("orderId", text(order, "orderId"));
        info.addProperty("orderState", stateWord(d, text(order, "state")));
        info.addProperty("merchantName", text(d.merchant(), "merchantName"));
        info.add("useTime", dateInfo(at(order, "useDay", "useClock")));
        info.add("orderCreateDate", dateInfo(created(order)));
        info.addProperty("totalFee", totalFee(order));
        JsonObject seat = order.has("seatId") ? Data.find(d.list("seats", "seats"), "seatId", order.get("seatId").getAsLong()) : null;
        if (seat != null) {
            JsonObject seatInfo = new JsonObject();
            seatInfo.addProperty("seatId", seat.get("seatId").getAsLong());
            seatInfo.addProperty("seatName", text(seat, "seatName"));
            seatInfo.addProperty("seatType", text(seat, "seatType"));
            info.add("orderSeatInfo", seatInfo);
        }
        JsonArray dishes = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("dishes")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject dish = new JsonObject();
            dish.addProperty("detailType", text(line, "detailType"));
            dish.addProperty("TAKEAWAY".equals(text(line, "detailType")) ? "takeAwayId" : "dishesId", text(line, "detailId"));
            dish.addProperty("dishesId", text(line, "detailId"));
            dish.addProperty("dishesName", text(line, "dishesName"));
            dish.addProperty("dishSum", text(line, "num"));
            dish.addProperty("unitPrice", line.get("unitPrice").getAsInt());
            for (String name : new String[]{"charge", "discountCharge", "discountFlag"}) {
                if (line.has(name)) {
                    dish.add(name, line.get(name).deepCopy());
                }
            }
            dishes.add(dish);
        }
        info.add("orderDishesInfo", dishes);
        if (order.has("rooms")) {
            JsonArray rooms = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("rooms")) {
                JsonObject stay = element.getAsJsonObject();
                JsonObject room = new JsonObject();
                room.addProperty("orderId", text(order, "orderId"));
                room.addProperty("roomName", text(stay, "roomName"));
                room.addProperty("roomSum", stay.get("roomSum").getAsInt());
                room.addProperty("unitPrice", text(stay, "unitPrice"));
                room.addProperty("itemMoney", String.valueOf(roomMoney(stay)));
                room.add("checkInTime", dateInfo(at(stay, "inDay", "inClock")));
                room.add("checkOutTime", dateInfo(at(stay, "outDay", "outClock")));
                rooms.add(room);
            }
            info.add("orderRoomList", rooms);
        }
        return info;
    }

    /** Batch confirm: {param:[{orderId}, ..]} -> [{orderId, msg}], msg the flag-object or the reason it failed. */
    private static Object confirmAll(Request r, Data d) {
        JsonElement body = r.body();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("param")) {
            return "param missing";
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : body.getAsJsonObject().getAsJsonArray("param")) {
            String orderId = text(element.getAsJsonObject(), "orderId");
            JsonObject order = find(d, orderId);
            Object result = confirm(d, order);
            JsonObject item = new JsonObject();
            item.addProperty("orderId", Long.parseLong(orderId));
            if (result instanceof JsonObject) {
                item.add("msg", (JsonObject) result);
            } else {
                item.addProperty("msg", order == null ? "订单不存在" : "订单状态为“" + result + "”，不能确认");
            }
            answer.add(item);
        }
        return answer;
    }

    /** WP -> MD, P -> MDP. Otherwise the order's state word (or "订单不存在"). */
    static Object confirm(Data d, JsonObject order) {
        if (order == null) {
            return "订单不存在";
        }
        String state = text(order, "state");
        if ("WP".equals(state)) {
            return move(d, order, "MD", "确认成功");
        }
        if ("P".equals(state)) {
            return move(d, order, "MDP", "确认成功");
        }
        return stateWord(d, state);
    }

    /** The merchant cancels a confirmed order: MD/MDP -> MC, the reason kept as applyReason. */
    private static Object merchantCancel(Request r, Data d) {
        JsonObject order = find(d, r.text("orderId"));
        Object refused = refuse(d, order, r, true);
        if (refused != null) {
            return refused;
        }
        String state = text(order, "state");
        if (!"MD".equals(state) && !"MDP".equals(state)) {
            return stateWord(d, state);
        }
        order.addProperty("operatorType", "M");
        order.addProperty("applyReason", r.text("remark"));
        return move(d, order, "MC", "撤单成功");
    }

    /** The merchant accepts the customer's cancel: SC (operatorType U) -> UC. */
    private static Object acceptCancel(Request r, Data d) {
        JsonObject order = find(d, r.text("orderId"));
        Object refused = refuseAnswer(d, order, r, false);
        if (refused != null) {
            return refused;
        }
        return move(d, order, "UC", "已同意撤单");
    }

    /** The merchant refuses the customer's cancel: SC (operatorType U) -> DC with the reason. */
    private static Object refuseCancel(Request r, Data d) {
        JsonObject order = find(d, r.text("orderId"));
        Object refused = refuseAnswer(d, order, r, true);
        if (refused != null) {
            return refused;
        }
        order.addProperty("refuseReason", r.text("remark"));
        order.addProperty("refuseInfo", "商户于" + Data.now() + "拒绝撤单，订单照常履行");
        return move(d, order, "DC", "已拒绝撤单");
    }

    /** What every cancel action checks: the order, the operator (type M, the merchant's user) and a reason where one is needed. */
    private static Object refuse(Data d, JsonObject order, Request r, boolean needsReason) {
        if (order == null) {
            return "订单不存在";
        }
        if (!"M".equals(r.text("type"))
                || !r.text("userId").equals(text(d.user(), "userId"))) {
            return "无权操作此订单";
        }
        if (needsReason && r.text("remark").trim().isEmpty()) {
            return "请填写原因";
        }
        return null;
    }

    /** What an answer to a customer's cancel checks: refuse's checks, then that the order is SC with operatorType U. */
    private static Object refuseAnswer(Data d, JsonObject order, Request r, boolean needsReason) {
        Object refused = refuse(d, order, r, needsReason);
        if (refused != null) {
            return refused;
        }
        return "SC".equals(text(order, "state")) && "U".equals(text(order, "operatorType")) ? null : stateWord(d, text(order, "state"));
    }

    /** Sets the state and answers the flag-object. */
    private static JsonObject move(Data d, JsonObject order, String state, String msg) {
        order.addProperty("state", state);
        JsonObject answer = Request.flag(true, msg);
        answer.addProperty("state", state);
        answer.addProperty("stateVal", stateWord(d, state));
        return answer;
    }

    // ---- editing an order --------------------------------------------------------------------

    /**
     * {orderId, dishesInfo:[{detailType, unitPrice, num, detailId}], seatId ("" = unchanged), orderMoney}:
     * the dishes replace the order's, the seat must be free at the order's time, and orderMoney must be
     * what the dishes (and the delivery cost) come to.
     */
    private static Object saveDishes(Request r, Data d) {
        JsonElement body = r.body();
        if (!body.isJsonObject()) {
            return "参数错误";
        }
        JsonObject edit = body.getAsJsonObject();
        JsonObject order = find(d, text(edit, "orderId"));
        if (order == null) {
            return "订单不存在";
        }
        if (!OPEN.contains(text(order, "state"))) {
            return "订单状态为“" + stateWord(d, text(order, "state")) + "”，不能修改";
        }
        JsonArray given = edit.has("dishesInfo") && edit.get("dishesInfo").isJsonArray() ? edit.getAsJsonArray("dishesInfo") : new JsonArray();
        if (given.size() == 0) {
            return "菜单不能为空";
        }
        JsonArray dishes = new JsonArray();
        for (JsonElement element : given) {
            JsonObject item = element.getAsJsonObject();
            JsonObject dish = Data.find(d.list("menu", "dishes"), "dishesId", text(item, "detailId"));
            if (dish == null || !text(dish, "merchantId").equals(text(order, "merchantId"))
                    || ("TAKEAWAY".equals(text(item, "detailType")) && !"Y".equals(text(dish, "takeAwayFlag")))) {
                return "菜品不存在：" + text(item, "detailId");
            }
            long num = item.get("num").getAsLong();
            if (num < 1) {
                return "数量错误：" + text(dish, "dishesName");
            }
            JsonObject line = new JsonObject();
            line.addProperty("detailType", text(item, "detailType"));
            line.addProperty("detailId", text(item, "detailId"));
            line.addProperty("dishesName", text(dish, "dishesName"));
            line.addProperty("num", num);
            line.addProperty("unitPrice", item.get("unitPrice").getAsInt());
            for (String name : new String[]{"charge", "discountCharge", "discountFlag"}) {
                if (dish.has(name)) {
                    line.add(name, dish.get(name).deepCopy());
                }
            }
            dishes.add(line);
        }
        JsonObject changed = order.deepCopy();
        changed.add("dishes", dishes);
        String seatId = text(edit, "seatId");
        if (!seatId.isEmpty()) {
            JsonObject seat = Data.find(d.list("seats", "seats"), "seatId", seatId);
            if (seat == null) {
                return "座位不存在";
            }
            if (!freeSeats(d, at(order, "useDay", "useClock"), order).contains(seat)) {
                return "座位“" + text(seat, "seatName") + "”此时段已被占用";
            }
            changed.addProperty("seatId", seat.get("seatId").getAsLong());
        }
        if (dishMoney(changed) != Long.parseLong(text(edit, "orderMoney"))) {
            return "订单金额有误";
        }
        order.add("dishes", dishes);
        if (changed.has("seatId")) {
            order.add("seatId", changed.get("seatId"));
        }
        return "true";
    }

    /**
     * Seats: with occupySeatTime ("yyyy-MM-dd HH:mm:ss") the merchant's open seats that no open order
     * holds within SEAT_HOURS of that time; with date "M" every seat of the merchant. The order edit
     * asks with its order's own use time, so an order booked for just that time is taken for the one
     * being edited and does not block its own seat (a save still checks it against the others).
     */
    private static Object seats(Request r, Data d) {
        JsonArray answer = new JsonArray();
        if (r.field("occupySeatTime") == null) {
            if (!"M".equals(r.text("date"))) {
                return "参数错误";
            }
            for (JsonElement seat : d.list("seats", "seats")) {
                if (text(seat.getAsJsonObject(), "merchantId").equals(r.text("merchantId"))) {
                    answer.add(seat.deepCopy());
                }
            }
            return answer;
        }
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(r.text("occupySeatTime"), TIME);
        } catch (DateTimeParseException e) {
            return "时间格式错误";
        }
        JsonObject edited = null;
        for (JsonElement element : d.list("orders", "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "merchantId").equals(r.text("merchantId")) && order.has("seatId") && at(order, "useDay", "useClock").equals(time)) {
                edited = order;
            }
        }
        for (JsonObject seat : freeSeats(d, time, edited)) {
            if (text(seat, "merchantId").equals(r.text("merchantId"))) {
                answer.add(seat.deepCopy());
            }
        }
        return answer;
    }

    /** Open seats that no open order (other than the one given) holds near the time. */
    static List<JsonObject> freeSeats(Data d, LocalDateTime time, JsonObject except) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonElement element : d.list("seats", "seats")) {
            JsonObject seat = element.getAsJsonObject();
            if (!"N".equals(text(seat, "state"))) {
                continue;
            }
            boolean taken = false;
            for (JsonElement other : d.list("orders", "orders")) {
                JsonObject order = other.getAsJsonObject();
                if (order != except && OPEN.contains(text(order, "state")) && order.has("seatId")
                        && text(order, "seatId").equals(text(seat, "seatId"))
                        && Math.abs(java.time.Duration.between(at(order, "useDay", "useClock"), time).toMinutes()) < SEAT_HOURS * 60) {
                    taken = true;
                }
            }
            if (!taken) {
                free.add(seat);
            }
        }
        return free;
    }

    /**
     * The menu to add from: dishes on supply (state N) of one type or all; takeaway (BUS1068) only
     * the dishes sold for takeaway, under takeAwayId/takeAwayTitle/takeAwayPrice.
     */
    private static Object menu(Request r, Data d, boolean takeaway) {
        List<JsonObject> dishes = new ArrayList<>();
        for (JsonElement element : d.list("menu", "dishes")) {
            JsonObject dish = element.getAsJsonObject();
            if (!text(dish, "merchantId").equals(r.text("merchantId")) || !"N".equals(text(dish, "state"))
                    || (!r.text("dishesType").isEmpty() && !text(dish, "dishesType").equals(r.text("dishesType")))
                    || (takeaway && !"Y".equals(text(dish, "takeAwayFlag")))) {
                continue;
            }
            JsonObject item = dish.deepCopy();
            if (takeaway) {
                item = new JsonObject();
                item.addProperty("takeAwayId", text(dish, "dishesId"));
                item.addProperty("takeAwayTitle", text(dish, "dishesName"));
                item.addProperty("takeAwayPrice", String.valueOf(dish.has("discountCharge")
                        ? dish.get("discountCharge").getAsInt() : dish.get("charge").getAsInt()));
                item.addProperty("dishesType", text(dish, "dishesType"));
            }
            dishes.add(item);
        }
        dishes.sort(Comparator.comparing(dish -> dish.has("seqId") ? dish.get("seqId").getAsInt() : 0));
        JsonArray types = new JsonArray();
        for (JsonElement type : d.list("menu", "dishTypes")) {
            if (text(type.getAsJsonObject(), "merchantId").equals(r.text("merchantId"))) {
                JsonObject copy = new JsonObject();
                copy.addProperty("dishesTypeId", text(type.getAsJsonObject(), "dishesTypeId"));
                copy.addProperty("dishesTypeName", text(type.getAsJsonObject(), "dishesTypeName"));
                types.add(copy);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("dishesList", page(dishes, r));
        answer.add("dishesTypeList", types);
        return answer;
    }

    // ---- VIP cards ---------------------------------------------------------------------------

    /** The merchant's cards, a page at a time. */
    private static Object cards(Request r, Data d) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement card : d.list("cards", "cards")) {
            if (text(card.getAsJsonObject(), "merchantId").equals(r.text("merchantId"))) {
                cards.add(card.getAsJsonObject().deepCopy());
            }
        }
        return page(cards, r);
    }

    /** Gives a card to a customer: "123" when they hold it already, "max" when its numbers are used up, else the next number. */
    private static Object giveCard(Request r, Data d) {
        JsonObject card = Data.find(d.list("cards", "cards"), "vipCardId", r.text("vipCardId"));
        if (card == null) {
            return "会员卡不存在";
        }
        if (r.text("userId").isEmpty() || Data.find(d.list("orders", "orders"), "userId", r.text("userId")) == null) {
            return "用户不存在";
        }
        JsonArray given = d.list("cards", "userCards");
        long next = card.get("minValue").getAsLong();
        for (JsonElement element : given) {
            JsonObject held = element.getAsJsonObject();
            if (text(held, "vipCardId").equals(r.text("vipCardId"))) {
                if (text(held, "userId").equals(r.text("userId"))) {
                    return "123";
                }
                next = Math.max(next, Long.parseLong(text(held, "cardCode")) + 1);
            }
        }
        if (next > card.get("maxValue").getAsLong()) {
            return "max";
        }
        JsonObject held = new JsonObject();
        held.addProperty("userId", r.number("userId"));
        held.addProperty("vipCardId", card.get("vipCardId").getAsLong());
        held.addProperty("cardCode", String.format("%0" + card.get("codeLength").getAsInt() + "d", next));
        held.addProperty("sendDate", Data.now());
        given.add(held);
        return "true";
    }

    // ---- shared pieces -----------------------------------------------------------------------

    static JsonObject find(Data d, String orderId) {
        return orderId.isEmpty() ? null : Data.find(d.list("orders", "orders"), "orderId", orderId);
    }

    /** Dishes, room nights and the delivery cost (pay-bill orders: the amount paid), in fen. */
    static long totalFee(JsonObject order) {
        if (order.has("payAmount")) {
            return order.get("payAmount").getAsLong();
        }
        long total = dishMoney(order);
        if (order.has("rooms")) {
            for (JsonElement stay : order.getAsJsonArray("rooms")) {
                total += roomMoney(stay.getAsJsonObject());
            }
        }
        return total;
    }

    /** What an edit's orderMoney must be: the dishes and the delivery cost. */
    static long dishMoney(JsonObject order) {
        long total = 0;
        for (JsonElement element : order.getAsJsonArray("dishes")) {
            JsonObject line = element.getAsJsonObject();
            total += line.get("unitPrice").getAsLong() * line.get("num").getAsLong();
        }
        if (order.has("sendCost")) {
            total += Long.parseLong(text(order, "sendCost"));
        }
        return total;
    }

    /** Rooms x nights x price. */
    static long roomMoney(JsonObject stay) {
        long nights = Math.max(1, stay.get("outDay").getAsLong() - stay.get("inDay").getAsLong());
        return stay.get("roomSum").getAsLong() * nights * Long.parseLong(text(stay, "unitPrice"));
    }

    /** The word params.json gives a state of ORDER_INFO, or the state itself. */
    static String stateWord(Data d, String state) {
        for (JsonElement element : d.area("params").getAsJsonArray("tableColumns")) {
            JsonObject row = element.getAsJsonObject();
            if ("ORDER_INFO".equals(text(row, "tableName")) && "STATE".equals(text(row, "columnName"))
                    && state.equals(text(row, "stsId"))) {
                return text(row, "stsWords");
            }
        }
        return state;
    }

    static LocalDateTime created(JsonObject order) {
        return at(order, "createDay", "createClock");
    }
}
