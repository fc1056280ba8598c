/*
 * Activity that shows a scrolling list of captured images passed in through its launching Intent,
 * or a message when there are none. onCreate injects the database and sets up the toolbar with a
 * back arrow. It then reads the serialized list and either shows the empty message or hands the
 * list and database to IpImagesAdapter.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.activity.BaseActivity;
import com.jalterix.attendemployee.activity.IpImagesAdapter;
import com.jalterix.attendemployee.db.AppDatabase;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class ViewImagesIp extends BaseActivity {


    RecyclerView iprecyclerView;

    TextView noCapturedImagesTv;
    IpImagesAdapter ipImagesAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    private List<HospitalDetailsEntity> listOfImages;

    @Inject
    AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_images_ip);
        // Must run before the adapter is built, because appDatabase is passed to it below.
        getComponent().inject(this);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Captured Images");
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toolbar's navigation arrow goes through onBackPressed, the same path as the system
        // back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iprecyclerView = findViewById(R.id.ip_recyclerview);
        noCapturedImagesTv = findViewById(R.id.no_captured_images_tv);

        iprecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        iprecyclerView.setLayoutManager(mLayoutManager);

        // Guards against a missing Intent or empty extras. In that case listOfImages stays null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {
            // Unchecked cast of the serialized extra under key listOfImage to a list of
            // HospitalDetailsEntity.
            listOfImages = (List<HospitalDetailsEntity>) getIntent().getSerializableExtra("listOfImage");

        }

        // Only a non-null empty list shows the message. A null list takes the else branch and
        // reaches the adapter as null.
        if (listOfImages != null && listOfImages.isEmpty()) {
            noCapturedImagesTv.setVisibility(View.VISIBLE);
            iprecyclerView.setVisibility(View.GONE);
        } else {
            noCapturedImagesTv.setVisibility(View.GONE);
            iprecyclerView.setVisibility(View.VISIBLE);
            ipImagesAdapter = new IpImagesAdapter(this, listOfImages, appDatabase);
            iprecyclerView.setAdapter(ipImagesAdapter);

        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Puts the screen into the same empty state as the empty-list branch of onCreate, hiding the
     * list rather than clearing it.
     */
    public void showNoImagesMessage() {
        noCapturedImagesTv.setVisibility(View.VISIBLE);
        iprecyclerView.setVisibility(View.GONE);

    }
}
