/*
 * Turns a route string into navigation. The scheme before "://" selects native, RN or, for any
 * other scheme, web handling, and an optional "#Q#" suffix carries JSON parameters. Native routes
 * come from RouteTable, except card application, and web routes open WebActivity; both pass
 * through Router for login gating. A missing scheme or an unknown native route shows a toast and
 * is reported to the crash reporter.
 */
package com.garvetor.qbank.router.powerful;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.activity.WebActivity;
import com.garvetor.qbank.router.Router;
import com.garvetor.qbank.router.RouteTarget;
import com.garvetor.qbank.router.applycard.ApplyCardTarget;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;

public class RouteDispatcher {

    public enum RouteType {
        /**
         * 原生
         */
        NATIVE,
        /**
         * H5
         */
        WEB,
        /**
         * RN
         */
        RN
    }


    /**
     * A null url is ignored. Only a missing scheme reaches this catch, because parseRequest
     * swallows its own errors and dispatchNative reports unknown routes itself.
     */
    public static void dispatch(Activity activity, String url, boolean isDecodeRequired) {
        if (url == null) {
            return;
        }

        try {
            RouteRequest request = parseRequest(url, isDecodeRequired);
            RouteType type = resolveType(url);

            switch (type) {
                case NATIVE:
                    dispatchNative(activity, request);
                    break;
                case WEB:
                    dispatchWeb(activity, request);
                    break;
                case RN:
                    dispatchRn(activity, request);
                    break;
            }
        } catch (RouteException e) {
            showError(activity, e);
        }
    }

    /**
     * Convenience form that always URL-decodes the parameter part.
     */
    public static void dispatch(Activity activity, String url) {
        dispatch(activity, url, true);
    }

    private static void dispatchNative(Activity activity, RouteRequest request) {
        // Card application skips RouteTable, reads the cardid and url parameters and always uses
        // AUTH gating.
        if (RouteUrls.APPLY_CARD.equals(request.url)) {
            // Missing params give an empty map, so cardId and webUrl become null instead of
            // throwing.
            Map<String, String> param = request.params != null && request.params.param != null
                    ? request.params.param : Collections.<String, String>emptyMap();
            String cardId = param.get("cardid");
            String webUrl = param.get("url");
            ApplyCardTarget target = new ApplyCardTarget((BaseActivity) activity, cardId, webUrl);

            Router.create(target).setLoginMode(Router.LoginMode.AUTH).start(activity);
        } else {
            RouteEntry entry = RouteTable.find(request.url);
            if (entry != null) {
                Intent intent = new Intent(activity, entry.activityClass);
                // Extras are attached before gating, so the same intent, extras included, is used
                // after a login detour.
                putParams(intent, request.params);

                Router
                        .create(new IntentTarget(intent))
                        .setLoginMode(entry.loginMode)
                        .start(activity);
            } else {
                // An unregistered native url is reported the same way as a url with no scheme.
                showError(activity, new RouteException(request.url));
            }
        }
    }

    private static void dispatchWeb(final Activity activity, final RouteRequest request) {
        // Web routes are gated only when param has login set to the exact string true.
        Router.LoginMode loginMode = Router.LoginMode.NONE;
        if (request.params != null && request.params.param != null) {
            String login = request.params.param.get("login");
            if ("true".equals(login)) {
                loginMode = Router.LoginMode.LOGIN;
            }
        }

        // The intent is built only when the target runs, which may be after the user returns from
        // login.
        RouteTarget target = new RouteTarget() {
            @Override
            public void start(Context context) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", request.url);

                putParams(intent, request.params);

                context.startActivity(intent);
            }
        };

        Router
                .create(target)
                .setLoginMode(loginMode)
                .start(activity);
    }

    /**
     * RN routes produce no navigation and no error.
     */
    private static void dispatchRn(Context context, RouteRequest request) {
        // 暂无处理
    }

    /**
     * param is copied first and param_android second, so a key present in both ends with the
     * param_android value.
     */
    private static void putParams(Intent intent, RouterParam params) {
        if (params != null) {
            if (params.param != null) {
                for (Map.Entry<String, String> entry : params.param.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            if (params.param_android != null) {
                for (Map.Entry<String, String> entry : params.param_android.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private static RouteType resolveType(String url) throws RouteException {
        int index = url.indexOf("://");
        if (index == -1) {
            throw new RouteException(url);
        }

        String prefix = url.substring(0, index);
        RouteType type;
        switch (prefix) {
            case "native":
                type = RouteType.NATIVE;
                break;
            case "rn":
                type = RouteType.RN;
                break;
            default:
                type = RouteType.WEB;
                break;
        }

        return type;
    }

    private static RouteRequest parseRequest(String url, boolean isDecodeRequired) throws RouteException {
        RouteRequest request = new RouteRequest();

        int index = url.lastIndexOf("#Q#");
        if (index == -1) {
            request.url = url;
        } else {
            request.url = url.substring(0, index);

            String paramString = url.substring(index + 3);
            // An empty suffix leaves params null.
            if (paramString.length() != 0) {
                try {
                    if (isDecodeRequired) {
                        // Decoding also turns "+" into a space, so raw JSON containing "+" changes
                        // when decoding is on.
                        paramString = URLDecoder.decode(paramString, "utf-8");
                    }
                    request.params = JSON.parseObject(paramString, RouterParam.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return request;
    }

    private static void showError(Context context, RouteException e) {
        // The toast text is fixed; the exception message, holding the route, goes to the crash
        // reporter.
        Toast.makeText(context, "路由解析异常", Toast.LENGTH_SHORT).show();
        CrashReport.postCatchedException(e);
    }
}
