/*
 * Shows the banks for the progress query screen as a four-column grid, first from a response cache
 * and then from the network. loadBankList draws any cached list at once, then asks the API version
 * cache whether key 1109 is due for a refresh and stops if it is not. A fetched list is saved with
 * the response's server time as the new version, and it is drawn only when the cache update
 * returns true. Failures show a toast and a retry dialog: retry runs loadBankList again, and
 * cancel finishes the activity.
 */
package com.garvetor.qbank.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvetor.qbank.R;
import com.garvetor.qbank.adapter.ApplyBankAdapter;
import com.garvetor.qbank.dialog.AlertDialogHelper;
import com.garvetor.qbank.engine.cache.ApiVersionCache;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.model.domain.ApplyBankList;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.NetUtils;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.util.rx.ResponseTransformer;

public class ApplyBankActivity extends BaseActivity
{
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_apply_bank);
        initBackButton();
        setTitleText("进度查询");
        initRecyclerView();
        loadBankList();
    }

    private void initRecyclerView()
    {
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(asActivity(), 4);
        recyclerView.setLayoutManager(manager);
    }

    private void showBankList(ApplyBankList applyBankList) {
        // A null response, a null list or an empty list shows the empty layout and returns, so any
        // adapter already on the RecyclerView stays in place.
        if (applyBankList == null || applyBankList.bankList == null || applyBankList.bankList.size() == 0) {
            findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layout_empty).setVisibility(View.GONE);
        // Each call builds a fresh adapter, so a later list replaces the one shown before rather
        // than being added to it.
        ApplyBankAdapter adapter = new ApplyBankAdapter(asActivity());
        adapter.addAll(applyBankList.bankList);
        recyclerView.setAdapter(adapter);
    }

    private void loadBankList() {
        ApplyBankList applyBankList = ResponseCache.INSTANCE.getApplyBankList();
        if (applyBankList != null) {
            // If drawing the cached list throws, the cached entry is dropped and the version for
            // key 1109 is set to 0, all before the refresh check below.
            try {
                showBankList(applyBankList);
            } catch (Exception e) {
                // 清除缓存
                ResponseCache.INSTANCE.clearApplyBankList();
                ApiVersionCache.INSTANCE.updateNewVersion("1109", 0);
            }
        }

        if (!ApiVersionCache.INSTANCE.shouldUpdate("1109")) {
            return;
        }

        ApiService.getApplyProgress(new TokenOnlyRequest())
                .compose(new ResponseTransformer<BaseResponse<ApplyBankList>>())
                .subscribe(new ResponseObserver<ApplyBankList>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ApplyBankList> response) {
                        // A delivered response that is not a success is handled like a network
                        // error: a message toast followed by the retry dialog.
                        if (response.isSuccess()) {
                            ApiVersionCache.INSTANCE.updateNewVersion("1109", response.serverTime);
                            if (ResponseCache.INSTANCE.updateApplyBankList(response.data)) {
                                showBankList(response.data);
                            }
                        } else {
                            showToast(response.msg);
                            showReloadHint();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e));
                        showReloadHint();
                    }
                });
    }

    public void showReloadHint() {
        AlertDialogHelper.showMessage(this, R.string.hint_reload, new AlertDialogHelper.RetryCallback() {
            @Override
            public void onRetry() {
                loadBankList();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
