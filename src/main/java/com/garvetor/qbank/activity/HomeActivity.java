/*
 * Hosts the main tabbed screen. On creation it starts a batch of independent network loads that
 * fill shared caches (ResponseCache, ApiVersionCache, AppConfigCache, OtherCache,
 * UserRelatedCache), requests a single location fix and routes any deep link. Six loads are gated
 * by ApiVersionCache.shouldUpdate and store the server time under the same key on success.
 * loadApiVersionList refreshes that version table and posts ApiVersionEvent, which makes three of
 * those loads check again. Results reach other screens through EventBus posts, and tab switching
 * is handed to HomeViewDelegate. At launch it shows either a cached pop-up ad or a server-driven
 * pop-up activity, and upgrade checks run on every resume but are throttled and de-duplicated.
 */
package com.garvetor.qbank.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.disposables.Disposable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.dialog.CommonHintDialog;
import com.garvetor.qbank.engine.cache.ActCache;
import com.garvetor.qbank.engine.cache.ApiVersionCache;
import com.garvetor.qbank.engine.cache.AppConfigCache;
import com.garvetor.qbank.engine.cache.OtherCache;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.engine.tools.AdCache;
import com.garvetor.qbank.engine.tools.Analytics;
import com.garvetor.qbank.fragment.HomeFragment;
import com.garvetor.qbank.model.domain.Act;
import com.garvetor.qbank.model.domain.Ad;
import com.garvetor.qbank.model.domain.ApiVersionList;
import com.garvetor.qbank.model.domain.AppConfigs;
import com.garvetor.qbank.model.domain.CardSelectConfigs;
import com.garvetor.qbank.model.domain.HomePrivilegeList;
import com.garvetor.qbank.model.domain.LocationInfo;
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs;
import com.garvetor.qbank.model.domain.ReferList;
import com.garvetor.qbank.model.domain.ReferSelectConfigs;
import com.garvetor.qbank.model.domain.RepayBanners;
import com.garvetor.qbank.model.domain.UpgradeInfo;
import com.garvetor.qbank.model.domain.UpgradeNotice;
import com.garvetor.qbank.model.domain.UserExtraInfo;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.ApiVersionEvent;
import com.garvetor.qbank.model.event.AppResumeEvent;
import com.garvetor.qbank.model.event.CreditcardRepayEvent;
import com.garvetor.qbank.model.event.LoginEvent;
import com.garvetor.qbank.model.event.NewVersionEvent;
import com.garvetor.qbank.model.event.UpdateBackgroundEvent;
import com.garvetor.qbank.model.event.UpdateLocationEvent;
import com.garvetor.qbank.model.event.UpdateUserInfoEvent;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.NetUtils;
import com.garvetor.qbank.net.callback.BaseObserver;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.download.FileDownloader;
import com.garvetor.qbank.net.download.ProgressListener;
import com.garvetor.qbank.net.model.request.BaseRequest;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.router.Router;
import com.garvetor.qbank.router.RouteTarget;
import com.garvetor.qbank.router.powerful.RouteDispatcher;
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity;
import com.garvetor.qbank.util.CommonUtils;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.Logger;
import com.garvetor.qbank.util.rx.ResponseTransformer;
import com.garvetor.qbank.viewdelegate.HomeViewDelegate;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The view layer is a HomeViewDelegate, named by getDelegateClass; tab changes, download progress
 * and the APK install all go through the viewDelegate field.
 */
public class HomeActivity extends PresenterActivity<HomeViewDelegate> {

    /**
     * Throttle window shared by checkUpgrade and loadApiVersionList: 8 × 3,600,000 ms, measured on
     * the elapsedRealtime clock so wall-clock changes neither shorten nor stretch it.
     */
    private static final long UPDATE_INTERVAL_MS = 28_800_000L;  // 8hour

    /**
     * elapsedRealtime of the last upgrade response; 0 means no response yet, which forces the
     * first check whatever the window.
     */
    private long lastUpgradeCheckTime;
    /**
     * Set only after a successful version-list response, so a failed request leaves it at 0 and
     * the next call fetches again.
     */
    private long lastApiVersionTime;
    /**
     * Wall-clock time of the back press that armed the double-press exit.
     */
    private long lastBackPressTime;
    /**
     * Non-null while an upgrade request is in flight, which blocks a second concurrent request
     * even when forced; cleared in onError and onComplete.
     */
    private Disposable upgradeSubscription;
    /**
     * Allows one APK download at a time: set in onUpdateBackground, reset on download error, on
     * completion, or on an unusable URL.
     */
    private boolean isDownloading = false;
    /**
     * Created in startLocationUpdates and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected Class<HomeViewDelegate> getDelegateClass() {
        return HomeViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the loads start so events they post later, such as ApiVersionEvent,
        // reach this activity's handlers.
        EventBusHelper.register(this);

        // The gated loads below read the version table as it is now, before this response arrives;
        // when it succeeds, ApiVersionEvent makes the three select-config loads check again
        // against the fresh table.
        loadApiVersionList();
        loadCardSelectConfigs();
        loadPrivilegeSelectConfigs();
        loadReferSelectConfigs();
        loadAppConfigs();
        refreshUserExtraInfo();
        loadHomePrivilegeList();
        loadReferList();
        loadAdIcon();
        loadRepayBanners();
        startLocationUpdates();
        handleDeepLink(getIntent());

        // The pop-up ad and the pop-up activity do not both open at launch: once the ad screen
        // starts, the activity pop-up waits until onActivityResult sees that screen return result
        // code 200.
        if (!showAdIfNeeded()) {
            showActivityIfNeeded();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Removes every fragment the framework restored, in one transaction, so none of the
        // previous instance's fragments stay attached after recreation.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so events stop reaching this activity before its teardown.
        EventBusHelper.unregister(this);
        if (mLocationClient != null) {
            // Releases the AMap client's resources at the end of the activity's life.
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "index" extra picks a tab by string: "1" card center, "2" refer, "3" mine. Any other
        // value, or no extra, shows home. The mine tab here goes straight to the delegate, without
        // the Router login step that openMineTab adds.
        if (intent.hasExtra("index")) {
            switch (intent.getStringExtra("index")) {
                case "1":
                    viewDelegate.showCardCenterTab();
                    break;
                case "2":
                    viewDelegate.showReferTab();
                    break;
                case "3":
                    viewDelegate.showMineTab();
                    break;
                default:
                    viewDelegate.showHomeTab();
            }
        } else {
            viewDelegate.showHomeTab();
        }
        // The deep link is handled after the tab is chosen.
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            RouteDispatcher.dispatch(this, uri.getHost() + ":/" + uri.getPath(), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume without forcing, so checkUpgrade's time window decides whether a
        // request is made.
        checkUpgrade(false);
    }

    @Override
    protected void bindEvenListener() {
        // One listener serves the four bottom buttons. Each logs a "hometab" analytics event and
        // then switches tab, with the mine tab routed through openMineTab.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_home_btm_home:
                        Analytics.traceEvent(asActivity(), "hometab", "hometab_clk_home");
                        showHomeTab();
                        break;
                    case R.id.btn_home_btm_card_center:
                        Analytics.traceEvent(asActivity(), "hometab", "hometab_clk_cardcenter");
                        showCardCenterTab();
                        break;
                    case R.id.btn_home_btm_refer:
                        Analytics.traceEvent(asActivity(), "hometab", "hometab_clk_refer");
                        showReferTab();
                        break;
                    case R.id.btn_home_btm_mine:
                        Analytics.traceEvent(asActivity(), "hometab", "hometab_clk_mine");
                        openMineTab();
                        break;
                }
            }
        }, R.id.btn_home_btm_home, R.id.btn_home_btm_card_center, R.id.btn_home_btm_refer, R.id.btn_home_btm_mine);
    }

    public void showHomeTab() {
        viewDelegate.showHomeTab();
    }

    public void showCardCenterTab() {
        viewDelegate.showCardCenterTab();
    }

    public void showReferTab() {
        viewDelegate.showReferTab();
    }

    public void openMineTab() {
        // Wraps the tab switch in a local RouteTarget and starts it through Router in LOGIN mode,
        // so the switch runs through the router's login handling instead of directly.
        class MineIntent implements RouteTarget {
            @Override
            public void start(Context context) {
                viewDelegate.showMineTab();
            }
        }
        Router.create(new MineIntent())
                .setLoginMode(Router.LoginMode.LOGIN)
                .start(asActivity());
    }

    /**
     * Returns true if popUpAd exists and triggered.
     */
    private boolean showAdIfNeeded() {
        // Shows the cached ad only while the current wall-clock time lies between beginDatetime
        // and endDatetime, with both ends included. For example, with begin 1000 and end 2000, a
        // time of 2000 shows it and 2001 does not. Any exception clears the cached ad and returns
        // false, so the activity pop-up is tried instead.
        try {
            Ad ad = ResponseCache.INSTANCE.getAD();
            if (ad != null) {
                long cur = System.currentTimeMillis();
                if (cur >= ad.beginDatetime && cur <= ad.endDatetime) {
                    Intent intent = new Intent(asBaseActivity(), AdActivity.class);
                    intent.putExtra("AD", ad);
                    startActivityForResult(intent, AD_REQUEST_CODE);
                    return true;
                }
            }
        } catch (Exception e) {
            ResponseCache.INSTANCE.clearAD();
        }
        return false;
    }

    private void showActivityIfNeeded() {
        // Only a successful response whose data is non-null and has show set opens ActActivity.
        ApiService.getPopUpAct().compose(new ResponseTransformer()).subscribe(new ResponseObserver<Act>(this) {
            @Override
            public void onSuccess(BaseResponse<Act> response) {
                if (response.isSuccess() && response.data != null && response.data.show) {
                    // A count of 0 means no limit, so it opens on every call; otherwise ActCache
                    // counts showings per act_id. Example: with count 2, it opens at stored 0
                    // (then stores 1), opens again at 1 (stores 2), then stops because 2 < 2
                    // fails.
                    if (response.data.count == 0) {
                        startActivity(ActActivity.newIntent(HomeActivity.this, response.data));
                    } else {
                        int count = ActCache.Companion.getInstance().getActCount(response.data.act_id);
                        if (count < response.data.count) {
                            startActivity(ActActivity.newIntent(HomeActivity.this, response.data));
                            ActCache.Companion.getInstance().putActCount(response.data.act_id, count + 1);
                        }
                    }
                }
            }
        });
    }

    private void loadCardSelectConfigs() {
        // Pattern shared by the version-keyed loads: skip the request when shouldUpdate says the
        // key needs no update; on success store response.serverTime under the same key, then cache
        // the data. A failure records nothing, so the next call fetches again. The key string must
        // match in both calls.
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1108")) {
            return;
        }
        ApiService.getCardSelectConfigs()
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<CardSelectConfigs>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CardSelectConfigs> response) {
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1108", response.serverTime);
                            ResponseCache.INSTANCE.updateSelectConfigs(response.data);
                        }
                    }
                });
    }

    private void loadPrivilegeSelectConfigs() {
        // Same gate as the card configs, with a token-only request body.
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1121")) {
            return;
        }
        ApiService.getPrivilegeSelectConfigs(new TokenOnlyRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<PrivilegeSelectConfigs>(this) {
                    @Override
                    public void onSuccess(BaseResponse<PrivilegeSelectConfigs> response) {
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1121", response.serverTime);
                            ResponseCache.INSTANCE.updatePrivilegeSelectConfigs(response.data);
                        }
                    }
                });
    }

    private void loadReferSelectConfigs() {
        // Same gate again; on success the refer configs go into ResponseCache.
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1126")) {
            return;
        }
        ApiService.getReferSelectConfigs(new TokenOnlyRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<ReferSelectConfigs>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ReferSelectConfigs> response) {
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1126", response.serverTime);
                            ResponseCache.INSTANCE.updateReferSelectConfigs(response.data);
                        }
                    }
                });
    }

    private void loadAppConfigs() {
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1142")) {
            return;
        }
        ApiService.getAppConfigs(new BaseRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<AppConfigs>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AppConfigs> response) {
                        if (response.isSuccess()) {
                            // The version is recorded even when appConfigs is null, so the config
                            // cache then stays as it was until shouldUpdate asks for this key
                            // again.
                            ApiVersionCache.INSTANCE.updateNewVersion("1142", response.serverTime);
                            if(response.data.appConfigs != null) {
                                AppConfigCache.INSTANCE.updateConfig(response.data.appConfigs);
                            }
                        }
                    }
                });
    }

    private void startLocationUpdates() {
        // Configures a single fix (setOnceLocation true) in high-accuracy mode without waiting for
        // GPS first, with a 30,000 ms HTTP timeout and with address lookup and the location cache
        // enabled.
        final AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000L);
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so the HTTP protocol choice applies to the library as a
        // whole rather than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        // Built on the application context, so the client is not handed a reference to this
        // activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Error code 0 is the success path; a multi-line summary of every field is written
                // to the log at error level.
                if (amapLocation.getErrorCode() == 0) {
                    String loc = new StringBuffer()
                            .append("定位成功" + "\n")
                            .append("定位类型     : " + amapLocation.getLocationType() + "\n")
                            .append("经    度    : " + amapLocation.getLongitude() + "\n")
                            .append("纬    度    : " + amapLocation.getLatitude() + "\n")
                            .append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n")
                            .append("提供者      : " + amapLocation.getProvider() + "\n")
                            .append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n")
                            .append("角    度    : " + amapLocation.getBearing() + "\n")
                            .append("星    数    : " + amapLocation.getSatellites() + "\n")
                            .append("国    家    : " + amapLocation.getCountry() + "\n")
                            .append("省          : " + amapLocation.getProvince() + "\n")
                            .append("市          : " + amapLocation.getCity() + "\n")
                            .append("城市编码     : " + amapLocation.getCityCode() + "\n")
                            .append("区          : " + amapLocation.getDistrict() + "\n")
                            .append("区域码       : " + amapLocation.getAdCode() + "\n")
                            .append("地    址    : " + amapLocation.getAddress() + "\n")
                            .append("兴趣点       : " + amapLocation.getPoiName() + "\n")
                            .toString();
                    Logger.error(loc);
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.city = amapLocation.getCity();
                    // Coordinates are stored as decimal strings through String.valueOf.
                    locationInfo.longitude = String.valueOf(amapLocation.getLongitude());
                    locationInfo.latitude = String.valueOf(amapLocation.getLatitude());
                    // Drops a trailing 市 from the city, so 上海市 becomes 上海. 吉林市 is kept whole, and
                    // a null or empty city is left as it is.
                    if (!TextUtils.isEmpty(locationInfo.city) && !"吉林市".equals(locationInfo.city) && locationInfo.city.charAt(locationInfo.city.length() - 1) == '市') {
                        locationInfo.city = locationInfo.city.substring(0, locationInfo.city.length() - 1);
                    }
                    // The history entry and UpdateLocationEvent follow only when
                    // updateLocationInfo returns true.
                    if (OtherCache.INSTANCE.updateLocationInfo(locationInfo)) {
                        UserRelatedCache.INSTANCE.updateLocationHistory(locationInfo.city);
                        EventBusHelper.post(new UpdateLocationEvent(locationInfo));
                    }
                } else if (amapLocation.getErrorCode() == 12) {
                    new CommonHintDialog(HomeActivity.this)
                            .setContentText("定位功能未开启或授权\n请到设置页面手动开启")
                            .show();
                } else {
                    showToast("定位遇到问题" + "(错误码" + amapLocation.getErrorCode() + ")");
                }
            }
        });
        // The listener is attached before startLocation, so the first result is delivered to it.
        mLocationClient.startLocation();
    }

    public void checkUpgrade(boolean inForce) {
        // Runs when forced, when no response has come yet, or when more than the interval has
        // passed since the last response. Example: with the last response at elapsed 1,000,000 ms
        // and now at 29,000,000 ms, the gap of 28,000,000 is under 28,800,000, so a call that is
        // not forced does nothing.
        if (inForce || lastUpgradeCheckTime == 0 || (SystemClock.elapsedRealtime() - lastUpgradeCheckTime) > UPDATE_INTERVAL_MS) {
            // Even a forced check is skipped while upgradeSubscription marks a request in flight.
            if (upgradeSubscription == null) {
                ApiService.getUpgradeInfo()
                        .compose(new ResponseTransformer())
                        .subscribe(new BaseObserver<BaseResponse<UpgradeInfo>>(asActivity()) {
                            @Override
                            public void onNext(BaseResponse<UpgradeInfo> response) {
                                // Recorded for every response, successful or not; only transport
                                // errors, which go to onError, leave the window open for an
                                // immediate retry.
                                lastUpgradeCheckTime = SystemClock.elapsedRealtime();
                                // Posted sticky, so subscribers that register later still receive
                                // the latest outcome.
                                EventBusHelper.postSticky(new NewVersionEvent(response.isSuccess()));
                                if (response.isSuccess()) {
                                    // With flagUpdate "0" the upgrade screen is rate-limited by
                                    // the stored UpgradeNotice; any other flag opens it on every
                                    // successful check.
                                    if ("0".equals(response.data.flagUpdate)) {
                                        long versionNumber = 0;
                                        try {
                                            versionNumber = Long.parseLong(response.data.verApp);
                                        } catch (Exception e) {
                                        }
                                        long current = System.currentTimeMillis();
                                        UpgradeNotice notice = OtherCache.INSTANCE.getUpgradeNotice();
                                        // Opens when no notice is stored, when the server version
                                        // is higher, or when more than 604,800,000 ms (7 ×
                                        // 86,400,000, one week) have passed since the last
                                        // showing. Example: with stored version 5 shown at T,
                                        // version 5 again at T + 3 days is skipped, but at T + 8
                                        // days it is shown and the time is reset. An unparsable
                                        // verApp counts as version 0.
                                        if (notice == null || versionNumber > notice.version || current > notice.showTime + 604_800_000L) {
                                            notice = new UpgradeNotice();
                                            notice.version = versionNumber;
                                            notice.showTime = System.currentTimeMillis();
                                            OtherCache.INSTANCE.updateUpgradeNotice(notice);
                                            startActivity(UpgradeActivity.createIntent(asActivity(), response.data));
                                        }
                                    } else {
                                        startActivity(UpgradeActivity.createIntent(asActivity(), response.data));
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Storing the disposable marks the request as in flight;
                                // addDisposable also registers it with the base activity.
                                upgradeSubscription = d;
                                addDisposable(d);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Clearing the marker here and in onComplete lets the next
                                // checkUpgrade call issue a new request.
                                upgradeSubscription = null;
                            }

                            @Override
                            public void onComplete() {
                                upgradeSubscription = null;
                            }
                        });
            }
        }
    }

    public void downloadUpdateApk(String url) {
        // Progress callbacks are forwarded to the UI thread with runOnUiThread before the delegate
        // updates its progress view.
        ProgressListener progressListener = (bytesRead, contentLength, done) -> asActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewDelegate.updateProgress(bytesRead, contentLength);
            }
        });

        // Always downloads to update.apk in the external cache directory, the same file later
        // passed to installApk.
        final File file = new File(asActivity().getExternalCacheDir() + File.separator + "update.apk");
        String baseUrl = CommonUtils.extractBaseUrl(url);
        // With no base URL the download is abandoned: the flag is reset and the method returns
        // without telling the view, so the next UpdateBackgroundEvent can try again.
        if (TextUtils.isEmpty(baseUrl)) {
            isDownloading = false;
            return;
        }
        new FileDownloader(baseUrl, progressListener)
                .download(url, file, new BaseObserver(asActivity()) {
                    @Override
                    public void onNext(Object info) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        viewDelegate.onDownloadError();
                        // Resetting the flag here and in onComplete lets a later
                        // UpdateBackgroundEvent start a new download.
                        isDownloading = false;
                    }

                    @Override
                    public void onComplete() {
                        // The install starts only after the stream completes, using the same file.
                        viewDelegate.installApk(file);
                        isDownloading = false;
                    }

                });
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only a successful login reloads the extra user info.
        if (loginEvent.success) {
            refreshUserExtraInfo();
        }
    }

    @Subscribe
    public void onUpdateBackground(UpdateBackgroundEvent updateBackgroundEvent) {
        if (!isDownloading) {
            // The flag is set before the download starts, so events that arrive while one runs are
            // ignored.
            isDownloading = true;
            viewDelegate.initUpgrade();
            downloadUpdateApk(updateBackgroundEvent.url);
        }
    }

    @Subscribe
    public void onAppResume(AppResumeEvent appResumeEvent) {

    }

    @Subscribe
    public void onCreditcardRepayEvent(CreditcardRepayEvent event) {
        // A repayment event reloads the extra user info.
        refreshUserExtraInfo();
    }

    @Subscribe
    public void onApiVersionEvent(ApiVersionEvent event) {
        // Runs the three select-config loads again after the version table changes; each checks
        // shouldUpdate again, so only keys the fresh table marks for update are fetched.
        loadCardSelectConfigs();
        loadPrivilegeSelectConfigs();
        loadReferSelectConfigs();
    }

    private void refreshUserExtraInfo() {
        // Skipped entirely when no user is logged in.
        if (UApplication.getInstance().getUserInfo() != null) {
            ApiService.getUserExtraInfo(new TokenOnlyRequest())
                    .compose(new ResponseTransformer())
                    .subscribe(new ResponseObserver<UserExtraInfo>(this) {
                        @Override
                        public void onSuccess(BaseResponse<UserExtraInfo> response) {
                            if (response.isSuccess()) {
                                // User info is read again on response because it may have become
                                // null while the request was in flight; the cache and
                                // UpdateUserInfoEvent are updated only when updateUser returns
                                // true.
                                UserInfo userInfo = UApplication.getInstance().getUserInfo();
                                if (userInfo != null && userInfo.updateUser(response.data)) {
                                    UserRelatedCache.INSTANCE.setUserInfo(userInfo);
                                    EventBusHelper.post(new UpdateUserInfoEvent(userInfo));
                                }
                            } else {
                                // A server-side failure shows the server's message; transport
                                // failures go to onFailure and show a network hint.
                                showToast(response.msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast(NetUtils.getNetworkErrorHint(throwable));
                        }
                    });
        }
    }

    private void loadApiVersionList() {
        // Only called from onCreate, and lastApiVersionTime starts at 0, so each new HomeActivity
        // instance fetches the version list once.
        if (lastApiVersionTime == 0 || (SystemClock.elapsedRealtime() - lastApiVersionTime) > UPDATE_INTERVAL_MS) {
            ApiService.getApiVersions()
                    .compose(new ResponseTransformer())
                    .subscribe(new ResponseObserver<ApiVersionList>(this) {
                        @Override
                        public void onSuccess(BaseResponse<ApiVersionList> response) {
                            if (response.isSuccess()) {
                                ApiVersionCache.INSTANCE.updateConfig(response.data);
                                lastApiVersionTime = SystemClock.elapsedRealtime();
                                // Posted after the table and the time are updated, so handlers
                                // read the fresh table.
                                EventBusHelper.post(new ApiVersionEvent());
                            }
                        }
                    });
        }
    }

    private void loadHomePrivilegeList() {
        // Gated like the config loads, but failures here show a toast with the server message or a
        // network hint.
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1118")) {
            return;
        }
        ApiService.getHomePrivileges(new TokenOnlyRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<HomePrivilegeList>(this) {
                    @Override
                    public void onSuccess(BaseResponse<HomePrivilegeList> response) {
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1118", response.serverTime);
                            ResponseCache.INSTANCE.updateHomePrivilege(response.data);
                        } else {
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable));
                    }
                });
    }

    private void loadReferList() {
        // Same gated pattern, filling the home refer data in ResponseCache.
        if (!ApiVersionCache.INSTANCE.shouldUpdate("1119")) {
            return;
        }
        ApiService.getCommunityInfo(new TokenOnlyRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<ReferList>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ReferList> response) {
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1119", response.serverTime);
                            ResponseCache.INSTANCE.updateHomeRefer(response.data);
                        } else {
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable));
                    }
                });
    }

    private void loadAdIcon() {
        // Not version-gated: the splash ad is requested on every onCreate.
        ApiService.getSplashAd(new BaseRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<Ad>(this) {
                    @Override
                    public void onSuccess(BaseResponse<Ad> response) {
                        if (response.isSuccess()) {
                            if (response.data != null && response.data.iconUrl != null) {
                                // The ad is cached only when it has an icon URL and updateAD
                                // returns true, and the icon is downloaded only if AdCache does
                                // not already hold it. showAdIfNeeded reads this cache the next
                                // time it runs.
                                if (ResponseCache.INSTANCE.updateAD(response.data)) {
                                    if (!AdCache.isCached(asBaseActivity(), response.data.iconUrl)) {
                                        AdCache.downloadAd(asBaseActivity(), response.data.iconUrl);
                                    }
                                }
                            }
                        } else {
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable));
                    }
                });
    }

    private void loadRepayBanners() {
        // Not version-gated: repay banners are reloaded on every onCreate.
        ApiService.getEasyRepayBanners(new BaseRequest())
                .compose(new ResponseTransformer())
                .subscribe(new ResponseObserver<RepayBanners>(this) {
                    @Override
                    public void onSuccess(BaseResponse<RepayBanners> response) {
                        if (response.isSuccess()) {
                            ResponseCache.INSTANCE.updateRepayBanner(response.data);
                        } else {
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AD_REQUEST_CODE:
                // Only result code 200 from the ad screen leads on to the pop-up activity; any
                // other result ends the launch pop-ups.
                if (resultCode == 200) {
                    //activity跳转
                    showActivityIfNeeded();
                }
                break;
            default:
                // Every other request code is forwarded to the currently shown fragment, if there
                // is one.
                Fragment fragment = viewDelegate.getCurrentFragment();
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From any other tab, back returns to home instead of leaving.
        if (!(viewDelegate.getCurrentFragment() instanceof HomeFragment)) {
            viewDelegate.showHomeTab();
        } else {
            long current = System.currentTimeMillis();
            // Exits only on a second press within 2000 ms. Example: a press at 10,000 arms it and
            // shows a toast; a press at 11,500 finishes; a press at 12,500 instead shows the toast
            // again and re-arms.
            if (current - lastBackPressTime < 2000L) {
                finish();
            } else {
                lastBackPressTime = current;
                showToast(R.string.hint_press_again_to_exit);
            }
        }
    }

    /**
     * Request code that tells the ad screen's result apart from results meant for fragments.
     */
    private static final int AD_REQUEST_CODE = 101;

}
