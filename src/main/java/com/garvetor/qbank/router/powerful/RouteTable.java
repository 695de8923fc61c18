/*
 * Static lookup from exact native route strings to the activity and login mode to open. The map is
 * filled once in a static initializer and afterwards only read through find. The card application
 * route is absent because the dispatcher handles it separately.
 */
package com.garvetor.qbank.router.powerful;

import com.garvetor.qbank.activity.BankcardActivity;
import com.garvetor.qbank.activity.BankcardAddActivity;
import com.garvetor.qbank.activity.CenterServiceActivity;
import com.garvetor.qbank.activity.HomeActivity;
import com.garvetor.qbank.activity.MyCollectionActivity;
import com.garvetor.qbank.activity.MyPrivilegeActivity;
import com.garvetor.qbank.activity.PrivilegeDetailActivity;
import com.garvetor.qbank.activity.PrivilegeSearchActivity;
import com.garvetor.qbank.activity.ReferDetailActivity;
import com.garvetor.qbank.activity.ReferListActivity;
import com.garvetor.qbank.activity.RepayListActivity;
import com.garvetor.qbank.activity.RepayTicketActivity;
import com.garvetor.qbank.router.Router;

import java.util.HashMap;
import java.util.Map;

public class RouteTable {

    /**
     * Keys are matched exactly, so a different case or a trailing slash makes a lookup miss.
     */
    private static Map<String, RouteEntry> routes = new HashMap<>();

    static {
        // Five routes open without login and seven require a stored user; none here uses AUTH.
        routes.put(RouteUrls.HOME, new RouteEntry(HomeActivity.class, Router.LoginMode.NONE));
        routes.put(RouteUrls.SERVICE_CENTER, new RouteEntry(CenterServiceActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.BANKCARD, new RouteEntry(BankcardActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.BANKCARD_ADD, new RouteEntry(BankcardAddActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.MY_COLLECTION, new RouteEntry(MyCollectionActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.MY_PRIVILEGE, new RouteEntry(MyPrivilegeActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.PRIVILEGE_DETAIL, new RouteEntry(PrivilegeDetailActivity.class, Router.LoginMode.NONE));
        routes.put(RouteUrls.SHOP_SEARCH, new RouteEntry(PrivilegeSearchActivity.class, Router.LoginMode.NONE));
        routes.put(RouteUrls.REFER_DETAIL, new RouteEntry(ReferDetailActivity.class, Router.LoginMode.NONE));
        routes.put(RouteUrls.REFER_LIST, new RouteEntry(ReferListActivity.class, Router.LoginMode.NONE));
        routes.put(RouteUrls.REPAY_LIST, new RouteEntry(RepayListActivity.class, Router.LoginMode.LOGIN));
        routes.put(RouteUrls.REPAY_TICKET, new RouteEntry(RepayTicketActivity.class, Router.LoginMode.LOGIN));
    }

    /**
     * Returns null for any unregistered route, including null input, and the dispatcher reports
     * that as a routing error. Adding a route takes a RouteUrls constant plus a put above.
     */
    public static RouteEntry find(String url) {
        return routes.get(url);
    }
}
