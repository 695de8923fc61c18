package com.garvetor.qbank.activity

import android.os.Bundle
import com.garvetor.qbank.fragment.CardCenterFragment

/**
 * The card centre as a screen of its own (an offer's "apply" link), its list preset to the
 * filter given by the extras "type" and "code".
 */
class CardCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the fragment's layout leaves room for the status bar
        setupWindow()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, CardCenterFragment.newInstance(
                            intent.getStringExtra("type"), intent.getStringExtra("code"), true))
                    .commit()
        }
    }
}
