/*
 * Fills the home screen's views from server data passed in by callers: a title bar, three fixed
 * entry tiles, a list of topic banners, and a scrolling notice marquee. Entry and topic clicks
 * both record an analytics event with the item's name and url, then hand the url to
 * RouteDispatcher. onViewCreated must run before setMarquees, because it builds the marquee
 * factory that setMarquees feeds. Topic image heights are 0.37 of a width, set both when topics
 * are added and once after the first layout pass.
 */
package com.garvetor.qbank.viewdelegate

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.HomeConfigs
import com.garvetor.qbank.model.domain.HomeMarquees
import com.garvetor.qbank.router.powerful.RouteDispatcher
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.qbank.util.ImageLoader
import java.util.HashMap

class HomeFragmentDelegate : AppDelegate() {
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onViewCreated() {
        setTitle()
        adaptUI()

        //条目副标题文字加大
        val spannableString = SpannableString("最高100,000元任性借")
        // Indices 2 to 9 (end exclusive) cover exactly the "100,000" digits, so only the amount is
        // drawn 1.6 times larger.
        spannableString.setSpan(
            RelativeSizeSpan(1.6f),
            2,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        get<TextView>(R.id.tv_borrow_tag1).text = spannableString

        initMarqueeView()
    }

    private fun setTitle() {
        get<TextView>(R.id.tv_title_title).setText(R.string.app_name)
        get<TextView>(R.id.tv_title_right).apply {
            text = "还款入口"
            visibility = View.VISIBLE
        }
    }

    /**
     * Only the first three items are shown; extra items are ignored. A null config or fewer than
     * three items returns early, leaving the tiles as they were.
     */
    fun setEntrys(entrys: HomeConfigs?) {
        val entrysList = entrys?.confList
        if (entrysList == null || entrysList.size < 3) {
            return
        }

        //第一个功能项目
        ImageLoader.load(
            activity,
            entrysList[0].icon,
            get<ImageView>(R.id.iv_entry1),
            R.drawable.home_entry_default
        )
        get<TextView>(R.id.tv_entry1).text = entrysList[0].name
        // The lambda captures the list item, so each tile keeps routing to its own config until
        // setEntrys runs again.
        get<View>(R.id.layout_entry1).setOnClickListener {
            clickEntry(entrysList[0])
        }

        //第二个功能项目
        ImageLoader.load(
            activity,
            entrysList[1].icon,
            get<ImageView>(R.id.iv_entry2),
            R.drawable.home_entry_default
        )
        get<TextView>(R.id.tv_entry2).text = entrysList[1].name
        get<View>(R.id.layout_entry2).setOnClickListener {
            clickEntry(entrysList[1])
        }

        //第三个功能项目
        ImageLoader.load(
            activity,
            entrysList[2].icon,
            get<ImageView>(R.id.iv_entry3),
            R.drawable.home_entry_default
        )
        get<TextView>(R.id.tv_entry3).text = entrysList[2].name
        get<View>(R.id.layout_entry3).setOnClickListener {
            clickEntry(entrysList[2])
        }
    }

    /**
     * The event is logged before routing, so it is recorded even if dispatch moves away from this
     * screen.
     */
    private fun clickEntry(config: HomeConfigs.HomeConfig) {
        Analytics.trackEventWithProps(activity, "home", "home_clk_entry", HashMap<String, Any>().also {
            it["value"] = config.name
            it["value1"] = config.url
        })

        RouteDispatcher.dispatch(activity, config.url)
    }

    /**
     * Rebuilds the topic list from scratch on each call; a null config leaves the current topics
     * untouched.
     */
    fun setTopics(topics: HomeConfigs?) {
        val topicList = topics?.confList ?: return
        val layout = get<LinearLayout>(R.id.layout_topic)
        layout.removeAllViews()
        // Before the layout is measured, measuredWidth is 0. The height is then 0 and the item's
        // own layout height is kept. A width of 1080 gives (1080 * 0.37).toInt() = 399.
        val height = (layout.measuredWidth * 0.37).toInt()
        for (topic in topicList) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_home_topic, layout, false)
            (view.findViewById<View>(R.id.tv_name) as TextView).text = topic.name
            val image = view.findViewById<View>(R.id.iv_img) as ImageView
            // Skipped when the height is 0, so adaptUI's layout pass can size the images later.
            if (height != 0) {
                image.layoutParams.height = height
            }
            ImageLoader.load(activity, topic.icon, image)
            image.setOnClickListener {
                Analytics.trackEventWithProps(
                    activity,
                    "home",
                    "home_clk_topic",
                    HashMap<String, Any>().also {
                        it["value"] = topic.name
                        it["value1"] = topic.url
                    })
                RouteDispatcher.dispatch(activity, topic.url)
            }
            layout.addView(view)
        }
    }

    /**
     * Stays null until initMarqueeView runs from onViewCreated.
     */
    private var mMarqueeFactory: MarqueeFactory<TextView, String>? = null
    private fun initMarqueeView() {
        val factory = object : MarqueeFactory<TextView, String>(activity) {
            override fun generateMarqueeItemView(data: String): TextView {
                val txt = LayoutInflater.from(activity)
                    .inflate(R.layout.item_home_notice, null) as TextView
                // Each notice string is parsed as HTML, so markup in server text is rendered
                // rather than shown raw.
                txt.text = Html.fromHtml(data)
                return txt
            }
        }
        mMarqueeFactory = factory
        get<MarqueeView>(R.id.marquee_view).setMarqueeFactory(factory)
    }

    /**
     * The marquee bar is shown only when the notices are switched on and a list is present;
     * otherwise it is hidden.
     */
    fun setMarquees(homeMarquees: HomeMarquees) {
        if (homeMarquees.open && homeMarquees.carouselList != null) {
            get<View>(R.id.layout_marquee_view).visibility = View.VISIBLE
            // The !! throws if this is called before onViewCreated has created the factory.
            mMarqueeFactory!!.setData(homeMarquees.carouselList)
        } else {
            get<View>(R.id.layout_marquee_view).visibility = View.GONE
        }
    }

    /**
     * Flipping starts only when it is asked for and the bar is visible; in every other case the
     * marquee is stopped.
     */
    fun setMarqueeFlipping(flipping: Boolean) {
        if (flipping) {
            val layout = get<View>(R.id.layout_marquee_view)
            if (layout.visibility == View.VISIBLE) {
                get<MarqueeView>(R.id.marquee_view).startFlipping()
                return
            }
        }
        get<MarqueeView>(R.id.marquee_view).stopFlipping()
    }

    /**
     * 适配不同屏幕大小下主页专题项的高度
     */
    private fun adaptUI() {
        // Runs once after the first layout, when the root width is known, and sizes topic images
        // added before that moment.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // This uses the root view's width, while setTopics uses the topic layout's
                // measured width, so the two heights can differ if the layout has margins.
                val screenWidth = rootView.width
                val layout = get<LinearLayout>(R.id.layout_topic)
                val height = (screenWidth * 0.37).toInt()
                for (childIndex in 0 until layout.childCount) {
                    val view = layout.getChildAt(childIndex)
                    (view.findViewById<View>(R.id.iv_img) as ImageView).layoutParams.height = height
                }
                // Removing the listener here stops it from resizing the images again on every
                // later layout pass.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
