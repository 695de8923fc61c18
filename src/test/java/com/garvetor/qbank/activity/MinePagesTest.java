/*
 * Exercises the mine tab and the screens it leads to under Robolectric, each test first logging in
 * its own phone through StandIn. One test clicks each mine row and checks the screen it starts.
 * Another logs out while the tab's extra info is pending and collects any RxJava errors. Others
 * cover feedback, checked in target/stub-server.log, and choosing a voucher in
 * RepayTicketActivity. The started helper drains every recorded start so each click is judged on
 * its own.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.model.domain.RepayTicketList;
import com.garvetor.qbank.testing.StandIn;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void mineTabShowsTheUsersDataAndEachRowOpensItsScreen() {
        StandIn.login("13910000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_btm_mine).performClick();
        StandIn.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = home.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // Waiting until tv_name shows 0001 makes sure the tab has its user data before any row is
        // clicked.
        StandIn.waitUntil(() -> "0001".contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so
        // layout_my_credit opens WebActivity and tv_service_center opens CenterServiceActivity.
        int[] rows = {R.id.layout_my_credit, R.id.layout_bankcard, R.id.layout_privilege, R.id.layout_repay_ticket,
                R.id.layout_my_collection, R.id.layout_feedback, R.id.layout_setting, R.id.iv_avatar,
                R.id.tv_service_center};
        Class<?>[] screens = {WebActivity.class, BankcardActivity.class, MyPrivilegeActivity.class,
                RepayTicketActivity.class, MyCollectionActivity.class, FeedbackActivity.class, SettingActivity.class,
                MyInfoActivity.class, CenterServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Draining the queue first leaves only what this click starts for the check below.
            started(home);
            mine.findViewById(rows[i]).performClick();
            // contains, not equals, lets other starts come along with the expected one.
            assertTrue(screens[i].getSimpleName(), started(home).contains(screens[i].getName()));
        }
    }

    @Test
    public void extraInfoArrivingAfterLogoutIsIgnored() {
        StandIn.login("13910000004");
        List<Throwable> crashes = new ArrayList<>(); // what a callback throws on the main thread
        // Errors RxJava cannot deliver go into the list instead of being thrown, and reset below
        // restores the default before the assertion.
        RxJavaPlugins.setErrorHandler(crashes::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_btm_mine).performClick();
        // executePendingTransactions adds the mine fragment now, before the user is cleared.
        home.getSupportFragmentManager().executePendingTransactions();
        // the user logs out once the tab has asked for the extra info, before the answer is handled
        UApplication.getInstance().setUserInfo(null);
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("mine");
        // Reads the private hasLoadedExtraInfo flag by reflection, so renaming that field breaks
        // this test; once it is true, the empty crash list shows handling the answer without a
        // user threw nothing.
        StandIn.waitUntil(() -> ReflectionHelpers.<Boolean>getField(mine, "hasLoadedExtraInfo"));
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent with no component is recorded by its action, and String.valueOf turns a
            // missing action into "null".
            names.add(String.valueOf(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()));
        }
        return names;
    }

    @Test
    public void feedbackRefusesEmptyTextAndStoresRealText() throws Exception {
        StandIn.login("13910000002");
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        // With the text still empty, submit shows a toast instead of finishing.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("还款提醒很好用");
        // The counter shows characters typed over the 200 limit, so the seven-character text reads
        // 7/200.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
        feedback.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8);
        // The log line pairs the login phone with the exact text, showing it reached the server
        // unchanged.
        assertTrue(log.contains("Feedback from 13910000002: 还款提醒很好用"));
    }

    @Test
    public void choosingAVoucherReturnsItAndAnUnusableOneIsRefused() {
        StandIn.login("13910000003");
        // CANSELECT set to true opens the list in choose mode, and the explicit class name gives
        // the intent a component.
        Intent choose = new Intent().putExtra(RepayTicketActivity.CANSELECT, true);
        RepayTicketActivity tickets = Robolectric.buildActivity(RepayTicketActivity.class,
                choose.setClassName("com.garvetor.qbank", RepayTicketActivity.class.getName())).setup().get();
        RecyclerView list = tickets.findViewById(R.id.recycler_view);
        // Child views exist only once the list has laid out its vouchers, and three are needed for
        // the clicks below.
        StandIn.waitUntil(() -> list.getChildCount() >= 3);

        list.getChildAt(2).performClick();  // the stand-in's third voucher has expired
        // Tapping the unusable voucher leaves the screen open.
        assertFalse(tickets.isFinishing());
        list.getChildAt(0).performClick();
        assertTrue(tickets.isFinishing());
        ShadowActivity shadow = shadowOf(tickets);
        // A usable voucher ends the screen with RESULT_OK and a parcelled voucher under
        // repayticket, here worth 5.0 with status 1.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        RepayTicketList.RepayTicket ticket = shadow.getResultIntent().getParcelableExtra("repayticket");
        assertEquals(5.0, ticket.amtCashgift, 0.001);
        assertEquals(1, ticket.status);
    }
}
