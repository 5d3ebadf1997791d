/*
 * Declares the server endpoints as a Retrofit interface. Each method sends a POST to the path in
 * its annotation, relative to the base URL Retrofit is built with. Parameters become form-encoded
 * fields, either one by one through @Field or all at once from a caller-built map through
 * @FieldMap. Responses are mapped into a single-object wrapper, a list wrapper, a no-data wrapper
 * or an endpoint-specific model. Calls return a Call, which does nothing until the caller runs it.
 */
package com.dallafen.user.net;

import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.home.model.HistoryAddressModel;
import com.dallafen.user.ui.home.model.InsureModel;
import com.dallafen.user.ui.home.model.PriceModel;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.home.model.VersionModel;
import com.dallafen.user.ui.order.model.CommentModel;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.model.SenderLocationModel;
import com.dallafen.user.ui.pay.model.WxPayModel;
import com.dallafen.user.ui.personal.model.RecordModel;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.ui.user.model.UserModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    @FormUrlEncoded
    @POST("GetEdition")
    Call<VersionModel> getVersion(@Field("Type") String type);

    /**
     * Besides phone number, password and user type, login sends Cid as a fourth field. Each field
     * name must match the server's spelling exactly.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<BaseDataModel<UserModel>> login(@Field("Tel") String tel, @Field("Password") String password,@Field("Type") String type,@Field("Cid") String Cid);

    @FormUrlEncoded
    @POST("SmsSend")
    Call<NoDataModel> sendSms(@Field("Tel") String tel, @Field("Type") String type);

    @FormUrlEncoded
    @POST("Verification")
    Call<NoDataModel> verifyCode(@Field("Tel") String tel, @Field("Code") String code, @Field("Type") String type);

    @FormUrlEncoded
    @POST("InsertKeys")
    Call<NoDataModel> insertCode(@Field("Tel") String tel, @Field("Type") String type);

    @FormUrlEncoded
    @POST("UpdatePasswordByTel")
    Call<NoDataModel> changePassword(@Field("Tel") String tel, @Field("Password") String password, @Field("Type") String type);

    /**
     * Every map entry becomes one form field, so the caller must supply the exact keys the server
     * expects.
     */
    @FormUrlEncoded
    @POST("UpdateNewTel")
    Call<NoDataModel> changeMobile(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("Register")
    Call<BaseDataModel<UserModel>> register(@Field("Tel") String tel, @Field("Password") String password,@Field("Type") String type);

    @FormUrlEncoded
    @POST("GetGoodsWeight")
    Call<BaseListModel<TypeModel>> getGoodsWeight(@Field("Uid") String uid);

    @POST("GetProtection")
    Call<InsureModel> getInsureRate();

    /**
     * The price request takes a caller-built map, and the result comes back wrapped as a single
     * PriceModel.
     */
    @FormUrlEncoded
    @POST("Getpaymoney")
    Call<BaseDataModel<PriceModel>> getPrice(@FieldMap Map<String,String> params);

    @POST("GetGoodsType")
    Call<BaseListModel<TypeModel>> getGoodsType();

    @FormUrlEncoded
    @POST("GetHistoryAddress")
    Call<BaseListModel<HistoryAddressModel>> getHistoryAddress(@FieldMap Map<String,String> params);

    @POST("InsertOrder")
    @FormUrlEncoded
    Call<NoDataModel> createOrder(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("GetMemberCount")
    Call<NoDataModel> getOrderCount(@Field("Uid") String uid);

    @POST("GetOrderList")
    @FormUrlEncoded
    Call<BaseListModel<OrderModel>> getOrderList(@FieldMap Map<String,String> params);

    /**
     * This call spells the field OrderId, while the cancel and payment calls below spell it
     * Orderid. The server receives exactly the spelling written in each call.
     */
    @POST("GetOrderSingle")
    @FormUrlEncoded
    Call<BaseDataModel<OrderModel>> getOrderDetail(@Field("Uid") String uid,@Field("OrderId") String orderId);

    @POST("CancleOrder")
    @FormUrlEncoded
    Call<NoDataModel> cancelOrder(@Field("Uid") String uid,@Field("Orderid") String orderId);

    @POST("UpdateOrderTel")
    @FormUrlEncoded
    Call<NoDataModel> changeOrderMobile(@Field("Orderid") String orderid,@Field("Tel") String tel, @Field("Type") String type);

    @POST("GetCommentType")
    @FormUrlEncoded
    Call<BaseListModel<TypeModel>> getCommentTag(@Field("Type") String type);

    @POST("GetSenderPlType")
    @FormUrlEncoded
    Call<BaseListModel<CommentModel>> getSenderInfo(@Field("SenderUid") String senderUid);

    @POST("GetSenderCoordinate")
    @FormUrlEncoded
    Call<SenderLocationModel> getSenderLocation(@Field("SenderID") String senderId);

    @POST("GetMywallet")
    @FormUrlEncoded
    Call<NoDataModel> getBalance(@Field("Uid") String userId,@Field("Type") String type);

    @POST("GetRecord")
    @FormUrlEncoded
    Call<BaseListModel<RecordModel>> getRecord(@FieldMap Map<String, String> params);

    /**
     * The amount is sent as a string, so callers must format it in the form the server accepts.
     */
    @POST("PayForOrder")
    @FormUrlEncoded
    Call<NoDataModel> payByBalance(@Field("Uid") String userId,@Field("Orderid") String orderId,@Field("Allmoney") String allmoney);

    @POST("AliPay")
    @FormUrlEncoded
    Call<NoDataModel> payForZFB(@FieldMap Map<String, String> params);

    /**
     * WeChat Pay returns its own model rather than a shared wrapper.
     */
    @POST("WxPay")
    @FormUrlEncoded
    Call<WxPayModel> payForWX(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("InsertComment")
    Call<NoDataModel> commentOrder(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("ChangeMembers")
    Call<NoDataModel> changeUserInfo(@FieldMap Map<String,String> params);

    /**
     * Fetching user info sends the user id plus a Membertype field.
     */
    @FormUrlEncoded
    @POST("GetMemberSingle")
    Call<BaseDataModel<UserModel>> getUserInfo(@Field("Uid") String userId,@Field("Membertype") String type);

    @FormUrlEncoded
    @POST("GetNewsForSingle")
    Call<BaseDataModel<WebContentModel>> getAgreementDetail(@Field("Id") String id);

    @FormUrlEncoded
    @POST("GetNews")
    Call<BaseListModel<WebContentModel>> getAgreementList(@Field("Type") String type);

    @FormUrlEncoded
    @POST("InsertOpinionfeedback")
    Call<NoDataModel> advice(@Field("Uid") String userId,@Field("Remark") String advice);

}
