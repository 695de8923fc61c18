/*
 * Shows a full-screen popup for one Act that arrives in the launching intent. The root layout is
 * made visible and animated in only after the Act's image finishes loading. Tapping the image
 * records an analytics event and dispatches the Act's router, but that listener exists only when
 * the router is non-null. The back button, the system back key and any DIRECT router event from
 * the event bus all end in goBack, which finishes with no transition. The bus registration made in
 * onCreate is undone in onDestroy.
 */
package com.garvetor.qbank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.engine.tools.Analytics;
import com.garvetor.qbank.model.domain.Act;
import com.garvetor.qbank.model.event.RouterEvent;
import com.garvetor.qbank.router.powerful.RouteDispatcher;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

/**
 * 活动模块-弹层
 *
 */
public class ActActivity extends BaseActivity
{
    /**
     * Extra key shared by newIntent, which stores the Parcelable Act, and onCreate, which reads it
     * back.
     */
    private static final String EXTRA_ACT = "ACT";

    private ImageView backButton;
    private RelativeLayout rootLayout;
    private ImageView actImage;
    private Act act;

    public static Intent newIntent(Context context, Act act)
    {
        Intent intent = new Intent(context, ActActivity.class);
        intent.putExtra(EXTRA_ACT, act);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        EventBusHelper.register(this);
        rootLayout = findViewById(R.id.layout_act);
        backButton = findViewById(R.id.iv_back);
        actImage = findViewById(R.id.iv_act);
        act = getIntent().getParcelableExtra(EXTRA_ACT);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // The cancel event passes act.router too, which can be null here because this
                // listener is attached whatever the router is.
                Analytics.traceEventWithValue(ActActivity.this, "act", "act_clk_cancel", act.router);
                goBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (act.router != null)
        {
            actImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    Analytics.traceEventWithValue(ActActivity.this, "act", "act_clk_enter", act.router);
                    RouteDispatcher.dispatch(ActActivity.this, act.router);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        ImageLoader.load(this, act.img_url, actImage, new ImageLoader.ImageLoadListener()
        {
            @Override
            public void onLoadSuccess()
            {
                rootLayout.setVisibility(View.VISIBLE);
                // Visibility is set even while finishing, but the animation starts only while the
                // activity is still live, since the load callback can come after finish.
                if (!isFinishing())
                {
                    Animation animation = AnimationUtils.loadAnimation(ActActivity.this, R.anim.act_show);
                    rootLayout.startAnimation(animation);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRouterEvent(RouterEvent event)
    {
        // Only DIRECT events close the popup; every other router event type is ignored.
        if (event.type == RouterEvent.Type.DIRECT)
        {
            goBack();
        }
    }

    @Override
    public void onBackPressed()
    {
        goBack();
    }

    @Override
    public void goBack()
    {
        finish();
        // Passing 0 for both animations right after finish closes the popup with no exit
        // transition.
        overridePendingTransition(0, 0);
    }
}
