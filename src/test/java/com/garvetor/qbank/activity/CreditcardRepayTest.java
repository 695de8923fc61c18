/*
 * Runs credit-card repayment end to end under Robolectric. openRepay logs in, binds a debit and a
 * credit card through ApiService, and opens the repay screen from the repay list. next enters an
 * amount and waits for RepayNextDialog, then submit presses its button and waits for
 * CreditcardRepayVcodeDialog. The tests type the SMS code that StandIn reports for the debit
 * card's phone and check the outcome on screen, in toasts, or in target/stub-server.log through
 * stubLog. Each test uses its own pair of phone numbers.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.dialog.CreditcardRepayVcodeDialog;
import com.garvetor.qbank.dialog.RepayNextDialog;
import com.garvetor.qbank.model.domain.Bankcard;
import com.garvetor.qbank.model.domain.RepayTicketList;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.model.request.BindBankcardSubmitRequest;
import com.garvetor.qbank.net.model.request.BindBankcardVcodeRequest;
import com.garvetor.qbank.net.model.request.QueryRepayTicketRequest;
import com.garvetor.qbank.testing.StandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit-card repayment from the repay list, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreditcardRepayTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void repaymentWithVoucherAndPrintedCodeSucceedsAndIsRecorded() throws Exception {
        CreditcardRepayActivity repay = openRepay("13900013001", "13900013101");
        StandIn.waitUntil(() -> repay.findViewById(R.id.layout_ticket).isShown());
        // Clicking layout_ticket only records a start of RepayTicketActivity, so the test fetches
        // the vouchers itself and hands one back through receiveResult, as if it had been picked.
        repay.findViewById(R.id.layout_ticket).performClick();
        Intent toTickets = shadowOf(repay).getNextStartedActivity();
        assertEquals(RepayTicketActivity.class.getName(), toTickets.getComponent().getClassName());
        RepayTicketList.RepayTicket ticket = null;
        // Keeps the last voucher with status 1; if there were none, ticket would stay null and the
        // test would stop at ticket.amtCashgift.
        for (RepayTicketList.RepayTicket t : ApiService.queryRepayTickets(new QueryRepayTicketRequest())
                .blockingFirst().data.cashgiftList) {
            if (t.status == 1) ticket = t;
        }
        shadowOf(repay).receiveResult(toTickets, Activity.RESULT_OK, new Intent().putExtra("repayticket", ticket));

        Dialog next = next(repay, "100");
        assertTrue(next instanceof RepayNextDialog);
        // The dialog shows the typed amount less the voucher, to two decimals; with a voucher of
        // 5, for example, 100 - 5 gives 95.00元.
        assertEquals(String.format("%.2f元", 100 - ticket.amtCashgift),
                ((TextView) next.findViewById(R.id.tv_amt)).getText().toString());
        Dialog vcode = submit(next);
        ((EditText) vcode.findViewById(R.id.et_vcode)).setText(StandIn.smsCode("13900013101"));
        // The code comes from 13900013101, the phone bound to the debit card, not from the login
        // phone.
        vcode.findViewById(R.id.btn_confirm).performClick();
        // Success finishes the repay screen, so the started activity is read only after that.
        StandIn.waitUntil(repay::isFinishing);

        Intent succ = shadowOf(repay).getNextStartedActivity();
        assertEquals(CreditcardRepaySuccActivity.class.getName(), succ.getComponent().getClassName());
        CreditcardRepaySuccActivity page = Robolectric.buildActivity(CreditcardRepaySuccActivity.class, succ).setup().get();
        // The success page shows the full 100.00 that was typed rather than the discounted sum,
        // and shows the card as its bank name plus the last four digits of 6253300000000001.
        assertEquals("100.00元", ((TextView) page.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("工商银行 尾号0001", ((TextView) page.findViewById(R.id.tv_card)).getText().toString());
        // The log line names the login phone, the amount, the masked card and the voucher's
        // oidCashgift, which shows the chosen voucher went with the order.
        assertTrue(stubLog().contains("Repayment: 13900013001 repaid 100.00 元 to 工商银行 ****0001 with voucher " + ticket.oidCashgift));
    }

    @Test
    public void wrongCodeFailsWithTheServersMessage() {
        CreditcardRepayActivity repay = openRepay("13900013002", "13900013102");
        Dialog vcode = submit(next(repay, "50"));
        // The wrong code differs from the sent one only in its first digit (a leading 1 becomes 2,
        // anything else becomes 1), so it can never match.
        String code = StandIn.smsCode("13900013102");
        ((EditText) vcode.findViewById(R.id.et_vcode)).setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        vcode.findViewById(R.id.btn_confirm).performClick();
        // The failure shows only as a toast carrying the server's message, while the screen stays
        // open and starts nothing.
        StandIn.waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(repay.isFinishing());
        assertNull(shadowOf(repay).getNextStartedActivity());
    }

    @Test
    public void aNewAmountAfterTheCodeDialogIsClosedIsPaidThroughANewOrder() throws Exception {
        CreditcardRepayActivity repay = openRepay("13900013004", "13900013104");
        // The code dialog for 50 is cancelled and the flow is run again with 80, so each submit
        // should log its own SMS line with an order id.
        submit(next(repay, "50")).findViewById(R.id.btn_cancel).performClick();
        Dialog vcode = submit(next(repay, "80"));
        List<String> orders = new ArrayList<>();
        // Captures the id after "repayment order" in every SMS line for the debit phone; two
        // different ids show the second amount did not reuse the first order.
        Matcher order = Pattern.compile("SMS code for 13900013104: \\d+ \\(repayment order (\\S+), ").matcher(stubLog());
        while (order.find()) {
            orders.add(order.group(1));
        }
        assertEquals(2, orders.size());
        assertNotEquals(orders.get(0), orders.get(1));

        ((EditText) vcode.findViewById(R.id.et_vcode)).setText(StandIn.smsCode("13900013104"));
        vcode.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil(repay::isFinishing);
        // The recorded payment is 80.00, the amount of the second order.
        assertTrue(stubLog().contains("Repayment: 13900013004 repaid 80.00 元"));
    }

    /**
     * Reads the whole log as UTF-8 on every call, so checks see everything written so far, and
     * tests tell their lines apart by phone number.
     */
    private static String stubLog() throws IOException {
        return new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8);
    }

    @Test
    public void amountOver5000IsRefusedBeforeAnyCall() {
        // The screen is built straight from a Bankcard extra with no binding, because this amount
        // must be refused before any request is made.
        StandIn.login("13900013003");
        Bankcard card = new Bankcard();
        card.cardNo = "6253300000000001";
        card.bankCode = "01020000";
        card.bankName = "工商银行";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditcardRepayActivity.class)
                .putExtra("bankcard", card);
        CreditcardRepayActivity repay = Robolectric.buildActivity(CreditcardRepayActivity.class, intent).setup().get();
        ((EditText) repay.findViewById(R.id.et_amount)).setText("5000.01");
        // 5000.01 is the smallest two-decimal amount above 5000, and it is refused at once with a
        // toast, no wait, no dialog and no new screen.
        repay.findViewById(R.id.btn_next).performClick();
        assertEquals("单笔还款金额不能大于5000", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(repay).getNextStartedActivity());
    }

    /** Logs in, binds a debit and a credit card, and opens the credit card from the repay list. */
    private static CreditcardRepayActivity openRepay(String phone, String debitPhone) {
        // The debit card is bound to debitPhone without expiry or CVV2, and the credit card to the
        // login phone with them.
        StandIn.login(phone);
        bind("6222020200112233446", debitPhone, null);
        bind("6253300000000001", phone, "1230");
        RepayListActivity list = Robolectric.buildActivity(RepayListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Once both cards are listed, measure and layout at 1080x1920 give the RecyclerView child
        // views; without them getChildAt(0) would find nothing to click.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CreditcardRepayActivity.class, intent).setup().get();
    }

    /**
     * Binds in two steps: applyBindBankcard asks for a code, StandIn reads the code sent to
     * mobile, and verifyBindBankcard submits it. A null valiDate, as for the debit card, also
     * leaves cvv2 null.
     */
    private static void bind(String cardNo, String mobile, String valiDate) {
        BindBankcardSubmitRequest r = new BindBankcardSubmitRequest();
        r.cardNo = cardNo;
        r.userName = r.acctName = "张三";
        r.idNo = "11010519491231002X";
        r.bindMob = mobile;
        r.valiDate = valiDate;
        r.cvv2 = valiDate == null ? null : "123";
        // The same request object serves both steps: it is first passed as a
        // BindBankcardVcodeRequest, then completed with verifyCode and submitted.
        ApiService.applyBindBankcard((BindBankcardVcodeRequest) r).blockingFirst();
        r.verifyCode = StandIn.smsCode(mobile);
        assertTrue(ApiService.verifyBindBankcard(r).blockingFirst().isSuccess());
    }

    private static Dialog next(CreditcardRepayActivity repay, String amount) {
        ((EditText) repay.findViewById(R.id.et_amount)).setText(amount);
        repay.findViewById(R.id.btn_next).performClick();
        // The dialog may appear after the click returns, so the helper polls for it before
        // returning.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RepayNextDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog submit(Dialog next) {
        // The submit button may not exist yet when the dialog is handed over, so its lookup is
        // polled before the click.
        StandIn.waitUntil(() -> next.findViewById(R.id.btn_submit) != null);
        next.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CreditcardRepayVcodeDialog);
        return ShadowDialog.getLatestDialog();
    }
}
