/*
 * Lists the users kept in the local database and lets each one be logged out. onCreate injects
 * dependencies, sets up the toolbar and calls setupList, which feeds a role-filtered list from
 * fetchUsers into a UserAdapter. A row's logout button calls logout, which builds a
 * BypassAttendanceVO and hands it to sendLogoutDataToServer for an asynchronous Retrofit call. On
 * a success message, updateDataToDatabase stamps the punch-out time, then the row is deleted, the
 * stored new-employee vehicle is reset and FirstScreenActivity starts. The options menu item dials
 * a stored emergency number.
 */
package com.jalterix.attendemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeShiftVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.ReflectionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListActivity extends BaseActivity{

    @Inject
    AppDatabase database;

    @Inject
    EmriConfig emriConfig;

    @Inject
    UserController userController;

    @Inject
    EmriContext emriContext;

    @Inject
    FmsService fmsService;

    RecyclerView recyclerView;
    List<String> strings;

    String emp1;
    String emp2;
    List<EmployeeShiftVO> employeeShiftVOS;
    /**
     * Replaced with a new list on each fetchUsers call, and the adapter holds that same list
     * object.
     */
    private List<UserVO> userVOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before setupList, because fetchUsers reads the injected database.
        getComponent().inject(this);
        setContentView(R.layout.activity_user_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Users");
        setupList();



    }



    public void setupList(){
        View recycleV = findViewById(R.id.user_list);

        this.recyclerView = (RecyclerView) recycleV;
        // If the layout has no user_list view, the screen stays empty instead of crashing.
        if (recyclerView != null) {
            setupRecyclerView((RecyclerView) recyclerView);
        }
    }


    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        UserAdapter adapter = new UserAdapter(getApplicationContext(),this,fetchUsers());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies each stored row into a UserVO, then counts roles: "PILOT" counts as a pilot, any
     * other non-empty role counts as an EMT, and a null or empty role counts as neither but is
     * still added. The filter below uses these totals. Example: 1 pilot and 2 EMTs keeps all three
     * users. Example: 2 pilots and 0 EMTs keeps only users that have both a vehicle number and a
     * punch-in time. Example: 3 pilots and 0 EMTs returns an empty list.
     */
    private List<UserVO> fetchUsers() {
        userVOS = new ArrayList<>();
        List<UserVO> users = new ArrayList<>();
        // Reads the users synchronously on the calling thread, which here is the main thread
        // during onCreate.
        List<UserEntity> userEntities = database.userDAO().getUsers();
        int pilots = 0;
        int emts = 0;
        if(userEntities!=null && userEntities.size()>0) {
            for (UserEntity userEntity : userEntities) {
                UserVO user = ReflectionUtil.copyFrom(UserVO.class, userEntity);
                if (user !=null && user.getRole()!=null && !user.getRole().equals("")){
                    if (user.getRole().equals("PILOT")){
                        pilots++;
                    }else
                        emts++;
                }
                users.add(user);
            }
        }
        if(users!=null && users.size()>0) {
            for (UserVO user : users) {
                // The condition depends only on the totals, so either every user passes or the
                // same vehicle and punch-in filter applies to all of them.
                if (pilots == 1 || emts == 1){
                    userVOS.add(user);
                }else if((pilots == 2 || emts == 2) && user.getVehicleNumber()!=null && user.getPunchInTime()!=null){
                    userVOS.add(user);
                }
            }
        }
        return userVOS;
    }

    /**
     * Shows the progress bar, updates the user through the controller and builds the logout
     * record. An exception from updateUser reaches the adapter's catch before any request is sent.
     */
    public void logout(Activity activity, UserVO user) throws Exception {
        showProgressBar();
        userController.updateUser(user);
        BypassAttendanceVO bypassAttendanceVO = new BypassAttendanceVO();
        bypassAttendanceVO.setEmployeeId(user.getEmployeeId());
        bypassAttendanceVO.setFirstName(user.getFirstName());
        bypassAttendanceVO.setUserName(user.getUserName());
        bypassAttendanceVO.setRole(user.getRole());
        // The out time is the current epoch time in milliseconds, written as a decimal string. The
        // same string later becomes the local punch-out time.
        bypassAttendanceVO.setOutTime(String.valueOf(new Date().getTime()));
        bypassAttendanceVO.setLoginByEme(false);
        // Produces, for example, "Logout By PILOT".
        bypassAttendanceVO.setLogoutType("Logout By "+user.getRole());
        // Shift, vehicle number and vehicle ID are set only when present; an empty vehicle number
        // is also left unset.
        if (user.getShiftId() != null) {
            bypassAttendanceVO.setShiftId(user.getShiftId());
        }
        if(user.getVehicleNumber()!=null && !user.getVehicleNumber().equals(""))
            bypassAttendanceVO.setVehicleNumber(user.getVehicleNumber());
        if(user.getVehicleId()!=null)
            bypassAttendanceVO.setVehicleId(user.getVehicleId());
        // A coordinate is sent only when a location exists and the value is positive. Otherwise 0
        // is sent, so a latitude of -33.9 goes out as 0. The longitude below follows the same
        // rule.
        bypassAttendanceVO.setLogoutLatitude((EmriContext.getCurrentLocation() != null) ?
                (EmriContext.getCurrentLocation().getLatitude() > 0 ?
                        EmriContext.getCurrentLocation().getLatitude() : 0) : 0);
        bypassAttendanceVO.setLogoutLongitude((EmriContext.getCurrentLocation() != null) ?
                (EmriContext.getCurrentLocation().getLongitude() > 0 ?
                        EmriContext.getCurrentLocation().getLongitude() : 0) : 0);
        sendLogoutDataToServer(bypassAttendanceVO);
    }

    public void sendLogoutDataToServer(final BypassAttendanceVO bypassAttendanceVO){
        // This JSON is built only for the debug log; Retrofit serializes the request body itself.
        String requestData = new Gson().toJson(bypassAttendanceVO);
        Log.d("logoutJson", requestData);

        Call<BypassAttendanceVO> result = fmsService.saveAttendance(bypassAttendanceVO);
        // enqueue returns at once. On Android, Retrofit runs these callbacks on the main thread,
        // which the Toasts and startActivity calls depend on.
        result.enqueue(new Callback<BypassAttendanceVO>() {
            @Override
            public void onResponse(Call<BypassAttendanceVO> call, Response<BypassAttendanceVO> response) {
                int statusCode = response.code();
                // 200, 400, 404 and 500 have their own branches. Any other code hides the progress
                // bar and shows a general message.
                switch (statusCode) {
                    case 200:
                        hideProgressbar();
                        BypassAttendanceVO fmsResponse = response.body();
                        if (fmsResponse != null && fmsResponse.getMessage() != null && !fmsResponse.getMessage().equals("")) {
                            // Success is detected by a substring match against the server's exact
                            // wording. Any other non-empty message is only shown, and a null or
                            // empty message does nothing beyond hiding the progress bar.
                            if (fmsResponse.getMessage().contains("Logout Sucessfull") || fmsResponse.getMessage().contains("Already LoggedOut")) {
                                UserEntity userEntity = updateDataToDatabase(bypassAttendanceVO);
                                // The local row is deleted, and the app moves on, only if a row
                                // matched the user name and now has a punch-out time.
                                if(userEntity!=null && userEntity.getPunchOutTime()!=null && !userEntity.getPunchOutTime().equals("")) {
                                    Log.d("userafterlogout",userEntity.getPunchOutTime());
                                    database.userDAO().deleteByUserName(bypassAttendanceVO.getUserName());
                                    // Resets the stored new-employee record to an empty vehicle
                                    // number and vehicle ID 0.
                                    NewEmployeeVO newEmployeeVO = new NewEmployeeVO();
                                    newEmployeeVO.setVehicleNumber("");
                                    newEmployeeVO.setVehicleId(0L);
                                    emriConfig.setKeyNewEmployee(newEmployeeVO);
                                    Toast.makeText(getApplicationContext(), fmsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(UserListActivity.this, FirstScreenActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), fmsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Both 404 and 400 show the same message.
                    case 404:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Internal Server error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Logout failed", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<BypassAttendanceVO> call, Throwable t) {
                // Reached on network or conversion errors, not on HTTP error codes, which arrive
                // in onResponse.
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds the stored user by user name and saves the out time as its punch-out time, then
     * returns that entity, or null if none matched. If the stored "role" preference is set and
     * differs from the logged-out role, one ID preference is cleared. Example: stored role "EMT"
     * and logging out a "PILOT" clears pilotId. If the roles match, or the stored role is empty,
     * neither ID is touched.
     */
    private UserEntity updateDataToDatabase(final BypassAttendanceVO bypassAttendanceVO){
        UserEntity userEntity = database.userDAO().findByName(bypassAttendanceVO.getUserName());
        if (userEntity != null) {
            userEntity.setPunchOutTime(bypassAttendanceVO.getOutTime());
            database.userDAO().update(userEntity);
        }
        if(emriConfig.getStringPreference("role")!=null && !emriConfig.getStringPreference("role").equals("") &&
                !emriConfig.getStringPreference("role").equals(bypassAttendanceVO.getRole())){
            // The logged-out role is dereferenced here, so it must be non-null whenever a
            // differing stored role exists.
            if(bypassAttendanceVO.getRole().equals("PILOT"))
                emriConfig.setStringPreference("pilotId","");
            else
                emriConfig.setStringPreference("emtId","");

        }
        return userEntity;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Compares against the app's own R.id.home from menu_home. ACTION_CALL dials directly and
        // needs the call-phone permission at runtime.
        if (id == R.id.home) {
            if(emriConfig.getStringPreference("emeNumber")!=null && !emriConfig.getStringPreference("emeNumber").equals("") ){
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+ emriConfig.getStringPreference("emeNumber")));
                startActivity(intent);
            }else{
                Toast.makeText(getApplicationContext(),"EME number not available",Toast.LENGTH_SHORT).show();
            }
        }
        // Always delegates to the superclass, so other items keep their default handling.
        return super.onOptionsItemSelected(item);
    }
}
