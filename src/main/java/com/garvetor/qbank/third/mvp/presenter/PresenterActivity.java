package com.garvetor.qbank.third.mvp.presenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.third.mvp.view.ViewContract;

public abstract class PresenterActivity<T extends ViewContract> extends
		BaseActivity {

	protected T presenter;

	/**
	 * Runs before subclass fields are initialised, so getPresenterClass must not rely on them.
	 */
	public PresenterActivity() {
		try {
			presenter = getPresenterClass().newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException("create IDelegate error");
		} catch (IllegalAccessException e) {
			throw new RuntimeException("create IDelegate error");
		}

	}

	protected abstract Class<T> getPresenterClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView needs the root view from createView. The subclass hook runs last, after
		// the toolbar and the presenter are set up.
		presenter.createView(getLayoutInflater(), null, savedInstanceState);
		setContentView(presenter.getRootView());
		setupToolbar();
		presenter.onViewCreated();
		onPresenterReady();
	}

	protected void onPresenterReady() {
	}

	protected void setupToolbar() {
		Toolbar toolbar = presenter.getToolbar();
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only if the presenter is null; the constructor normally made one already.
		if (presenter == null) {
			try {
				presenter = getPresenterClass().newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException("create IDelegate error");
			} catch (IllegalAccessException e) {
				throw new RuntimeException("create IDelegate error");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Zero means the presenter has no menu.
		if (presenter.getMenuRes() != 0) {
			getMenuInflater().inflate(presenter.getMenuRes(), menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		presenter = null;
		super.onDestroy();
	}
}
