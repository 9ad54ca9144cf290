/*
 * Stand-in server (see StandInServer): the merchant's revenue and account (data/account.json).
 * Revenue comes from the paid orders of data/orders.json (payFlag Y, not cancelled): an order's
 * income is its online payment less the platform's share (account "divideRate" percent) plus the
 * platform's coupons; an order is audited when its day lies in one of the settled periods
 * ("settlements", days from today like the orders). BUS11614 lists a month's settled periods with
 * the income of their orders, BUS11645 pages the orders of a period as an HTML table and BUS11648
 * gives their totals. BUS1252 shows the account (withdrawable settlement items, the not yet audited
 * income, the last seven days' income in fen), BUS1253 the withdrawal terms, BUS1251 withdraws the given
 * items (checked against the balances, moved out and recorded), BUS1254/BUS1255 list and show the
 * withdrawals.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import static standin.Data.TIME;
import static standin.Data.at;
import static standin.Data.day;
import static standin.Data.text;
import static standin.Request.flag;

final class AccountCodes implements StandInServer.Area {
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    /** The settlement items a withdrawal takes from, by the app's itemId. */
    private static final String[] ITEMS = {"balanceAmount", "storeCardAmount", "cashCouponAmount", null,
            "netSilverAmount", "roomSettlePrice", "groupSettlePrice"};
    private static final String[] TYPE_WORDS = {"REPAST", "堂食", "TAKEAWAY", "外卖", "ROOM", "包房预约", "PAY_BILL", "买单"};

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS11614", AccountCodes::monthSettlements);
        codes.put("BUS11645", (r, d) -> revenue(r, d, (account, orders) -> revenuePage(r, d, account, orders)));
        codes.put("BUS11648", (r, d) -> revenue(r, d, (account, orders) -> revenueTotals(r, account, orders)));
        codes.put("BUS1252", AccountCodes::accountInfo);
        codes.put("BUS1253", AccountCodes::withdrawTerms);
        codes.put("BUS1251", AccountCodes::withdraw);
        codes.put("BUS1254", AccountCodes::withdrawals);
        codes.put("BUS1255", AccountCodes::withdrawal);
    }

    // ---- revenue ---------------------------------------------------------------------------

    /** merchantId, accountId, withdrawMonth (yyyy-MM) → {total, merchantWithdrawList}, or {} when none. */
    private static Object monthSettlements(Request r, Data d) {
        JsonObject account = account(d, r.field("merchantId"), r.field("accountId"));
        if (account == null) {
            return "账户信息有误";
        }
        YearMonth month;
        try {
            month = YearMonth.parse(r.text("withdrawMonth"));
        } catch (DateTimeParseException e) {
            return "月份格式错误";
        }
        JsonArray list = new JsonArray();
        long total = 0;
        for (JsonElement element : d.list("account", "settlements")) {
            LocalDate begin = day(element.getAsJsonObject(), "beginDay");
            LocalDate end = day(element.getAsJsonObject(), "endDay");
            if (!YearMonth.from(end).equals(month)) {
                continue;
            }
            long income = 0;
            for (JsonObject order : revenueOrders(d, account, begin, end, null, null)) {
                income += income(account, order);
            }
            JsonObject row = new JsonObject();
            row.addProperty("beginDate", DAY.format(begin));
            row.addProperty("endDate", DAY.format(end));
            row.addProperty("withdrawNum", String.valueOf(income));
            row.add("createTime", Data.dateInfo(end.plusDays(1).atTime(9, 0)));
            list.add(row);
            total += income;
        }
        if (list.size() == 0) {
            return new JsonObject();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", String.valueOf(total));
        answer.add("merchantWithdrawList", list);
        return answer;
    }

    /**
     * A revenue request (merchantId, accountId and the orders ordersAsked reads): the account and its
     * orders handed to the answer, or why there are none.
     */
    private static Object revenue(Request r, Data d, BiFunction<JsonObject, List<JsonObject>, Object> answer) {
        JsonObject account = account(d, r.field("merchantId"), r.field("accountId"));
        if (account == null) {
            return "账户信息有误";
        }
        List<JsonObject> orders = ordersAsked(r, d, account);
        if (orders == null) {
            return "日期格式错误";
        }
        return answer.apply(account, orders);
    }

    /** One page of the period's orders as an HTML table; "" when the page has none. */
    private static Object revenuePage(Request r, Data d, JsonObject account, List<JsonObject> orders) {
        List<JsonObject> page = Request.page(orders, Math.max(1, r.number("pageNum")), Math.max(1, r.number("pageSize")));
        if (page.isEmpty()) {
            return "";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body style=\"font-size:13px\">"
                + "<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\" width=\"100%\">"
                + "<tr><th>订单号</th><th>日期</th><th>类型</th><th>交易额(元)</th><th>商户收入(元)</th><th>审核</th></tr>");
        for (JsonObject order : page) {
            html.append("<tr><td>").append(order.get("orderId").getAsLong())
                    .append("</td><td>").append(DateTimeFormatter.ISO_LOCAL_DATE.format(orderDay(order)))
                    .append("</td><td>").append(typeWord(text(order, "orderType")))
                    .append("</td><td>").append(yuan(takings(order)))
                    .append("</td><td>").append(yuan(income(account, order)))
                    .append("</td><td>").append(audited(d, orderDay(order)) ? "已审核" : "未审核")
                    .append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** The period's totals (yuan texts) and its page count. */
    private static Object revenueTotals(Request r, JsonObject account, List<JsonObject> orders) {
        long revenue = 0;
        long merchantCoupon = 0;
        long systemCoupon = 0;
        long systemDivide = 0;
        long merchantDivide = 0;
        for (JsonObject order : orders) {
            merchantCoupon += coupons(order, "COUPON");
            systemCoupon += coupons(order, "PLATFORM_COUPON");
            revenue += takings(order);
            systemDivide += platformShare(account, order);
            merchantDivide += income(account, order);
        }
        long size = Math.max(1, r.number("pageSize"));
        JsonObject answer = new JsonObject();
        answer.addProperty("totalRevenue", yuan(revenue));
        answer.addProperty("merchantTotalCashCoupon", yuan(merchantCoupon));
        answer.addProperty("merchantDevide", yuan(merchantDivide));
        answer.addProperty("systemTotalCashCoupon", yuan(systemCoupon));
        answer.addProperty("systemDevide", yuan(systemDivide));
        answer.addProperty("totalPage", (orders.size() + size - 1) / size);
        return answer;
    }

    /** The orders that startTime, endTime (yyyyMMdd), withdrawFlag and orderType ask for; null for bad dates. */
    private static List<JsonObject> ordersAsked(Request r, Data d, JsonObject account) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.text("startTime"), DAY);
            to = LocalDate.parse(r.text("endTime"), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
        return revenueOrders(d, account, from, to, r.text("withdrawFlag"), r.field("orderType"));
    }

    /**
     * The account's paid, not cancelled orders of the days from..to, newest first. withdrawFlag Y keeps
     * the audited, N the others; orderType null keeps every type, "" every type but ROOM (retail).
     */
    private static List<JsonObject> revenueOrders(Data d, JsonObject account, LocalDate from, LocalDate to,
            String withdrawFlag, String orderType) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : d.list("orders", "orders")) {
            JsonObject order = element.getAsJsonObject();
            String type = text(order, "orderType");
            String state = text(order, "state");
            LocalDate day = orderDay(order);
            if (!text(order, "merchantId").equals(text(account, "merchantId"))
                    || !"Y".equals(text(order, "payFlag")) || "MC".equals(state) || "UC".equals(state)
                    || day.isBefore(from) || day.isAfter(to)
                    || (orderType != null && (orderType.isEmpty() ? "ROOM".equals(type) : !orderType.equals(type)))
                    || ("Y".equals(withdrawFlag) && !audited(d, day)) || ("N".equals(withdrawFlag) && audited(d, day))) {
                continue;
            }
            orders.add(order);
        }
        orders.sort(Comparator.comparing(OrderCodes::created).reversed()
                .thenComparing(order -> order.get("orderId").getAsLong()));
        return orders;
    }

    private static LocalDate orderDay(JsonObject order) {
        return OrderCodes.created(order).toLocalDate();
    }

    /** Audited: the day lies in a settled period. */
    private static boolean audited(Data d, LocalDate day) {
        for (JsonElement element : d.list("account", "settlements")) {
            if (!day.isBefore(day(element.getAsJsonObject(), "beginDay"))
                    && !day.isAfter(day(element.getAsJsonObject(), "endDay"))) {
                return true;
            }
        }
        return false;
    }

    /** The online payment of an order (its ONLINE fee items, or getCharge when it lists none). */
    private static long paid(JsonObject order) {
        JsonArray fees = order.has("orderFeeList") ? order.getAsJsonArray("orderFeeList") : new JsonArray();
        if (fees.size() == 0) {
            return order.has("getCharge") ? order.get("getCharge").getAsLong() : 0;
        }
        return coupons(order, "ONLINE");
    }

    /** What an order took in: the online payment and both kinds of coupons. */
    private static long takings(JsonObject order) {
        return paid(order) + coupons(order, "COUPON") + coupons(order, "PLATFORM_COUPON");
    }

    /** The sum of the order's fee items of one type. */
    private static long coupons(JsonObject order, String itemType) {
        long sum = 0;
        if (order.has("orderFeeList")) {
            for (JsonElement fee : order.getAsJsonArray("orderFeeList")) {
                if (itemType.equals(text(fee.getAsJsonObject(), "itemType"))) {
                    sum += fee.getAsJsonObject().get("amount").getAsLong();
                }
            }
        }
        return sum;
    }

    private static long platformShare(JsonObject account, JsonObject order) {
        return Math.round(paid(order) * account.get("divideRate").getAsDouble() / 100);
    }

    /** The merchant's income of an order, in fen. */
    private static long income(JsonObject account, JsonObject order) {
        return paid(order) - platformShare(account, order) + coupons(order, "PLATFORM_COUPON");
    }

    // ---- account ---------------------------------------------------------------------------

    /** merchantId → the account's amounts and the last seven days' income, or {} for an unknown merchant. */
    private static Object accountInfo(Request r, Data d) {
        JsonObject account = account(d, r.field("merchantId"), null);
        if (account == null) {
            return new JsonObject();
        }
        LocalDate today = LocalDate.now();
        long notChecked = 0;
        long annual = 0;
        long[] recent = new long[7];
        for (JsonObject order : revenueOrders(d, account, LocalDate.MIN, LocalDate.MAX, null, null)) {
            LocalDate day = orderDay(order);
            long income = income(account, order);
            if (!audited(d, day)) {
                notChecked += income;
            }
            if (day.getYear() == today.getYear()) {
                annual += income;
            }
            long back = today.toEpochDay() - day.toEpochDay();
            if (back >= 0 && back < 7) {
                recent[(int) (6 - back)] += income;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("accountId", account.get("accountId").getAsLong());
        long withdrawable = withdrawable(account);
        answer.addProperty("amount", withdrawable + notChecked);
        answer.addProperty("withdrawAmount", withdrawable);
        answer.addProperty("preStoreAmount", account.get("preStoreAmount").getAsLong());
        answer.addProperty("notCheckAmount", notChecked);
        answer.addProperty("usableLimit", account.get("usableLimit").getAsLong());
        answer.addProperty("annualEarnings", annual);
        for (String item : ITEMS) {
            if (item != null) {
                answer.addProperty(item, account.get(item).getAsLong());
            }
        }
        JsonArray earnings = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("dayId", DateTimeFormatter.ofPattern("MM-dd").format(today.minusDays(6 - i)));
            point.addProperty("amount", (double) recent[i]);
            earnings.add(point);
        }
        answer.add("recentEarnings", earnings);
        return answer;
    }

    /** merchantId, accountId → the bank account, the rate (when set) and what can be withdrawn now. */
    private static Object withdrawTerms(Request r, Data d) {
        JsonObject account = account(d, r.field("merchantId"), r.field("accountId"));
        if (account == null) {
            return new JsonObject();
        }
        long withdrawable = withdrawable(account);
        JsonObject answer = new JsonObject();
        for (String name : new String[]{"bankName", "bankAccountId", "accountType"}) {
            answer.addProperty(name, text(account, name));
        }
        if (account.has("rare")) {
            answer.addProperty("rare", account.get("rare").getAsDouble());
        }
        answer.addProperty("withdrawAmount", withdrawable);
        answer.addProperty("amount", withdrawable - fee(account, withdrawable));
        for (String item : ITEMS) {
            if (item != null) {
                answer.addProperty(item, account.get(item).getAsLong());
            }
        }
        return answer;
    }

    /** merchantId, amount (fen), itemList [{itemId, amount}] → {flag, msg}; takes the items out and records the withdrawal. */
    private static Object withdraw(Request r, Data d) {
        JsonObject account = account(d, r.field("merchantId"), null);
        if (account == null) {
            return flag(false, "商户信息有误");
        }
        long amount;
        try {
            amount = r.number("amount");
        } catch (IllegalArgumentException e) {
            return flag(false, "提现金额有误");
        }
        if (amount <= 0) {
            return flag(false, "提现金额必须大于0");
        }
        JsonElement items = r.json("itemList");
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return flag(false, "没有可提现的结算项");
        }
        long[] take = new long[ITEMS.length];
        long sum = 0;
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            int id = item.get("itemId").getAsInt();
            long money = item.get("amount").getAsLong();
            if (id < 0 || id >= ITEMS.length || ITEMS[id] == null || money <= 0) {
                return flag(false, "结算项有误");
            }
            take[id] += money;
            sum += money;
        }
        if (sum != amount) {
            return flag(false, "提现金额与结算项金额不符");
        }
        for (int id = 0; id < ITEMS.length; id++) {
            if (ITEMS[id] != null && take[id] > account.get(ITEMS[id]).getAsLong()) {
                return flag(false, "可提现金额不足，请刷新后重试");
            }
        }
        for (int id = 0; id < ITEMS.length; id++) {
            if (ITEMS[id] != null) {
                account.addProperty(ITEMS[id], account.get(ITEMS[id]).getAsLong() - take[id]);
            }
        }
        JsonArray records = d.list("account", "withdrawals");
        JsonObject record = new JsonObject();
        record.addProperty("withdrawId", Data.nextId(records, "withdrawId"));
        record.addProperty("accountId", account.get("accountId").getAsLong());
        record.addProperty("createDay", 0);
        record.addProperty("createClock", LocalTime.now().withNano(0).toString());
        record.addProperty("withdrawNum", amount);
        record.addProperty("actualInto", amount - fee(account, amount));
        record.addProperty("rare", account.has("rare") ? account.get("rare").getAsDouble() : 0);
        for (String name : new String[]{"bankName", "bankAccountId", "accountType"}) {
            record.addProperty(name, text(account, name));
        }
        record.addProperty("withdrawResult", "处理中");
        record.add("itemList", items);
        records.add(record);
        return flag(true, "提现申请已提交");
    }

    /** merchantId, accountId → the withdrawals, newest first. */
    private static Object withdrawals(Request r, Data d) {
        JsonObject account = account(d, r.field("merchantId"), r.field("accountId"));
        if (account == null) {
            return "账户信息有误";
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : d.list("account", "withdrawals")) {
            if (text(element.getAsJsonObject(), "accountId").equals(text(account, "accountId"))) {
                records.add(element.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing(AccountCodes::created).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject record : records) {
            JsonObject row = new JsonObject();
            row.addProperty("withdrawId", record.get("withdrawId").getAsLong());
            row.addProperty("createTime", TIME.format(created(record)));
            row.addProperty("actualInto", record.get("actualInto").getAsLong());
            row.addProperty("withdrawNum", record.get("withdrawNum").getAsLong());
            row.addProperty("bankName", text(record, "bankName"));
            answer.add(row);
        }
        return answer;
    }

    /** withdrawId → the withdrawal's detail. */
    private static Object withdrawal(Request r, Data d) {
        JsonObject record = Data.find(d.list("account", "withdrawals"), "withdrawId", r.text("withdrawId").trim());
        if (record == null) {
            return "提现记录不存在";
        }
        JsonObject answer = new JsonObject();
        for (String name : new String[]{"bankName", "bankAccountId", "accountType", "withdrawResult"}) {
            answer.addProperty(name, text(record, name));
        }
        answer.addProperty("withdrawNum", record.get("withdrawNum").getAsLong());
        answer.addProperty("actualInto", record.get("actualInto").getAsLong());
        answer.addProperty("rare", record.get("rare").getAsDouble());
        answer.addProperty("createTime", TIME.format(created(record)));
        return answer;
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The account when the merchant id is its merchant's and the account id (when given) its own, else null. */
    private static JsonObject account(Data d, String merchantId, String accountId) {
        JsonObject account = d.area("account").getAsJsonObject("account");
        if (merchantId == null || !text(account, "merchantId").equals(merchantId.trim())) {
            return null;
        }
        if (accountId != null && !text(account, "accountId").equals(accountId.trim())) {
            return null;
        }
        return account;
    }

    private static long withdrawable(JsonObject account) {
        long sum = 0;
        for (String item : ITEMS) {
            if (item != null) {
                sum += account.get(item).getAsLong();
            }
        }
        return sum;
    }

    /** The withdrawal fee: rare percent of the amount (none while the account has no rate). */
    private static long fee(JsonObject account, long amount) {
        return account.has("rare") ? Math.round(amount * account.get("rare").getAsDouble() / 100) : 0;
    }

    private static LocalDateTime created(JsonObject record) {
        return at(record, "createDay", "createClock");
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static String typeWord(String type) {
        for (int i = 0; i < TYPE_WORDS.length; i += 2) {
            if (TYPE_WORDS[i].equals(type)) {
                return TYPE_WORDS[i + 1];
            }
        }
        return type;
    }
}
