/*
 * Binds each ShiftLoginTimingVO in a list to a numbered row that shows the shift's login window
 * for today in 12-hour time, followed by the shift name. onBindViewHolder rebuilds today's date
 * with the shift's start time and parses it. It then adds the allowed minutes to get the end of
 * the window. When parsing fails, the row shows only the number and the name.
 */
package com.jalterix.attendemployee.activity;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.ShiftLoginTimingVO;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmployeeShiftAdapter extends RecyclerView.Adapter<EmployeeShiftAdapter.ViewHolder> {
    private List<ShiftLoginTimingVO> shiftLoginTimingVOList;
    private Activity activity;

    /**
     * The list is kept by reference, not copied, so later changes to it appear only once the
     * adapter is notified.
     */
    public EmployeeShiftAdapter(DashboardActivity activity,List<ShiftLoginTimingVO> list) {
        this.activity = activity;
        this.shiftLoginTimingVOList =list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView shiftTime;

        public ViewHolder(View view) {
            super(view);
            shiftTime = view.findViewById(R.id.shift_time_tv);
        }

    }

    @Override
    public EmployeeShiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_shifts, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmployeeShiftAdapter.ViewHolder holder, int position) {
        final ShiftLoginTimingVO shiftLoginTimingVO = shiftLoginTimingVOList.get(position);
        DecimalFormat twoDigit = new DecimalFormat("00");

        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // The spaces around T make split(" ") yield three parts: the date, "T" and the clock time.
        SimpleDateFormat sdfDateDB = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss");
        SimpleDateFormat timeFormatter12Hrs = new SimpleDateFormat("hh:mm a");
        String currentdate = sdfDateDB.format(new Date());
        // The start time is expected as HH:mm, and appending ":00" makes it HH:mm:ss for the parse
        // pattern. For example, "08:00" becomes "08:00:00".
        String time=shiftLoginTimingVO.getStartTime()+":00";
        String toTime=shiftLoginTimingVO.getLoginAllowedTime()+":00";
        // "yyyy-MM-dd" + "T" + shift start time, matching the parse format above
        String time1 = currentdate.split(" ")[0] + currentdate.split(" ")[1] + time;
        String date = currentdate.split(" ")[0];
        String sendtime = currentdate.split(" ")[1];
        Date dateObjFrom = null;
        try {
            Log.d("TAG", "adsdfs: "+dt.parse(time1));
            dateObjFrom = dt.parse(time1);
            int currentHour = (new Date()).getHours();
            int shiftStartTime = dateObjFrom.getHours();
            // The window end is the start plus getAllowedTimeInMin minutes in milliseconds. A
            // start of 08:00 with 30 allowed minutes adds 1,800,000 ms, so the row reads 08:00 AM
            // to 08:30 AM.
            Date nowdate= new Date(dateObjFrom.getTime()+(shiftLoginTimingVO.getAllowedTimeInMin())*60000L);
            String dateObjFromValue = timeFormatter12Hrs.format(dateObjFrom);
            String nowdateValue = timeFormatter12Hrs.format(nowdate);

            // Rows are numbered from 1, so position 0 shows as "1. ".
            holder.shiftTime.setText((position+1) + ". "+dateObjFromValue.toUpperCase() + " to " + nowdateValue.toUpperCase() + " for " + shiftLoginTimingVO.getShiftName());

        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure, such as from a null or malformed start time, leaves only the number
            // and the shift name.
            holder.shiftTime.setText((position+1) + ". " + shiftLoginTimingVO.getShiftName());
        }

    }

    @Override
    public int getItemCount() {
        return shiftLoginTimingVOList.size();
    }
}
