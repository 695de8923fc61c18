/*
 * Builds fixed in-memory responses with no I/O: each public static method creates one
 * BaseResponse, sets its code to "0000", fills its data field with hand-written domain objects,
 * and returns an RxJava Observable that emits that single response after a 500 ms delay and then
 * completes. The methods share no state and can be called in any order or any number of times, and
 * every call allocates a fresh object graph. All values, including timestamps from
 * System.currentTimeMillis, are fixed when the method runs, not when someone subscribes, so
 * subscribing twice to one returned Observable delivers the same instance both times. The return
 * type is the raw Observable, so callers get no element type at compile time and must cast the
 * emitted item themselves.
 */
package com.garvetor.qbank.net;

import io.reactivex.Observable;

import com.garvetor.qbank.model.domain.Act;
import com.garvetor.qbank.model.domain.ApiVersionList;
import com.garvetor.qbank.model.domain.ApplyBankList;
import com.garvetor.qbank.model.domain.Bankcard;
import com.garvetor.qbank.model.domain.BankcardBin;
import com.garvetor.qbank.model.domain.BankcardList;
import com.garvetor.qbank.model.domain.Banners;
import com.garvetor.qbank.model.domain.CardSelectConfigs;
import com.garvetor.qbank.model.domain.CollectionStatus;
import com.garvetor.qbank.model.domain.CreditCard;
import com.garvetor.qbank.model.domain.CreditcardList;
import com.garvetor.qbank.model.domain.HomeClassification;
import com.garvetor.qbank.model.domain.HomeConfigs;
import com.garvetor.qbank.model.domain.HomePrivilegeList;
import com.garvetor.qbank.model.domain.HomeThemeCardList;
import com.garvetor.qbank.model.domain.HotBankList;
import com.garvetor.qbank.model.domain.MyCollectionList;
import com.garvetor.qbank.model.domain.MyMemberList;
import com.garvetor.qbank.model.domain.MyMoneyList;
import com.garvetor.qbank.model.domain.MyPrivilegeList;
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs;
import com.garvetor.qbank.model.domain.PrivilegeShopDetail;
import com.garvetor.qbank.model.domain.PrivilegeShopList;
import com.garvetor.qbank.model.domain.ReferList;
import com.garvetor.qbank.model.domain.ReferSelectConfigs;
import com.garvetor.qbank.model.domain.RepayTicketList;
import com.garvetor.qbank.model.domain.UpgradeInfo;
import com.garvetor.qbank.model.domain.UserBaseInfo;
import com.garvetor.qbank.model.domain.UserExtraInfo;
import com.garvetor.qbank.model.domain.UserShareInfo;
import com.garvetor.qbank.net.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 模拟请求数据的地方。
 */
@SuppressWarnings("Duplicates")
public class MockResponses {

    /**
     * 一个没有任何内容的正常返回
     */
    public static Observable emptyResponse() {
        // Only the code is set here and data is never assigned, so a subscriber reading data gets
        // whatever BaseResponse holds by default. Because the BaseResponse is raw, the same value
        // can be handed to a caller expecting any response type.
        BaseResponse emptyResponse = new BaseResponse();
        emptyResponse.code = "0000";
        // delay shifts both onNext and onComplete by 500 ms and, with no scheduler argument, emits
        // on RxJava's computation scheduler, so subscribers receive the value on a background
        // thread. The object is already fully built at this point; the delay changes only when it
        // arrives, not what it holds. Every method in this class ends the same way.
        return Observable.just(emptyResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns a user identity whose login, user number and token are the same three fixed strings
     * on every call, so code that stores or compares the token always sees one unchanging value.
     */
    public static Observable userBaseInfo() {
        BaseResponse<UserBaseInfo> baseResponse = new BaseResponse<>();
        // "0000" is the same code emptyResponse sets for its normal return, and every method in
        // this class uses it, so none of them produces a response with any other code.
        baseResponse.code = "0000";
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.userLogin = "13112345678";
        baseInfo.oidUserNo = "123";
        baseInfo.token = "456";
        baseResponse.data = baseInfo;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * The extended profile keeps flags and numeric-looking values such as openWallet, userLevel
     * and walletBalance as strings, while haveGift is a real boolean set to true.
     */
    public static Observable userExtraInfo() {
        BaseResponse<UserExtraInfo> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        UserExtraInfo extraInfo = new UserExtraInfo();
        extraInfo.openWallet = "1";
        // userLevel "10" is the same value userShareInfo sends, so screens reading both responses
        // see a consistent level.
        extraInfo.userLevel = "10";
        extraInfo.shortName = "nickname";
        extraInfo.headUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        extraInfo.walletBalance = "1";
        extraInfo.haveGift = true;
        baseResponse.data = extraInfo;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns sharing figures for a user; the level and commission values are fixed strings and do
     * not depend on any input, since the method takes none.
     */
    public static Observable userShareInfo() {
        BaseResponse<UserShareInfo> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        UserShareInfo shareInfo = new UserShareInfo();
        shareInfo.userLevel = "10";
        shareInfo.numCurMember = "12";
        // remainderMember is assigned a number (34) while numCurMember and both commission fields
        // are assigned strings, so the same response mixes numeric and text-typed counts.
        shareInfo.remainderMember = 34;
        shareInfo.commissionWeek = "200";
        shareInfo.commissionAll = "500";
        baseResponse.data = shareInfo;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds five ApplyBank entries with identical code, name, icon and link. Each is a separate
     * object rather than one instance added five times, but all five share bankCode "123", so they
     * cannot be told apart by code.
     */
    public static Observable applyBankList() {
        BaseResponse<ApplyBankList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        ApplyBankList bankList = new ApplyBankList();
        bankList.bankList = new ArrayList<>();
        ApplyBankList.ApplyBank applyBank = new ApplyBankList.ApplyBank();
        applyBank.bankCode = "123";
        applyBank.bankName = "xx银行";
        applyBank.bankIconUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        applyBank.bankJumpUrl = "https://www.baidu.com";
        bankList.bankList.add(applyBank);
        ApplyBankList.ApplyBank applyBank2 = new ApplyBankList.ApplyBank();
        applyBank2.bankCode = "123";
        applyBank2.bankName = "xx银行";
        applyBank2.bankIconUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        applyBank2.bankJumpUrl = "https://www.baidu.com";
        bankList.bankList.add(applyBank2);
        ApplyBankList.ApplyBank applyBank3 = new ApplyBankList.ApplyBank();
        applyBank3.bankCode = "123";
        applyBank3.bankName = "xx银行";
        applyBank3.bankIconUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        applyBank3.bankJumpUrl = "https://www.baidu.com";
        bankList.bankList.add(applyBank3);
        ApplyBankList.ApplyBank applyBank4 = new ApplyBankList.ApplyBank();
        applyBank4.bankCode = "123";
        applyBank4.bankName = "xx银行";
        applyBank4.bankIconUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        applyBank4.bankJumpUrl = "https://www.baidu.com";
        bankList.bankList.add(applyBank4);
        ApplyBankList.ApplyBank applyBank5 = new ApplyBankList.ApplyBank();
        applyBank5.bankCode = "123";
        applyBank5.bankName = "xx银行";
        applyBank5.bankIconUrl = "http://img4.imgtn.bdimg.com/it/u=1121475478,2545730346&fm=27&gp=0.jpg";
        applyBank5.bankJumpUrl = "https://www.baidu.com";
        bankList.bankList.add(applyBank5);
        baseResponse.data = bankList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns three banners although the list is created with capacity two; ArrayList grows past
     * its initial capacity, so the number only sizes the first allocation and does not limit the
     * entries.
     */
    public static Observable banners() {
        BaseResponse<Banners> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        Banners getBanners = new Banners();
        getBanners.bannerList = new ArrayList<>(2);
        Banners.Banner banner1 = new Banners.Banner();
        banner1.bannerImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1517464640137&di=a1e8452dedbc873d276e68d511974ee0&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01ac39597adf9da8012193a352df31.jpg";
        banner1.linkUrl = "https://www.baidu.com";
        getBanners.bannerList.add(banner1);
        Banners.Banner banner2 = new Banners.Banner();
        // banner2 gets an image but no linkUrl assignment, so this list mixes linked and unlinked
        // banners and a reader of the list has to cope with a banner whose link was never set.
        banner2.bannerImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1517476553544&di=8ab57e165970fcba879da8b280cca3be&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01cf815832f628a801219c77c61ccb.jpg";
        getBanners.bannerList.add(banner2);
        Banners.Banner banner3 = new Banners.Banner();
        banner3.bannerImgUrl = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2190077173,3099534786&fm=27&gp=0.jpg";
        banner3.linkUrl = "https://www.baidu.com";
        getBanners.bannerList.add(banner3);
        baseResponse.data = getBanners;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Same shape as banners but with exactly one entry, giving a banner list of size one; the
     * capacity of two is again only an allocation hint.
     */
    public static Observable singleBanner() {
        BaseResponse<Banners> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        Banners getBanners = new Banners();
        getBanners.bannerList = new ArrayList<>(2);
        Banners.Banner banner1 = new Banners.Banner();
        banner1.bannerImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523249025936&di=d0556465c4621f491a56d96c18f69a5f&imgtype=0&src=http%3A%2F%2Fimg1.cfw.cn%2Feditors%2Fattached%2Fimage%2F20170303%2F20170303105634743474.gif";
        banner1.linkUrl = "https://www.baidu.com";
        getBanners.bannerList.add(banner1);
        baseResponse.data = getBanners;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Four identical privilege entries, each with heat 1000 and the same title, picture, subtitle
     * and brand; the capacity of four matches the number of entries added, and each entry is its
     * own object.
     */
    public static Observable homePrivilegeList() {
        BaseResponse<HomePrivilegeList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        HomePrivilegeList homePrivilegeList = new HomePrivilegeList();
        homePrivilegeList.themeList = new ArrayList<>(4);
        HomePrivilegeList.HomePrivilege homePrivilege1 = new HomePrivilegeList.HomePrivilege();
        homePrivilege1.heat = 1000;
        homePrivilege1.title = "星巴克";
        homePrivilege1.picUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523251832902&di=1a758464b390ea92e964d15cf3c3242a&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20161112%2F6dcb4c5b35d1467eb9e9ee4cb75c4c18_th.jpg";
        homePrivilege1.secondLevelTitle = "来自爸爸的爱";
        homePrivilege1.brandName = "星巴克";
        homePrivilegeList.themeList.add(homePrivilege1);
        HomePrivilegeList.HomePrivilege homePrivilege2 = new HomePrivilegeList.HomePrivilege();
        homePrivilege2.heat = 1000;
        homePrivilege2.title = "星巴克";
        homePrivilege2.picUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523251832902&di=1a758464b390ea92e964d15cf3c3242a&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20161112%2F6dcb4c5b35d1467eb9e9ee4cb75c4c18_th.jpg";
        homePrivilege2.secondLevelTitle = "来自爸爸的爱";
        homePrivilege2.brandName = "星巴克";
        homePrivilegeList.themeList.add(homePrivilege2);
        HomePrivilegeList.HomePrivilege homePrivilege3 = new HomePrivilegeList.HomePrivilege();
        homePrivilege3.heat = 1000;
        homePrivilege3.title = "星巴克";
        homePrivilege3.picUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523251832902&di=1a758464b390ea92e964d15cf3c3242a&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20161112%2F6dcb4c5b35d1467eb9e9ee4cb75c4c18_th.jpg";
        homePrivilege3.secondLevelTitle = "来自爸爸的爱";
        homePrivilege3.brandName = "星巴克";
        homePrivilegeList.themeList.add(homePrivilege3);
        HomePrivilegeList.HomePrivilege homePrivilege4 = new HomePrivilegeList.HomePrivilege();
        homePrivilege4.heat = 1000;
        homePrivilege4.title = "星巴克";
        homePrivilege4.picUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523251832902&di=1a758464b390ea92e964d15cf3c3242a&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20161112%2F6dcb4c5b35d1467eb9e9ee4cb75c4c18_th.jpg";
        homePrivilege4.secondLevelTitle = "来自爸爸的爱";
        homePrivilege4.brandName = "星巴克";
        homePrivilegeList.themeList.add(homePrivilege4);
        baseResponse.data = homePrivilegeList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets the list type to "a" and fills the list through a loop rather than by hand.
     */
    public static Observable hotBankList() {
        BaseResponse<HotBankList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        HotBankList hotBankList = new HotBankList();
        hotBankList.type = "a";
        hotBankList.hotBankList = new ArrayList<>(2);
        // The loop adds ten HotBank entries into a list created with capacity two; the list simply
        // grows. Each iteration builds a new object, but all ten carry code "1", the same name and
        // the same icon, so only their position distinguishes them.
        for (int i = 0; i < 10; i++) {
            HotBankList.HotBank bank1 = new HotBankList.HotBank();
            bank1.code = "1";
            bank1.codeName = "xx银行";
            bank1.bankIconUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
            hotBankList.hotBankList.add(bank1);
        }
        baseResponse.data = hotBankList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Four classifications with codes "1" to "4" under type "privilige" as written. Names and icon
     * URLs alternate between two pairs, so entries 1 and 3 share a name and icon, as do entries 2
     * and 4, and only the code tells them apart.
     */
    public static Observable homeClassification() {
        BaseResponse<HomeClassification> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        HomeClassification homeClassification = new HomeClassification();
        homeClassification.type = "privilige";
        homeClassification.typeName = "超神卡";
        homeClassification.classifyList = new ArrayList<>();
        HomeClassification.Classification classification1 = new HomeClassification.Classification();
        classification1.code = "1";
        classification1.codeName = "车主卡";
        classification1.featuredIconUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3530122825,3588284255&fm=27&gp=0.jpg";
        homeClassification.classifyList.add(classification1);
        HomeClassification.Classification classification2 = new HomeClassification.Classification();
        classification2.code = "2";
        classification2.codeName = "超市卡";
        classification2.featuredIconUrl = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3444522782,982498177&fm=27&gp=0.jpg";
        homeClassification.classifyList.add(classification2);
        HomeClassification.Classification classification3 = new HomeClassification.Classification();
        classification3.code = "3";
        classification3.codeName = "车主卡";
        classification3.featuredIconUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3530122825,3588284255&fm=27&gp=0.jpg";
        homeClassification.classifyList.add(classification3);
        HomeClassification.Classification classification4 = new HomeClassification.Classification();
        classification4.code = "4";
        classification4.codeName = "超市卡";
        classification4.featuredIconUrl = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3444522782,982498177&fm=27&gp=0.jpg";
        homeClassification.classifyList.add(classification4);
        baseResponse.data = homeClassification;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Five filter groups typed "a" through "e", each with a display name of its own. Every group
     * gets its own new codeList holding four CardSelection objects built from the same argument
     * pairs ("1","l1") through ("4","l4"), so no CardSelection instance or list is shared between
     * groups and editing one group's list leaves the others untouched.
     */
    public static Observable cardSelectConfigs() {
        BaseResponse<CardSelectConfigs> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        CardSelectConfigs cardSelectConfigs = new CardSelectConfigs();
        cardSelectConfigs.resultList = new ArrayList<>();
        CardSelectConfigs.CardSelectConfig config1A = new CardSelectConfigs.CardSelectConfig();
        config1A.type = "a";
        config1A.typeName = "三三三";
        config1A.codeList = new ArrayList<>();
        CardSelectConfigs.CardSelection cardSelection1A = new CardSelectConfigs.CardSelection("1", "l1");
        config1A.codeList.add(cardSelection1A);
        CardSelectConfigs.CardSelection cardSelection2A = new CardSelectConfigs.CardSelection("2", "l2");
        config1A.codeList.add(cardSelection2A);
        CardSelectConfigs.CardSelection cardSelection3A = new CardSelectConfigs.CardSelection("3", "l3");
        config1A.codeList.add(cardSelection3A);
        CardSelectConfigs.CardSelection cardSelection4A = new CardSelectConfigs.CardSelection("4", "l4");
        config1A.codeList.add(cardSelection4A);
        cardSelectConfigs.resultList.add(config1A);
        CardSelectConfigs.CardSelectConfig config1B = new CardSelectConfigs.CardSelectConfig();
        config1B.type = "b";
        config1B.typeName = "四四四四";
        config1B.codeList = new ArrayList<>();
        CardSelectConfigs.CardSelection cardSelection1B = new CardSelectConfigs.CardSelection("1", "l1");
        config1B.codeList.add(cardSelection1B);
        CardSelectConfigs.CardSelection cardSelection2B = new CardSelectConfigs.CardSelection("2", "l2");
        config1B.codeList.add(cardSelection2B);
        CardSelectConfigs.CardSelection cardSelection3B = new CardSelectConfigs.CardSelection("3", "l3");
        config1B.codeList.add(cardSelection3B);
        CardSelectConfigs.CardSelection cardSelection4B = new CardSelectConfigs.CardSelection("4", "l4");
        config1B.codeList.add(cardSelection4B);
        cardSelectConfigs.resultList.add(config1B);
        CardSelectConfigs.CardSelectConfig config1C = new CardSelectConfigs.CardSelectConfig();
        config1C.type = "c";
        config1C.typeName = "五五五五五";
        config1C.codeList = new ArrayList<>();
        CardSelectConfigs.CardSelection cardSelection1C = new CardSelectConfigs.CardSelection("1", "l1");
        config1C.codeList.add(cardSelection1C);
        CardSelectConfigs.CardSelection cardSelection2C = new CardSelectConfigs.CardSelection("2", "l2");
        config1C.codeList.add(cardSelection2C);
        CardSelectConfigs.CardSelection cardSelection3C = new CardSelectConfigs.CardSelection("3", "l3");
        config1C.codeList.add(cardSelection3C);
        CardSelectConfigs.CardSelection cardSelection4C = new CardSelectConfigs.CardSelection("4", "l4");
        config1C.codeList.add(cardSelection4C);
        cardSelectConfigs.resultList.add(config1C);
        CardSelectConfigs.CardSelectConfig config1D = new CardSelectConfigs.CardSelectConfig();
        config1D.type = "d";
        config1D.typeName = "六六六六六六";
        config1D.codeList = new ArrayList<>();
        CardSelectConfigs.CardSelection cardSelection1D = new CardSelectConfigs.CardSelection("1", "l1");
        config1D.codeList.add(cardSelection1D);
        CardSelectConfigs.CardSelection cardSelection2D = new CardSelectConfigs.CardSelection("2", "l2");
        config1D.codeList.add(cardSelection2D);
        CardSelectConfigs.CardSelection cardSelection3D = new CardSelectConfigs.CardSelection("3", "l3");
        config1D.codeList.add(cardSelection3D);
        CardSelectConfigs.CardSelection cardSelection4D = new CardSelectConfigs.CardSelection("4", "l4");
        config1D.codeList.add(cardSelection4D);
        cardSelectConfigs.resultList.add(config1D);
        CardSelectConfigs.CardSelectConfig config1E = new CardSelectConfigs.CardSelectConfig();
        config1E.type = "e";
        // The fifth group differs from the first four only in its type "e" and its name; its four
        // selections use the same argument pairs as the others.
        config1E.typeName = "全部类型5";
        config1E.codeList = new ArrayList<>();
        CardSelectConfigs.CardSelection cardSelection1E = new CardSelectConfigs.CardSelection("1", "l1");
        config1E.codeList.add(cardSelection1E);
        CardSelectConfigs.CardSelection cardSelection2E = new CardSelectConfigs.CardSelection("2", "l2");
        config1E.codeList.add(cardSelection2E);
        CardSelectConfigs.CardSelection cardSelection3E = new CardSelectConfigs.CardSelection("3", "l3");
        config1E.codeList.add(cardSelection3E);
        CardSelectConfigs.CardSelection cardSelection4E = new CardSelectConfigs.CardSelection("4", "l4");
        config1E.codeList.add(cardSelection4E);
        cardSelectConfigs.resultList.add(config1E);
        baseResponse.data = cardSelectConfigs;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Twenty CreditCard entries built in a loop, all with cardId "1", bankCode "1" and identical
     * text, image and links, with applyCount as the number 1000. Any lookup keyed by cardId sees
     * twenty entries under a single id.
     */
    public static Observable creditCardList() {
        BaseResponse<CreditcardList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        CreditcardList creditcardList = new CreditcardList();
        creditcardList.cardList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            CreditCard card = new CreditCard();
            card.cardId = "1";
            card.bankCode = "1";
            card.bankName = "xx银行";
            card.imgUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
            card.returnUrl = "https://www.baidu.com";
            card.applyCardUrl = "https://www.baidu.com";
            card.name = "超级信用卡";
            // sellingPoint is one long escaped string, the same literal on every card here and in
            // homeThemeCardList, so each card carries a lengthy text value.
            card.sellingPoint = "\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361";
            card.applyCount = 1000;
            creditcardList.cardList.add(card);
        }
        baseResponse.data = creditcardList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Two themes, each given its own list of five cards built the same way as in creditCardList;
     * the themes differ only in codeName.
     */
    public static Observable homeThemeCardList() {
        BaseResponse<HomeThemeCardList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        HomeThemeCardList homeThemeCardList = new HomeThemeCardList();
        homeThemeCardList.themeList = new ArrayList<>();
        HomeThemeCardList.HomeThemeCard homeThemeCard1 = new HomeThemeCardList.HomeThemeCard();
        homeThemeCard1.codeName = "额度最大";
        homeThemeCard1.cardList = new ArrayList<>();
        // Each loop creates fresh CreditCard objects inside its own iteration, so the two themes
        // share no card instance even though every field matches.
        for (int i = 0; i < 5; i++) {
            CreditCard card = new CreditCard();
            card.cardId = "1";
            card.bankCode = "1";
            card.bankName = "xx银行";
            card.imgUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
            card.returnUrl = "https://www.baidu.com";
            card.applyCardUrl = "https://www.baidu.com";
            card.name = "超级信用卡";
            card.sellingPoint = "\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361";
            card.applyCount = 1000;
            homeThemeCard1.cardList.add(card);
        }
        homeThemeCardList.themeList.add(homeThemeCard1);
        HomeThemeCardList.HomeThemeCard homeThemeCard2 = new HomeThemeCardList.HomeThemeCard();
        homeThemeCard2.codeName = "下卡最快";
        homeThemeCard2.cardList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CreditCard card = new CreditCard();
            card.cardId = "1";
            card.bankCode = "1";
            card.bankName = "xx银行";
            card.imgUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
            card.returnUrl = "https://www.baidu.com";
            card.applyCardUrl = "https://www.baidu.com";
            card.name = "超级信用卡";
            card.sellingPoint = "\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361\u5f88\u5389\u5bb3\u7684\u4fe1\u7528\u5361";
            card.applyCount = 1000;
            homeThemeCard2.cardList.add(card);
        }
        homeThemeCardList.themeList.add(homeThemeCard2);
        baseResponse.data = homeThemeCardList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Twenty bound cards in a fixed order: the first loop adds ten with cardType "2", the second
     * ten with cardType "3", so indexes 0 to 9 hold type "2" and 10 to 19 hold type "3".
     */
    public static Observable bankcardList() {
        BaseResponse<BankcardList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        BankcardList bankcardList = new BankcardList();
        bankcardList.bindBankList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Bankcard card1 = new Bankcard();
            card1.cardType = "2";
            card1.bankCode = "1";
            card1.bankName = "xx银行";
            // Every card, in both loops, shares the same bank code, bank name and ten-digit
            // cardNo, so only cardType separates the two halves of the list.
            card1.cardNo = "1234567890";
            bankcardList.bindBankList.add(card1);
        }
        for (int i = 0; i < 10; i++) {
            Bankcard card1 = new Bankcard();
            card1.cardType = "3";
            card1.bankCode = "1";
            card1.bankName = "xx银行";
            card1.cardNo = "1234567890";
            bankcardList.bindBankList.add(card1);
        }
        baseResponse.data = bankcardList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Twenty commission records with the same customer name, login, amount "50.00" and bank; only
     * dtUpdate can vary between them.
     */
    public static Observable myMoneyList() {
        BaseResponse<MyMoneyList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        MyMoneyList myMoneyList = new MyMoneyList();
        myMoneyList.commissionList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            MyMoneyList.Commission commission1 = new MyMoneyList.Commission();
            commission1.customerName = "小明";
            commission1.customerLogin = "1231231231";
            commission1.commission = "50.00";
            commission1.bankName = "xx银行";
            // dtUpdate is the epoch time in milliseconds rendered as a decimal string, read once
            // per iteration, so neighbouring entries may be equal or differ by a millisecond. It
            // is taken while the method runs, before the 500 ms delay, so by delivery the value is
            // at least that far in the past.
            commission1.dtUpdate = String.valueOf(System.currentTimeMillis());
            myMoneyList.commissionList.add(commission1);
        }
        baseResponse.data = myMoneyList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Twenty team members, each with the same name and login, customerCount as the number 10, and
     * a dtUpdate string built the same way as in myMoneyList.
     */
    public static Observable myMemberList() {
        BaseResponse<MyMemberList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        MyMemberList myMemberList = new MyMemberList();
        myMemberList.teamMemberList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            MyMemberList.Member member1 = new MyMemberList.Member();
            member1.customerName = "小明";
            member1.customerLogin = "1231231231";
            member1.customerCount = 10;
            member1.dtUpdate = String.valueOf(System.currentTimeMillis());
            myMemberList.teamMemberList.add(member1);
        }
        baseResponse.data = myMemberList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * One upgrade record with flagUpdate "0", a short memo string and a download address for an
     * APK file; the same record comes back on every call.
     */
    public static Observable upgradeInfo() {
        BaseResponse<UpgradeInfo> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.flagUpdate = "0";
        upgradeInfo.memoApp = "asdfasdfqwer";
        upgradeInfo.urlApp = "http://ucan.25pp.com/Wandoujia_web_direct_homepage.apk";
        baseResponse.data = upgradeInfo;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Card-bin lookup result as a single object with cardType "3", the same type the second loop
     * of bankcardList uses, plus a bank code and name. The result cannot depend on a card number
     * because the method takes no arguments.
     */
    public static Observable bankcardBin() {
        BaseResponse<BankcardBin> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        BankcardBin bankcardBin = new BankcardBin();
        bankcardBin.cardType = "3";
        bankcardBin.bankCode = "123";
        bankcardBin.bankName = "xx银行";
        baseResponse.data = bankcardBin;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }


    /**
     * Returns an interface list that is created but left empty, so subscribers receive data whose
     * list has zero entries rather than a list that was never assigned.
     */
    public static Observable apiVersionList() {
        BaseResponse<ApiVersionList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        ApiVersionList apiVersionList = new ApiVersionList();
        apiVersionList.interfaceList = new ArrayList<>();

        baseResponse.data = apiVersionList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Ten community items with view count 100 and a shared return link; each is built fresh in the
     * loop below.
     */
    public static Observable referList() {
        BaseResponse<ReferList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        ReferList referList = new ReferList();
        referList.communityList = new ArrayList<>();
        // Data is assigned before the refers are added; this works because the response holds a
        // reference to the same ReferList and list object, so entries added afterwards are part of
        // what subscribers receive.
        baseResponse.data = referList;
        for (int i = 0; i < 10; i++) {
            ReferList.Refer refer = new ReferList.Refer();
            // Titles and tags end with the loop index, for example i = 3 gives the suffix "3", so
            // entries differ in text even though all share communityId "1".
            refer.title = "免费欧洲1日游攻略" + i;
            refer.tags = "攻略" + i;
            refer.communityId = "1";
            refer.picUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523529282816&di=48a4b5805bf26dc97b76d6bdb423a9ee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c2ac57beb18d0000012e7eaa6d19.jpg";
            // publishTime is stored as a long in epoch milliseconds, unlike the string timestamps
            // in myMoneyList and myMemberList.
            refer.publishTime = System.currentTimeMillis();
            refer.viewNumber = 100;
            refer.returnUrl = "http://www.baidu.com";
            referList.communityList.add(refer);
        }
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Twenty tickets whose amount is the loop index and whose invalid time is the current epoch
     * millisecond at build time.
     */
    public static Observable repayTicketList() {
        BaseResponse<RepayTicketList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        RepayTicketList repayTicketList = new RepayTicketList();
        repayTicketList.cashgiftList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            RepayTicketList.RepayTicket repayTicket = new RepayTicketList.RepayTicket();
            // amtCashgift is the index itself, so amounts run from 0 to 19 and the first ticket
            // has an amount of zero.
            repayTicket.amtCashgift = i;
            repayTicket.dtInvalid = System.currentTimeMillis();
            // status cycles through 1 to 4: i % 4 ranges 0 to 3 and the +1 shifts it, so i = 0
            // gives 1, i = 3 gives 4, i = 4 wraps back to 1 and i = 19 gives 4. Each status value
            // appears exactly five times.
            repayTicket.status = i % 4 + 1;
            repayTicketList.cashgiftList.add(repayTicket);
        }
        baseResponse.data = repayTicketList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Three nested levels: ten cards, each with three card-level benefit strings and five shops,
     * and each shop with five copies of one benefit text, giving 10 × 5 = 50 shop entries and 250
     * shop benefit lines in total.
     */
    public static Observable myPrivilegeList() {
        BaseResponse<MyPrivilegeList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        MyPrivilegeList myPrivilegeList = new MyPrivilegeList();
        myPrivilegeList.benefitList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MyPrivilegeList.PrivilegeInfo privilegeInfo = new MyPrivilegeList.PrivilegeInfo();
            privilegeInfo.bankCode = "123";
            privilegeInfo.bankName = "XYZ银行";
            // cardNo appends the index to a twenty-digit string, so each number has 21 characters
            // and the ten cards get distinct numbers.
            privilegeInfo.cardNo = "12345678901234567890" + i;
            privilegeInfo.cardName = "xx信用卡";
            privilegeInfo.cardId = "1";
            privilegeInfo.cardBenefitList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                // String concatenation runs left to right, so i and j are appended as text rather
                // than added: i = 2, j = 1 yields the suffix "21", not "3".
                privilegeInfo.cardBenefitList.add("专项权益" + i + j);
            }
            privilegeInfo.shopBenefitList = new ArrayList<>();
            for (int k = 0; k < 5; k++) {
                MyPrivilegeList.ShopPrivilege shopPrivilege = new MyPrivilegeList.ShopPrivilege();
                // shopId is "222" followed by k, so ids run from "2220" to "2224" and repeat under
                // every card; shopName appends i and then k the same way, so names stay distinct
                // across cards.
                shopPrivilege.shopId = "222" + k;
                shopPrivilege.shopName = "星爸爸" + i + k;
                shopPrivilege.benefitContentList = new ArrayList<>();
                // Each shop gets its own new benefitContentList just before this loop, so no
                // benefit list is shared between shops even though every line holds the same text.
                for (int l = 0; l < 5; l++) {
                    shopPrivilege.benefitContentList.add("满50立减40");
                }
                privilegeInfo.shopBenefitList.add(shopPrivilege);
            }
            myPrivilegeList.benefitList.add(privilegeInfo);
        }
        baseResponse.data = myPrivilegeList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Ten saved entries whose type is i % 3 as a string: i = 0, 3, 6, 9 give "0", i = 1, 4, 7 give
     * "1" and i = 2, 5, 8 give "2", so there are four entries of the first kind and three of each
     * other kind.
     */
    public static Observable myCollectionList() {
        BaseResponse<MyCollectionList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        MyCollectionList myCollectionList = new MyCollectionList();
        myCollectionList.collectionList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MyCollectionList.MyCollection myCollection = new MyCollectionList.MyCollection();
            myCollection.collectionType = String.valueOf(i % 3);
            // Exactly one of cardInfo, discountInfo and communityInfo is assigned per entry,
            // chosen by collectionType; the other two are left unassigned, so whoever reads an
            // entry has to check its type before using the matching field.
            if ("0".equals(myCollection.collectionType)) {  //信用卡
                myCollection.cardInfo = new MyCollectionList.CollectCard();
                myCollection.cardInfo.cardId = "123";
                myCollection.cardInfo.name = "什么卡";
                myCollection.cardInfo.bankCode = "123";
                myCollection.cardInfo.bankName = "什么银行";
                myCollection.cardInfo.annualFeeFree = "1";
                // applyCount is a string here, while CreditCard.applyCount elsewhere in this class
                // is assigned a number.
                myCollection.cardInfo.applyCount = "123";
                myCollection.cardInfo.imgUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
                myCollection.cardInfo.applyCardUrl = "http://www.baidu.com";
                myCollection.cardInfo.sellingPoint = "123";
                myCollection.cardInfo.status = "1";
                myCollection.cardInfo.returnUrl = "http://www.baidu.com";
            } else if ("1".equals(myCollection.collectionType)) { //优惠
                myCollection.discountInfo = new MyCollectionList.CollectPrivilege();
                myCollection.discountInfo.bankCode = "123";
                myCollection.discountInfo.bankName = "123银行";
                myCollection.discountInfo.actName = "满减";
                // actEndTime is read before actStartTime, so the start timestamp can equal the end
                // or be a millisecond later.
                myCollection.discountInfo.actEndTime = System.currentTimeMillis();
                myCollection.discountInfo.actAvailableTime = "123可用";
                myCollection.discountInfo.status = "1";
                myCollection.discountInfo.bankIconUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
                myCollection.discountInfo.actStartTime = System.currentTimeMillis();
                myCollection.discountInfo.actUnavailableTime = "123不可用";
            } else if ("2".equals(myCollection.collectionType)) { //攻略
                myCollection.communityInfo = new MyCollectionList.CollectRefer();
                myCollection.communityInfo.communityId = "123";
                myCollection.communityInfo.title = "咨询标题";
                myCollection.communityInfo.tags = "标签";
                myCollection.communityInfo.picUrl = "http://www.yktchina.com/FileUpload/2014-10/1951c353cce97559.jpg";
                myCollection.communityInfo.status = "1";
                myCollection.communityInfo.publishTime = System.currentTimeMillis();
                myCollection.communityInfo.viewNumber = "123";
                myCollection.communityInfo.returnUrl = "http://www.baidu.com";
            }
            myCollectionList.collectionList.add(myCollection);
        }
        baseResponse.data = myCollectionList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Ten categories with ids "0" to "9", made by concatenating the index with an empty string,
     * and names ending in the same index; all ten share one icon URL.
     */
    public static Observable privilegeSelectConfigs() {
        BaseResponse<PrivilegeSelectConfigs> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        PrivilegeSelectConfigs privilegeSelectConfigs = new PrivilegeSelectConfigs();
        privilegeSelectConfigs.actTypeList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PrivilegeSelectConfigs.PrivilegeSelectConfig config = new PrivilegeSelectConfigs.PrivilegeSelectConfig();
            config.id = i + "";
            config.name = "分类" + i;
            config.iconUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523529282816&di=48a4b5805bf26dc97b76d6bdb423a9ee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c2ac57beb18d0000012e7eaa6d19.jpg";
            privilegeSelectConfigs.actTypeList.add(config);
        }
        baseResponse.data = privilegeSelectConfigs;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Ten shops, each with a shop number, distance 123 and six activities, for 60 activities in
     * total.
     */
    public static Observable privilegeShopList() {
        BaseResponse<PrivilegeShopList> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        PrivilegeShopList privilegeShopList = new PrivilegeShopList();
        privilegeShopList.shopList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PrivilegeShopList.PrivilegeShop privilegeShop = new PrivilegeShopList.PrivilegeShop();
            // shopId uses the same index-to-text conversion as the ids in privilegeSelectConfigs,
            // giving "0" to "9", and name and address end with the same digit.
            privilegeShop.shopId = i + "";
            privilegeShop.shopName = "肯德基" + i;
            privilegeShop.addr = "地址" + i;
            privilegeShop.brandPic = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523529282816&di=48a4b5805bf26dc97b76d6bdb423a9ee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c2ac57beb18d0000012e7eaa6d19.jpg";
            privilegeShop.brandTag = "免费吃";
            privilegeShop.distance = 123;
            privilegeShop.actList = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                PrivilegeShopList.PrivilegeAct privilegeAct = new PrivilegeShopList.PrivilegeAct();
                // actId concatenates shop index and activity index as text: shop 3, activity 4
                // gives "34". Because both indices stay single-digit (i below 10, j below 6), all
                // 60 ids are distinct.
                privilegeAct.actId = i + "" + j;
                privilegeAct.actName = "活动" + j;
                privilegeAct.actBank = "招商";
                // own is the boolean true on every activity, whereas PrivilegeShopDetail.Act
                // assigns own the string "1".
                privilegeAct.own = true;
                privilegeShop.actList.add(privilegeAct);
            }
            privilegeShopList.shopList.add(privilegeShop);
        }
        baseResponse.data = privilegeShopList;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Reports the collection flag as true, so every check sees the item as collected.
     */
    public static Observable collectionStatus() {
        BaseResponse<CollectionStatus> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        CollectionStatus collectionStatus = new CollectionStatus();
        collectionStatus.collection = true;
        baseResponse.data = collectionStatus;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * One activity with id 1 as a long literal, count 0, an image address and a router value that
     * is a web address.
     */
    public static Observable act() {
        BaseResponse<Act> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        Act act = new Act();
        act.act_id = 1L;
        act.count = 0;
        act.img_url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523529282816&di=48a4b5805bf26dc97b76d6bdb423a9ee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c2ac57beb18d0000012e7eaa6d19.jpg";
        act.router = "http://www.baidu.com";
        baseResponse.data = act;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Two information categories with codes "1" and "2", both under the outer type "1".
     */
    public static Observable referSelectConfigs() {
        BaseResponse<ReferSelectConfigs> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        ReferSelectConfigs referSelectConfigs = new ReferSelectConfigs();
        referSelectConfigs.type = "1";
        referSelectConfigs.infoClassifyList = new ArrayList<>();
        ReferSelectConfigs.ReferSelectConfig selectConfig1 = new ReferSelectConfigs.ReferSelectConfig();
        selectConfig1.code = "1";
        selectConfig1.codeName = "薅羊毛";
        referSelectConfigs.infoClassifyList.add(selectConfig1);
        ReferSelectConfigs.ReferSelectConfig selectConfig2 = new ReferSelectConfigs.ReferSelectConfig();
        selectConfig2.code = "2";
        selectConfig2.codeName = "申卡攻略";
        referSelectConfigs.infoClassifyList.add(selectConfig2);
        baseResponse.data = referSelectConfigs;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * One shop detail with name, brand, address, phone, tags and a page address; its longitude and
     * latitude are assigned as decimal strings rather than numeric values.
     */
    public static Observable privilegeShopDetail() {
        BaseResponse<PrivilegeShopDetail> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        PrivilegeShopDetail privilegeShopDetail = new PrivilegeShopDetail();
        privilegeShopDetail.shopId = "1";
        privilegeShopDetail.shopName = "肯德基宝龙店";
        privilegeShopDetail.shopBrandId = "11";
        privilegeShopDetail.shopBrandName = "肯德基";
        privilegeShopDetail.shopBrandPic = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523692902276&di=467f15ce06107c22026734f789161437&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimage%2Fc0%253Dpixel_huitu%252C0%252C0%252C294%252C40%2Fsign%3D05c8271bc3fcc3cea0cdc173fb3db3e4%2F43a7d933c895d143ef934f1a78f082025aaf0725.jpg";
        privilegeShopDetail.shopAddress = "幸福路88号";
        privilegeShopDetail.shopTel = "1234567890";
        privilegeShopDetail.shopTags = "吃吃吃";
        privilegeShopDetail.url = "http://www.baidu.com/";
        privilegeShopDetail.longitude = "120.18749";
        privilegeShopDetail.latitude = "30.188339";
        privilegeShopDetail.actList = new ArrayList<>();
        // Five identical acts, all with refId "1", the same bank and content, marked as collected
        // and with own set to the string "1".
        for (int i = 0; i < 5; i++) {
            PrivilegeShopDetail.Act act = new PrivilegeShopDetail.Act();
            act.refId = "1";
            act.bankCode = "123";
            act.bankName = "建设银行";
            act.bankLogo = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523529282816&di=48a4b5805bf26dc97b76d6bdb423a9ee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c2ac57beb18d0000012e7eaa6d19.jpg";
            act.actName = "免费吃";
            // actEndTime is read before actStartTime, as in myCollectionList, so the start can
            // equal the end or be one millisecond after it.
            act.actEndTime = System.currentTimeMillis();
            act.actStartTime = System.currentTimeMillis();
            // The availability strings hold ampersand-separated pieces; nothing in this method
            // splits or checks them.
            act.actAvailableTime = "asdf&asdf&sadf";
            act.actUnabailableTime = "123&d&wer";
            act.actContent = "我有一个小秘密";
            act.collection = true;
            act.own = "1";
            act.returnUrl = "http://www.baidu.com/";
            privilegeShopDetail.actList.add(act);
        }
        baseResponse.data = privilegeShopDetail;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Three entry configurations whose names end in 1, 2 and 3, each with the same target address
     * and its own icon; the capacity of three matches the number added.
     */
    public static Observable homeConfigs() {
        BaseResponse<HomeConfigs> baseResponse = new BaseResponse<>();
        baseResponse.code = "0000";
        HomeConfigs homeConfigs = new HomeConfigs();
        homeConfigs.confList = new ArrayList<>(3);
        HomeConfigs.HomeConfig item1 = new HomeConfigs.HomeConfig();
        item1.url = "https://www.baidu.com";
        item1.name = "入口1";
        item1.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1530699586844&di=66d659f733a2f139c3ca189832228f60&imgtype=0&src=http%3A%2F%2Fimg.sc115.com%2Fuploads%2Fsc%2Fpng%2F141015%2Fgoogle-settings.png";
        homeConfigs.confList.add(item1);
        HomeConfigs.HomeConfig item2 = new HomeConfigs.HomeConfig();
        item2.url = "https://www.baidu.com";
        item2.name = "入口2";
        item2.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1530699582989&di=bfc2d23992478e0a9ba0885d132f0d8e&imgtype=0&src=http%3A%2F%2Fimg.sc115.com%2Fuploads%2Fsc%2Fpng%2F141015%2Fgoogle-launcher.png";
        homeConfigs.confList.add(item2);
        HomeConfigs.HomeConfig item3 = new HomeConfigs.HomeConfig();
        item3.url = "https://www.baidu.com";
        item3.name = "入口3";
        item3.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1530699585963&di=1bccea5325d6200081689c127d2407f4&imgtype=0&src=http%3A%2F%2Fstatic.squarespace.com%2Fstatic%2F52e4a226e4b054846ca2891d%2Ft%2F531eca87e4b0b3bd2925323f%2F1394526857023%2FFacebook-Icon.png";
        homeConfigs.confList.add(item3);
        baseResponse.data = homeConfigs;
        return Observable.just(baseResponse).delay(500, TimeUnit.MILLISECONDS);
    }
}
