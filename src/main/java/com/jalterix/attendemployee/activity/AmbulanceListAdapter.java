/*
 * Shows a list of AmbulanceVO entries in a RecyclerView, each row labelled with the vehicle number
 * and base station. A tapped row's vehicle goes back to the MarkAttendanceActivity that created
 * the adapter. The list is stored by reference, not copied, so the activity must call the
 * adapter's notify methods after changing it.
 */
package com.jalterix.attendemployee.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.AmbulanceVO;

import java.util.List;

/**
 * One row per nearby vehicle, "vehicleNo - baseStation". Tapping a row hands that vehicle to
 * MarkAttendanceActivity.goToActivity.
 */
public class AmbulanceListAdapter extends RecyclerView.Adapter<AmbulanceListAdapter.ViewHolder> {
    private final MarkAttendanceActivity activity;
    private final List<AmbulanceVO> ambulanceVOS;

    public AmbulanceListAdapter(MarkAttendanceActivity activity, List<AmbulanceVO> ambulanceVOS) {
        this.activity = activity;
        this.ambulanceVOS = ambulanceVOS;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ambulanceLl;
        TextView ambulanceId;

        public ViewHolder(View view) {
            super(view);
            ambulanceLl = view.findViewById(R.id.ambulance_ll);
            ambulanceId = view.findViewById(R.id.ambulance_id);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ambulance_list_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener captures this position's item. A recycled holder gets a new listener on
        // each bind, replacing the old one, so a tap never reports the vehicle the holder showed
        // before.
        final AmbulanceVO ambulanceVO = ambulanceVOS.get(position);
        // A null vehicle number or base station prints as the text "null", because of string
        // concatenation.
        holder.ambulanceId.setText(ambulanceVO.getVehicleNo() + " - " + ambulanceVO.getVehicleBaseStation());
        holder.ambulanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goToActivity(ambulanceVO);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives;
        // onBindViewHolder is then never called.
        return ambulanceVOS == null ? 0 : ambulanceVOS.size();
    }
}
