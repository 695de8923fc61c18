/*
 * Exercises ApiService against the stub server that StandIn.start launches and points
 * qbank.api.url at. The tests cover a call that needs no login, a token call before and after an
 * SMS login, a login with a wrong code, and the hint NetUtils gives for a refused connection.
 * Login state lives in UApplication, so the first test depends on the order of its own steps.
 */
package com.garvetor.qbank.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.model.domain.BankcardList;
import com.garvetor.qbank.model.domain.CreditcardList;
import com.garvetor.qbank.model.domain.UserBaseInfo;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.net.model.request.GetVCodeRequest;
import com.garvetor.qbank.net.model.request.LoginRequest;
import com.garvetor.qbank.net.model.request.QueryCreditcardRequest;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Runs before each test, but StandIn.start returns at once once qbank.api.url is set, so one
     * server and one log serve all tests in the JVM.
     */
    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void publicCallIsDecodedAndUserCallNeedsTheLoggedInToken() {
        QueryCreditcardRequest query = new QueryCreditcardRequest();
        query.page = 1;
        query.pageSize = 2;
        BaseResponse<CreditcardList> cards = ApiService.queryCreditcards(query).blockingFirst();
        assertTrue(cards.isSuccess());
        assertEquals(2, cards.data.cardList.size());

        // Before any user is set on UApplication, the token-only request is asserted to come back
        // with code "1105".
        assertEquals("1105", ApiService.getBankcardList(new TokenOnlyRequest()).blockingFirst().code);

        String phone = "13900000001";
        GetVCodeRequest sms = new GetVCodeRequest();
        sms.userLogin = phone;
        assertTrue(ApiService.sendSmsCode(sms).blockingFirst().isSuccess());
        LoginRequest login = new LoginRequest();
        login.userLogin = phone;
        // StandIn.smsCode takes the code from the last log line matching "SMS code for <phone>",
        // so sendSmsCode must run first.
        login.verifyCode = StandIn.smsCode(phone);
        BaseResponse<UserBaseInfo> loggedIn = ApiService.login(login).blockingFirst();
        assertTrue(loggedIn.isSuccess());
        UserInfo user = new UserInfo();
        user.updateUser(loggedIn.data);
        // Setting the user on UApplication is what the next getBankcardList needs in order to
        // succeed, as the assertions below check.
        UApplication.getInstance().setUserInfo(user);

        BaseResponse<BankcardList> bankcards = ApiService.getBankcardList(new TokenOnlyRequest()).blockingFirst();
        assertTrue(bankcards.isSuccess());
        assertNotNull(bankcards.data);
    }

    @Test
    public void wrongSmsCodeFailsWithTheServersMessage() {
        // Has its own phone number, so smsCode finds only the codes sent in this test.
        String phone = "13900000002";
        GetVCodeRequest sms = new GetVCodeRequest();
        sms.userLogin = phone;
        ApiService.sendSmsCode(sms).blockingFirst();
        LoginRequest login = new LoginRequest();
        login.userLogin = phone;
        // Picks a code that cannot match: if the real code is "000000" it sends "111111",
        // otherwise "000000".
        login.verifyCode = "000000".equals(StandIn.smsCode(phone)) ? "111111" : "000000";
        BaseResponse<UserBaseInfo> response = ApiService.login(login).blockingFirst();
        assertFalse(response.isSuccess());
        assertNull(response.data);
        assertFalse(response.msg.isEmpty());
    }

    @Test
    public void connectionFailureGivesTheNetworkHint() throws Exception {
        Throwable refused;
        try {
            new Socket("127.0.0.1", 1).close();
            refused = null;
        } catch (ConnectException e) {
            refused = e;
        }
        assertNotNull(refused);
        assertEquals(UApplication.getInstance().getString(R.string.net_error_unavailable), NetUtils.getNetworkErrorHint(refused));
    }
}
