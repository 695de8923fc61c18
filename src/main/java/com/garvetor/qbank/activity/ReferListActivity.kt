/*
 * Hosts ReferListFragment, created with its flag true, in layout_content. It is added only on a
 * fresh start, because after recreation the fragment manager restores the fragment tagged "refer"
 * itself; adding it again would stack a second copy.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import com.garvetor.qbank.R
import com.garvetor.qbank.fragment.ReferListFragment

/**
 * 用卡必看列表页：带返回键的 ReferListFragment。
 */
class ReferListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_list)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_content, ReferListFragment.newInstance(true), "refer")
                    .commit()
        }
    }
}
