/*
 * Inflates a popup holding a vertical, divider-separated list of card selections and returns it
 * without showing it, so the caller decides where to anchor it. The adapter's selection callback
 * passes the chosen item to the optional ChooseListener and then dismisses the same window. The
 * window must therefore exist before the adapter that captures it is built.
 */
package com.garvetor.qbank.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.garvetor.qbank.R
import com.garvetor.qbank.adapter.SelectionConfigAdapter
import com.garvetor.qbank.model.domain.CardSelectConfigs

/**
 * Builds a popup listing card selections; choosing one notifies the listener and closes the popup.
 */
object SelectionCofigPopupWindow {

    fun newInstance(context: Context, listSelection: List<CardSelectConfigs.CardSelection>, listener:ChooseListener?): PopupWindow {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_selection_normal, null)
        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView

        // The final true argument makes the popup focusable, and with outside touches enabled a
        // tap outside the popup dismisses it.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            this.isOutsideTouchable = true
            this.isTouchable = true
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))
        val adapter = SelectionConfigAdapter(context, listSelection, object : SelectionConfigAdapter.OnSelectionListener {
            override fun onSelected(selection: CardSelectConfigs.CardSelection) {
                // A null listener still closes the popup; only the notification is skipped.
                listener?.choose(selection)
                window.dismiss()
            }

        })
        recyclerView.adapter = adapter

        return window
    }

    interface ChooseListener {

        fun choose(selection: CardSelectConfigs.CardSelection)
    }
}
