/*
 * Pre-filter that treats response code "1105" as an expired login. It forces a logout through
 * SessionUtil for its activity and reports the response as handled, which stops further
 * processing.
 */
package com.garvetor.qbank.net.callback;

import android.app.Activity;

import com.garvetor.qbank.engine.tools.SessionUtil;
import com.garvetor.qbank.net.model.response.BaseResponse;

public class LoginExpiredFilter implements ResponseFilter<BaseResponse> {

    private Activity activity;

    public LoginExpiredFilter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseResponse response) {
        // The constant comes first, so a null code gives false instead of an exception.
        return "1105".equals(response.code);
    }

    @Override
    public boolean handle(BaseResponse response) {
        SessionUtil.forceLogout(activity);
        return true;
    }
}
