/*
 * Hosts a view delegate in an activity. The constructor builds the delegate by reflection from
 * getDelegateClass. onCreate then has it inflate its root view, sets that view as the content,
 * installs its toolbar, and calls onViewCreated and then the bindEvenListener hook. The options
 * menu comes from the delegate's menu resource, and onDestroy drops the reference.
 */
package com.garvetor.qbank.third.mvp.presenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.third.mvp.view.ViewContract;

public abstract class PresenterActivity<T extends ViewContract> extends
		BaseActivity {

	/**
	 * Created in the constructor and nulled in onDestroy; onRestoreInstanceState builds a new one
	 * only if it is null at that point.
	 */
	protected T viewDelegate;

	/**
	 * Runs before subclass fields are initialised, so getDelegateClass must not rely on them.
	 */
	public PresenterActivity() {
		try {
			// newInstance needs an accessible no-argument constructor on the delegate class;
			// either reflection failure becomes a RuntimeException, so the activity cannot be
			// created without a delegate.
			viewDelegate = getDelegateClass().newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException("create IDelegate error");
		} catch (IllegalAccessException e) {
			throw new RuntimeException("create IDelegate error");
		}

	}

	protected abstract Class<T> getDelegateClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No parent is passed because setContentView on the next line attaches the root view.
		viewDelegate.createView(getLayoutInflater(), null, savedInstanceState);
		setContentView(viewDelegate.getRootView());
		setupToolbar();
		viewDelegate.onViewCreated();
		// Listeners are bound last, after the delegate has set up its views in onViewCreated.
		bindEvenListener();
	}

	protected void bindEvenListener() {
	}

	protected void setupToolbar() {
		Toolbar toolbar = viewDelegate.getToolbar();
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (viewDelegate == null) {
			try {
				viewDelegate = getDelegateClass().newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException("create IDelegate error");
			} catch (IllegalAccessException e) {
				throw new RuntimeException("create IDelegate error");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Zero means the delegate has no menu; AppDelegate returns 0 unless overridden.
		if (viewDelegate.getMenuRes() != 0) {
			getMenuInflater().inflate(viewDelegate.getMenuRes(), menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		viewDelegate = null;
		super.onDestroy();
	}
}
