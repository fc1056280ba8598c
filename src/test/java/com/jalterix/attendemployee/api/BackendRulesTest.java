/*
 * Runs each back-end rule as a round trip. setUp starts a BackendServer, points the
 * attend.backend.url system property at it and builds the FmsService client, and tearDown stops
 * the server and clears the property. Each test sends value objects through fms, calls execute()
 * synchronously and checks the message text in the returned body, so the assertions depend on the
 * exact wording the server answers with. Every test uses employee E1001 against a server started
 * for that test alone, so an issued OTP or a marked attendance lasts only within one test.
 */
package com.jalterix.attendemployee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.LoginVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The back-end stand-in's rules, through the app's own FmsService client from FmsApiModule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendRulesTest {

    /**
     * A new server is started before each test, so its leaves, OTPs and attendance marks last only
     * for that test.
     */
    private BackendServer server;
    private FmsService fms;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        // The property is set after the server has started, because baseUrl() is read from it, and
        // before FmsApiModule builds the client, so the client is made against this server's
        // address.
        System.setProperty("attend.backend.url", server.baseUrl());
        fms = new FmsApiModule().fmsApi();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a test running later in the same JVM doesn't pick up the address of this
        // stopped server.
        System.clearProperty("attend.backend.url");
    }

    /**
     * Builds the login request body. A null password is what the OTP test sends, both when asking
     * for a code and when checking one. The version code is fixed so it stays the same across
     * tests.
     */
    private LoginVO login(String user, String password) {
        LoginVO vo = new LoginVO();
        vo.setUsername(user);
        vo.setPassword(password);
        vo.setVersionCode("1.0.0");
        return vo;
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        EmployeeVO ok = fms.loginNew(login("E1001", "Pilot@1234")).execute().body();
        // The check uses contains, not equals, so the success message may carry more text than
        // this phrase.
        assertTrue(ok.getMessage().contains("Login Successfully"));
        // Same user with another password. The refusal comes back as a normal body whose message
        // is read, not as a failed call.
        EmployeeVO wrong = fms.loginNew(login("E1001", "Pilot@9999")).execute().body();
        assertEquals("Invalid Password", wrong.getMessage());
    }

    @Test
    public void otpMustMatchTheOneIssued() throws Exception {
        LoginVO issued = fms.validateEmployeeId(login("E1001", null)).execute().body();
        assertEquals("OTP generated successfully", issued.getMessage());
        LoginVO wrong = login("E1001", null);
        // Picks a value other than the issued one that stays six digits. 999999 would become
        // 1000000, so it goes to 100000 instead; 123456 becomes 123457.
        wrong.setLoginOtp(issued.getLoginOtp() == 999999 ? 100000 : issued.getLoginOtp() + 1);
        assertEquals("Invalid OTP", fms.validateOtp(wrong).execute().body().getMessage());
        // The code from the same validateEmployeeId call is still accepted after a wrong try, so
        // one wrong OTP doesn't void the issued one.
        LoginVO right = login("E1001", null);
        right.setLoginOtp(issued.getLoginOtp());
        assertEquals("OTP Validation Success", fms.validateOtp(right).execute().body().getMessage());
    }

    @Test
    public void aSavedLeaveIsListedAfter() throws Exception {
        EmployeeLeaveRequestVO leave = new EmployeeLeaveRequestVO();
        leave.setEmployeeId("E1001");
        leave.setLeaveType("EL");
        // The dates are relative to today, three and four days ahead, so the request is in the
        // future whenever the test runs.
        leave.setRequestedFromDate(LocalDate.now().plusDays(3).toString());
        leave.setRequestedToDate(LocalDate.now().plusDays(4).toString());
        leave.setLeaveReason("Family function");
        assertEquals("Leave Request Submitted Successfully", fms.saveLeaveRequestNew(leave).execute().body().getSuccessResponse());
        List<EmployeeLeaveRequestVO> listed = fms.getEmployeeLeavesByEmployeeId(Collections.singletonList("E1001")).execute().body();
        // The saved leave is found by its reason among whatever is listed for E1001, and it must
        // come back with status NEW.
        assertTrue(listed.stream().anyMatch(l -> "Family function".equals(l.getLeaveReason()) && "NEW".equals(l.getStatus())));
    }

    @Test
    public void aSecondAttendanceOnTheSameDayIsRefused() throws Exception {
        BypassAttendanceVO attendance = new BypassAttendanceVO();
        attendance.setEmployeeId("E1001");
        attendance.setVehicleId(101L);
        BypassAttendanceVO first = fms.saveEmployeeAttendance(attendance).execute().body();
        assertEquals("Employee Attendance Marked Successfully", first.getMessage());
        // The same object is sent again unchanged, so the only difference between the two calls is
        // the mark already made that day.
        BypassAttendanceVO second = fms.saveEmployeeAttendance(attendance).execute().body();
        assertNotEquals(first.getMessage(), second.getMessage());
        assertEquals("Employee has already marked attendance for the day", second.getMessage());
    }
}
