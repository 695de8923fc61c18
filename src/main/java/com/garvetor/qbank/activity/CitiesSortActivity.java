/*
 * Lets the user pick a city from a name list passed in the intent. The list is sorted by each
 * name's first pinyin letter and shown under a location header row, with a side letter bar for
 * jumping. After the views are built, location permission is checked; a granted request takes a
 * single AMap fix, caches its city and refreshes the header. Picking a list city or the located
 * city records it in the location history, posts an UpdateLocationEvent and finishes. The choice
 * reaches other screens through the event bus, not an activity result.
 */
package com.garvetor.qbank.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garvetor.qbank.R;
import com.garvetor.qbank.adapter.RecyclerBaseAdapter;
import com.garvetor.qbank.adapter.LocationAdapter;
import com.garvetor.qbank.dialog.CommonHintDialog;
import com.garvetor.qbank.engine.cache.OtherCache;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.model.domain.LocationInfo;
import com.garvetor.qbank.model.event.UpdateLocationEvent;
import com.garvetor.qbank.third.sortlist.PinyinUtils;
import com.garvetor.qbank.third.sortlist.SideBar;
import com.garvetor.qbank.third.sortlist.SortComparator;
import com.garvetor.qbank.third.sortlist.SortItem;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.Logger;
import com.garvetor.qbank.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排序列表页
 *
 */
public class CitiesSortActivity extends BaseActivity
{
    /**
     * Intent extra keys written by newIntent and read back in onCreate.
     */
    private static final String TITLE_KEY = "TITLE";
    private static final String LIST_DATA_KEY = "LIST_DATA";
    public static final String RESULT_DATA_KEY = "RESULT_DATA";

    private RecyclerView recyclerView;
    private SideBar sideBar;
    private TextView dialogView;
    private LocationAdapter cityAdapter;

    private PinyinUtils pinyinHelper;
    /**
     * Sorted items shared with cityAdapter; built once in initViews from rawCityList.
     */
    private List<SortItem> cityList;
    private List<String> rawCityList;
    private SortComparator pinyinComparator;
    /**
     * Current AMap client; replaced in startLocation and destroyed in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    public static Intent newIntent(Context context, String title, ArrayList<String> strings)
    {
        Intent intent = new Intent(context, CitiesSortActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putStringArrayListExtra(LIST_DATA_KEY, strings);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_sort_list);

        String title = getIntent().getStringExtra(TITLE_KEY);
        // initViews iterates this list right away, so the launching intent is expected to carry
        // it.
        rawCityList = getIntent().getStringArrayListExtra(LIST_DATA_KEY);

        setTitleText(title);
        initBackButton();
        initViews();

        // Permission is checked only after initViews, because a location result calls
        // cityAdapter.refreshCity.
        checkLocationPermission();
    }

    private void initViews()
    {
        pinyinHelper = PinyinUtils.getInstance();
        pinyinComparator = new SortComparator();
        sideBar = findViewById(R.id.sidrbar);
        dialogView = findViewById(R.id.dialog);
        sideBar.setTextView(dialogView);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // The location header is adapter row 0, so the 定位 entry scrolls straight to the
                // top.
                if ("定位".equals(s))
                {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                else
                {
                    //该字母首次出现的位置
                    int position = cityAdapter.getPositionForLetter(s.charAt(0));
                    // -1 means no item starts with that letter, so the list is not moved.
                    if (position != -1)
                    {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });

        cityList = buildCityList(rawCityList);
        // The adapter is given the list already sorted, so its rows and letter lookups follow
        // pinyin order.
        Collections.sort(cityList, pinyinComparator);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        cityAdapter = new LocationAdapter(this, cityList);
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setItemClickListener(new RecyclerBaseAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder)
            {
                int position = viewHolder.getAdapterPosition();
                // Row 0 is the location header, which is handled by the location-select listener
                // below. The other rows sit one ahead of their list index, so row 3 maps to
                // getItem(2).
                if (position != 0)
                {
                    SortItem data = cityAdapter.getItem(position - 1);
                    UserRelatedCache.INSTANCE.updateLocationHistory(data.getName());
                    // The picked city is sent as a LocationInfo built from the name alone.
                    EventBusHelper.post(new UpdateLocationEvent(new LocationInfo(data.getName())));
                    finish();
                }
            }
        });
        cityAdapter.setOnLocationSelectListener(new LocationAdapter.OnLocationSelectListener()
        {
            @Override
            public void onLocationSelected(LocationInfo info)
            {
                // The located city goes through the same three steps as a list pick: history,
                // event bus, finish.
                UserRelatedCache.INSTANCE.updateLocationHistory(info.city);
                EventBusHelper.post(new UpdateLocationEvent(info));
                finish();
            }

            @Override
            public void onRequestLocation()
            {
                // Each request here builds a new location client in startLocation, in place of the last.
                checkLocationPermission();
            }
        });
    }

    private void checkLocationPermission()
    {
        String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
        // When requestPermissions returns false, location starts at once; otherwise it starts from
        // onPermissionGranted.
        if (!PermissionUtils.requestPermissions(this, permissions, 427))
        {
            startLocation();
        }
    }

    private void startLocation()
    {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 其余定位参数
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000L);
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        // setOnceLocation(true) asks each client for a single fix rather than continuous updates.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        //设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);

        // The earlier client is destroyed before it is replaced, so only one client is held at a
        // time.
        if (mLocationClient != null)
        {
            mLocationClient.onDestroy();
        }
        // The client is built with the application context rather than this activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(locationOption);
        //设置定位回调
        mLocationClient.setLocationListener(new AMapLocationListener()
        {
            @Override
            public void onLocationChanged(AMapLocation amapLocation)
            {
                // Code 0 is handled as success. Code 12 opens a dialog asking the user to enable
                // or grant location in settings, and any other code is shown in a toast.
                if (amapLocation.getErrorCode() == 0)
                {
                    //定位成功回调信息，设置相关消息
                    Logger.error(new StringBuffer()
                            .append("定位成功\n")
                            .append("定位类型: "      + amapLocation.getLocationType()  + "\n")
                            .append("经    度    : "   + amapLocation.getLongitude() + "\n")
                            .append("纬    度    : "   + amapLocation.getLatitude() + "\n")
                            .append("精    度    : "   + amapLocation.getAccuracy() + "米" + "\n")
                            .append("提供者    : "     + amapLocation.getProvider() + "\n")

                            .append("速    度    : "   + amapLocation.getSpeed() + "米/秒" + "\n")
                            .append("角    度    : "   + amapLocation.getBearing() + "\n")
                            .append("星    数    : "   + amapLocation.getSatellites() + "\n")
                            .append("国    家    : "   + amapLocation.getCountry() + "\n")
                            .append("省            : " + amapLocation.getProvince() + "\n")
                            .append("市            : " + amapLocation.getCity() + "\n")
                            .append("城市编码 : "  + amapLocation.getCityCode() + "\n")
                            .append("区            : " + amapLocation.getDistrict() + "\n")
                            .append("区域 码   : "   + amapLocation.getAdCode() + "\n")
                            .append("地    址    : "   + amapLocation.getAddress() + "\n")
                            .append("兴趣点    : "    + amapLocation.getPoiName() + "\n").toString());

                    // The fix is copied into a LocationInfo, with longitude and latitude stored as
                    // strings of their double values.
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.city = amapLocation.getCity();
                    locationInfo.longitude = String.valueOf(amapLocation.getLongitude());
                    locationInfo.latitude = String.valueOf(amapLocation.getLatitude());

                    // A trailing 市 is cut from a non-empty city name, so 上海市 becomes 上海. 吉林市 is
                    // the one name kept whole, and names without the suffix are left as they are.
                    if (!TextUtils.isEmpty(locationInfo.city) && !"吉林市".equals(locationInfo.city) && '市' == locationInfo.city.charAt(locationInfo.city.length() - 1))
                    {
                        locationInfo.city = locationInfo.city.substring(0, locationInfo.city.length() - 1);
                    }
                    // History is updated only when the location cache update returns true, while
                    // the header is refreshed in either case.
                    if (OtherCache.INSTANCE.updateLocationInfo(locationInfo))
                    {
                        UserRelatedCache.INSTANCE.updateLocationHistory(locationInfo.city);
                    }
                    //向adapter通知，更新刚才定位数据
                    cityAdapter.refreshCity();
                }
                else if (amapLocation.getErrorCode() == 12)
                {
                    new CommonHintDialog(CitiesSortActivity.this)
                            .setContentText("定位功能未开启或授权\n" +
                                    "请到设置页面手动开启")
                            .show();
                }
                else
                {
                    showToast("定位遇到问题(错误码" + amapLocation.getErrorCode() + ")");
                }
            }
        });
        mLocationClient.startLocation();
    }

    //数据处理
    private List<SortItem> buildCityList(List<String> list)
    {
        List<SortItem> sortList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            SortItem sortModel = new SortItem();
            sortModel.setName(list.get(i));
            //取汉字的第一个拼音
            String pinyin = pinyinHelper.getPinyin(list.get(i));
            // The first pinyin character, upper-cased, becomes the group letter: if getPinyin
            // gives shanghai the letter is S, and anything outside A-Z, such as a digit, is
            // grouped under #.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]"))
                sortModel.setLetter(sortString.toUpperCase());
            else
                sortModel.setLetter("#");
            sortList.add(sortModel);
        }
        return sortList;
    }

    @Override
    protected void onDestroy()
    {
        // Releases the last client built by startLocation; the field stays null if location never
        // started.
        if (mLocationClient != null)
        {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode)
    {
        // Starts the fix that checkLocationPermission put off until the permission request is
        // granted.
        startLocation();
    }
}
