/*
 * A Fragment, despite the Activity name, that shows the employee held in emriConfig as a single
 * card with profile details and shift. Dependencies come from the application component in
 * onAttach, which runs before onCreateView, so emriConfig is ready when onCreateView calls
 * refresh. refresh copies the employee info and the "shift" preference into one EmployeeShiftVO
 * and installs a new LeaveManagementAdapter. Pull-to-refresh repeats the same steps. A tap on the
 * card comes back through goToActivity, which opens LeaveRequestActivity.
 */
package com.jalterix.attendemployee.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.EmployeeShiftVO;
import com.jalterix.attendemployee.model.LeaveResponseVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LeaveManagementActivity extends Fragment {
    private RecyclerView recyclerView;
    @Inject
    EmriConfig emriConfig;
    @Inject
    FmsService fmsService;
    @Inject
    AppDatabase database;
    List<LeaveResponseVO> leaveResponseVOList;
    LeaveManagementAdapter leaveManagementAdapter;
    protected ProgressDialog progressDialog;
    String emp1, emp2;
    List<String> strings;
    List<UserVO> userVOList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reused across refreshes: it is cleared and refilled rather than replaced, and each new
     * adapter receives it by reference.
     */
    List<EmployeeShiftVO> employeeShiftVOS = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_leave_management, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_orange_light));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Refresh the screen with new records
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh does its work synchronously on the UI thread, so the spinner is switched
                // on and off inside this one callback with nothing to wait for.
                swipeRefreshLayout.setRefreshing(true);
                refresh();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The first fill happens as soon as the view is built, without waiting for a refresh
        // gesture.
        refresh();

        return view;
    }


    /**
     * Show the current employee's details and shift
     */
    private void refresh() {
        EmployeeShiftVO employeeShiftVO = new EmployeeShiftVO();
        // Each getter reads the employee info again, so the card shows the values as they stand at
        // refresh time. The base station is filled from the base location id.
        employeeShiftVO.setEmployeeName(emriConfig.getEmployeeInfo().getEmployeeName());
        employeeShiftVO.setRole(emriConfig.getEmployeeInfo().getRole());
        employeeShiftVO.setEmployeeId(emriConfig.getEmployeeInfo().getEmployeeId());
        employeeShiftVO.setMobileNumber(emriConfig.getEmployeeInfo().getMobileNumber());
        employeeShiftVO.setVehicleId(emriConfig.getEmployeeInfo().getVehicleId());
        employeeShiftVO.setBaseStation(emriConfig.getEmployeeInfo().getBaseLocationId());
        // Defaults to an empty string when no "shift" preference is stored, and the adapter then
        // hides the shift icon.
        String shiftType = "";
        if (emriConfig.getStringPreference("shift") != null)
            shiftType = emriConfig.getStringPreference("shift");
        employeeShiftVO.setShiftType(shiftType);
        // Clearing before adding keeps exactly one entry; after three refreshes the list still has
        // size 1.
        employeeShiftVOS.clear();
        employeeShiftVOS.add(employeeShiftVO);
        refreshAdapter(employeeShiftVOS);
    }

    /**
     * Refresh the adapter
     */
    private void refreshAdapter(List<EmployeeShiftVO> employeeShiftVOS) {
        // A new adapter is built on every refresh rather than notifying the existing one.
        leaveManagementAdapter = new LeaveManagementAdapter(this, employeeShiftVOS);
        recyclerView.setAdapter(leaveManagementAdapter);
    }

    /**
     * Build leave entries from the active users
     */
    private List<LeaveResponseVO> loadDummyData() {
        // Builds one LeaveResponseVO per active user entity. The result is an empty list when the
        // DAO returns null or no rows.
        List<LeaveResponseVO> leaveResponseVOList = new ArrayList<>();
        userVOList = new ArrayList<>();

        List<UserEntity> userEntityList;
        userEntityList = database.userDAO().getActiveUserEntites();

        if (userEntityList != null && userEntityList.size() > 0) {
            for (UserEntity userEntity : userEntityList) {
                UserVO userVO = null;

                userVO = ReflectionUtil.copyFrom(UserVO.class, userEntity);

                LeaveResponseVO leaveResponseVO = new LeaveResponseVO();

                userVOList.add(userVO);

                // When copyFrom returns null, a blank LeaveResponseVO is still added and the null
                // has already gone into userVOList. Both lists therefore keep the same length as
                // the entity list.
                if (userVO != null) {
                    leaveResponseVO.setEmployeeId(userVO.getEmployeeId());
                    leaveResponseVO.setRole(userVO.getRole());
                    leaveResponseVO.setName(userVO.getFirstName());
                }

                leaveResponseVOList.add(leaveResponseVO);
            }
        }

        return leaveResponseVOList;
    }

    /**
     * Move to leave request screen if click
     */
    public void goToActivity(EmployeeShiftVO employeeShiftVO) {
        String empName = employeeShiftVO.getEmployeeName();
        String empId = employeeShiftVO.getEmployeeId();
        String roleAssigned = employeeShiftVO.getRole();
        // Name, id and role travel as string extras under the keys "name", "id" and "role"; a
        // reader must use the same keys.
        Intent i = new Intent(getActivity(), LeaveRequestActivity.class);
        i.putExtra("name", empName);
        i.putExtra("id", empId);
        i.putExtra("role", roleAssigned);
        startActivity(i);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs after super.onAttach, when getActivity() is no longer null, and before
        // onCreateView reads any injected field.
        super.onAttach(context);
        ((EmriApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * Show progress bar
     */
    protected void showProgressBar() {
        // Each call builds a new dialog and replaces the reference, so hideProgressbar dismisses
        // only the most recent one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the back button leaves it open; hideProgressbar is what closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Hide the progress bar
     */
    protected void hideProgressbar() {
        // The null check lets hide be called before any show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
