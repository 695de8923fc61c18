/*
 * Fills the privilege detail screen from one PrivilegeShopDetail: a share action in the title bar,
 * the brand image, shop name, address and phone actions, a more-shops link, and one inflated row
 * per entry in actList. The host calls setDetail when data is ready, and calling it again rebuilds
 * the rows because the row container is cleared first. Each click logs an analytics event before
 * it opens the map, dialer, card center, more-shop screen or a dialog. Star toggles on each row
 * are not handled here; they are forwarded to the LikeListener, which is read at tap time, so taps
 * do nothing until setLikeListener has been called.
 */
package com.garvetor.qbank.viewdelegate

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.like.LikeButton
import com.like.OnLikeListener
import com.garvetor.qbank.R
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.activity.CardCenterActivity
import com.garvetor.qbank.activity.MapActivity
import com.garvetor.qbank.activity.MoreShopActivity
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.dialog.PhoneChooseDialog
import com.garvetor.qbank.dialog.PrivilegeDetailMoreDialog
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.ShareUtil
import com.garvetor.qbank.model.domain.PrivilegeShopDetail
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.socialshare.ShareListener
import com.garvetor.socialshare.ShareManager
import java.text.SimpleDateFormat

class PrivilegeDetailDelegate : AppDelegate() {
    override fun getRootLayoutId(): Int = R.layout.activity_privilege_detail

    /**
     * Sets up the status bar, the back button and a fixed title, independent of any detail data.
     */
    override fun onViewCreated() {
        activity.initStatusBar()
        initBackButton()
        setTitleText("优惠详情")
    }

    /**
     * Binds every view to privilegeDetail; type is only passed on unchanged to the more-shop
     * screen.
     */
    fun setDetail(privilegeDetail: PrivilegeShopDetail, type: String?) {
        // The right-hand title view becomes the share button and is made visible here, once there
        // is a shop to share.
        get<TextView>(R.id.tv_title_right).apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.share, 0)
            setOnClickListener {
                // The listener is registered on every click, just before sharing starts, so the
                // callbacks for this share can report this shop's name and url.
                ShareManager.setShareListener(object : ShareListener {
                    override fun onSuccess(channel: Int) {
                        // Channel codes 1, 2, 4 and 8 each get their own label, and any other code
                        // falls back to the default label. For example, channel 4 gives the third
                        // label.
                        val typeName = when (channel) {
                            1 -> "微信聊天"
                            2 -> "微信朋友圈"
                            4 -> "qq聊天"
                            8 -> "qq空间"
                            else -> "无"
                        }
                        // All three outcomes send the same event with the same keys. Only flag
                        // differs: it is true on success.
                        Analytics.trackEventWithProps(activity, "privilegedetail", "privilegedetail_share",
                                hashMapOf<String, Any>(
                                        "value" to privilegeDetail.shopName,
                                        "value1" to typeName,
                                        "value2" to privilegeDetail.url,
                                        "flag" to true
                                ))
                    }

                    // Failure logs the same properties as success, but with flag false.
                    override fun onError(channel: Int) {
                        val typeName = when (channel) {
                            1 -> "微信聊天"
                            2 -> "微信朋友圈"
                            4 -> "qq聊天"
                            8 -> "qq空间"
                            else -> "无"
                        }
                        Analytics.trackEventWithProps(activity, "privilegedetail", "privilegedetail_share",
                                hashMapOf<String, Any>(
                                        "value" to privilegeDetail.shopName,
                                        "value1" to typeName,
                                        "value2" to privilegeDetail.url,
                                        "flag" to false
                                ))
                    }

                    // Cancel also logs flag false, so in this event a cancel and an error look the
                    // same.
                    override fun onCancel(channel: Int) {
                        val typeName = when (channel) {
                            1 -> "微信聊天"
                            2 -> "微信朋友圈"
                            4 -> "qq聊天"
                            8 -> "qq空间"
                            else -> "无"
                        }
                        Analytics.trackEventWithProps(activity, "privilegedetail", "privilegedetail_share",
                                hashMapOf<String, Any>(
                                        "value" to privilegeDetail.shopName,
                                        "value1" to typeName,
                                        "value2" to privilegeDetail.url,
                                        "flag" to false
                                ))
                    }
                })
                ShareUtil.share(activity, privilegeDetail.shopName, "更多优惠~了解一下~",
                        privilegeDetail.url, privilegeDetail.shopBrandPic)
            }
            visibility = View.VISIBLE
        }

        // Falls back to the default privilege image while loading or when the brand picture cannot
        // be shown.
        ImageLoader.load(activity, privilegeDetail.shopBrandPic, get(R.id.iv_brand),
                R.drawable.img_default_privilege_detail)

        get<TextView>(R.id.tv_shop_name).text = privilegeDetail.shopName

        get<TextView>(R.id.tv_addr).apply {
            text = privilegeDetail.shopAddress

            setOnClickListener {
                Analytics.traceEvent(activity, "privilegedetail", "privilegedetail_clk_addr")
                activity.startActivity(MapActivity.createIntent(activity, privilegeDetail.shopName,
                        privilegeDetail.shopAddress, privilegeDetail.longitude.toDouble(),
                        privilegeDetail.latitude.toDouble()))
            }
        }

        get<ImageView>(R.id.iv_phone).apply {
            // With no phone number the icon is removed from the layout, so there is nothing to
            // tap.
            if (privilegeDetail.shopTel == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (privilegeDetail.shopTel != null) {
                        Analytics.traceEvent(activity, "privilegedetail", "privilegedetail_clk_phone")
                        val shopTel: String = privilegeDetail.shopTel
                        // Numbers are comma-separated. "a" gives one entry and dials directly,
                        // while "a,b" gives two entries and opens the chooser. An empty string
                        // still gives one element, so it takes the direct-dial path.
                        val phoneList = shopTel.split(",")
                        if (phoneList.size == 1) {
                            //单个电话号码，直接打开Activity
                            val uri = Uri.parse("tel:" + phoneList[0])
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            val intent = Intent(Intent.ACTION_DIAL, uri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(intent)
                        } else {
                            //多个电话号码，弹出选择列表
                            PhoneChooseDialog(activity, phoneList.toList()).show()
                        }
                    }
                }
            }
        }

        get<TextView>(R.id.tv_more_shop).setOnClickListener {
            Analytics.traceEvent(activity, "privilegedetail", "privilegedetail_clk_moreshop")
            // Opens the more-shop screen for this brand, carrying the type given to setDetail.
            activity.startActivity(MoreShopActivity.createIntent(activity, privilegeDetail.shopBrandId, type))
        }

        val layoutContent = get<ViewGroup>(R.id.layout_content)
        // Clearing first keeps repeated setDetail calls from stacking duplicate rows.
        layoutContent.removeAllViews()
        for (act in privilegeDetail.actList) {
            // Inflating with attachToRoot false takes layout params from layoutContent; the row is
            // added explicitly at the end of the loop.
            val viewAct = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_privilege_detail_act, layoutContent, false)

            ImageLoader.load(activity, act.bankLogo, viewAct.findViewById(R.id.iv_card))

            viewAct.findViewById<TextView>(R.id.tv_card)!!.text = act.bankName

            // An owned card shows only the owned tag. Otherwise the apply button appears only when
            // bankStatus is 1, and in any other case neither view is shown.
            if (act.own == "1") {
                viewAct.findViewById<View>(R.id.tv_own)!!.visibility = View.VISIBLE
            } else {
                if (act.bankStatus == 1) {
                    viewAct.findViewById<View>(R.id.tv_apply)!!.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            Analytics.traceEventWithValue(activity, "privilegedetail",
                                    "privilegeDetail_clk_apply", act.bankName)
                            // Opens the card center, passing the act's queryType and bankCode as
                            // extras.
                            ActivityNavigator.start(activity, CardCenterActivity::class.java,
                                    "type" to act.queryType, "code" to act.bankCode)
                        }
                    }
                }
            }

            viewAct.findViewById<TextView>(R.id.tv_detail)!!.text = act.actName
            // Shows the end date in the dateFormat pattern, followed by the literal suffix and
            // then actAvailableTime.
            viewAct.findViewById<TextView>(R.id.tv_time)!!.text =
                    dateFormat.format(act.actEndTime) + "结束," + act.actAvailableTime

            // Both null and empty unavailable-time text take the else branch.
            if (!TextUtils.isEmpty(act.actUnabailableTime)) {
                viewAct.findViewById<TextView>(R.id.tv_unavailable_time)!!.apply {
                    visibility = View.VISIBLE
                    text = "(" + act.actUnabailableTime + "不可用)"
                }
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // text is shown.
                viewAct.findViewById<View>(R.id.tv_unavailable_time)!!.visibility = View.INVISIBLE
            }

            viewAct.findViewById<View>(R.id.tv_more)!!.setOnClickListener {
                Analytics.traceEventWithValue(activity, "privilegedetail", "privilegedetail_clk_moreinfo",
                        act.bankName)
                // The dialog receives the whole act to show its further details.
                PrivilegeDetailMoreDialog(activity, act).show()
            }

            viewAct.findViewById<LikeButton>(R.id.star_button)!!.apply {
                // The initial star state comes from act.collection. Each toggle forwards the shop
                // id, the act and the new state, and does nothing if no listener is set.
                isLiked = act.collection
                setOnLikeListener(object : OnLikeListener {
                    override fun liked(likeButton: LikeButton) {
                        likeListener?.onLikeChanged(likeButton, privilegeDetail.shopId, act, true)
                    }

                    override fun unLiked(likeButton: LikeButton) {
                        likeListener?.onLikeChanged(likeButton, privilegeDetail.shopId, act, false)
                    }
                })
            }

            layoutContent.addView(viewAct)
        }
    }

    /**
     * A single formatter is created with the delegate and reused for every row's end date.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    /**
     * Stays null until setLikeListener is called. Star taps check it when they happen, so it can
     * be set before or after setDetail.
     */
    private var likeListener: LikeListener? = null

    fun setLikeListener(listener: LikeListener) {
        likeListener = listener
    }

    /**
     * Implemented by the host to act on star toggles. The button is passed along so the host can,
     * for instance, change its state again.
     */
    interface LikeListener {
        fun onLikeChanged(button: LikeButton, shopId: String, act: PrivilegeShopDetail.Act,
                          like: Boolean)
    }
}
