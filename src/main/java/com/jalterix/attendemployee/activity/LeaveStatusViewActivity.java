/*
 * Shows one leave request in detail, read from the leave extra that
 * LeaveStatusActivity.goToLeaveActivity puts into the starting intent. onCreate sets up the
 * toolbar and looks up every view before updateView copies the request's fields into them, so the
 * view lookups have to come first. Without the extra the request stays null, and every view keeps
 * the content its layout gives it.
 */
package com.jalterix.attendemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.util.EmriConfig;

import javax.inject.Inject;

public class LeaveStatusViewActivity extends BaseActivity {
    @Inject
    EmriConfig emriConfig;

    EmployeeLeaveRequestVO employeeLeaveRequestVO;

    TextView name, employeeId, role, status, leaveDate, reason, leaveType;
    EditText fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_status_view);
        // Injection through the component from BaseActivity runs after setContentView and before
        // any injected field is used.
        getComponent().inject(this);

        // getSupportActionBar returns the toolbar only after this call, so the three calls that
        // follow depend on this order.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave Info");
        name = findViewById(R.id.emp_name);
        employeeId = findViewById(R.id.emp_id);
        role = findViewById(R.id.emp_role);
        leaveType = findViewById(R.id.leave_type);
        leaveDate = findViewById(R.id.requested_date);
        reason = findViewById(R.id.leave_reason);
        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        status = findViewById(R.id.approved_rejected_tv);


        // A missing or null extra leaves employeeLeaveRequestVO null, and updateView then does
        // nothing.
        if (getIntent() != null && getIntent().getSerializableExtra("leave") != null) {
            employeeLeaveRequestVO = (EmployeeLeaveRequestVO) getIntent().getSerializableExtra("leave");
        }
        updateView(employeeLeaveRequestVO);
    }

    private void updateView(EmployeeLeaveRequestVO employeeLeaveRequestVO) {
        if (employeeLeaveRequestVO != null) {
            name.setText(employeeLeaveRequestVO.getEmployeeName());
            employeeId.setText("ID : " + employeeLeaveRequestVO.getEmployeeId());
            role.setText(employeeLeaveRequestVO.getRole());
            leaveType.setText(employeeLeaveRequestVO.getLeaveType());
            // As in the list row, only the text before the first T is shown, here without a label
            // prefix.
            leaveDate.setText(employeeLeaveRequestVO.getLeaveRequestedDate().split("T")[0]);
            reason.setText(employeeLeaveRequestVO.getLeaveReason());
            fromDate.setText(employeeLeaveRequestVO.getRequestedFromDate());
            toDate.setText(employeeLeaveRequestVO.getRequestedToDate());

            // The status view is made visible only for the five known values. NEW and PENDING both
            // read PENDING, and CANCELED is orange too. A null or any other status keeps the
            // view's layout visibility and text.
            if (employeeLeaveRequestVO.getStatus() != null) {
                switch (employeeLeaveRequestVO.getStatus()) {
                    case "APPROVED":
                        status.setVisibility(View.VISIBLE);
                        status.setText("APPROVED");
                        status.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case "REJECTED":
                        status.setVisibility(View.VISIBLE);
                        status.setText("REJECTED");
                        status.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case "NEW":
                        status.setVisibility(View.VISIBLE);
                        status.setText("PENDING");
                        status.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case "PENDING":
                        status.setVisibility(View.VISIBLE);
                        status.setText("PENDING");
                        status.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case "CANCELED":
                        status.setVisibility(View.VISIBLE);
                        status.setText("CANCELED");
                        status.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
