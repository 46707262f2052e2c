/*
 * Maps each named server operation to a relative URL path, which ServerConfig appends to its base
 * address to form a request URL. Each constant carries one path string fixed at declaration, and
 * the enum holds no other state. Most paths sit under /mobile/user, a smaller group under
 * /mobile/customer, picture transfer under /mobile/pic, and two sit directly at the server root.
 */
package com.cyvonia.ekd.android.phone.customer.util;

public enum ApiEndpoint {

    // 客户端导航
    MobileForward("/mobile/user/mobilefwd"),
    DeviceID("/mobile/user/deviceid"), GetCompanysList(
            "/mobile/user/company/list"), SearchNearby(
            "/mobile/user/searchnearby"), GetImages("/mobile/user/getimages"),
    // 用户后台
    GetVerifyCode("/mobile/user/verifycode"), VerifyPhoneno(
            "/mobile/user/verifyphoneno"), UploadPushID(
            "/mobile/user/uploadpushid"), CallOut("/mobile/user/callrecord"),
    CreateOrder("/mobile/user/order/add"), AddressList(
            "/mobile/user/address/list"), AddAddress("/mobile/user/address/add"),
    ModifyAddress("/mobile/user/address/modify"), DeleteAddress(
            "/mobile/user/address/delete"), FillOrderInfo(
            "/mobile/user/order/fillinfo"), CancelOrder(
            "/mobile/user/order/cancel"), DelOrder("/mobile/user/order/delete"),
    Rate("/mobile/user/rating/rate"), QueryRating("/mobile/user/rating/query"),
    /**
     * ExpTracking and QueryTracking are separate endpoints: this one is under order/ and the other
     * under querywaybill/, so picking the wrong constant reaches a different server route.
     */
    ExpTracking("/mobile/user/order/tracking"), RemindCount(
            "/mobile/user/remindcount"), GetBranchDetails(
            "/mobile/user/branch/details"), GetCourierDetails(
            "/mobile/user/courier/details"), CourierLocInfo(
            "/mobile/user/courier/locinfo"),
    CheckVersion("/mobile/user/checkver"), Feedback("/mobile/user/feedback"),
    GetOrderDetails("/mobile/user/order/details"), UploadFreight(
            "/mobile/user/order/uploadfreight"),
    // 图片上传下载接口
    PictureUpload("/mobile/pic/upload"), PictureDownload("/mobile/pic/download"),
    // 查询运单接口
    QueryTracking("/mobile/user/querywaybill/tracking"), //查询物流跟踪
    /**
     * The three attention endpoints here share the querywaybill/attented prefix and differ only in
     * the final add, delete or list segment.
     */
    QueryAttentAdd("/mobile/user/querywaybill/attented/add"), // 增加查询关注
    QueryAttentDelete("/mobile/user/querywaybill/attented/delete"), // 删除查询关注
    QueryAttentList("/mobile/user/querywaybill/attented/list"), //查询关注列表
    // 关注快递员
    RegardCourierAdd("/mobile/user/courier/regard/add"), // 关注快递员
    RegardCourierCancel("/mobile/user/courier/regard/cancel"), // 取消关注快递员
    GetRegardCourierList("/mobile/user/courier/regard/list"), // 获取关注的快递员
    // 行政区划更新
    DistrictUpdate("/mobile/user/district/update"),
    // 全部快递信息
    MyExp("/mobile/user/order/myexpress"), // 我的快递信息
    UncollectedOrder("/mobile/user/order/uncollected"), // 未揽收
    InTransitOrder("/mobile/user/order/intransit"), // 运输途中
    CompletedOrder("/mobile/user/order/completed"), // 已完单
    RevokedOrder("/mobile/user/order/revoked"), // 已撤销
    // 用户设置
    SetSetSetting("/mobile/user/setting/set"), LoadSetting(
            "/mobile/user/setting/load"),
    // 用户信息
    SetUserInfo("/mobile/user/userinfo/set"), LoadUserInfo(
            "/mobile/user/userinfo/load"), Modfphoneno(
            "/mobile/user/userinfo/modifyphoneno"),
    // 推送参数
    GetPushParams("/mobile/user/pushparams"),
    // 添加/删除/查询关注对象
    GetRegardList("/mobile/user/regard/list"), AddRegard(
            "/mobile/user/regard/add"), DeleteRegard(
            "/mobile/user/regard/delete"),
    // 客户后台
    Unbind("/mobile/customer/unbind"), Modfpwd("/mobile/customer/modfpwd"), UserIndentity(
            "/mobile/customer/useridentity"),

    /**
     * BindEMail and DataMigration have no /mobile prefix, so buildUrl resolves them directly under
     * the server root rather than the mobile API tree.
     */
    BindEMail("/bindemail"), DataMigration("/datamigration"), UploadOrderInfo(
            "/mobile/customer/uploadorderinfo"), // 发单
    AddWaybill("/mobile/customer/addwaybill"), // 直接下单
    QueryFreight("/mobile/customer/queryfreight"), // 在线询价
    //客户端动作
    Logout("/mobile/customer/logout"), Login("/mobile/customer/login"), Register(
            "/mobile/customer/register"),

    //分享
    ShareAdd("/mobile/user/share/add"), ShareSum("/mobile/user/share/sum"),

    BindDevice("/mobile/customer/binddevice");

    /**
     * The null initializer is always overwritten by the constructor, so each constant's path is
     * the string in its declaration; ServerConfig reads it directly as end.path from the same
     * package.
     */
    String path = null;

    /**
     * Enum constructors are implicitly private, so paths can only come from the constant list
     * above.
     */
    ApiEndpoint(String path) {
        this.path = path;
    }

}
