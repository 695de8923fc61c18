/*
 * Hosts a view delegate in a fragment. onCreateView builds a fresh delegate by reflection, has it
 * inflate its layout against the container without attaching it, and returns its root view.
 * onViewCreated then lets the delegate set up its views and calls the bindEvenListener hook. The
 * delegate's menu resource fills the options menu, and onDestroy drops the reference. Unlike the
 * activity version, no toolbar is installed.
 */
package com.garvetor.qbank.third.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.qbank.fragment.BaseFragment;
import com.garvetor.qbank.third.mvp.view.ViewContract;

/**
 * Builds the presenter from getDelegateClass, which needs an accessible no-argument constructor.
 */
public abstract class PresenterFragment<T extends ViewContract> extends
        BaseFragment {

    /**
     * Replaced on every onCreateView call, so a view that is created again gets a new delegate.
     */
    public T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Reflection failures are printed, not rethrown, so viewDelegate keeps whatever value
            // it had before this call.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        viewDelegate.createView(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.onViewCreated();
        bindEvenListener();
    }

    protected void bindEvenListener() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Zero means the delegate has no menu.
        if (viewDelegate.getMenuRes() != 0) {
            inflater.inflate(viewDelegate.getMenuRes(), menu);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds a delegate only when none exists; createView is not called here, so this delegate
        // has no root view yet.
        if (viewDelegate == null) {
            try {
                viewDelegate = getDelegateClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        viewDelegate = null;
        super.onDestroy();
    }
}
