/*
 * Runs the add-bank-card flow as fragments in one container. Step 1 is added without a back-stack
 * entry, and step 2 replaces it with one. Step 1 stores the card number, name and ID number
 * through saveBinInfo so later steps can read them back. toStep3 ends the flow by finishing.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import com.garvetor.qbank.R
import com.garvetor.qbank.fragment.BankcardAddStep1Fragment
import com.garvetor.qbank.fragment.BankcardAddStep2Fragment
import com.garvetor.qbank.model.domain.BankcardBin

class BankcardAddActivity : BaseActivity() {

	/**
	 * "2" gives the savings-card title, "3" the credit-card title, and anything else the generic
	 * one.
	 */
	private var mType: String? = null // 2储蓄卡，3信用卡
	private var mCardNo: String? = null
	private var mName: String? = null
	private var mIdNo: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initStatusBar()
		setContentView(R.layout.activity_bankcard_add)

		mType = intent.getStringExtra(TYPE)
		initBackButton()
		setTitleText(if ("2" == mType) "添加储蓄卡" else if ("3" == mType) "添加信用卡" else "添加银行卡")

		toStep1()
	}

	private fun toStep1() {
		supportFragmentManager.beginTransaction()
				.add(R.id.layout_content, BankcardAddStep1Fragment.newInstance(mType))
				.commit()
	}

	fun saveBinInfo(cardNo: String, name: String, idNo: String) {
		mCardNo = cardNo
		mName = name
		mIdNo = idNo
	}

	fun getCardNo() = mCardNo

	fun getName() = mName

	fun getIdNo() = mIdNo

	/**
	 * Pushing onto the back stack lets goBack return from step 2 to step 1.
	 */
	fun toStep2(bin: BankcardBin) {
		supportFragmentManager.beginTransaction()
				.addToBackStack(null)
				.replace(R.id.layout_content, BankcardAddStep2Fragment.newInstance(bin))
				.commit()
	}

	fun toStep3() {
		finish()
	}

	override fun goBack() {
		// With no entries (step 1) or two entries it finishes; with one entry (step 2) it pops
		// back to step 1.
		if (supportFragmentManager.backStackEntryCount == 0 || supportFragmentManager.backStackEntryCount == 2) {
			finish()
		} else {
			supportFragmentManager.popBackStack()
		}
	}

	companion object {
		const val TYPE = "type"
	}

}
