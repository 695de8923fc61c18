package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.model.domain.RepayTicketList;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void feedbackRefusesEmptyTextAndStoresRealText() throws Exception {
        StandIn.login("13910000002");
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("还款提醒很好用");
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
        feedback.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Feedback from 13910000002: 还款提醒很好用"));
    }

    @Test
    public void choosingAVoucherReturnsItAndAnUnusableOneIsRefused() {
        StandIn.login("13910000003");
        Intent choose = new Intent().putExtra(RepayTicketActivity.CANSELECT, true);
        RepayTicketActivity tickets = Robolectric.buildActivity(RepayTicketActivity.class,
                choose.setClassName("com.garvetor.qbank", RepayTicketActivity.class.getName())).setup().get();
        RecyclerView list = tickets.findViewById(R.id.recycler_view);
        StandIn.waitUntil(() -> list.getChildCount() >= 3);

        list.getChildAt(2).performClick();  // the stand-in's third voucher has expired
        assertFalse(tickets.isFinishing());
        list.getChildAt(0).performClick();
        assertTrue(tickets.isFinishing());
        ShadowActivity shadow = shadowOf(tickets);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        RepayTicketList.RepayTicket ticket = shadow.getResultIntent().getParcelableExtra("repayticket");
        assertEquals(5.0, ticket.amtCashgift, 0.001);
        assertEquals(1, ticket.status);
    }
}
