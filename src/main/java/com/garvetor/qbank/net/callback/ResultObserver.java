/*
 * Observer for BaseResponse streams. Each response runs through the pre-filters, then onSuccess,
 * then the post-filters. Each error goes to onFailure, with onStart called first if no response
 * has arrived.
 */
package com.garvetor.qbank.net.callback;

import android.content.Context;

import com.garvetor.qbank.net.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ResultObserver<T> extends BaseObserver<BaseResponse<T>> {
    /**
     * Both lists are created on the first add and run in the order filters were added.
     */
    private List<ResponseFilter> preFilters;
    private List<ResponseFilter> postFilters;

    /**
     * Set by the first response so that a later onError does not call onStart a second time.
     */
    private boolean responded = false;

    public ResultObserver(Context context) {
        super(context);
    }

    public void addPreFilter(ResponseFilter filter) {
        if (preFilters == null)
            preFilters = new ArrayList<>();
        preFilters.add(filter);
    }

    public void addPostFilter(ResponseFilter filter) {
        if (postFilters == null)
            postFilters = new ArrayList<>();
        postFilters.add(filter);
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        handleResponse(response);
    }

    /**
     * A matching filter whose handle returns true ends processing; false lets the next filter run.
     * For example, code "1105" with the login filter triggers a logout, and onSuccess is skipped.
     * A post-filter returning true only skips the remaining post-filters.
     */
    public void handleResponse(BaseResponse<T> response) {
        responded = true;
        onStart();

        boolean processed = false;
        if (preFilters != null && preFilters.size() != 0) {
            for (ResponseFilter preFilter : preFilters) {
                if (preFilter.matches(response)) {
                    processed = preFilter.handle(response);
                    if (processed)
                        return;
                }
            }
        }
        onSuccess(response);

        if (postFilters != null && postFilters.size() != 0) {
            for (ResponseFilter postFilter : postFilters) {
                if (postFilter.matches(response)) {
                    processed = postFilter.handle(response);
                    if (processed)
                        return;
                }
            }
        }
    }

    public void onStart() {
    }

    public void onSuccess(BaseResponse<T> response) {
    }

    @Override
    public void onError(final Throwable e) {
        // super runs first so crash reporting happens even when a subclass overrides onFailure.
        super.onError(e);
        e.printStackTrace();

        if (!responded) {
            onStart();
        }
        onFailure(e);
    }

    public void onFailure(Throwable e) {
    }

}
