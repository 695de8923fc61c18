/*
 * Base delegate that inflates the layout from getRootLayoutId into rootView and caches child-view
 * lookups by id. It also forwards title, back-button and toast calls to the host activity, which
 * it reaches through the root view's context. Presenters call createView first, because lookups,
 * toasts and the activity helpers depend on rootView.
 */
package com.garvetor.qbank.third.mvp.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garvetor.qbank.activity.BaseActivity;

/**
 * Base view holder. It inflates getRootLayoutId and gives subclasses cached view lookup by id.
 */
public abstract class AppDelegate implements ViewContract {

	protected View rootView;

	/**
	 * Keyed by view id. An id that found nothing is stored as null, which reads as a miss, so that
	 * id is searched again on the next lookup.
	 */
	protected final SparseArray<View> viewCache = new SparseArray<View>();

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the presenter attaches the view itself, through
		// setContentView or the view returned from onCreateView.
		rootView = inflater.inflate(getRootLayoutId(), container, false);
	}

	public abstract int getRootLayoutId();

	@Override
	public int getMenuRes() {
		return 0;
	}

	@Override
	public Toolbar getToolbar() {
		return null;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	@Override
	public void onViewCreated() {
	}

	public View findView(int id) {
		View view = viewCache.get(id);
		if (view == null) {
			view = rootView.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

	public <T extends View> T get(int id) {
		// Unchecked cast, so T is whatever type the caller assigns to; a mismatch fails with
		// ClassCastException at the call site.
		return (T) findView(id);
	}

	public void setOnClickListener(View.OnClickListener listener, int... viewIds) {
		if (viewIds != null) {
			// Each id goes through the cached lookup, and every listed view shares the one
			// listener.
			for (int id : viewIds) {
				get(id).setOnClickListener(listener);
			}
		}
	}

	public void showToast(CharSequence tip) {
		Toast.makeText(rootView.getContext(), tip, Toast.LENGTH_SHORT).show();
	}

	/** 获取宿主activity */
	public BaseActivity getActivity() {
		// Relies on the root view's context being the host BaseActivity; the cast throws
		// otherwise.
		return (BaseActivity) rootView.getContext();
	}

	public void initBackButton() {
		getActivity().initBackButton();
	}

	/** 设置标题，原声代码 */
	public void setTitle(int title) {
		getActivity().setTitle(title);
	}

	public void setTitleText(String tip) {
		getActivity().setTitleText(tip);
	}

}
