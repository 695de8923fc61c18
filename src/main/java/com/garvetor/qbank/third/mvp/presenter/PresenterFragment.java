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
 * Builds the presenter from getPresenterClass, which needs an accessible no-argument constructor.
 */
public abstract class PresenterFragment<T extends ViewContract> extends
        BaseFragment {

    public T presenter;

    protected abstract Class<T> getPresenterClass();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // A new presenter is created every time the view is built.
            presenter = getPresenterClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        presenter.createView(inflater, container, savedInstanceState);
        // The presenter's root view becomes this fragment's view.
        return presenter.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter initialises first; then the subclass hook runs with its views ready.
        presenter.onViewCreated();
        onViewReady();
    }

    protected void onViewReady() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Zero means the presenter has no menu.
        if (presenter.getMenuRes() != 0) {
            inflater.inflate(presenter.getMenuRes(), menu);
        }
    }

    @Override
    public void k(@Nullable Bundle savedInstanceState) {
        super.k(savedInstanceState);
        // Creates a presenter only if none exists yet.
        if (presenter == null) {
            try {
                presenter = getPresenterClass().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void M() {
        presenter = null;
        super.M();
    }
}
