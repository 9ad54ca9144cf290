/*
 * Stand-in server (see StandInServer): the queue area's business codes (jobs.md C1-C7), answered
 * from data/queue.json: queue types and their guests (status "N" waiting, "S" called), taking and
 * calling numbers, the automatic clearing rules and the SMS reminder rules.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per business code; each reads and changes the queue area of the shared
 * Data, which holds queue types, guests, clearing rules and reminder settings. A guest belongs to
 * a queue when their numeric queueId values match, and guests are ordered by queueSeq read as a
 * number. Only status "N" counts as waiting. Most handlers first require the request's merchantId
 * to equal the area's merchantId. Changes are made in place on the JSON objects Data hands out, so
 * later requests see them. Answers are JSON trees or short strings such as "true", "false", "123"
 * or "E".
 */
final class QueueCodes implements StandInServer.Area {
    private static final String AREA = "queue";

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS11710", QueueCodes::takeNumberQueues);
        codes.put("BUS11712", QueueCodes::takeNumber);
        codes.put("BUS1177", QueueCodes::callNumberQueues);
        codes.put("BUS1176", QueueCodes::callNumber);
        codes.put("BUS1178", QueueCodes::queueList);
        codes.put("BUS1179", QueueCodes::changeStatus);
        codes.put("BUS1173", QueueCodes::guestPage);
        codes.put("BUS1174", QueueCodes::clearQueue);
        codes.put("BUS1172", QueueCodes::deleteQueues);
        codes.put("BUS1171", QueueCodes::addQueue);
        codes.put("BUS1091", QueueCodes::clearRules);
        codes.put("BUS1092", QueueCodes::saveClearRules);
        codes.put("BUS1152", QueueCodes::remindSetting);
        codes.put("BUS1155", (r, d) -> d.list(AREA, "remindConditions"));
        codes.put("BUS1153", QueueCodes::remindEnums);
        codes.put("BUS1154", QueueCodes::deleteRemind);
        codes.put("BUS1156", QueueCodes::saveRemind);
    }

    // ---- data helpers

    private static boolean ownMerchant(String merchantId, Data d) {
        return d.area(AREA).get("merchantId").getAsString().equals(merchantId);
    }

    private static JsonObject queue(Data d, String queueId) {
        return Data.find(d.list(AREA, "queues"), "queueId", queueId);
    }

    /** The guests of a queue in the given status, by number. */
    private static List<JsonObject> guests(Data d, JsonObject queue, String status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : d.list(AREA, "guests")) {
            JsonObject guest = element.getAsJsonObject();
            if (guest.get("queueId").getAsLong() == queue.get("queueId").getAsLong()
                    && guest.get("status").getAsString().equals(status)) {
                found.add(guest);
            }
        }
        found.sort(Comparator.comparingLong(g -> Long.parseLong(g.get("queueSeq").getAsString())));
        return found;
    }

    private static int waitingCount(Data d, JsonObject queue) {
        return guests(d, queue, "N").size();
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
        return to;
    }

    // ---- C1 take a number

    private static Object takeNumberQueues(Request r, Data d) {
        if (!ownMerchant(r.text("merchantId"), d)) {
            return "false";
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : d.list(AREA, "queues")) {
            JsonObject queue = element.getAsJsonObject();
            // Paused queues give no numbers.
            if ("N".equals(queue.get("status").getAsString())) {
                JsonObject row = copy(queue, "queueId", "queueName");
                row.addProperty("count", waitingCount(d, queue));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("queueList", list);
        return answer;
    }

    private static Object takeNumber(Request r, Data d) {
        JsonObject queue = queue(d, r.text("queueId"));
        if (queue == null || !ownMerchant(r.text("merchantId"), d) || !"N".equals(queue.get("status").getAsString())) {
            return "false";
        }
        String mobile = r.text("mobileNbr");
        if (!mobile.isEmpty()) {
            for (JsonObject guest : guests(d, queue, "N")) {
                if (mobile.equals(guest.get("mobileNbr").getAsString())) {
                    return "123";
                }
            }
        }
        long seq = queue.get("nextSeq").getAsLong();
        queue.addProperty("nextSeq", seq + 1);
        JsonObject guest = new JsonObject();
        guest.add("queueId", queue.get("queueId"));
        guest.addProperty("queueSeq", String.valueOf(seq));
        guest.addProperty("status", "N");
        guest.addProperty("userId", r.text("userId"));
        guest.addProperty("userName", "");
        guest.addProperty("mobileNbr", mobile);
        guest.addProperty("modifyPerson", r.text("modifyPerson"));
        d.list(AREA, "guests").add(guest);

        JsonObject answer = new JsonObject();
        answer.addProperty("queueSeq", String.valueOf(seq));
        answer.addProperty("queueCount", String.valueOf(waitingCount(d, queue)));
        answer.add("queueName", queue.get("queueName"));
        answer.add("merchantName", d.merchant().get("merchantName"));
        return answer;
    }

    // ---- C2 call the next guest

    private static Object callNumberQueues(Request r, Data d) {
        JsonArray list = new JsonArray();
        if (!ownMerchant(r.text("merchantId"), d)) {
            return list;
        }
        for (JsonElement element : d.list(AREA, "queues")) {
            JsonObject queue = element.getAsJsonObject();
            List<JsonObject> waiting = guests(d, queue, "N");
            JsonObject row = new JsonObject();
            row.addProperty("queueId", queue.get("queueId").getAsString());
            row.add("queueName", queue.get("queueName"));
            row.addProperty("count", waiting.size());
            row.addProperty("currentQueueSeq", waiting.isEmpty() ? "" : waiting.get(0).get("queueSeq").getAsString());
            list.add(row);
        }
        return list;
    }

    private static Object callNumber(Request r, Data d) {
        JsonObject queue = queue(d, r.text("queueId"));
        if (queue == null || !ownMerchant(r.text("merchantId"), d)) {
            return "false";
        }
        for (JsonObject guest : guests(d, queue, "N")) {
            if (guest.get("queueSeq").getAsString().equals(r.text("queueSeq"))) {
                guest.addProperty("status", "S");
                return "true";
            }
        }
        // The number is no longer waiting (called or cleared meanwhile).
        return "E";
    }

    // ---- C3/C4/C5 queues and their guests

    private static Object queueList(Request r, Data d) {
        JsonArray list = new JsonArray();
        if (!ownMerchant(r.text("merchantId"), d)) {
            return list;
        }
        for (JsonElement element : d.list(AREA, "queues")) {
            JsonObject queue = element.getAsJsonObject();
            JsonObject row = copy(queue, "queueId", "queueName", "status", "createTime");
            row.addProperty("count", waitingCount(d, queue));
            row.addProperty("merchantId", Long.parseLong(r.text("merchantId")));
            list.add(row);
        }
        return list;
    }

    private static Object changeStatus(Request r, Data d) {
        JsonObject queue = queue(d, r.text("queueId"));
        if (queue == null) {
            return "队列不存在";
        }
        // The app sends the status it shows; a stale one is refused.
        String status = queue.get("status").getAsString();
        if (!status.equals(r.text("status"))) {
            return "false";
        }
        queue.addProperty("status", "N".equals(status) ? "P" : "N");
        return "true";
    }

    private static Object guestPage(Request r, Data d) {
        JsonObject queue = queue(d, r.text("queueId"));
        if (queue == null) {
            return "{}";
        }
        List<JsonObject> all = guests(d, queue, r.text("queueStatus"));
        int size = (int) r.number("pageSize");
        int from = ((int) r.number("pageNum") - 1) * size;
        if (from < 0 || from >= all.size()) {
            return "{}";
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject row = copy(all.get(i), "userName", "mobileNbr", "queueSeq", "userId");
            row.addProperty("rownumber", i + 1);
            page.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("queueInfoList", page);
        return answer;
    }

    /** Takes the waiting guests off a queue: all of them, or the one with the given mobile number. */
    private static Object clearQueue(Request r, Data d) {
        JsonObject queue = queue(d, r.text("queueId"));
        if (queue == null) {
            return "false";
        }
        String mobile = r.text("mobileNbr");
        for (JsonObject guest : guests(d, queue, "N")) {
            if (mobile.isEmpty() || mobile.equals(guest.get("mobileNbr").getAsString())) {
                d.list(AREA, "guests").remove(guest);
            }
        }
        return "true";
    }

    /** Deletes one queue type, or all of them for an empty queueId; "123" while guests still wait. */
    private static Object deleteQueues(Request r, Data d) {
        if (!ownMerchant(r.text("merchantId"), d)) {
            return "false";
        }
        List<JsonObject> targets = new ArrayList<>();
        if (r.text("queueId").isEmpty()) {
            for (JsonElement element : d.list(AREA, "queues")) {
                targets.add(element.getAsJsonObject());
            }
        } else {
            JsonObject queue = queue(d, r.text("queueId"));
            if (queue == null) {
                return "false";
            }
            targets.add(queue);
        }
        for (JsonObject queue : targets) {
            if (waitingCount(d, queue) > 0) {
                return "123";
            }
        }
        for (JsonObject queue : targets) {
            d.list(AREA, "queues").remove(queue);
            d.list(AREA, "guests").asList().removeIf(g -> g.getAsJsonObject().get("queueId").getAsLong()
                    == queue.get("queueId").getAsLong());
        }
        return "true";
    }

    private static Object addQueue(Request r, Data d) {
        String name = r.text("imageName").trim();
        if (!ownMerchant(r.text("merchantId"), d) || name.isEmpty()) {
            return "false";
        }
        JsonArray queues = d.list(AREA, "queues");
        if (Data.find(queues, "queueName", name) != null) {
            return "队列类型已存在";
        }
        JsonObject queue = new JsonObject();
        queue.addProperty("queueId", Data.nextId(queues, "queueId"));
        queue.addProperty("queueName", name);
        queue.addProperty("status", "N");
        queue.addProperty("nextSeq", 1);
        queue.addProperty("createTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        queues.add(queue);
        return "true";
    }

    // ---- C6 automatic clearing rules

    private static Object clearRules(Request r, Data d) {
        JsonObject rules = d.area(AREA).getAsJsonObject("clearRules");
        if (!ownMerchant(r.text("merchantId"), d) || rules == null) {
            return "{}";
        }
        JsonObject answer = rules.deepCopy();
        answer.addProperty("merchantId", r.text("merchantId"));
        return answer;
    }

    /** Up to 5 fixed times of day (HH:mm:ss) and at most one "after N hours" rule, N > 0. */
    private static Object saveClearRules(Request r, Data d) {
        JsonObject param = r.json("param").getAsJsonObject();
        if (!param.has("merchantId") || !ownMerchant(param.get("merchantId").getAsString(), d)
                || !param.has("conditionArray")) {
            return "false";
        }
        JsonArray fixed = new JsonArray();
        JsonObject behind = null;
        for (JsonElement element : param.getAsJsonArray("conditionArray")) {
            JsonObject rule = element.getAsJsonObject();
            String type = rule.get("removeRuleType").getAsString();
            String value = rule.get("ruleValue").getAsString();
            if ("FIXED".equals(type)) {
                try {
                    LocalTime.parse(value);
                } catch (DateTimeParseException e) {
                    return "false";
                }
                fixed.add(rule);
            } else if ("BEHIND".equals(type) && behind == null && value.matches("\\d+") && Integer.parseInt(value) > 0) {
                behind = rule;
            } else {
                return "false";
            }
        }
        if (fixed.size() > 5 || (fixed.isEmpty() && behind == null)) {
            return "false";
        }
        JsonObject rules = new JsonObject();
        rules.add("fixedList", fixed);
        if (behind != null) {
            rules.add("behindList", behind);
        }
        d.area(AREA).add("clearRules", rules);
        return "true";
    }

    // ---- C7 SMS reminder rules

    private static JsonArray relations(Data d) {
        return d.area("params").getAsJsonObject("paramDetails").getAsJsonArray("REMIND_CONDITION_RELATIONSHIP");
    }

    private static JsonObject remindCondition(Data d, String remindConditionId) {
        return Data.find(d.list(AREA, "remindConditions"), "remindConditionId", remindConditionId);
    }

    private static Object remindSetting(Request r, Data d) {
        JsonObject remind = d.area(AREA).getAsJsonObject("remind");
        if (!ownMerchant(r.text("merchantId"), d) || remind == null) {
            return "{}";
        }
        JsonObject answer = copy(remind, "remindContent", "conditionRelation");
        answer.addProperty("merchantId", r.text("merchantId"));
        JsonObject relation = Data.find(relations(d), "paramValue", remind.get("conditionRelation").getAsString());
        answer.addProperty("conditionRelationVal", relation == null ? "" : relation.get("paramDesc").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement element : remind.getAsJsonArray("remindConditionList")) {
            JsonObject saved = element.getAsJsonObject();
            JsonObject type = remindCondition(d, saved.get("remindConditionId").getAsString());
            JsonObject row = copy(saved, "remindId", "remindConditionId", "conditionValue");
            row.add("conditionType", type.get("conditionType"));
            row.add("conditionTypeVal", type.get("conditionTypeVal"));
            row.add("valueType", type.get("valueType"));
            JsonObject enmu = enmu(d, saved);
            row.addProperty("enmuName", enmu == null ? "" : enmu.get("enmuName").getAsString());
            list.add(row);
        }
        answer.add("remindConditionList", list);
        return answer;
    }

    /** The enum entry a saved SELECT value names (by name or value), or null. */
    private static JsonObject enmu(Data d, JsonObject saved) {
        JsonObject enums = d.area(AREA).getAsJsonObject("remindEnums");
        String id = saved.get("remindConditionId").getAsString();
        if (!enums.has(id)) {
            return null;
        }
        String value = saved.get("conditionValue").getAsString();
        JsonObject byName = Data.find(enums.getAsJsonArray(id), "enmuName", value);
        return byName != null ? byName : Data.find(enums.getAsJsonArray(id), "enmuValue", value);
    }

    private static Object remindEnums(Request r, Data d) {
        JsonObject enums = d.area(AREA).getAsJsonObject("remindEnums");
        String id = r.text("remindConditionId");
        return enums.has(id) ? enums.getAsJsonArray(id) : new JsonArray();
    }

    private static Object deleteRemind(Request r, Data d) {
        JsonObject remind = d.area(AREA).getAsJsonObject("remind");
        if (remind == null) {
            return "false";
        }
        JsonArray list = remind.getAsJsonArray("remindConditionList");
        return String.valueOf(Data.remove(list, Data.find(list, "remindId", r.text("remindId"))));
    }

    /** Text, a known relation, 1 to 4 known conditions each with a value (SELECT: one of its enums). */
    private static Object saveRemind(Request r, Data d) {
        String content = r.text("remindContent").trim();
        String relation = r.text("conditionRelation");
        if (!ownMerchant(r.text("merchantId"), d) || content.isEmpty()
                || Data.find(relations(d), "paramValue", relation) == null) {
            return "false";
        }
        JsonArray conditions = r.json("json").getAsJsonArray();
        if (conditions.isEmpty() || conditions.size() > 4) {
            return "false";
        }
        JsonObject old = d.area(AREA).getAsJsonObject("remind");
        long nextId = old == null ? 1 : Data.nextId(old.getAsJsonArray("remindConditionList"), "remindId");
        JsonArray list = new JsonArray();
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            if (!condition.has("remindConditionId") || !condition.has("conditionValue")) {
                return "false";
            }
            JsonObject type = remindCondition(d, condition.get("remindConditionId").getAsString());
            String value = condition.get("conditionValue").getAsString();
            if (type == null || value.isEmpty()) {
                return "false";
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("remindId", String.valueOf(nextId++));
            saved.add("remindConditionId", type.get("remindConditionId"));
            saved.addProperty("conditionValue", value);
            if ("SELECT".equals(type.get("valueType").getAsString()) && enmu(d, saved) == null) {
                return "false";
            }
            list.add(saved);
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("remindContent", content);
        remind.addProperty("conditionRelation", relation);
        remind.add("remindConditionList", list);
        remind.addProperty("modifyPerson", r.text("modifyPerson"));
        d.area(AREA).add("remind", remind);
        return "true";
    }
}
