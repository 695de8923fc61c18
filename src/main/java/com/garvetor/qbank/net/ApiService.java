/*
 * Static gateway to the backend with no state of its own. Each method makes one call to the
 * ApiClient singleton's request method, passing a numeric code string, a relative path, an
 * optional request object and the class the response payload should be read as, and returns that
 * Observable unchanged. Passing null as the class gives a raw BaseResponse; passing null as the
 * request sends no request object. Because nothing is shared between calls, any ordering the flows
 * need, such as requesting a verification code before submitting, is left to the callers.
 */
package com.garvetor.qbank.net;

import io.reactivex.Observable;

import com.garvetor.qbank.model.domain.Act;
import com.garvetor.qbank.model.domain.Ad;
import com.garvetor.qbank.model.domain.ApiVersionList;
import com.garvetor.qbank.model.domain.AppConfigs;
import com.garvetor.qbank.model.domain.ApplyBankList;
import com.garvetor.qbank.model.domain.Bankcard;
import com.garvetor.qbank.model.domain.BankcardBin;
import com.garvetor.qbank.model.domain.BankcardList;
import com.garvetor.qbank.model.domain.Banners;
import com.garvetor.qbank.model.domain.CardSelectConfigs;
import com.garvetor.qbank.model.domain.CollectionStatus;
import com.garvetor.qbank.model.domain.CreditcardList;
import com.garvetor.qbank.model.domain.CreditcardRepayVcodeReturn;
import com.garvetor.qbank.model.domain.HomeClassification;
import com.garvetor.qbank.model.domain.HomeConfigs;
import com.garvetor.qbank.model.domain.HomeMarquees;
import com.garvetor.qbank.model.domain.HomePrivilegeList;
import com.garvetor.qbank.model.domain.HomeThemeCardList;
import com.garvetor.qbank.model.domain.HotBankList;
import com.garvetor.qbank.model.domain.MoreShopList;
import com.garvetor.qbank.model.domain.MyCollectionList;
import com.garvetor.qbank.model.domain.MyMemberList;
import com.garvetor.qbank.model.domain.MyMoneyList;
import com.garvetor.qbank.model.domain.MyPrivilegeList;
import com.garvetor.qbank.model.domain.OcrSign;
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs;
import com.garvetor.qbank.model.domain.PrivilegeShopDetail;
import com.garvetor.qbank.model.domain.PrivilegeShopList;
import com.garvetor.qbank.model.domain.ReferList;
import com.garvetor.qbank.model.domain.ReferSelectConfigs;
import com.garvetor.qbank.model.domain.RepayBanners;
import com.garvetor.qbank.model.domain.RepayTicketList;
import com.garvetor.qbank.model.domain.UpgradeInfo;
import com.garvetor.qbank.model.domain.UserBaseInfo;
import com.garvetor.qbank.model.domain.UserExtraInfo;
import com.garvetor.qbank.model.domain.UserShareInfo;
import com.garvetor.qbank.net.api.ApiClient;
import com.garvetor.qbank.net.model.request.ApplyRecordRequest;
import com.garvetor.qbank.net.model.request.BaseRequest;
import com.garvetor.qbank.net.model.request.BindBankcardSubmitRequest;
import com.garvetor.qbank.net.model.request.BindBankcardVcodeRequest;
import com.garvetor.qbank.net.model.request.ContentCollectRequest;
import com.garvetor.qbank.net.model.request.CreditcardRepayGetVCodeRequest;
import com.garvetor.qbank.net.model.request.CreditcardRepayRequest;
import com.garvetor.qbank.net.model.request.FeedbackRequest;
import com.garvetor.qbank.net.model.request.GetVCodeRequest;
import com.garvetor.qbank.net.model.request.LoginRequest;
import com.garvetor.qbank.net.model.request.QueryBinRequest;
import com.garvetor.qbank.net.model.request.QueryCollectionStatusRequest;
import com.garvetor.qbank.net.model.request.QueryCreditcardRequest;
import com.garvetor.qbank.net.model.request.QueryHotBankRequest;
import com.garvetor.qbank.net.model.request.QueryMoreShopRequest;
import com.garvetor.qbank.net.model.request.QueryMyCollectionRequest;
import com.garvetor.qbank.net.model.request.QueryMyMemberRequest;
import com.garvetor.qbank.net.model.request.QueryMyMoneyRequest;
import com.garvetor.qbank.net.model.request.QueryPrivilegeDetailRequest;
import com.garvetor.qbank.net.model.request.QueryPrivilegeShopListRequest;
import com.garvetor.qbank.net.model.request.QueryReferListRequest;
import com.garvetor.qbank.net.model.request.QueryRepayTicketRequest;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;

/**
 * Description: api service
 */
public class ApiService
{
    private static final boolean ENABLED = true;

    // 登录
    public static Observable<BaseResponse<UserBaseInfo>> login(LoginRequest request)
    {
        // Each call pairs a code string with a path. Every code and every path in this class is
        // distinct, so a new endpoint should get an unused value for both; editing one without the
        // other changes which pair the client sends.
        return ApiClient.getInstance().request("1001", "user/login", request, UserBaseInfo.class);
    }

    // 发送短信
    public static Observable<BaseResponse> sendSmsCode(GetVCodeRequest request)
    {
        // The payload class is null, so the Observable is typed as a raw BaseResponse and callers
        // get no typed data object back.
        return ApiClient.getInstance().request("1002", "common/sendSms", request, null);
    }

    // 获取广告
    public static Observable<BaseResponse<Banners>> getBanners()
    {
        // The request is null, so no caller data is supplied. Banners is also the payload type of
        // getActivityBanners and getCommunityBanners, which use different codes and paths.
        return ApiClient.getInstance().request("1003", "common/banner", null, Banners.class);
    }

    // 获取用户分享信息
    public static Observable<BaseResponse<UserShareInfo>> getUserShareInfo(TokenOnlyRequest request)
    {
        // The TokenOnlyRequest is handed over exactly as the caller built it; this class never
        // fills in or changes request fields.
        return ApiClient.getInstance().request("1004", "user/share", request, UserShareInfo.class);
    }

    // 申请办卡
    public static Observable<BaseResponse> applyCard(ApplyRecordRequest request)
    {
        // The payload class is null, so only the raw BaseResponse comes back and no record object
        // is returned to the caller.
        return ApiClient.getInstance().request("1005", "card/apply", request, null);
    }

    // 获取更新信息
    public static Observable<BaseResponse<UpgradeInfo>> getUpgradeInfo()
    {
        // Takes no parameters and sends a null request, so the result depends only on the code,
        // the path and whatever ApiClient adds itself.
        return ApiClient.getInstance().request("1006", "check/update", null, UpgradeInfo.class);
    }

    // 内容收藏
    public static Observable<BaseResponse> collectContent(ContentCollectRequest request)
    {
        // Returns a raw BaseResponse. To read the stored state back, use queryCollectionStatus,
        // which goes to a separate path and returns a typed CollectionStatus.
        return ApiClient.getInstance().request("1007", "user/collection", request, null);
    }

    // 添加银行卡-获取验证码
    public static Observable<BaseResponse> applyBindBankcard(BindBankcardVcodeRequest request)
    {
        // This is the first step of adding a card, per the comment above, and it returns only a
        // raw BaseResponse. Nothing here links it to verifyBindBankcard, so the caller must keep
        // whatever both requests share.
        return ApiClient.getInstance().request("1008", "bank/apply", request, null);
    }

    // 添加银行卡-提交
    public static Observable<BaseResponse<Bankcard>> verifyBindBankcard(BindBankcardSubmitRequest request)
    {
        // This is the only method that yields a single Bankcard, the same type BankcardAddEvent
        // wraps.
        return ApiClient.getInstance().request("1009", "bank/verify", request, Bankcard.class);
    }

    // 信用卡还款
    public static Observable<BaseResponse> repayCreditcard(CreditcardRepayRequest request)
    {
        // Returns a raw BaseResponse. The code-request step is sendRepayVcode, which comes back
        // with a CreditcardRepayVcodeReturn; any value from it that this request needs must be
        // copied over by the caller.
        return ApiClient.getInstance().request("1010", "core/repay", request, null);
    }

    // 提交意见反馈
    public static Observable<BaseResponse> submitFeedback(FeedbackRequest request)
    {
        // The payload class is null, so the caller learns only the response envelope.
        return ApiClient.getInstance().request("1012", "common/feedback", request, null);
    }

    // 获取api版本
    public static Observable<BaseResponse<ApiVersionList>> getApiVersions()
    {
        // The request is null. The ApiVersionList payload is typed, unlike ApiVersionEvent, which
        // has no fields to carry it.
        return ApiClient.getInstance().request("1013", "common/version", null, ApiVersionList.class);
    }

    // 信用卡还款-获取验证码
    public static Observable<BaseResponse<CreditcardRepayVcodeReturn>> sendRepayVcode(
            CreditcardRepayGetVCodeRequest request)
    {
        // Unlike applyBindBankcard, the code-request step of the card-binding flow, this step
        // returns a typed object, CreditcardRepayVcodeReturn.
        return ApiClient.getInstance().request("1016", "core/sendRepayMsg", request,
                CreditcardRepayVcodeReturn.class);
    }

    // OCR
    public static Observable<BaseResponse<OcrSign>> getOcrSign(BaseRequest request)
    {
        // The parameter is the base BaseRequest type, so any subclass instance is accepted here.
        return ApiClient.getInstance().request("1017", "ocr/getSign", request, OcrSign.class);
    }

    // 获取热门银行
    public static Observable<BaseResponse<HotBankList>> queryHotBanks(QueryHotBankRequest request)
    {
        // Takes a QueryHotBankRequest rather than a TokenOnlyRequest and returns a HotBankList.
        return ApiClient.getInstance().request("1100", "home/hotBank", request,
                HotBankList.class);
    }

    // 获取首页分类
    public static Observable<BaseResponse<HomeClassification>> getHomeClassification()
    {
        // The request is null; HomeClassification is read from the home/featured path.
        return ApiClient.getInstance().request("1101", "home/featured", null, HomeClassification.class);
    }

    // 获取用户卡包
    public static Observable<BaseResponse<BankcardList>> getBankcardList(TokenOnlyRequest request)
    {
        // This is the only method returning a BankcardList, the same type BankcardUpdateEvent
        // wraps.
        return ApiClient.getInstance().request("1104", "bank/bindCard", request, BankcardList.class);
    }

    // 获取我的钱袋
    public static Observable<BaseResponse<MyMoneyList>> queryMyMoney(QueryMyMoneyRequest request)
    {
        // Takes its own QueryMyMoneyRequest type, so any query fields come from that object, not
        // from this method.
        return ApiClient.getInstance().request("1105", "user/commission", request,
                MyMoneyList.class);
    }

    // 获取个人附加信息
    public static Observable<BaseResponse<UserExtraInfo>> getUserExtraInfo(TokenOnlyRequest request)
    {
        // Code 1107 is declared before 1106. Methods in this class are not kept in code order, so
        // check every existing code before picking a new one.
        return ApiClient.getInstance().request("1107", "user/userInfo", request,
                UserExtraInfo.class);
    }

    // 获取我的会员
    public static Observable<BaseResponse<MyMemberList>> queryMyMember(QueryMyMemberRequest request)
    {
        // Takes a QueryMyMemberRequest; the MyMemberList result is read from the user/member path.
        return ApiClient.getInstance().request("1106", "user/member", request,
                MyMemberList.class);
    }

    // 获取卡片下拉条件
    public static Observable<BaseResponse<CardSelectConfigs>> getCardSelectConfigs()
    {
        // The request is null, so the same CardSelectConfigs comes back whoever calls it, as far
        // as this class is concerned.
        return ApiClient.getInstance().request("1108", "common/selectSource", null, CardSelectConfigs.class);
    }

    // 获取申请记录
    public static Observable<BaseResponse<ApplyBankList>> getApplyProgress(
            TokenOnlyRequest request)
    {
        // The list type returned is ApplyBankList, not a progress-specific type, even though the
        // path is card/progress.
        return ApiClient.getInstance().request("1109", "card/progress",
                request, ApplyBankList.class);
    }

    // 获取我的卡券
    public static Observable<BaseResponse<RepayTicketList>> queryRepayTickets(
            QueryRepayTicketRequest request)
    {
        // The request type is QueryRepayTicketRequest; the result is typed RepayTicketList.
        return ApiClient.getInstance().request("1110", "user/paymentMoney",
                request, RepayTicketList.class);
    }

    // 获取我的权益
    public static Observable<BaseResponse<MyPrivilegeList>> getMyPrivileges(
            TokenOnlyRequest request)
    {
        // Sends a TokenOnlyRequest to user/benefitQuery and reads the payload as MyPrivilegeList.
        return ApiClient.getInstance().request("1111", "user/benefitQuery",
                request, MyPrivilegeList.class);
    }

    // 获取我的收藏数据
    public static Observable<BaseResponse<MyCollectionList>> queryMyCollections(
            QueryMyCollectionRequest request)
    {
        // Takes QueryMyCollectionRequest; compare queryCollectionStatus, which sends a different
        // request type to a different path.
        return ApiClient.getInstance().request("1113", "user/collectionQuery",
                request, MyCollectionList.class);
    }

    // 获取银行卡bin
    public static Observable<BaseResponse<BankcardBin>> queryBankcardBin(
            QueryBinRequest request)
    {
        // QueryBinRequest goes to bank/cardBin and the payload is read as BankcardBin.
        return ApiClient.getInstance().request("1114", "bank/cardBin",
                request, BankcardBin.class);
    }

    // 获取活动区广告
    public static Observable<BaseResponse<Banners>> getActivityBanners(TokenOnlyRequest request)
    {
        // Same Banners payload type as getBanners, but this one sends a TokenOnlyRequest, while
        // getBanners sends null.
        return ApiClient.getInstance().request("1117", "home/activityArea",
                request, Banners.class);
    }

    // 获取首页权益
    public static Observable<BaseResponse<HomePrivilegeList>> getHomePrivileges(
            TokenOnlyRequest request)
    {
        // The TokenOnlyRequest goes to home/preferentialBrand and the payload is read as
        // HomePrivilegeList.
        return ApiClient.getInstance().request("1118", "home/preferentialBrand",
                request, HomePrivilegeList.class);
    }

    // 获取首页社区信息
    public static Observable<BaseResponse<ReferList>> getCommunityInfo(TokenOnlyRequest request)
    {
        // Returns ReferList, the same type as queryReferList, but it takes a TokenOnlyRequest and
        // uses a home path rather than a community path.
        return ApiClient.getInstance().request("1119", "home/communityInfo",
                request, ReferList.class);
    }

    // 获取信用卡列表
    public static Observable<BaseResponse<CreditcardList>> queryCreditcards(QueryCreditcardRequest request)
    {
        // QueryCreditcardRequest goes to home/cardQuery, with CreditcardList as the payload class.
        return ApiClient.getInstance().request("1120", "home/cardQuery",
                request, CreditcardList.class);
    }

    // 获取精选优惠条件
    public static Observable<BaseResponse<PrivilegeSelectConfigs>> getPrivilegeSelectConfigs(
            TokenOnlyRequest request)
    {
        // Uses a TokenOnlyRequest, while getCardSelectConfigs and getCommunityBanners pass null as
        // the request.
        return ApiClient.getInstance().request("1121", "discount/selectDiscount",
                request, PrivilegeSelectConfigs.class);
    }

    // 获取精选优惠列表
    public static Observable<BaseResponse<PrivilegeShopList>> queryPrivilegeShops(
            QueryPrivilegeShopListRequest request)
    {
        // QueryPrivilegeShopListRequest goes to discount/discountList, with PrivilegeShopList as
        // the payload class.
        return ApiClient.getInstance().request("1122", "discount/discountList",
                request, PrivilegeShopList.class);
    }

    // 获取精选资讯列表
    public static Observable<BaseResponse<ReferList>> queryReferList(QueryReferListRequest request)
    {
        // Shares the ReferList payload type with getCommunityInfo, so callers can handle both
        // results with the same code.
        return ApiClient.getInstance().request("1123", "community/infoList",
                request, ReferList.class);
    }

    // 获取优惠详情
    public static Observable<BaseResponse<PrivilegeShopDetail>> queryPrivilegeDetail(
            QueryPrivilegeDetailRequest request)
    {
        // The path is sent exactly as written, including its suffix, so it must match the server's
        // route character for character.
        return ApiClient.getInstance().request("1124", "discount/discountDetailV1-1",
                request, PrivilegeShopDetail.class);
    }

    // 获取精选资讯banner
    public static Observable<BaseResponse<Banners>> getCommunityBanners()
    {
        // One of three Banners endpoints; this one passes null as the request, like getBanners.
        return ApiClient.getInstance().request("1125", "community/infoBanner", null, Banners.class);
    }

    // 获取精选资讯下拉框
    public static Observable<BaseResponse<ReferSelectConfigs>> getReferSelectConfigs(TokenOnlyRequest request)
    {
        // The TokenOnlyRequest goes to community/infoClassify and the payload is read as
        // ReferSelectConfigs.
        return ApiClient.getInstance().request("1126", "community/infoClassify",
                request, ReferSelectConfigs.class);
    }

    // 获取各个主题的卡片列表
    public static Observable<BaseResponse<HomeThemeCardList>> getThemeCards(TokenOnlyRequest request)
    {
        // The TokenOnlyRequest goes to home/themeQuery and the payload is read as
        // HomeThemeCardList.
        return ApiClient.getInstance().request("1127", "home/themeQuery",
                request, HomeThemeCardList.class);
    }

    // 获取收藏状态
    public static Observable<BaseResponse<CollectionStatus>> queryCollectionStatus(QueryCollectionStatusRequest request)
    {
        // This is the read side of collectContent and returns a typed CollectionStatus, not a raw
        // BaseResponse.
        return ApiClient.getInstance().request("1132", "user/collectionStatus",
                request, CollectionStatus.class);
    }

    // 获取首页弹窗活动
    public static Observable<BaseResponse<Act>> getPopUpAct()
    {
        // Takes no parameters and sends a null request; the path begins with wx/ rather than home/
        // or common/.
        return ApiClient.getInstance().request("1133", "wx/popUpAct", null, Act.class);
    }

    // 获取更多适用商店
    public static Observable<BaseResponse<MoreShopList>> queryMoreShops(QueryMoreShopRequest request)
    {
        // QueryMoreShopRequest goes to discount/suitShop, with MoreShopList as the payload class.
        return ApiClient.getInstance().request("1134", "discount/suitShop",
                request, MoreShopList.class);
    }


    /**
     * Fetches HomeConfigs from home/enterConfig. getTopicsConfigs reads the same payload type from
     * a different path, so callers must not mix up the two results.
     */
    public static Observable<BaseResponse<HomeConfigs>> getEnterConfigs(BaseRequest request)
    {
        return ApiClient.getInstance().request("1140", "home/enterConfig", request, HomeConfigs.class);
    }

    /**
     * Same HomeConfigs payload as getEnterConfigs, but with code 1141 and the home/topicsConfig
     * path.
     */
    public static Observable<BaseResponse<HomeConfigs>> getTopicsConfigs(BaseRequest request)
    {
        return ApiClient.getInstance().request("1141", "home/topicsConfig", request, HomeConfigs.class);
    }

    /**
     * Takes a plain BaseRequest, like the other methods below, and returns AppConfigs.
     */
    public static Observable<BaseResponse<AppConfigs>> getAppConfigs(BaseRequest request)
    {
        return ApiClient.getInstance().request("1142", "home/appConfig", request, AppConfigs.class);
    }

    /**
     * The path is sent exactly as written, so it must match the server's route character for
     * character.
     */
    public static Observable<BaseResponse<RepayBanners>> getEasyRepayBanners(BaseRequest request)
    {
        return ApiClient.getInstance().request("1143", "home/easyReapyment", request, RepayBanners.class);
    }

    /**
     * BaseRequest goes to home/carousel and the payload is read as HomeMarquees.
     */
    public static Observable<BaseResponse<HomeMarquees>> getHomeMarquees(BaseRequest request)
    {
        return ApiClient.getInstance().request("1144", "home/carousel", request, HomeMarquees.class);
    }

    /**
     * BaseRequest goes to home/screen and the payload is read as Ad; Act from getPopUpAct is a
     * separate type.
     */
    public static Observable<BaseResponse<Ad>> getSplashAd(BaseRequest request)
    {
        return ApiClient.getInstance().request("1145", "home/screen", request, Ad.class);
    }
}
