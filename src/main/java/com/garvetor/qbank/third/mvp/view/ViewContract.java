package com.garvetor.qbank.third.mvp.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A presenter builds its root view in createView and gets onViewCreated once the host has attached
 * it.
 */
public interface ViewContract {

	/** create root view here */
	void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/** return menu layout resource id here */
	int getMenuRes();

	/** return toolbar child view here, fragment is unavailable */
	Toolbar getToolbar();

	/**
	 * Must be non-null after createView, because hosts use it as their content view.
	 */
	View getRootView();

	/** start initialize root view here */
	void onViewCreated();
}
