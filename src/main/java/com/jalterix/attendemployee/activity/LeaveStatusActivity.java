/*
 * Shows the signed-in employee's own leave requests in a pull-to-refresh list, and opens one in a
 * detail screen when it is tapped. onAttach injects the config and the service before onCreateView
 * builds the views and calls refresh. refresh queues one request keyed by the employee's id, and
 * its callback either hands the list to refreshAdapter or shows an error toast. refreshAdapter
 * switches between the list and an empty-state message. The adapter it builds calls
 * goToLeaveActivity back on this fragment when a row is tapped.
 */
package com.jalterix.attendemployee.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.util.EmriConfig;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveStatusActivity extends Fragment {

    @Inject
    EmriConfig emriConfig;

    @Inject
    FmsService fmsService;

    /**
     * Only showProgressBar assigns this, so it stays null until then; that is why hideProgressbar
     * checks for null.
     */
    protected ProgressDialog progressDialog;

    List<EmployeeLeaveRequestVO> employeeLeaveRequestVOS;
    LeaveStatusAdapter leaveStatusAdapter;
    /**
     * Request body for the leave lookup, rebuilt on each refresh so it holds exactly one entry:
     * the current employee's id.
     */
    List<String> strings;
    String emp1;
    String emp2;
    TextView noLeavePresent;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_leave_status, container, false);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setColorSchemeColors(
                this.getResources().getColor(android.R.color.holo_red_dark),
                this.getResources().getColor(android.R.color.holo_blue_dark),
                this.getResources().getColor(android.R.color.holo_green_dark),
                this.getResources().getColor(android.R.color.holo_orange_light));
        recyclerView = root.findViewById(R.id.recycler_view);
        noLeavePresent = root.findViewById(R.id.no_leave_present);

        // Lets RecyclerView skip relaying out itself when only the adapter contents change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // refresh() only queues the call and returns at once, so the indicator is
                        // cleared two lines later, right after the request is sent and not when
                        // its reply arrives.
                        swipeRefreshLayout.setRefreshing(true);
                        // Fetching data from server
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // The first load runs as soon as the view exists; emriConfig and fmsService are already
        // set because onAttach runs earlier in the fragment lifecycle.
        refresh();
        return root;
    }

    /**
     * Queues an asynchronous lookup of leave requests for a one-element id list. Results arrive
     * only through the callbacks below, never as a return value, and each call replaces the
     * strings list.
     */
    private void refresh() {
        strings = new ArrayList<>();
        strings.add(emriConfig.getEmployeeInfo().getEmployeeId());

        Call<List<EmployeeLeaveRequestVO>> call = fmsService.getEmployeeLeavesByEmployeeId(strings);

        call.enqueue(new Callback<List<EmployeeLeaveRequestVO>>() {
            @Override
            public void onResponse(Call<List<EmployeeLeaveRequestVO>> call, Response<List<EmployeeLeaveRequestVO>> response) {
                // A reply that arrives after the fragment has left its screen is dropped.
                if (!isAdded()) return;
                // Only 200 updates the list. 500 and 502 get their own toasts, and any other code,
                // for example 404, just dismisses the progress dialog and leaves the previous list
                // on screen.
                switch (response.code()) {
                    case 200: {
                        // The body is kept in the field and may be null; refreshAdapter treats
                        // null the same as an empty list.
                        employeeLeaveRequestVOS = response.body();
                        refreshAdapter(employeeLeaveRequestVOS);
                        hideProgressbar();
                        break;
                    }

                    case 500: {
                        hideProgressbar();
                        Toast.makeText(getContext(), getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 502: {
                        hideProgressbar();
                        Toast.makeText(getContext(), getString(R.string.server_down_try_again_later), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    default:
                        hideProgressbar();
                        break;
                }

            }

            @Override
            public void onFailure(Call<List<EmployeeLeaveRequestVO>> call, Throwable t) {
                // Same guard as in onResponse, because getString needs the fragment to be
                // attached. Any network failure gets the same toast.
                if (!isAdded()) return;
                Toast.makeText(getContext(), getString(R.string.failed_to_connect_sever), Toast.LENGTH_SHORT).show();
                hideProgressbar();
            }
        });

    }

    /**
     * Chooses between the empty-state text and the list. Null or zero items show noLeavePresent
     * and hide the whole refresh layout, list included. Any items get a new adapter each time
     * instead of updating the old one.
     */
    private void refreshAdapter(List<EmployeeLeaveRequestVO> employeeLeaveRequestVOS) {

        if (employeeLeaveRequestVOS == null || employeeLeaveRequestVOS.size() <= 0) {
            noLeavePresent.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        } else {
            noLeavePresent.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            leaveStatusAdapter = new LeaveStatusAdapter(this, employeeLeaveRequestVOS);
            recyclerView.setAdapter(leaveStatusAdapter);
        }
    }

    /**
     * Passes the whole request as a Serializable under the key leave, which
     * LeaveStatusViewActivity reads back with the same key, so EmployeeLeaveRequestVO has to stay
     * Serializable.
     */
    public void goToLeaveActivity(EmployeeLeaveRequestVO request) {
        Intent intent = new Intent(getContext(), LeaveStatusViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("leave", request);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {

        // Injection happens here so the fields are ready before onCreateView. The cast assumes the
        // host activity's application is an EmriApplication.
        super.onAttach(context);
        ((EmriApplication) getActivity().getApplication()).getAppComponent()
                .inject(this);
    }

    /**
     * Builds a new spinner dialog on each call that the user cannot cancel; hideProgressbar closes
     * whichever dialog this field last points to.
     */
    protected void showProgressBar() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
