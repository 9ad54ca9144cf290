/*
 * Stand-in server (see StandInServer): the merchant's own info and its reviews. BUS1032 shows the
 * merchant (data/merchant.json "merchant"), BUS10335 opens or closes the shop, BUS1035 saves the
 * edited info (type, area and business district checked against data/params.json), the
 * UPLOAD_IMAGE upload keeps the shop photo, BUS10216 changes the login password (the request is
 * RSA-encrypted; the private key is stubs/server/rsa-private.b64), BUS1105 pages the reviews of
 * data/reviews.json and BUS1108 stores the merchant's reply.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static standin.Data.array;
import static standin.Data.dateInfo;
import static standin.Data.text;
import static standin.Request.flag;

/**
 * Fills a code-to-handler map with seven static handlers, each taking the parsed Request and the
 * shared Data and returning the answer object. Every handler first looks up what it acts on (the
 * merchant by id, the user, or a review) and answers refused or malformed input with a message
 * string or a {flag, msg} object instead of throwing. Accepted edits are written straight into the
 * JsonObjects that Data hands out, while info and the review pages answer with deep copies. The
 * password change reads and parses the private key file on every call, then decrypts the Base64
 * text one modulus-sized block at a time before parsing it as JSON.
 */
final class MerchantCodes implements StandInServer.Area {
    /** The merchant fields that BUS1035 saves. */
    private static final String[] EDITABLE = {"merchantName", "merchantType", "merchantDetailType", "averageConsume",
            "addr", "merchantDesc", "contactNbr", "openTime", "area", "businessDistrict", "mobileNbr", "modifyPerson",
            "parkingSpace", "specialtyDishes", "latitude", "longitude"};

    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
        codes.put("BUS1032", MerchantCodes::info);
        codes.put("BUS10335", MerchantCodes::openOrClose);
        codes.put("BUS1035", MerchantCodes::save);
        codes.put("upload:UPLOAD_IMAGE", MerchantCodes::uploadPhoto);
        codes.put("BUS10216", MerchantCodes::changePassword);
        codes.put("BUS1105", MerchantCodes::reviews);
        codes.put("BUS1108", MerchantCodes::reply);
    }

    /** The merchant when the id is this merchant's, else null. */
    private static JsonObject merchant(Data d, String merchantId) {
        return d.isMerchant(merchantId) ? d.merchant() : null;
    }

    /** merchantId → the merchant, or {} for an unknown one. */
    private static Object info(Request r, Data d) {
        JsonObject merchant = merchant(d, r.field("merchantId"));
        return merchant == null ? new JsonObject() : merchant.deepCopy();
    }

    /** merchantId, status "N" (open) or "P" (closed) → {flag, msg}. */
    private static Object openOrClose(Request r, Data d) {
        JsonObject merchant = merchant(d, r.field("merchantId"));
        String status = r.text("status");
        if (merchant == null) {
            return flag(false, "商户不存在");
        }
        if (!"N".equals(status) && !"P".equals(status)) {
            return flag(false, "营业状态有误：" + status);
        }
        if (status.equals(text(merchant, "status"))) {
            return flag(false, "N".equals(status) ? "商户已在营业中" : "商户已停业");
        }
        merchant.addProperty("status", status);
        return flag(true, "N".equals(status) ? "已开始营业" : "已停止营业");
    }

    /** {json:{merchantId, merchantName, ...}} → "true", or the reason it is refused. */
    private static Object save(Request r, Data d) {
        JsonElement body = r.body();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("json") || !body.getAsJsonObject().get("json").isJsonObject()) {
            return "false";
        }
        JsonObject info = body.getAsJsonObject().getAsJsonObject("json");
        JsonObject merchant = merchant(d, text(info, "merchantId"));
        if (merchant == null) {
            return "商户不存在";
        }
        if (text(info, "merchantName").trim().isEmpty()) {
            return "商户名称不能为空";
        }
        JsonObject params = d.area("params").getAsJsonObject("paramTypes");
        JsonObject type = Data.find(params.getAsJsonArray("MERCHANT_TYPE"), "paramValue", text(info, "merchantType"));
        if (type == null) {
            return "商户类型不存在";
        }
        JsonObject detailType = null;
        if (!text(info, "merchantDetailType").isEmpty()) {
            detailType = Data.find(array(type, "subList"), "paramValue", text(info, "merchantDetailType"));
            if (detailType == null) {
                return "商户类型不存在";
            }
        }
        JsonObject area = Data.find(params.getAsJsonArray("AREA_DEFINATION"), "paramValue", text(info, "area"));
        if (area == null) {
            return "区域不存在";
        }
        JsonObject district = Data.find(array(area, "subList"), "paramValue", text(info, "businessDistrict"));
        if (district == null) {
            return "请选择" + text(area, "paramDesc") + "的商圈";
        }
        for (String key : EDITABLE) {
            if (info.has(key) && !info.get(key).isJsonNull()) {
                merchant.addProperty(key, info.get(key).getAsString());
            } else {
                merchant.remove(key);
            }
        }
        merchant.addProperty("merchantTypeVal", text(type, "paramDesc"));
        merchant.addProperty("merchantDetailTypeVal", detailType == null ? "" : text(detailType, "paramDesc"));
        merchant.addProperty("areaVal", text(area, "paramDesc"));
        merchant.addProperty("businessDistrictVal", text(district, "paramDesc"));
        return "true";
    }

    /** merchantId, reqStr {"imageId":..} (the merchant's photo id, null when it has none) and the photo → "true"; the photo replaces the shown one. */
    private static Object uploadPhoto(Request r, Data d) {
        JsonObject merchant = merchant(d, r.field("merchantId"));
        if (merchant == null) {
            return "商户不存在";
        }
        if (r.files.isEmpty()) {
            return "没有收到图片";
        }
        String part = r.files.keySet().iterator().next();
        JsonElement request = r.json("reqStr");
        String imageId = request.isJsonObject() ? text(request.getAsJsonObject(), "imageId") : "";
        if (!imageId.equals(text(merchant, "imageId"))) {
            return "图片不存在";
        }
        JsonObject image = new JsonObject();
        image.addProperty("imageName", d.store(r, part, "merchant_" + text(merchant, "merchantId") + "_" + d.images.size()));
        image.addProperty("size", r.files.get(part).length);
        JsonArray images = merchant.has("imageInfo") ? merchant.getAsJsonArray("imageInfo") : new JsonArray();
        if (images.size() > 0) {
            images.set(0, image);
        } else {
            images.add(image);
        }
        if (imageId.isEmpty()) {
            merchant.addProperty("imageId", "1");
        }
        merchant.add("imageInfo", images);
        return "true";
    }

    /** jsonStr = Base64 of RSA blocks of {userId, oldPassword, password} → "true", or why not. */
    private static Object changePassword(Request r, Data d) {
        JsonObject change;
        try {
            change = StandInServer.parse(decrypt(r.text("jsonStr"))).getAsJsonObject();
        } catch (Exception e) {
            return "请求无法解密";
        }
        JsonObject user = d.user();
        if (!text(user, "userId").equals(text(change, "userId"))) {
            return "用户不存在";
        }
        if (!text(user, "password").equals(text(change, "oldPassword"))) {
            return "原密码错误";
        }
        if (text(change, "password").isEmpty()) {
            return "新密码不能为空";
        }
        user.addProperty("password", text(change, "password"));
        return "true";
    }

    /** The client's RSA/ECB/PKCS1Padding blocks, decrypted one by one and joined, as UTF-8 text. */
    static String decrypt(String base64) throws Exception {
        byte[] key = Base64.getDecoder().decode(Files.readAllBytes(new File(StandInServer.HOME, "rsa-private.b64").toPath()));
        RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        int block = (privateKey.getModulus().bitLength() + 7) / 8;
        byte[] secret = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int at = 0; at < secret.length; at += block) {
            plain.write(cipher.doFinal(secret, at, Math.min(block, secret.length - at)));
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }

    /** pageNum (from 1), pageSize, merchantId → that page of the merchant's reviews, newest first. */
    private static Object reviews(Request r, Data d) {
        long pageNum = r.number("pageNum");
        long pageSize = r.number("pageSize");
        if (pageNum < 1 || pageSize < 1) {
            return "页码有误";
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : d.list("reviews", "reviews")) {
            if (text(element.getAsJsonObject(), "merchantId").equals(r.text("merchantId"))) {
                mine.add(element.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> text(b, "judgeDate").compareTo(text(a, "judgeDate")));
        JsonArray page = new JsonArray();
        for (JsonObject row : Request.page(mine, pageNum, pageSize)) {
            JsonObject review = row.deepCopy();
            review.add("judgeDate", dateInfo(text(review, "judgeDate")));
            review.remove("replyDate");
            page.add(review);
        }
        return page;
    }

    /** judgeId, remark → "true" once the reply is stored; a review takes one reply. */
    private static Object reply(Request r, Data d) {
        JsonObject review = Data.find(d.list("reviews", "reviews"), "judgeId", r.text("judgeId"));
        if (review == null) {
            return "false";
        }
        if (r.text("remark").trim().isEmpty()) {
            return "回复内容不能为空";
        }
        if (!text(review, "merchantReply").isEmpty()) {
            return "该点评已回复";
        }
        review.addProperty("merchantReply", r.text("remark"));
        review.addProperty("replyDate", Data.now());
        return "true";
    }
}
