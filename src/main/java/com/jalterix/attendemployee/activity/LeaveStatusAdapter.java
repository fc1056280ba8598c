/*
 * Binds leave requests to card rows and routes a tapped card back to the fragment that created the
 * adapter. onCreateViewHolder inflates a row, and the ViewHolder finds its views and sets the
 * card's click listener once. onBindViewHolder fills the texts and maps the status string to an
 * icon, a color and a label. The list is held as given and read by index both when binding and
 * when handling a click.
 */
package com.jalterix.attendemployee.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;

import java.util.List;

public class LeaveStatusAdapter extends RecyclerView.Adapter<LeaveStatusAdapter.ViewHolder> {
    List<EmployeeLeaveRequestVO> employeeLeaveRequestVOList;
    /**
     * Typed as Fragment, but the only constructor always sets it from a LeaveStatusActivity, which
     * is what makes the cast in the click listener hold.
     */
    Fragment fragment;

    public LeaveStatusAdapter(LeaveStatusActivity leaveStatusActivity, List<EmployeeLeaveRequestVO> employeeLeaveRequestVOS) {
        this.fragment = leaveStatusActivity;
        this.employeeLeaveRequestVOList = employeeLeaveRequestVOS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_leave_status_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EmployeeLeaveRequestVO employeeLeaveRequestVO = employeeLeaveRequestVOList.get(position);
        holder.name.setText(employeeLeaveRequestVO.getEmployeeName());
        holder.employeeId.setText("ID : " + employeeLeaveRequestVO.getEmployeeId());
        holder.role.setText(employeeLeaveRequestVO.getRole());
        // Keeps only the text before the first T, so a value shaped like dateTtime shows just the
        // date part; a value without a T is shown whole.
        holder.leaveDate.setText("LeaveRequested On :" + employeeLeaveRequestVO.getLeaveRequestedDate().split("T")[0]);

        // Status labels: NEW and PENDING both read PENDING in orange with ic_pending, and CANCELED
        // uses the same icon and color. APPROVED is green with ic_correct, and REJECTED uses
        // colorAccent with ic_rejected.
        if (employeeLeaveRequestVO.getStatus() != null) {
            int color = 0;
            Drawable drawable = null;
            String status = null;
            switch (employeeLeaveRequestVO.getStatus()) {
                case "NEW":
                    drawable = EmriApplication.getContext().getResources().getDrawable(R.drawable.ic_pending);
                    color = EmriApplication.getContext().getResources().getColor(R.color.orange);
                    status = "PENDING";
                    break;
                case "PENDING":
                    drawable = EmriApplication.getContext().getResources().getDrawable(R.drawable.ic_pending);
                    color = EmriApplication.getContext().getResources().getColor(R.color.orange);
                    status = "PENDING";
                    break;
                case "APPROVED":
                    drawable = EmriApplication.getContext().getResources().getDrawable(R.drawable.ic_correct);
                    color = EmriApplication.getContext().getResources().getColor(R.color.green);
                    status = employeeLeaveRequestVO.getStatus();
                    break;
                case "REJECTED":
                    drawable = EmriApplication.getContext().getResources().getDrawable(R.drawable.ic_rejected);
                    color = EmriApplication.getContext().getResources().getColor(R.color.colorAccent);
                    status = employeeLeaveRequestVO.getStatus();
                    break;
                case "CANCELED":
                    drawable = EmriApplication.getContext().getResources().getDrawable(R.drawable.ic_pending);
                    color = EmriApplication.getContext().getResources().getColor(R.color.orange);
                    status = "CANCELED";
                    break;
                // An unknown status leaves drawable, label and color at their initial values, so
                // the button shows no icon, no text and a text color of 0.
                default:
                    break;
            }
            holder.status.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.status.setText(status);
            holder.status.setTextColor(color);
        } else {
            // Rows are recycled, so an item without a status has to clear the icon and text left
            // by an earlier binding; the text color is left unchanged.
            holder.status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.status.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list is never null here because refreshAdapter only builds an adapter for a
        // non-empty list.
        return employeeLeaveRequestVOList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button status;
        public TextView name, employeeId, role, leaveDate;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.employee_name);
            this.employeeId = view.findViewById(R.id.employee_id);
            this.role = view.findViewById(R.id.role);
            this.leaveDate = view.findViewById(R.id.leave_request_date);
            this.status = view.findViewById(R.id.btn_status);
            this.cardView = view.findViewById(R.id.employee_item);
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the row is being removed or before a data
                    // change has been laid out. The tap is then ignored instead of reading an
                    // invalid index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EmployeeLeaveRequestVO employeeLeaveRequestVO = employeeLeaveRequestVOList.get(position);
                    ((LeaveStatusActivity) fragment).goToLeaveActivity(employeeLeaveRequestVO);
                }
            });
        }
    }
}
