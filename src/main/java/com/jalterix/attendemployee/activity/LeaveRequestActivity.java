/*
 * Lets an employee submit a leave request. The screen shows the employee's name, role and id from
 * the intent extras, fetches their leave balance and then the leave types from fmsService, and
 * fills a searchable spinner with those types. The user picks a type and a from/to date range, and
 * the inclusive day count is shown as they go. Apply checks the type, both dates, their order, dev
 * mode and the reason, in that order. It then builds an EmployeeLeaveRequestVO, posts it, and on a
 * success message opens ApplyLeaveActivity.
 */
package com.jalterix.attendemployee.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.model.EmployeeLeaveBalanceVO;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.model.LeaveTypeVo;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.util.DateUtil;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveRequestActivity extends BaseActivity {

    TextView name, role, id, leaveBl, days;
    EditText fromDate;
    EditText toDate;
    Button apply;
    SearchableSpinner leaveSpinner;
    EditText reason;
    int mYear, mMonth, mDay;

    /**
     * Epoch-millisecond values of the picked dates, where 0 means not picked yet. Picking a new
     * from date sets toDateInMillies back to 0, so an end date chosen for an earlier start never
     * survives.
     */
    long toDateInMillies, fromDateInMillies;

    Date from, to;

    String empName, employeeId, empRole, leaveType, leaveReason, leaveTypeDes;

    LinearLayout leaveBlL;

    List<LeaveTypeVo> leaveTypeVos;

    /**
     * elCount and plCount stay null until the balance call returns 200. After that they hold the
     * server counts, with a null or non-positive count stored as 0. The spinner listener shows the
     * balance row only when the matching count is non-null.
     */
    Double elCount, plCount, elMinCount, elMaxCount, plMinCount, plMaxCount;

    @Inject
    FmsService fmsService;

    @Inject
    EmriConfig emriConfig;

    /**
     * Inclusive length of the chosen range in whole days, shown in the days field; a new from date
     * resets it to 0.
     */
    double elapsedDays;
    /**
     * Stays empty when the package lookup fails, and is sent with each request as its version
     * code.
     */
    String versionName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to run before getLeaveBalanceOfEmployee at the end of onCreate, which
        // needs fmsService.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        getComponent().inject(this);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Apply Leave");

        name = findViewById(R.id.name);
        role = findViewById(R.id.role);
        id = findViewById(R.id.id);
        leaveBl = findViewById(R.id.leave_bl);
        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        apply = findViewById(R.id.apply);
        leaveSpinner = findViewById(R.id.leave_type);
        reason = findViewById(R.id.leave_rsn);
        leaveBlL = findViewById(R.id.leave_bl_l);
        days = findViewById(R.id.no_of_days);

        empName = getIntent().getStringExtra("name");
        employeeId = getIntent().getStringExtra("id");
        empRole = getIntent().getStringExtra("role");

        name.setText(empName);
        role.setText(empRole);
        id.setText(employeeId);

        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.d("Map", "Exception:", e);
        }
        leaveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Leave Type" placeholder added by getList, so position
                // n maps to leaveTypeVos index n - 1.
                if (position > 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    leaveType = leaveTypeVos.get(position - 1).getLeaveType();
                    leaveTypeDes = leaveTypeVos.get(position - 1).getLeaveDescription();
                    // The match runs on the displayed text, which starts with the type's
                    // description. Only these two descriptions get a balance row, and it shows the
                    // Double as text, for example 12.0.
                    if (item.contains("EXIGENCY LEAVE")) {
                        if (elCount != null) {
                            leaveBl.setText(String.valueOf(elCount));
                            leaveBlL.setVisibility(View.VISIBLE);
                        }

                    } else if (item.contains("PRIVILEGE LEAVE")) {
                        if (plCount != null) {
                            leaveBl.setText(String.valueOf(plCount));
                            leaveBlL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        leaveBlL.setVisibility(View.GONE);
                    }
                } else {
                    leaveBlL.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar months are 0-based, so month index 2 is shown as 3 in
                                // the d-M-yyyy text.
                                fromDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                                // Only year, month and day are replaced, so the stored millis keep
                                // the clock time at which the date was picked.
                                Calendar c = Calendar.getInstance();
                                c.set(year, monthOfYear, dayOfMonth);
                                from = c.getTime();
                                fromDateInMillies = c.getTimeInMillis();
                                toDateInMillies = 0;
                                toDate.setEnabled(true);
                                toDate.setText("");
                                elapsedDays = 0;
                                days.setText(String.valueOf(elapsedDays));
                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // The earliest selectable start is day 1 of the current month, at the current
                // clock time. The latest is now plus 5,184,000,000 ms, which is 60 × 86,400,000
                // ms, or 60 days.
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.DATE, 1);
                datePickerDialog.getDatePicker().setMinDate(c1.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 5184000000L);

            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                toDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                                Calendar c = Calendar.getInstance();
                                c.set(year, monthOfYear, dayOfMonth);
                                to = c.getTime();

                                toDateInMillies = c.getTimeInMillis();

                                calculateDays();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // The end picker cannot go before the start date. If no start was picked,
                // fromDateInMillies is 0, the epoch, which leaves no practical lower bound.
                datePickerDialog.getDatePicker().setMinDate(fromDateInMillies);
            }
        });

        // The leave types are asked for once the balance is in (getLeaveBalanceOfEmployee), so a
        // type picked from them finds elCount and plCount.
        getLeaveBalanceOfEmployee(employeeId);
    }

    private void calculateDays() {
        // The count is only worked out once both dates are picked.
        if (toDateInMillies != 0 && fromDateInMillies != 0) {
            if (toDateInMillies >= fromDateInMillies) {
                // The division is done on longs before the result goes into the double, so partial
                // days are dropped. Because each date keeps its pick-time clock, a gap of 1 day 23
                // hours gives 1. The +1 counts both ends: the same day gives 0 + 1 = 1.0, and two
                // days apart gives 3.0.
                elapsedDays = ((((toDateInMillies - fromDateInMillies) / 1000) / 60) / 60) / 24;
                elapsedDays = elapsedDays + 1;
                days.setText(String.valueOf(elapsedDays));
            } else {
                // Only the from field's text is cleared; fromDateInMillies keeps its value.
                fromDate.setText("");
                Toast.makeText(getApplicationContext(), "FromDate cannot be greater than ToDate", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void getLeaveTypes(String employeeEid) {
        showProgressBar();
        // Sent from both balance callbacks, whatever the balance result.
        Call<List<LeaveTypeVo>> call = fmsService.getLeaveTypes(employeeEid);
        call.enqueue(new Callback<List<LeaveTypeVo>>() {
            @Override
            public void onResponse(Call<List<LeaveTypeVo>> call, Response<List<LeaveTypeVo>> response) {
                switch (response.code()) {
                    case 200:
                        hideProgressbar();
                        // The list is kept because the spinner listener indexes it by position - 1
                        // to get the leave type code.
                        leaveTypeVos = response.body();
                        refreshAdapter(getList(leaveTypeVos));
                        break;
                    case 400:
                    // Any non-200 answer leaves the spinner as it was, with no message.
                    default:
                        hideProgressbar();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<LeaveTypeVo>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_connect_sever), Toast.LENGTH_SHORT).show();
                hideProgressbar();
            }
        });
    }


    private void getLeaveBalanceOfEmployee(String empId) {
        Call<EmployeeLeaveBalanceVO> call = fmsService.getLeaveBalanceofEmployee(empId);
        call.enqueue(new Callback<EmployeeLeaveBalanceVO>() {
            @Override
            public void onResponse(Call<EmployeeLeaveBalanceVO> call, Response<EmployeeLeaveBalanceVO> response) {
                switch (response.code()) {
                    case 200:
                        EmployeeLeaveBalanceVO employeeLeaveBalanceVO = response.body();
                        // A null or negative count from the server becomes 0. For example, an
                        // elCount of -2 is stored as 0.0, so the balance row shows 0.0 rather than
                        // a negative.
                        elCount = (employeeLeaveBalanceVO.getElCount() != null) && (employeeLeaveBalanceVO.getElCount() > 0) ? employeeLeaveBalanceVO.getElCount() : 0;
                        plCount = (employeeLeaveBalanceVO.getPlCount() != null) && (employeeLeaveBalanceVO.getPlCount() > 0) ? employeeLeaveBalanceVO.getPlCount() : 0;
                        hideProgressbar();
                        break;
                    case 500:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                        break;
                    case 502:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), getString(R.string.server_down_try_again_later), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hideProgressbar();
                        break;
                }
                // Leave types are requested after every balance response, including 500 and 502,
                // so the spinner still fills when the balance is unavailable.
                getLeaveTypes(empId);
            }

            @Override
            public void onFailure(Call<EmployeeLeaveBalanceVO> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_connect_sever), Toast.LENGTH_SHORT).show();
                hideProgressbar();
                // A failed balance call still goes on to load the leave types.
                getLeaveTypes(empId);
            }
        });
    }

    private void saveData() {
        String fDate = null, tDate = null;
        // Only a positive timestamp counts as picked, since 0 marks an unset date.
        if (fromDateInMillies != 0 && fromDateInMillies > 0) {
            // The yyyy-MM-dd strings sort in date order, so the later compareTo check orders them
            // correctly.
            fDate = DateUtil.StringFromMillies("yyyy-MM-dd", fromDateInMillies);
        }
        if (toDateInMillies != 0 && toDateInMillies > 0) {
            tDate = DateUtil.StringFromMillies("yyyy-MM-dd", toDateInMillies);
        }

        if (leaveType == null || leaveType.equals("")) {
            Toast.makeText(getApplicationContext(), "Please select Leave Type", Toast.LENGTH_SHORT).show();
        } else if (fDate == null || fDate.equals("") || tDate == null || tDate.equals("")) {
            Toast.makeText(getApplicationContext(), "Please select fromDate and toDate", Toast.LENGTH_SHORT).show();
        } else if (tDate.compareTo(fDate) <= 0 && tDate.compareTo(fDate) != 0) {
            Toast.makeText(getApplicationContext(), "FromDate cannot be greater than ToDate", Toast.LENGTH_SHORT).show();
        } else {
            applyLeave(fDate, tDate);
        }
    }

    private void applyLeave(String fDate, String tDate) {

        // In dev mode nothing is sent; showDialogForDisableDevOps is shown instead.
        if (!isDevMode()) {
            if (reason == null || reason.getText().toString().equals("") || reason.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter reason", Toast.LENGTH_SHORT).show();
            } else {
                EmployeeLeaveRequestVO employeeLeaveRequestVO = new EmployeeLeaveRequestVO();
                employeeLeaveRequestVO.setEmployeeId(employeeId);
                employeeLeaveRequestVO.setEmployeeName(empName);
                employeeLeaveRequestVO.setRole(empRole);
                employeeLeaveRequestVO.setLeaveType(leaveType);
                employeeLeaveRequestVO.setRequestedFromDate(fDate);
                employeeLeaveRequestVO.setRequestedToDate(tDate);
                employeeLeaveRequestVO.setLeaveReason(reason.getText().toString());
                // Every new request starts in status NEW, and appliedBy carries the employee's
                // role rather than an id.
                employeeLeaveRequestVO.setStatus("NEW");
                employeeLeaveRequestVO.setAppliedBy(empRole);
                Location location = EmriContext.getCurrentLocation();
                // Location is sent as "latitude,longitude", and left unset while there is no fix yet.
                if (location != null)
                    employeeLeaveRequestVO.setAppliedLocation(location.getLatitude() + "," + location.getLongitude());
                // The emeId is set only when emriConfig holds a non-empty value; otherwise the
                // field stays unset.
                if (emriConfig.getEmeId() != null && !emriConfig.getEmeId().equals("")) {
                    employeeLeaveRequestVO.setEmeId(emriConfig.getEmeId());
                }
                saveLeaveRequest(employeeLeaveRequestVO);
            }
        } else {
            showDialogForDisableDevOps();
        }
    }

    private void saveLeaveRequest(EmployeeLeaveRequestVO employeeLeaveRequestVO) {
        showProgressBar();
        Gson gson = new Gson();
        String json = gson.toJson(employeeLeaveRequestVO);
        // The JSON is logged before setVersionCode, so the logged text does not include the
        // version.
        Log.d("leaveJson", json);
        employeeLeaveRequestVO.setVersionCode(versionName);
        Call<ResponseVO> call = fmsService.saveLeaveRequestNew(employeeLeaveRequestVO);
        call.enqueue(new Callback<ResponseVO>() {
            @Override
            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                switch (response.code()) {
                    case 200:
                        ResponseVO responseVO = response.body();
                        // A 200 answer with a non-empty success message shows it and moves on. A
                        // non-empty failure message is shown and the user stays on the screen. If
                        // both are empty, only the progress bar is hidden.
                        if (responseVO.getSuccessResponse() != null && !responseVO.getSuccessResponse().isEmpty()) {
                            Toast.makeText(getApplicationContext(), responseVO.getSuccessResponse(), Toast.LENGTH_SHORT).show();
                            startLeaveManagementActivity();
                        } else if (responseVO.getFailedResponse() != null && !responseVO.getFailedResponse().isEmpty()) {
                            Toast.makeText(getApplicationContext(), responseVO.getFailedResponse(), Toast.LENGTH_SHORT).show();
                        }
                        hideProgressbar();
                        break;
                    default:
                        hideProgressbar();
                        // Every non-200 code, including client errors, shows the same server error
                        // text.
                        Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseVO> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_connect_sever), Toast.LENGTH_SHORT).show();
                hideProgressbar();
            }
        });
    }

    private void startLeaveManagementActivity() {
        Intent intent = new Intent(this, ApplyLeaveActivity.class);
        // CLEAR_TOP closes any activities above an existing ApplyLeaveActivity in the task, so the
        // user returns to it rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void countView(List<LeaveTypeVo> leaveTypeVos) {
        for (LeaveTypeVo leaveTypeVo : leaveTypeVos) {
            if (leaveTypeVo.getLeaveType().equalsIgnoreCase("EL")) {
                elMinCount = leaveTypeVo.getMinCount();
                elMaxCount = leaveTypeVo.getMaxCount();
            }
            if (leaveTypeVo.getLeaveType().equalsIgnoreCase("PL")) {
                plMinCount = leaveTypeVo.getMinCount();
                plMaxCount = leaveTypeVo.getMaxCount();
            }
        }
    }

    private void refreshAdapter(List<String> spinnerList) {

        // A new adapter is built on every call, so the spinner always shows exactly the latest
        // list from getList.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);

        leaveSpinner.setAdapter(arrayAdapter);
    }

    private List<String> getList(List<LeaveTypeVo> leaveTypeVos) {
        List<String> ll = new ArrayList<>();
        // The placeholder at index 0 is what makes the listener's position - 1 mapping line up
        // with leaveTypeVos.
        ll.add(0, "Select Leave Type");
        for (LeaveTypeVo leaveTypeVo : leaveTypeVos) {
            // Each entry has the description on the first line and the availed and balance figures
            // on the second, so the listener's text match sees both.
            ll.add(leaveTypeVo.getLeaveDescription() + "\n- Availed : " + leaveTypeVo.getAvailed() + "   Balance : " + leaveTypeVo.getBalance());
        }

        return ll;
    }
}
