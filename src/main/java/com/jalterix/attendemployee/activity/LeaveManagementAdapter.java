/*
 * Binds EmployeeShiftVO entries to cards showing name, id, role, mobile number, vehicle, base
 * station and a day or night icon. The hosting fragment is kept for two things: loading the icon
 * drawables and receiving card taps, which are passed to its goToActivity. Visibility is set on
 * every bind because holders are reused across entries.
 */
package com.jalterix.attendemployee.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.EmployeeShiftVO;
import com.jalterix.attendemployee.model.LeaveResponseVO;

import java.util.List;

public class LeaveManagementAdapter extends RecyclerView.Adapter<LeaveManagementAdapter.ViewHolder> {
    List<LeaveResponseVO> leaveResponseVOList;
    /**
     * Always a LeaveManagementActivity, because the constructor accepts only that type; the click
     * handler's cast depends on this.
     */
    Fragment fragment;
    List<EmployeeShiftVO> employeeShiftVOS;

    public LeaveManagementAdapter(LeaveManagementActivity leaveManagementActivity, List<EmployeeShiftVO> employeeShiftVOS) {
        this.fragment = leaveManagementActivity;
        this.employeeShiftVOS = employeeShiftVOS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_leave_management_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmployeeShiftVO employeeShiftVO = employeeShiftVOS.get(position);
        holder.name.setText(employeeShiftVO.getEmployeeName());
        // The id is prefixed for display; an id of "E12" shows as "ID : E12".
        holder.id.setText("ID : " + employeeShiftVO.getEmployeeId());
        holder.role.setText(employeeShiftVO.getRole());
        // Both branches set visibility, so a reused card that hid the number for one entry shows
        // it again for the next. Null and the empty string both hide it.
        if (employeeShiftVO.getMobileNumber() != null && !employeeShiftVO.getMobileNumber().equals("")) {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(employeeShiftVO.getMobileNumber());
        } else {
            holder.number.setVisibility(View.GONE);
        }
        holder.vehicleNum.setText(employeeShiftVO.getVehicleNumber());
        holder.baseLocation.setText(employeeShiftVO.getBaseStation());
        // Reset to visible first for the same reuse reason; only the final branch hides it.
        holder.shiftType.setVisibility(View.VISIBLE);
        // Matching is by substring and "Day Shift" is tested first. A value containing both
        // phrases gets the sun, "Night Shift" alone gets the moon, and null or "" hides the icon.
        if (employeeShiftVO.getShiftType() != null && employeeShiftVO.getShiftType().contains("Day Shift")) {
            holder.shiftType.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_sun_1));
        } else if (employeeShiftVO.getShiftType() != null && employeeShiftVO.getShiftType().contains("Night Shift")) {
            holder.shiftType.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_moon_1));
        } else {
            holder.shiftType.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return employeeShiftVOS.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView id;
        public TextView role;
        public ImageView shiftType;
        public TextView baseLocation;
        public TextView number;
        public TextView vehicleNum;
        public CardView cardView;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            id = v.findViewById(R.id.id);
            role = v.findViewById(R.id.role);
            shiftType = v.findViewById(R.id.shift_type);
            baseLocation = v.findViewById(R.id.base_location);
            number = v.findViewById(R.id.mobile_num);
            vehicleNum = v.findViewById(R.id.vehicle_num);
            cardView = v.findViewById(R.id.card_view);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind.
                    // RecyclerView reports NO_POSITION while the item is being removed or before
                    // layout settles, and the tap is ignored in that case.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EmployeeShiftVO employeeShiftVO = employeeShiftVOS.get(position);
                    ((LeaveManagementActivity) LeaveManagementAdapter.this.fragment).goToActivity(employeeShiftVO);
                }
            });
        }
    }
}
