/*
 * Declares the request builders the merchant app uses to reach its backend. Each method takes the
 * inputs for one operation and returns an xUtils RequestParams that carries them. The interface
 * holds no state and its methods do not depend on each other, so they can be called in any order.
 * Identifiers are typed differently from method to method: merchantId is a Long in some methods
 * and a String in others, so callers convert to whatever the chosen method declares.
 */
package com.gartania.merchant.android.managesys.api;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implemented by MerchantApiImpl, which has no fields, so a single instance can build every
 * request.
 */
public interface MerchantApi {

    RequestParams fetchShopSettings();

    /**
     * This is a paged withdrawal query; each Integer or Long argument may be null, and the
     * implementation passes it on unchanged.
     */
    RequestParams queryAccountWithdrawals(Integer pageNum, Integer pageSize, Long merchantId, Long accountId, String startTime, String endTime, String withdrawFlag, String orderType);

    RequestParams queryMerchantOrders(Integer pageNum, Integer pageSize, String merchantId);

    RequestParams queryDishesPage(Integer pageNum, Integer pageSize, String merchantId, String dishesType);

    RequestParams queryDeliveryOrders(Integer pageNum, Integer pageSize, String merchantId, String startDate, String endDate, String deliveryFlag);

    RequestParams queryOrdersByState(Integer pageNum, Integer pageSize, String merchantId, String orderType, String startTime, String endTime, String state);

    /**
     * Unlike the neighbouring page queries, this method takes no pageNum, so the request carries
     * only a page size.
     */
    RequestParams queryAccountOrders(Integer pageSize, String merchantId, Long accountId, String startTime, String endTime, String withdrawFlag, String orderType);

    RequestParams queryDiscountUsers(Long discountId, Integer pageNum, Integer pageSize, String userId);

    RequestParams queryDishesByUser(Long merchantId, Integer pageNum, Integer pageSize, String dishesType, String userId);

    RequestParams queryMerchantByStatus(Long merchantId, String status);

    /**
     * seckillDetailId is a primitive long and cannot be null, whereas productId is a boxed Long
     * that can be.
     */
    RequestParams queryGroupSeckillProducts(Long productId, String latitude, String longitude, String groupType, long seckillDetailId);

    RequestParams queryMerchantDetail(String merchantId);

    RequestParams queryDishesByType(String merchantId, Integer pageNum, Integer pageSize, String dishesType);

    /**
     * ja becomes the dish list and orderMoney a quoted number, both inside one JSON text assembled
     * by the implementation.
     */
    RequestParams submitOrderDishes(String orderId, JSONArray ja, String seatId, Integer orderMoney);

    RequestParams queryQueueDetail(String queueId, String merchantId);

    RequestParams queryQueueSequence(String queueId, String queueSeq, String merchantId);

    RequestParams submitOrderRemark(String orderId, String remark, String type, String userId);

    RequestParams modifyQueueInfo(String queueId, String merchantId,
                                  String userId, String mobileNbr, String modifyPerson);

    /**
     * The credentials and the push-service identifiers travel together in the same request.
     */
    RequestParams loginUser(String userName, String password, String userType, String pushClientId,
                            String pushUserId, String clientType);

    RequestParams addSeat(String seatId, String merchantId, String seatName, String minimumCharge,
                          String suitableNumber, String seatType, String modifyPerson);


    /**
     * pageNum and pageSize are primitives here, so neither can be null, unlike the Integer page
     * arguments elsewhere.
     */
    RequestParams queryQueueStatusPage(String queueId, String queueStatus, int pageNum, int pageSize);

    /**
     * This method is overloaded with the JSONObject version below, and the static argument type
     * picks which one runs, so a bare null literal does not compile without a cast.
     */
    RequestParams submitJsonRequest(JSONArray param);

    /**
     * Nests the object under a json key, whereas the array overload wraps its array under param;
     * the two overloads also use different service codes.
     */
    RequestParams submitJsonRequest(JSONObject param);

    RequestParams queryMerchantList(Integer pageNum, Integer pageSize, String merchantId);

    RequestParams submitOrderJson(JSONObject jsonObject);

    RequestParams queryMerchantInfo(String merchantId);

    RequestParams uploadMerchantImage(String merchantId, String imageName);

    RequestParams queryTableColumn(String tableName, String columnName, String stsId);

    RequestParams updateOrderRemark(String orderId, String remark, String type, String userId);

    RequestParams saveRemindCondition(String merchantId, String remindContent, String conditionRelation, String json, String modifyPerson);

    RequestParams updateSeat(String merchantId, String seatName, String minimumCharge, String suitableNumber, String seatType, String modifyPerson);

    RequestParams queryCouponPage(Integer pageNum, Integer pageSize, String merchantId);

    RequestParams queryParamType(String paramType);

    RequestParams queryQueueMobile(String queueId, String mobileNbr);

    RequestParams queryWithdrawMonth(String merchantId, String accountId, String withdrawMonth);

    RequestParams queryDiscountInstance(String discountId, String userId, String merchantId,
                                        String authenticationCode, String discountInstId);

    RequestParams queryGroupPurchasePage(Integer pageNum, Integer pageSize, String merchantId);

    RequestParams queryParamTypeDetail(String paramType);

    RequestParams queryDishDetail(String merchantId, String dishId);

    /**
     * The user id and both passwords go into one JSON body, which the implementation passes
     * through MerchantUtils.encryptRsa before building the request.
     */
    RequestParams changePassword(String userId, String oldPassword, String password);

    RequestParams updateExpress(String groupPurchaseOrderId, String merchantId, String userId, String expressName, String expressCode);

    RequestParams queryMerchantSettings(String merchantId);

    RequestParams updateMerchantJson(String merchantId, String json);

    RequestParams updateOrderType(String orderId, String type, String userId);

    RequestParams queryDishById(String dishId);

    RequestParams queryDishesByDate(String merchantId, String date);

    /**
     * withdrawMoney and items are sent under the keys amount and itemList, not under their
     * parameter names.
     */
    RequestParams submitWithdrawItems(String merchantId, String withdrawMoney, String items);

    RequestParams updateMerchantConfig(String json);

    RequestParams queryByAuthCode(String authenticationCode, String merchantId);

    RequestParams querySeat(String seatId);

    RequestParams updateQueueStatus(String queueId, String status);

    RequestParams queryOrder(String orderId);

    RequestParams queryMerchantUser(String merchantId, String userId);

    RequestParams queryMerchantInfoById(String merchantId);

    RequestParams submitJudgeRemark(String judgeId, String remark);

    RequestParams queryParam(String param);

    RequestParams updateDishesState(String dishId, String state);

    RequestParams queryParamByName(String param);

    RequestParams updateSeatState(String seatId, String seatStatus);

    RequestParams queryMerchantStatus(String merchantId);

    RequestParams querySeatOccupyTime(String merchantId, String occupySeatTime);

    RequestParams queryRemindCondition(String remindConditionId);

    RequestParams queryVipCard(String userId, String vipCardId);

    RequestParams queryRemind(String remindId);

    RequestParams queryAccountBalance(String merchantId, String accountId);

    /**
     * Produces the same request as queryParamType, with businessScope sent as the paramType value.
     */
    RequestParams queryParamCode(String businessScope);

    RequestParams queryAccountInfo(String merchantId, String accountId);

    RequestParams queryMerchantCount(String merchantId);

    RequestParams queryOrderMerchant(String orderId, String merchantId);

    RequestParams queryOrderById(String orderId);

    RequestParams verifyCheckCode(String checkCode, String merchantId);

    RequestParams queryCommonInfo(String param);

    /**
     * Takes the same arguments as verifyCheckCode, but the implementation sends them with a
     * different service code.
     */
    RequestParams verifyCheckCodeV2(String checkCode, String merchantId);

    RequestParams queryCommonDetail(String param);

    RequestParams queryGroupPurchaseOrder(String userId, String groupPurchaseOrderId);

    RequestParams queryMerchantAccount(String merchantId);

    RequestParams queryWithdrawById(String withdrawId);
}
