/*
 * Shows a list of UserVO records in a RecyclerView, one row per user, using the user_list_content
 * layout. onCreateViewHolder inflates a row, and the ViewHolder looks up its child views once.
 * onBindViewHolder then fills in the name, role, ID, vehicle text and a role-based thumbnail, and
 * bind connects the row's logout button back to the hosting activity. The list passed to the
 * constructor is stored as a reference, so the adapter reads whatever that list holds at bind
 * time.
 */
package com.jalterix.attendemployee.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.ViewUtil;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {


    /**
     * Must be non-null, because getItemCount reads its size without a check even though
     * onBindViewHolder tolerates null.
     */
    private List<UserVO> users;
    private LayoutInflater mInflater;
    Context context;
    /**
     * Used both for the thumbnail helper and as the target of the logout callback, so it must be a
     * UserListActivity.
     */
    Activity activity;

    // data is passed into the constructor
    public UserAdapter(Context context, Activity activity, List<UserVO> users) {
        this.users = users;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot keeps the parent's layout params on the row but leaves
        // attaching it to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_list_content, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // If the position is out of range, nothing is rebound, so a recycled row keeps whatever it
        // showed before.
        if (users != null && i >= 0 && i < users.size()) {
            final UserVO data = (UserVO) users.get(i);
            // Rebinding installs a new click listener every time, so a recycled row's button
            // always acts on the user it currently shows.
            holder.bind(data);
            users.get(i).getUserStatus();
            ViewUtil.setThumbnail(data.getRole(),holder.thumbnail,activity);
            String nameString = data.getFirstName();
            holder.userName.setText(nameString);
            holder.userType.setText(data.getRole());
            // Produces, for example, "ID : 1042", using the employee ID exactly as the getter
            // returns it.
            holder.id_2.setText("ID : "+data.getEmployeeId());
            // The vehicle text is cleared when there is no vehicle number, so a recycled row does
            // not show the previous user's vehicle.
            if (data.getVehicleNumber()!=null)
                holder.vehicleNum.setText("Vehicle Number : "+data.getVehicleNumber());
            else
                holder.vehicleNum.setText("");

        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Declared as an inner class, not a static one, because bind reads the adapter's activity
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView thumbnail;
        public TextView userName;
        public TextView loginTime;
        public TextView userType;
        public Button buttonLogout;
        public TextView id_2,vehicleNum;
        private LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            userName = itemView.findViewById(R.id.user_name);
            buttonLogout = itemView.findViewById(R.id.btn_logout);
            userType = itemView.findViewById(R.id.user_type);
            loginTime = itemView.findViewById(R.id.login_time);
            layout = itemView.findViewById(R.id.linear_layout);
            id_2 = itemView.findViewById(R.id.id);
            vehicleNum = itemView.findViewById(R.id.vehicle);
        }

        /**
         * The cast means the button only works inside UserListActivity. A ClassCastException, or
         * any exception thrown by logout, is caught and printed, so the tap just does nothing
         * visible.
         */
        public void bind(final UserVO data) {
            buttonLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((UserListActivity)activity).logout(activity,data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

}
