/*
 * Turns each MerchantApi call into an xUtils RequestParams by pairing a fixed service code with
 * the call's arguments. Most methods pass parallel key and value arrays to
 * MerchantUtils.buildArrayRequest, so each key must sit at the same index as its value. A few
 * first serialize their fields with toJsonString and send that text as a single param value. The
 * rest give MerchantUtils.buildJsonRequest either a JSON body they build themselves or text
 * supplied by the caller. The class holds no state, so calls need no particular order.
 */
package com.gartania.merchant.android.managesys.api;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a fresh request from its arguments alone. Key spellings sometimes differ from
 * the parameter names and must be kept exactly as written, because renaming a key changes the
 * request.
 */
public class MerchantApiImpl implements MerchantApi {

    /**
     * Builds a JSON object from parallel name and value arrays and returns its text. A null array
     * or a length mismatch skips the loop, so the result is the empty object {}. For names
     * {"a","b"} and values {"x",null}, org.json drops the null entry and the result is {"a":"x"}.
     * If put throws, the loop stops and the keys added up to that point are kept.
     */
    private String toJsonString(String[] name, Object[] param) {
        JSONObject jo = new JSONObject();
        if (name == null || param == null) {
        } else if (name.length != param.length) {
        } else {
            try {
                for (int i = 0, len = name.length; i < len; i++) {
                    jo.put(name[i], param[i]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    /**
     * Pairs names and values the same way as toJsonString but returns the JSONObject itself, so a
     * caller can nest it inside another JSON body instead of embedding it as text. It catches any
     * Exception, so a failing put ends the loop and the partly filled object is returned.
     */
    private JSONObject toJsonObject(String[] name, Object[] param) {
        JSONObject jo = new JSONObject();
        if (name == null || param == null) {
        } else if (name.length != param.length) {
        } else {
            try {
                for (int i = 0; i < name.length; i++) {
                    jo.put(name[i], param[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jo;
    }

    @Override
    public RequestParams fetchShopSettings() {
        // Both arrays are null, so no argument keys are supplied with the service code.
        return MerchantUtils.buildArrayRequest("BUS1155", null, null);
    }

    @Override
    public RequestParams queryAccountWithdrawals(Integer pageNum, Integer pageSize, Long merchantId, Long accountId, String startTime, String endTime, String withdrawFlag, String orderType) {
        // Boxed arguments go into the array unchanged, so a null page number or id reaches
        // buildArrayRequest as null; how a null is encoded depends on MerchantUtils.
        return MerchantUtils.buildArrayRequest("BUS11645",
                new String[]{"pageNum", "pageSize", "merchantId", "accountId", "startTime", "endTime", "withdrawFlag", "orderType"}, new Object[]{pageNum, pageSize, merchantId, accountId, startTime, endTime, withdrawFlag, orderType});
    }

    @Override
    public RequestParams queryMerchantOrders(Integer pageNum, Integer pageSize, String merchantId) {
        // Uses the same three keys as queryMerchantList, queryCouponPage and
        // queryGroupPurchasePage; only the service code differs between them.
        return MerchantUtils.buildArrayRequest("BUS1071",
                new String[]{"pageNum", "pageSize", "merchantId"}, new Object[]{pageNum, pageSize, merchantId});
    }

    @Override
    public RequestParams queryDishesPage(Integer pageNum, Integer pageSize, String merchantId, String dishesType) {
        return MerchantUtils.buildArrayRequest("BUS1068",
                new String[]{"pageNum", "pageSize", "merchantId", "dishesType"}, new Object[]{pageNum, pageSize, merchantId, dishesType});
    }

    @Override
    public RequestParams queryDeliveryOrders(Integer pageNum, Integer pageSize, String merchantId, String startDate, String endDate, String deliveryFlag) {
        // The date range goes under startDate and endDate, whereas the other ranged queries in
        // this class use startTime and endTime.
        return MerchantUtils.buildArrayRequest("BUS12818",
                new String[]{"pageNum", "pageSize", "merchantId", "startDate", "endDate", "deliveryFlag"}, new Object[]{pageNum, pageSize, merchantId, startDate, endDate, deliveryFlag});
    }

    @Override
    public RequestParams queryOrdersByState(Integer pageNum, Integer pageSize, String merchantId, String orderType, String startTime, String endTime, String state) {
        return MerchantUtils.buildArrayRequest("BUS10528",
                new String[]{"pageNum", "pageSize", "merchantId", "orderType", "startTime", "endTime", "state"}, new Object[]{pageNum, pageSize, merchantId, orderType, startTime, endTime, state});
    }

    @Override
    public RequestParams queryAccountOrders(Integer pageSize, String merchantId, Long accountId, String startTime, String endTime, String withdrawFlag, String orderType) {
        // No pageNum key is sent, so which page comes back is left to the backend.
        return MerchantUtils.buildArrayRequest("BUS11648",
                new String[]{"pageSize", "merchantId", "accountId", "startTime", "endTime", "withdrawFlag", "orderType"}, new Object[]{pageSize, merchantId, accountId, startTime, endTime, withdrawFlag, orderType});
    }

    @Override
    public RequestParams queryDiscountUsers(Long discountId, Integer pageNum, Integer pageSize, String userId) {
        return MerchantUtils.buildArrayRequest("BUS10811",
                new String[]{"discountId", "pageNum", "pageSize", "userId"}, new Object[]{discountId, pageNum, pageSize, userId});
    }

    @Override
    public RequestParams queryDishesByUser(Long merchantId, Integer pageNum, Integer pageSize, String dishesType, String userId) {
        // The key order here differs from queryDishesByType, but each value still sits at the same
        // index as its key.
        return MerchantUtils.buildArrayRequest("BUS10519",
                new String[]{"merchantId", "pageNum", "pageSize", "dishesType", "userId"}, new Object[]{merchantId, pageNum, pageSize, dishesType, userId});
    }

    @Override
    public RequestParams queryMerchantByStatus(Long merchantId, String status) {
        return MerchantUtils.buildArrayRequest("BUS10335",
                new String[]{"merchantId", "status"}, new Object[]{merchantId, status});
    }

    @Override
    public RequestParams queryGroupSeckillProducts(Long productId, String latitude, String longitude, String groupType, long seckillDetailId) {
        // Latitude and longitude go under the keys GPSLatitude and GPSLongtude, spelled exactly
        // so. The primitive seckillDetailId is boxed so it fits the Object array.
        return MerchantUtils.buildArrayRequest("BUS12815",
                new String[]{"productId", "GPSLatitude", "GPSLongtude", "groupType", "seckillDetailId"}, new Object[]{productId, latitude, longitude, groupType, Long.valueOf(seckillDetailId)});
    }

    @Override
    public RequestParams queryMerchantDetail(String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1177",
                new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams queryDishesByType(String merchantId, Integer pageNum, Integer pageSize, String dishesType) {
        return MerchantUtils.buildArrayRequest("BUS10514",
                new String[]{"merchantId", "pageNum", "pageSize", "dishesType"}, new Object[]{merchantId, pageNum, pageSize, dishesType});
    }

    @Override
    public RequestParams queryQueueDetail(String queueId, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1172",
                new String[]{"queueId", "merchantId"}, new Object[]{queueId, merchantId});
    }

    @Override
    public RequestParams queryQueueStatusPage(String queueId, String queueStatus, int pageNum, int pageSize) {
        // The int page values are boxed explicitly; since they are primitives, they are never
        // null.
        return MerchantUtils.buildArrayRequest("BUS1173",
                new String[]{"queueId", "queueStatus", "pageNum", "pageSize"}, new Object[]{queueId, queueStatus, Integer.valueOf(pageNum), Integer.valueOf(pageSize)});
    }

    @Override
    public RequestParams queryQueueSequence(String queueId, String queueSeq, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1176",
                new String[]{"queueId", "queueSeq", "merchantId"}, new Object[]{queueId, queueSeq, merchantId});
    }

    @Override
    public RequestParams submitOrderRemark(String orderId, String remark, String type, String userId) {
        // Sends the same four keys as updateOrderRemark, under a different service code.
        return MerchantUtils.buildArrayRequest("BUS10520",
                new String[]{"orderId", "remark", "type", "userId"}, new Object[]{orderId, remark, type, userId});
    }

    @Override
    public RequestParams modifyQueueInfo(String queueId, String merchantId, String userId, String mobileNbr, String modifyPerson) {
        return MerchantUtils.buildArrayRequest("BUS11712",
                new String[]{"queueId", "merchantId", "userId", "mobileNbr", "modifyPerson"}, new Object[]{queueId, merchantId, userId, mobileNbr, modifyPerson});
    }

    @Override
    public RequestParams loginUser(String userName, String password, String userType, String pushClientId, String pushUserId, String clientType) {
        // The password is placed in the arrays as given, like every other value here; only
        // changePassword passes its body through encryptRsa.
        return MerchantUtils.buildArrayRequest("BUS10215",
                new String[]{"userName", "password", "userType", "pushClientId", "pushUserId", "clientType"}, new Object[]{userName, password, userType, pushClientId, pushUserId, clientType});
    }

    @Override
    public RequestParams addSeat(String seatId, String merchantId, String seatName, String minimumCharge, String suitableNumber, String seatType, String modifyPerson) {
        // All seven seat fields are serialized into one JSON text first, so the request has a
        // single key, param, whose value is that text. A null field is left out of the text rather
        // than sent as null.
        String param = toJsonString(
                new String[]{"seatId", "merchantId", "seatName", "minimumCharge", "suitableNumber", "seatType", "modifyPerson"},
                new Object[]{seatId, merchantId, seatName, minimumCharge, suitableNumber, seatType, modifyPerson});
        return MerchantUtils.buildArrayRequest("BUS1055", new String[]{"param"}, new Object[]{param});
    }

    @Override
    public RequestParams submitOrderDishes(String orderId, JSONArray ja, String seatId, Integer orderMoney) {
        StringBuffer sb = new StringBuffer();
        // With orderId A1, ja [{"n":1}], seatId S2 and orderMoney 1500, the buffer ends as
        // {orderId:"A1",dishesInfo:[{"n":1}],seatId:"S2",orderMoney:"1500"}. The keys are
        // unquoted, the ids and the money are quoted, and the array is spliced in through its
        // toString.
        sb.append("{orderId:\"" + orderId + "\"");
        sb.append(",dishesInfo:" + ja);
        sb.append(",seatId:\"" + seatId + "\"");
        // A null orderMoney is concatenated as the word null, giving orderMoney:"null"; a null ja
        // likewise gives dishesInfo:null.
        sb.append(",orderMoney:\"" + orderMoney + "\"");
        sb.append("}");
        // The cast gives the text the static type Object, so the call resolves to a
        // buildJsonRequest variant that accepts an Object.
        return MerchantUtils.buildJsonRequest("BUS10510", (Object) sb.toString());
    }

    @Override
    public RequestParams submitJsonRequest(JSONArray param) {
        // For the array [1,2], the payload text is {param:[1,2]}. A null array throws
        // NullPointerException here, before any request is built.
        String sb = "{param:" + param.toString() + "}";
        return MerchantUtils.buildJsonRequest("BUS10529", (Object) sb);
    }

    @Override
    public RequestParams submitJsonRequest(JSONObject param) {
        // The object is nested under json as a real JSON value, not as text. A null param leaves
        // the json key out, so the body is the empty object.
        return MerchantUtils.buildJsonRequest("BUS1035", toJsonObject(new String[]{"json"}, new Object[]{param}));
    }

    @Override
    public RequestParams queryMerchantList(Integer pageNum, Integer pageSize, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1105",
                new String[]{"pageNum", "pageSize", "merchantId"}, new Object[]{pageNum, pageSize, merchantId});
    }

    @Override
    public RequestParams submitOrderJson(JSONObject jsonObject) {
        // The caller's object is handed over as the whole body, with no wrapping.
        return MerchantUtils.buildJsonRequest("BUS10527", jsonObject);
    }

    @Override
    public RequestParams queryMerchantInfo(String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1032", new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams uploadMerchantImage(String merchantId, String imageName) {
        // Only the image name is sent here, not file content.
        return MerchantUtils.buildArrayRequest("BUS1171",
                new String[]{"merchantId", "imageName"}, new Object[]{merchantId, imageName});
    }

    @Override
    public RequestParams queryTableColumn(String tableName, String columnName, String stsId) {
        // The column goes under the snake_case key column_name, unlike the camelCase keys around
        // it.
        return MerchantUtils.buildArrayRequest("BUS1013",
                new String[]{"tableName", "column_name", "stsId"}, new Object[]{tableName, columnName, stsId});
    }

    @Override
    public RequestParams updateOrderRemark(String orderId, String remark, String type, String userId) {
        return MerchantUtils.buildArrayRequest("BUS10522",
                new String[]{"orderId", "remark", "type", "userId"}, new Object[]{orderId, remark, type, userId});
    }

    @Override
    public RequestParams saveRemindCondition(String merchantId, String remindContent, String conditionRelation, String json, String modifyPerson) {
        // json is an already serialized string and is sent as a plain value under json, not merged
        // into the other keys.
        return MerchantUtils.buildArrayRequest("BUS1156",
                new String[]{"merchantId", "remindContent", "conditionRelation", "json", "modifyPerson"}, new Object[]{merchantId, remindContent, conditionRelation, json, modifyPerson});
    }

    @Override
    public RequestParams updateSeat(String merchantId, String seatName, String minimumCharge, String suitableNumber, String seatType, String modifyPerson) {
        // Same layout as addSeat but without seatId, so the param text has six fields.
        String param = toJsonString(
                new String[]{"merchantId", "seatName", "minimumCharge", "suitableNumber", "seatType", "modifyPerson"},
                new Object[]{merchantId, seatName, minimumCharge, suitableNumber, seatType, modifyPerson});
        return MerchantUtils.buildArrayRequest("BUS1054", new String[]{"param"}, new Object[]{param});
    }

    @Override
    public RequestParams queryCouponPage(Integer pageNum, Integer pageSize, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1082",
                new String[]{"pageNum", "pageSize", "merchantId"}, new Object[]{pageNum, pageSize, merchantId});
    }

    @Override
    public RequestParams queryParamType(String paramType) {
        // queryParamCode builds an identical request with its own argument.
        return MerchantUtils.buildArrayRequest("BUS1011", new String[]{"paramType"}, new Object[]{paramType});
    }

    @Override
    public RequestParams queryQueueMobile(String queueId, String mobileNbr) {
        return MerchantUtils.buildArrayRequest("BUS1174", new String[]{"queueId", "mobileNbr"}, new Object[]{queueId, mobileNbr});
    }

    @Override
    public RequestParams queryWithdrawMonth(String merchantId, String accountId, String withdrawMonth) {
        return MerchantUtils.buildArrayRequest("BUS11614",
                new String[]{"merchantId", "accountId", "withdrawMonth"}, new Object[]{merchantId, accountId, withdrawMonth});
    }

    @Override
    public RequestParams queryDiscountInstance(String discountId, String userId, String merchantId, String authenticationCode, String discountInstId) {
        // String arrays are accepted where toJsonString declares Object[] because Java arrays are
        // covariant, and toJsonString only reads them.
        String param = toJsonString(
                new String[]{"discountId", "userId", "merchantId", "authenticationCode", "discountInstId"},
                new String[]{discountId, userId, merchantId, authenticationCode, discountInstId});

        // As in addSeat, the serialized fields travel as the single param value.
        return MerchantUtils.buildArrayRequest("BUS1084", new String[]{"param"}, new String[]{param});
    }

    @Override
    public RequestParams queryGroupPurchasePage(Integer pageNum, Integer pageSize, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS12820",
                new String[]{"pageNum", "pageSize", "merchantId"}, new Object[]{pageNum, pageSize, merchantId});
    }

    @Override
    public RequestParams queryParamTypeDetail(String paramType) {
        // Same key as queryParamType, sent under a different service code.
        return MerchantUtils.buildArrayRequest("BUS1018", new String[]{"paramType"}, new Object[]{paramType});
    }

    @Override
    public RequestParams queryDishDetail(String merchantId, String dishId) {
        return MerchantUtils.buildArrayRequest("BUS1053",
                new String[]{"merchantId", "dishId"}, new Object[]{merchantId, dishId});
    }

    @Override
    public RequestParams changePassword(String userId, String oldPassword, String password) {
        // The three fields become one JSON object. A null argument removes its key, so a null
        // oldPassword produces an object without that field.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("oldPassword", oldPassword);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text passed through MerchantUtils.encryptRsa, rather than the object, becomes
        // the request body.
        return MerchantUtils.buildJsonRequest("BUS10216", MerchantUtils.encryptRsa(json.toString()));
    }

    @Override
    public RequestParams updateExpress(String groupPurchaseOrderId, String merchantId, String userId, String expressName, String expressCode) {
        return MerchantUtils.buildArrayRequest("BUS12812",
                new String[]{"groupPurchaseOrderId", "merchantId", "userId", "expressName", "expressCode"}, new Object[]{groupPurchaseOrderId, merchantId, userId, expressName, expressCode});
    }

    @Override
    public RequestParams queryMerchantSettings(String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1152", new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams updateMerchantJson(String merchantId, String json) {
        // json is sent as a string value next to merchantId, without being parsed here.
        return MerchantUtils.buildArrayRequest("BUS1052", new String[]{"merchantId", "json"}, new Object[]{merchantId, json});
    }

    @Override
    public RequestParams updateOrderType(String orderId, String type, String userId) {
        // Sends the same keys as updateOrderRemark minus remark, under another service code.
        return MerchantUtils.buildArrayRequest("BUS10521", new String[]{"orderId", "type", "userId"}, new Object[]{orderId, type, userId});
    }

    @Override
    public RequestParams queryDishById(String dishId) {
        return MerchantUtils.buildArrayRequest("BUS10513", new String[]{"dishId"}, new Object[]{dishId});
    }

    @Override
    public RequestParams queryDishesByDate(String merchantId, String date) {
        return MerchantUtils.buildArrayRequest("BUS10515", new String[]{"merchantId", "date"}, new Object[]{merchantId, date});
    }

    @Override
    public RequestParams submitWithdrawItems(String merchantId, String withdrawMoney, String items) {
        // withdrawMoney is sent as amount and items as itemList; items is passed as the caller's
        // string.
        return MerchantUtils.buildArrayRequest("BUS1251",
                new String[]{"merchantId", "amount", "itemList"}, new Object[]{merchantId, withdrawMoney, items});
    }

    @Override
    public RequestParams updateMerchantConfig(String json) {
        // Unlike updateMerchantJson, this sends no merchantId, so any merchant reference must be
        // inside json.
        return MerchantUtils.buildArrayRequest("BUS1051", new String[]{"json"}, new Object[]{json});
    }

    @Override
    public RequestParams queryByAuthCode(String authenticationCode, String merchantId) {
        // The authentication code and merchant id go as two separate keys, not serialized into
        // param as in queryDiscountInstance.
        return MerchantUtils.buildArrayRequest("BUS1081",
                new String[]{"authenticationCode", "merchantId"}, new Object[]{authenticationCode, merchantId});
    }

    @Override
    public RequestParams querySeat(String seatId) {
        return MerchantUtils.buildArrayRequest("BUS1056", new String[]{"seatId"}, new Object[]{seatId});
    }

    @Override
    public RequestParams updateQueueStatus(String queueId, String status) {
        // The new status goes under status, whereas updateSeatState uses state.
        return MerchantUtils.buildArrayRequest("BUS1179", new String[]{"queueId", "status"}, new Object[]{queueId, status});
    }

    @Override
    public RequestParams queryOrder(String orderId) {
        // The order id is sent under the key order, not orderId.
        return MerchantUtils.buildArrayRequest("BUS1058", new String[]{"order"}, new Object[]{orderId});
    }

    @Override
    public RequestParams queryMerchantUser(String merchantId, String userId) {
        return MerchantUtils.buildArrayRequest("BUS11710", new String[]{"merchantId", "userId"}, new Object[]{merchantId, userId});
    }

    @Override
    public RequestParams queryMerchantInfoById(String merchantId) {
        // Same single merchantId key as queryMerchantInfo, under a different service code.
        return MerchantUtils.buildArrayRequest("BUS1091", new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams submitJudgeRemark(String judgeId, String remark) {
        return MerchantUtils.buildArrayRequest("BUS1108",
                new String[]{"judgeId", "remark"}, new Object[]{judgeId, remark});
    }

    @Override
    public RequestParams queryParam(String param) {
        // Sends the caller's string under the key param, like queryParamByName but with another
        // service code.
        return MerchantUtils.buildArrayRequest("BUS1092",
                new String[]{"param"}, new Object[]{param});
    }

    @Override
    public RequestParams updateDishesState(String dishId, String state) {
        // The dish id is sent under dishesId, not dishId.
        return MerchantUtils.buildArrayRequest("BUS10518",
                new String[]{"dishesId", "state"}, new Object[]{dishId, state});
    }

    @Override
    public RequestParams queryParamByName(String param) {
        return MerchantUtils.buildArrayRequest("BUS1014", new String[]{"param"}, new Object[]{param});
    }

    @Override
    public RequestParams updateSeatState(String seatId, String seatStatus) {
        // seatStatus goes out under the key state.
        return MerchantUtils.buildArrayRequest("BUS10526",
                new String[]{"seatId", "state"}, new Object[]{seatId, seatStatus});
    }

    @Override
    public RequestParams queryMerchantStatus(String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1178",
                new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams querySeatOccupyTime(String merchantId, String occupySeatTime) {
        // Uses the same service code as queryDishesByDate; the requests differ only in the second
        // key, occupySeatTime instead of date.
        return MerchantUtils.buildArrayRequest("BUS10515",
                new String[]{"merchantId", "occupySeatTime"}, new Object[]{merchantId, occupySeatTime});
    }

    @Override
    public RequestParams queryRemindCondition(String remindConditionId) {
        return MerchantUtils.buildArrayRequest("BUS1153",
                new String[]{"remindConditionId"}, new Object[]{remindConditionId});
    }

    @Override
    public RequestParams queryVipCard(String userId, String vipCardId) {
        return MerchantUtils.buildArrayRequest("BUS1073",
                new String[]{"userId", "vipCardId"}, new Object[]{userId, vipCardId});
    }

    @Override
    public RequestParams queryRemind(String remindId) {
        return MerchantUtils.buildArrayRequest("BUS1154", new String[]{"remindId"}, new Object[]{remindId});
    }

    @Override
    public RequestParams queryAccountBalance(String merchantId, String accountId) {
        // Sends the same two keys as queryAccountInfo, under a different service code.
        return MerchantUtils.buildArrayRequest("BUS1253",
                new String[]{"merchantId", "accountId"}, new Object[]{merchantId, accountId});
    }

    @Override
    public RequestParams queryParamCode(String businessScope) {
        // The result matches queryParamType: the value goes under paramType with the same service
        // code.
        return MerchantUtils.buildArrayRequest("BUS1011",
                new String[]{"paramType"}, new Object[]{businessScope});
    }


    @Override
    public RequestParams queryAccountInfo(String merchantId, String accountId) {
        // Only the service code distinguishes this request from queryAccountBalance.
        return MerchantUtils.buildArrayRequest("BUS1254",
                new String[]{"merchantId", "accountId"}, new Object[]{merchantId, accountId});
    }

    @Override
    public RequestParams queryMerchantCount(String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1017", new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams queryOrderMerchant(String orderId, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS11640",
                new String[]{"orderId", "merchantId"}, new Object[]{orderId, merchantId});
    }

    @Override
    public RequestParams queryOrderById(String orderId) {
        // Same single orderId key as queryDishById uses for dishId, but with its own service code.
        return MerchantUtils.buildArrayRequest("BUS10517", new String[]{"orderId"}, new Object[]{orderId});
    }

    @Override
    public RequestParams verifyCheckCode(String checkCode, String merchantId) {
        // verifyCheckCodeV2 sends the same two keys under another service code.
        return MerchantUtils.buildArrayRequest("BUS12810",
                new String[]{"checkCode", "merchantId"}, new Object[]{checkCode, merchantId});
    }

    @Override
    public RequestParams queryCommonInfo(String param) {
        // The caller's string is the whole body, cast to Object as in submitOrderDishes; nothing
        // here checks that it is JSON.
        return MerchantUtils.buildJsonRequest("BUS1191", (Object) param);
    }

    @Override
    public RequestParams verifyCheckCodeV2(String checkCode, String merchantId) {
        return MerchantUtils.buildArrayRequest("BUS1287",
                new String[]{"checkCode", "merchantId"}, new Object[]{checkCode, merchantId});
    }

    @Override
    public RequestParams queryCommonDetail(String param) {
        // Built like queryCommonInfo, with a different service code.
        return MerchantUtils.buildJsonRequest("BUS1192", (Object) param);
    }

    @Override
    public RequestParams queryGroupPurchaseOrder(String userId, String groupPurchaseOrderId) {
        // userId comes before groupPurchaseOrderId here, the reverse of updateExpress, but the
        // keys still match their values by index.
        return MerchantUtils.buildArrayRequest("BUS1286",
                new String[]{"userId", "groupPurchaseOrderId"}, new Object[]{userId, groupPurchaseOrderId});
    }

    @Override
    public RequestParams queryMerchantAccount(String merchantId) {
        // Only merchantId is sent; queryAccountBalance and queryAccountInfo also need accountId.
        return MerchantUtils.buildArrayRequest("BUS1252", new String[]{"merchantId"}, new Object[]{merchantId});
    }

    @Override
    public RequestParams queryWithdrawById(String withdrawId) {
        // Looks up a single withdrawal by id, with no merchant or account key.
        return MerchantUtils.buildArrayRequest("BUS1255", new String[]{"withdrawId"}, new Object[]{withdrawId});
    }

}
