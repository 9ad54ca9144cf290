/*
 * Stand-in server (see StandInServer): the codes of the software settings screens. BUS1192 pages
 * the online customer service chat of the login user (data/chat.json "messages", newest page
 * first, each page oldest first), BUS1191 stores a message the merchant sends. The version check
 * (BUS1014) and the APK are LoginCodes'.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Data.dateInfo;
import static standin.Data.text;

final class SoftwareCodes implements StandInServer.Area {

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS1192", SoftwareCodes::history);
        codes.put("BUS1191", SoftwareCodes::send);
    }

    /** jsonStr = {pageNum, pageSize, userId}: page 1 holds the newest pageSize messages. */
    private static Object history(Request r, Data d) {
        JsonObject query = r.body().isJsonObject() ? r.body().getAsJsonObject() : new JsonObject();
        String userId = text(query, "userId");
        if (!isLoginUser(d, userId)) {
            return "false";
        }
        int pageNum = query.has("pageNum") ? query.get("pageNum").getAsInt() : 1;
        int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : 10;
        if (pageNum < 1 || pageSize < 1) {
            return "false";
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : d.list("chat", "messages")) {
            JsonObject message = element.getAsJsonObject();
            if (userId.equals(text(message, "userId"))) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> text(a, "interactionTime").compareTo(text(b, "interactionTime")));
        int end = Math.max(0, mine.size() - (pageNum - 1) * pageSize);
        int start = Math.max(0, end - pageSize);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject message = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("interactionId", message.get("interactionId").getAsLong());
            row.addProperty("interactionContent", text(message, "interactionContent"));
            row.add("interactionTime", dateInfo(text(message, "interactionTime")));
            row.addProperty("senderType", text(message, "senderType"));
            row.addProperty("senderName", text(message, "senderName"));
            row.addProperty("rownumber", i + 1);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("interactionList", list);
        return answer;
    }

    /** jsonStr = {param:{content, senderType "M", senderId, receiverType "S", receiverId}}. */
    private static Object send(Request r, Data d) {
        JsonElement body = r.body();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("param")
                || !body.getAsJsonObject().get("param").isJsonObject()) {
            return "false";
        }
        JsonObject param = body.getAsJsonObject().getAsJsonObject("param");
        String content = text(param, "content").trim();
        String senderId = text(param, "senderId");
        if (content.isEmpty() || !"M".equals(text(param, "senderType")) || !"S".equals(text(param, "receiverType"))
                || !isLoginUser(d, senderId)) {
            return "false";
        }
        JsonArray messages = d.list("chat", "messages");
        JsonObject user = d.user();
        JsonObject message = new JsonObject();
        message.addProperty("interactionId", Data.nextId(messages, "interactionId"));
        message.addProperty("userId", user.get("userId").getAsLong());
        message.addProperty("senderType", "M");
        message.addProperty("senderId", user.get("userId").getAsLong());
        message.addProperty("senderName", text(user, "realName"));
        message.addProperty("receiverType", "S");
        message.addProperty("receiverId", text(param, "receiverId"));
        message.addProperty("interactionContent", content);
        message.addProperty("interactionTime", Data.now());
        messages.add(message);
        return "true";
    }

    private static boolean isLoginUser(Data d, String userId) {
        return text(d.user(), "userId").equals(userId);
    }
}
