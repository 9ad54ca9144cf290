/*
 * Stand-in server (see StandInServer): the codes of the login and start. BUS10215 logs the
 * merchant's user in (data/merchant.json "user"), BUS1014 answers the newest app version
 * (merchant.json "version", APK data/app.apk), BUS1011/1013/1018 the parameter lists of
 * data/params.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import static standin.Data.array;
import static standin.Data.text;

final class LoginCodes implements StandInServer.Area {
    /** The answer to a login with an unknown user or a wrong password. */
    static final String REFUSED = "false";

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS10215", LoginCodes::login);
        codes.put("BUS1014", LoginCodes::newestVersion);
        codes.put("BUS1011", (r, d) -> array(d.area("params").getAsJsonObject("paramTypes"), r.text("paramType")).deepCopy());
        codes.put("BUS1013", LoginCodes::tableColumn);
        codes.put("BUS1018", (r, d) -> array(d.area("params").getAsJsonObject("paramDetails"), r.text("paramType")).deepCopy());
    }

    /** userName + password against the stored user; the push ids are kept on the user. */
    private static Object login(Request r, Data d) {
        JsonObject user = d.user();
        if (!user.get("userName").getAsString().equals(r.text("userName"))
                || !user.get("password").getAsString().equals(r.text("password"))) {
            return REFUSED;
        }
        user.addProperty("pushUserId", r.text("pushUserId"));
        user.addProperty("pushClientId", r.text("pushClientId"));
        user.addProperty("clientType", r.text("clientType"));
        JsonObject session = user.deepCopy();
        session.remove("password");
        session.remove("pushUserId");
        session.remove("pushClientId");
        session.remove("clientType");
        return session;
    }

    /** param = {applicationVersionCode, applicationType, deviceType}: the newest version when the client's is older, else {}. */
    private static Object newestVersion(Request r, Data d) throws Exception {
        JsonElement param = r.json("param");
        if (!param.isJsonObject()) {
            return "param missing";
        }
        JsonObject client = param.getAsJsonObject();
        JsonObject newest = d.area("merchant").getAsJsonObject("version");
        if (!text(client, "applicationType").equals(text(newest, "applicationType"))
                || !text(client, "deviceType").equals(text(newest, "deviceType"))
                || compare(text(client, "applicationVersionCode"), text(newest, "applicationVersionCode")) >= 0) {
            return new JsonObject();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("applicationVersionCode", text(newest, "applicationVersionCode"));
        answer.addProperty("applicationUrl", text(newest, "applicationUrl"));
        answer.addProperty("remark", text(newest, "remark"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(d.apkFile().toPath()));
        answer.addProperty("md5", String.format("%032x", new BigInteger(1, digest)));
        return answer;
    }

    /** The words of one table column; stsId "" gives all of them. */
    private static Object tableColumn(Request r, Data d) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : d.area("params").getAsJsonArray("tableColumns")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "tableName").equals(r.text("tableName"))
                    && text(row, "columnName").equals(r.text("column_name"))
                    && (r.text("stsId").isEmpty() || text(row, "stsId").equals(r.text("stsId")))) {
                answer.add(row.deepCopy());
            }
        }
        return answer;
    }

    /** Compares dotted version names ("1.0" < "1.1" < "1.10"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
