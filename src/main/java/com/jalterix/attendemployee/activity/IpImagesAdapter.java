/*
 * Shows stored hospital-detail images in a RecyclerView and lets the user delete them one at a
 * time. Each row decodes the image file whose path comes from a HospitalDetailsVO copied out of
 * the entity list with ReflectionUtil. Tapping a row's delete icon opens a confirmation dialog. On
 * Yes, the entry leaves the list, the adapter redraws, the file and the database row are removed,
 * and the hosting ViewImagesIp is told once no images remain. The list passed in is the adapter's
 * only state and is changed in place.
 */
package com.jalterix.attendemployee.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsVO;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;
import com.jalterix.attendemployee.util.ReflectionUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class IpImagesAdapter extends RecyclerView.Adapter<IpImagesAdapter.MyViewHolder> {

    /**
     * Held by reference, so removals here also shrink the list the caller passed in.
     */
    private List<HospitalDetailsEntity> hospitalDetailsVOList;
    /**
     * Always the ViewImagesIp given to the constructor, which is what makes the cast in removeAt
     * hold.
     */
    private Activity activity;
    private AppDatabase appDatabase;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView imageType;
        public ImageView imageview,deleteimage;

        public MyViewHolder(View view) {
            super(view);
            imageview = view.findViewById(R.id.image_view);
            deleteimage = view.findViewById(R.id.delete_image);
            // Wired once per holder. The click acts on whichever row the holder is bound to at
            // that moment, found through getAdapterPosition.
            deleteimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialogConfirmation();
                }
            });
        }

        /**
         * Delete confirmation dialog
         */
        private void showDeleteDialogConfirmation() {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete!");
            builder.setMessage("Do you want to delete the selected image?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Both arguments are evaluated before removeAt runs, so the copy is taken
                        // while the entity is still in the list and keeps its id and path for
                        // deleteEntity. If the copy throws, or the position is NO_POSITION so get
                        // fails, the exception is printed and nothing is removed.
                        removeAt(getAdapterPosition(),ReflectionUtil.copy(HospitalDetailsVO.class,hospitalDetailsVOList.get(getAdapterPosition())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                }
            });
            dialog.show();
        }

        /**
         * Remove item from recycler view
         */
        private void removeAt(int adapterPosition,HospitalDetailsVO hospitalDetailsVO) {
            // The list shrinks before the database work. If the database delete throws, the row is
            // already gone from the screen and the exception ends up in the dialog handler's
            // catch.
            hospitalDetailsVOList.remove(adapterPosition);
            notifyDataSetChanged();
            deleteEntity(hospitalDetailsVO);
            // Checked after the delete, so the empty-state message appears only when the last
            // image has been removed.
            if(hospitalDetailsVOList.isEmpty()){
                ((ViewImagesIp)activity).showNoImagesMessage();
            }


        }
    }

    public IpImagesAdapter(ViewImagesIp viewImagesIp, List<HospitalDetailsEntity> hospitalDetailsVOList, AppDatabase appDatabase) {
        this.hospitalDetailsVOList = hospitalDetailsVOList;
        this.activity = viewImagesIp;
        this.appDatabase = appDatabase;
    }

    /**
     * Deletes the image file and its database row on every API level.
     */
    private void deleteEntity(HospitalDetailsVO hospitalDetailsVO){
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // The file is deleted before the row. If it fails, for example because the file is
                // missing, the IOException is logged and the row is still deleted.
                Files.delete(Paths.get(hospitalDetailsVO.getIpImageUrl()));
            } else {
                // File.delete reports failure by returning false instead of throwing. On older API
                // levels a missing file is therefore skipped silently, and the row is still
                // deleted.
                new File(hospitalDetailsVO.getIpImageUrl()).delete();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whatever happened to the file, on the thread that handled the dialog click.
        appDatabase.hospitalDetailsDAO().deleteById(hospitalDetailsVO.getId());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_view_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HospitalDetailsVO hospitalDetailsVO = null;
        try {
            // The copy is the only source of the file path used below. The row is read at the
            // holder's current adapter position.
            hospitalDetailsVO = ReflectionUtil.copy(HospitalDetailsVO.class,hospitalDetailsVOList.get(holder.getAdapterPosition()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.imageview.setImageBitmap(getImageBitmap(hospitalDetailsVO.getIpImageUrl()));

    }

    /**
     * Decodes the whole file with default options and no downscaling. BitmapFactory.decodeFile
     * returns null when the file is missing or not an image, and a null bitmap leaves the
     * ImageView empty.
     */
    private Bitmap getImageBitmap(String ipImageUrl) {
        File imgFile = new  File(ipImageUrl);
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),options);
        return myBitmap;
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so a removal lowers the count at once.
        return hospitalDetailsVOList.size();
    }
}
