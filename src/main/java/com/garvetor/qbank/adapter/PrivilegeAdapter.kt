/*
 * Adapts a list of shop offers for a RecyclerView and adds one extra row that shows up to four
 * themed promotions and a flipping feed of community posts. getDataCount counts that row,
 * gettingItemViewType picks its slot, and getRealPosition shifts later positions back so
 * bindingViewHolder reads the right shop. The marquee factory is built once in the constructor
 * from the refer list, then attached to whichever recommend row is bound. The adapter keeps that
 * row's MarqueeView so the host can pause or resume it. Shop taps go to an optional
 * PrivilegeClickListener, while theme and feed taps open activities directly.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.activity.PrivilegeSearchActivity
import com.garvetor.qbank.activity.ReferListActivity
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.UtilTool
import com.garvetor.qbank.model.domain.HomePrivilegeList
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.model.domain.ReferList

/**
 * 优惠列表为一个RecyclerView，第8条（不足8条时为最后一条）为推荐内容
 */
class PrivilegeAdapter(context: Activity, private val homePrivilegeList: HomePrivilegeList?, private val referList: ReferList?) : RecyclerBaseAdapter<PrivilegeShopList.PrivilegeShop>(context) {
    private val viewTypeNormal = 1 //普通优惠
    private val viewTypeRecommend = 2 // 推荐焦点
    /**
     * Set only when the recommend row is bound, so it stays null until then. A later bind replaces
     * it with the newer row's view.
     */
    private var marqueeView: MarqueeView? = null
    /**
     * Assigned by initMarquee from init, before any binding can read it; it holds the refer posts
     * paged in pairs.
     */
    private lateinit var marqueeFactory:MarqueeFactory<View,List<ReferList.Refer>>
    /**
     * Optional; when it is unset, taps on shop rows do nothing.
     */
    private var privilegeClickListener: PrivilegeClickListener? = null

    /**
     * Runs after the field initializers above, so marqueeFactory is set before any view is bound.
     */
    init {
        initMarquee()
    }

    // 新闻滚动条滚动控制
    fun setMarqueeStart(start:Boolean){
        // Acts on the marquee of the most recently bound recommend row; while the field is null,
        // either call does nothing.
        if(start)
        marqueeView?.startFlipping()
        else
            marqueeView?.stopFlipping()
    }
    /**
     * Chooses the layout only by viewType: value 1 gets the shop row, and any other value gets the
     * recommend row.
     */
    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == viewTypeNormal) {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false)
            holder = VHNormal(v)
        } else {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_privilege_recommend, parent, false)
            holder = VHRecommend(v)
        }
        return holder
    }

    /**
     * Branches on the holder type that creatingViewHolder chose for the position, so the two row
     * kinds never share binding code.
     */
    override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is VHNormal) {
            // The adapter position is shifted past the recommend slot; for example, position 9
            // reads shop index 8.
            val shop = getItem(getRealPosition(position))
            ImageLoader.load(context, shop.brandPic, holder.img, R.drawable.img_default_shop)
            holder.tag.text = shop.brandTag
            holder.name.text = shop.shopName
            // The RecyclerView reuses rows, so the activity lines from a previous shop must be
            // cleared before new ones are added, or they would pile up.
            holder.layoutPrivilege.removeAllViews()
            for (index in shop.actList.indices) {
                if (index >= 3)
                // 最多显示三个活动
                    break
                val act = shop.actList[index]
                // Each activity gets its own inflated line showing the bank and the activity name,
                // with the own badge shown only when act.own is true.
                val privilegeItem: View = LayoutInflater.from(context).inflate(R.layout.layout_privilege_shop_item, holder.layoutPrivilege, false)
                (privilegeItem.findViewById<View>(R.id.tv_brand) as TextView).text = act.actBank
                (privilegeItem.findViewById<View>(R.id.tv_item) as TextView).text = act.actName
                (privilegeItem.findViewById<View>(R.id.tv_own) as View).visibility = if(act.own)View.VISIBLE else View.GONE
                holder.layoutPrivilege.addView(privilegeItem)
            }
            // A distance of 0 hides the label with INVISIBLE rather than GONE, so the row keeps
            // its space; any other value is formatted by UtilTool.
            if(shop.distance == 0){
                holder.distance.visibility = View.INVISIBLE
            }else {
                holder.distance.visibility = View.VISIBLE
                holder.distance.text = UtilTool.calDistanceText(shop.distance)
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
            holder.itemView.setOnClickListener {
                privilegeClickListener?.click(shop)
            }
        } else if (holder is VHRecommend) {
            // With no home list, the four theme slots keep whatever the layout or an earlier bind
            // left in them; the refer part below is still bound.
            homePrivilegeList?.let {
                // Each slot is filled only if the theme list reaches its index. A list of 2 fills
                // slots 1 and 2 and leaves 3 and 4 untouched; themes past the fourth are ignored.
                if(it.themeList.size >= 1){
                    val theme = it.themeList[0]
                    // Tapping a theme logs an analytics event with its title and opens the search
                    // screen, passing the theme's brand name as the keyword.
                    holder.privilegeLayout1.setOnClickListener{
                        Analytics.traceEventWithValue(context, "privilege", "privilege_clk_privilege", theme.title)
                        val intent = Intent(context,PrivilegeSearchActivity::class.java)
                        intent.putExtra(PrivilegeSearchActivity.keywordExtra, theme.brandName)
                        context.startActivity(intent)
                    }
                    holder.privilegeTitle1.text = theme.title
                    holder.privilegeSubTitle1.text = theme.secondLevelTitle
                    holder.privilegeHot1.text = theme.heat.toString()
                    ImageLoader.load(context, theme.picUrl, holder.privilegePic1)
                }
                // Same handling as the first slot, for the theme at index 1.
                if(it.themeList.size >= 2){
                    val theme = it.themeList[1]
                    holder.privilegeLayout2.setOnClickListener{
                        Analytics.traceEventWithValue(context, "privilege", "privilege_clk_privilege", theme.title)
                        val intent = Intent(context,PrivilegeSearchActivity::class.java)
                        intent.putExtra(PrivilegeSearchActivity.keywordExtra,theme.brandName)
                        context.startActivity(intent)
                    }
                    holder.privilegeTitle2.text = theme.title
                    holder.privilegeSubTitle2.text = theme.secondLevelTitle
                    holder.privilegeHot2.text = theme.heat.toString()
                    ImageLoader.load(context, theme.picUrl, holder.privilegePic2)
                }
                // Same handling, for the theme at index 2.
                if(it.themeList.size >= 3){
                    val theme = it.themeList[2]
                    holder.privilegeLayout3.setOnClickListener{
                        Analytics.traceEventWithValue(context, "privilege", "privilege_clk_privilege", theme.title)
                        val intent = Intent(context,PrivilegeSearchActivity::class.java)
                        intent.putExtra(PrivilegeSearchActivity.keywordExtra,theme.brandName)
                        context.startActivity(intent)
                    }
                    holder.privilegeTitle3.text = theme.title
                    holder.privilegeSubTitle3.text = theme.secondLevelTitle
                    holder.privilegeHot3.text = theme.heat.toString()
                    ImageLoader.load(context, theme.picUrl, holder.privilegePic3)
                }
                // Same handling, for the theme at index 3.
                if(it.themeList.size >= 4){
                    val theme = it.themeList[3]
                    holder.privilegeLayout4.setOnClickListener{
                        Analytics.traceEventWithValue(context, "privilege", "privilege_clk_privilege", theme.title)
                        val intent = Intent(context,PrivilegeSearchActivity::class.java)
                        intent.putExtra(PrivilegeSearchActivity.keywordExtra,theme.brandName)
                        context.startActivity(intent)
                    }
                    holder.privilegeTitle4.text = theme.title
                    holder.privilegeSubTitle4.text = theme.secondLevelTitle
                    holder.privilegeHot4.text = theme.heat.toString()
                    ImageLoader.load(context, theme.picUrl, holder.privilegePic4)
                }
            }
            // Keeping this row's marquee lets setMarqueeStart control it later. The factory is
            // shared across binds, so every recommend row pages through the same data.
            marqueeView = holder.marqueeView
            marqueeView?.setMarqueeFactory(marqueeFactory)
            holder.vRefer.setOnClickListener {
                Analytics.traceEvent(context, "privilege", "privilege_clk_refer")
                ActivityNavigator.start(context,ReferListActivity::class.java)
            }
            // Flipping starts on every bind of this row, even after an earlier
            // setMarqueeStart(false).
            marqueeView?.startFlipping()
        }
    }

    /**
     * @return viewType 1 or 2
     * 普通优惠：1
     * 推荐焦点：2
     */
    override fun gettingItemViewType(position: Int): Int {
        // Both checks use the count that already includes the extra row. With 3 shops the count is
        // 4, so position 3 is the recommend row; with 10 shops the count is 11 and position 7 is
        // that row. Because && binds tighter than ||, the size test only guards the last-position
        // case.
        return if (position == 7 || getDataCount() <= 7 && position == getDataCount() - 1)
            viewTypeRecommend
        else
            viewTypeNormal
    }

    // 数据条数外加一条推荐焦点
    override fun getDataCount(): Int {
        // The extra row is always counted, even with no shops: zero shops gives 1, and position 0
        // then becomes the recommend row.
        return super.getDataCount() + 1
    }

    /**
     * 初始化新闻滚动器
     */
    private fun initMarquee(){
        // Each marquee page is a two-slot view. A slot's tag is made visible only when the page
        // has an entry for it, so a one-entry page leaves slot 2 as inflated.
        marqueeFactory = object:MarqueeFactory<View,List<ReferList.Refer>>(context) {
            override fun generateMarqueeItemView(data: List<ReferList.Refer>): View {
                val v:View = LayoutInflater.from(context).inflate(R.layout.item_home_refer,null)
                if(data.size >= 1){
                    val tag = v.findViewById<View>(R.id.tv_tag_1) as TextView
                    val content = v.findViewById<View>(R.id.tv_content_1) as TextView
                    tag.text = data[0].tags
                    content.text = data[0].title
                    tag.visibility = View.VISIBLE
                }
                if(data.size >= 2){
                    val tag = v.findViewById<View>(R.id.tv_tag_2) as TextView
                    val content = v.findViewById<View>(R.id.tv_content_2) as TextView
                    tag.text = data[1].tags
                    content.text = data[1].title
                    tag.visibility = View.VISIBLE
                }
                return v
            }

        }
        // With a null refer list, or a null or empty community list, setData is never called and
        // the factory has no pages.
        referList?.let{
            val data = it.communityList
            if(data != null && data.size>0){
                val list = ArrayList<List<ReferList.Refer>>()
                var refers:ArrayList<ReferList.Refer>? = null
                // Posts are grouped in pairs, and each even index opens a new page. Five posts
                // give the pages [0,1], [2,3] and [4].
                for(i in 0 until data.size){
                    if(i % 2 == 0)
                    {
                        refers = ArrayList<ReferList.Refer>(2)
                        list.add(refers)
                    }
                    // refers is never null here, since index 0 is even and creates the first page
                    // before any add.
                    refers?.add(data[i])
                }
                marqueeFactory.setData(list)
            }
        }
    }
    private fun getRealPosition(position: Int): Int {
        // Positions from 7 up step back by one to skip the recommend slot; below 7 the row and
        // shop index match. With 7 or fewer shops every shop position is below 7, so nothing
        // shifts.
        return if (position >= 7) position - 1 else position
    }

    /**
     * Replaces any earlier listener; rows that are already bound use the new one on their next
     * tap.
     */
    fun setPrivilegeClickListener(listener: PrivilegeClickListener) {
        this.privilegeClickListener = listener
    }

    /**
     * Receives the shop of the tapped row, as passed by bindingViewHolder.
     */
    interface PrivilegeClickListener {
        fun click(privilege: PrivilegeShopList.PrivilegeShop)
    }

    /**
     * Looks up the shop row's subviews once per inflated view, so binding does not search the view
     * tree again.
     */
    class VHNormal(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val img: ImageView = itemView.findViewById<View>(R.id.iv_brand) as ImageView
        internal val tag: TextView = itemView.findViewById<View>(R.id.tv_tag) as TextView
        internal val name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
        internal val layoutPrivilege: LinearLayout = itemView.findViewById<View>(R.id.layout_privilege) as LinearLayout
        internal val distance: TextView = itemView.findViewById<View>(R.id.tv_distance) as TextView
    }

    /**
     * Holds four numbered theme slots, each with a clickable layout, title, subtitle, heat count
     * and logo, plus the refer entry and the marquee.
     */
    class VHRecommend(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val privilegeLayout1 = itemView.findViewById<View>(R.id.layout_privilege_1) as View
        internal val privilegeTitle1: TextView = itemView.findViewById<View>(R.id.tv_privilege_title_1) as TextView
        internal val privilegeSubTitle1: TextView = itemView.findViewById<View>(R.id.tv_privilege_subtitle_1) as TextView
        internal val privilegeHot1: TextView = itemView.findViewById<View>(R.id.tv_privilege_hot_1) as TextView
        internal val privilegePic1: ImageView = itemView.findViewById<View>(R.id.iv_privilege_logo_1) as ImageView

        internal val privilegeLayout2 = itemView.findViewById<View>(R.id.layout_privilege_2) as View
        internal val privilegeTitle2: TextView = itemView.findViewById<View>(R.id.tv_privilege_title_2) as TextView
        internal val privilegeSubTitle2: TextView = itemView.findViewById<View>(R.id.tv_privilege_subtitle_2) as TextView
        internal val privilegeHot2: TextView = itemView.findViewById<View>(R.id.tv_privilege_hot_2) as TextView
        internal val privilegePic2: ImageView = itemView.findViewById<View>(R.id.iv_privilege_logo_2) as ImageView

        internal val privilegeLayout3 = itemView.findViewById<View>(R.id.layout_privilege_3) as View
        internal val privilegeTitle3: TextView = itemView.findViewById<View>(R.id.tv_privilege_title_3) as TextView
        internal val privilegeSubTitle3: TextView = itemView.findViewById<View>(R.id.tv_privilege_subtitle_3) as TextView
        internal val privilegeHot3: TextView = itemView.findViewById<View>(R.id.tv_privilege_hot_3) as TextView
        internal val privilegePic3: ImageView = itemView.findViewById<View>(R.id.iv_privilege_logo_3) as ImageView

        internal val privilegeLayout4 = itemView.findViewById<View>(R.id.layout_privilege_4) as View
        internal val privilegeTitle4: TextView = itemView.findViewById<View>(R.id.tv_privilege_title_4) as TextView
        internal val privilegeSubTitle4: TextView = itemView.findViewById<View>(R.id.tv_privilege_subtitle_4) as TextView
        internal val privilegeHot4: TextView = itemView.findViewById<View>(R.id.tv_privilege_hot_4) as TextView
        internal val privilegePic4: ImageView = itemView.findViewById<View>(R.id.iv_privilege_logo_4) as ImageView

        internal val vRefer = itemView.findViewById<View>(R.id.v_refer) as View
        internal val marqueeView: MarqueeView = itemView.findViewById<View>(R.id.marqueeView) as MarqueeView
    }
}
