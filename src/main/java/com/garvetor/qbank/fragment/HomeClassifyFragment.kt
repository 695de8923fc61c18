/*
 * Shows up to three credit cards from one theme card, loading each card's image and text and
 * opening an application screen when it is tapped. newInstance stores the theme card in the
 * arguments Bundle, and onViewCreated reads it back, so the fragment must be built through
 * newInstance or the non-null reads throw. Once the view has been laid out, a one-time global
 * layout listener sizes the card images from the view's measured width.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.activity.ApplyCreditCardActivity
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.HomeThemeCardList
import java.util.HashMap

class HomeClassifyFragment : Fragment() {
    /**
     * Kept as fields so the layout listener can resize the images later. All three are looked up
     * even when fewer cards exist.
     */
    private var ivCard1: View? = null
    private var ivCard2: View? = null
    private var ivCard3: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homeclassify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val card = arguments!!.getParcelable<HomeThemeCardList.HomeThemeCard>(CARD)!!

        ivCard1 = view.findViewById(R.id.iv_card_1)
        ivCard2 = view.findViewById(R.id.iv_card_2)
        ivCard3 = view.findViewById(R.id.iv_card_3)

        // Slots are filled in list order. With two cards, for example, slot three keeps its layout
        // defaults and gets no click listener.
        if (card.cardList.size >= 1) {
            val creditCard = card.cardList[0]
            ImageLoader.load(activity, creditCard.imgUrl, view.findViewById(R.id.iv_card_1))
            (view.findViewById<View>(R.id.tv_tag_1) as TextView).text = creditCard.sellingPointShort
            view.findViewById<View>(R.id.layout_card_1)!!.setOnClickListener {
                // Only the first slot reports an analytics event before opening the screen. Its
                // props hold the card name, the card id and the theme's codeName.
                val map = HashMap<String, Any>(2)
                map["value"] = creditCard.name
                map["value1"] = creditCard.cardId
                map["value2"] = card.codeName
                Analytics.trackEventWithProps(activity, "home", "home_clk_privilegecard", map)
                startActivity(ApplyCreditCardActivity.newIntent(activity!!, creditCard.cardId,
                        creditCard.name, creditCard.imgUrl, creditCard.applyCardUrl, creditCard.returnUrl))
            }
        }
        if (card.cardList.size >= 2) {
            val creditCard = card.cardList[1]
            ImageLoader.load(activity, creditCard.imgUrl, view.findViewById(R.id.iv_card_2))
            (view.findViewById<View>(R.id.tv_name_2) as TextView).text = creditCard.name
            (view.findViewById<View>(R.id.tv_tag_2) as TextView).text = creditCard.sellingPointShort
            view.findViewById<View>(R.id.layout_card_2)!!.setOnClickListener { startActivity(ApplyCreditCardActivity.newIntent(activity!!, creditCard.cardId,
                    creditCard.name, creditCard.imgUrl, creditCard.applyCardUrl, creditCard.returnUrl)) }
        }
        if (card.cardList.size >= 3) {
            val creditCard = card.cardList[2]
            ImageLoader.load(activity, creditCard.imgUrl, view.findViewById(R.id.iv_card_3))
            (view.findViewById<View>(R.id.tv_name_3) as TextView).text = creditCard.name
            (view.findViewById<View>(R.id.tv_tag_3) as TextView).text = creditCard.sellingPointShort
            view.findViewById<View>(R.id.layout_card_3)!!.setOnClickListener { startActivity(ApplyCreditCardActivity.newIntent(activity!!, creditCard.cardId,
                    creditCard.name, creditCard.imgUrl, creditCard.applyCardUrl, creditCard.returnUrl)) }
        }

        // measuredWidth is only valid after layout, so the sizing waits for the first global
        // layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            // Sizes the card images relative to half the laid-out width, then stops listening.
            override fun onGlobalLayout() {
                // Example: if measuredWidth is 1080 and dipToPx returns 96, then width is 444 and
                // height is 297. The second and third images then become 208 by 139.
                val width = view.measuredWidth / 2 - CommonUtils.dipToPx(activity, 32f)
                val height = (width * 0.67).toInt()
                // Only the first image's height is set, so its width comes from the layout file.
                ivCard1!!.layoutParams.height = height
                ivCard2!!.layoutParams.width = (width * 0.47).toInt()
                ivCard2!!.layoutParams.height = (height * 0.47).toInt()

                ivCard3!!.layoutParams.width = (width * 0.47).toInt()
                ivCard3!!.layoutParams.height = (height * 0.47).toInt()

                // Removing the listener makes the resize run once instead of on every later layout
                // pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
    }

    companion object {
        /**
         * This is the Bundle key that both newInstance and onViewCreated use.
         */
        private const val CARD = "CARD"

        fun newInstance(card: HomeThemeCardList.HomeThemeCard): HomeClassifyFragment {
            val fragment = HomeClassifyFragment()
            val bundle = Bundle()
            bundle.putParcelable(CARD, card)
            fragment.arguments = bundle
            return fragment
        }
    }
}
