/*
 * Hosts the leave screens as two swipeable tabs. A FragmentPagerAdapter supplies page 0 and page
 * 1, and the TabLayout takes its tab titles from that same adapter. Injection runs through the
 * activity component after the layout is set; it fills emriConfig and BaseActivity's EmriContext.
 */
package com.jalterix.attendemployee.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.util.EmriConfig;

import javax.inject.Inject;

/**
 * Leave management: two tabs, the leave card to apply from (LeaveManagementActivity) and the list
 * of the employee's leave requests (LeaveStatusActivity).
 */
public class ApplyLeaveActivity extends BaseActivity {
    @Inject
    EmriConfig emriConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        getComponent().inject(this);

        // getSupportActionBar is non-null in the next lines only because setSupportActionBar has
        // just installed the toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave Management");

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new LeavePagerAdapter());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like Back, so it returns to whichever screen started this one rather
        // than to a declared parent.
        onBackPressed();
        return true;
    }

    private class LeavePagerAdapter extends FragmentPagerAdapter {
        LeavePagerAdapter() {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is
            // resumed; the off-screen fragment stays started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the status page, and getCount limits positions to 0
            // and 1. The pager calls getItem only when it has no fragment stored for a position,
            // so each call builds a fresh instance.
            return position == 0 ? new LeaveManagementActivity() : new LeaveStatusActivity();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Apply Leave" : "Leave Status";
        }
    }
}
