/*
 * Room access to the this_hospital_details table, where each row is one hospital registry image
 * record. The upload flow inserts rows, reads the pending ones through getUnUploadedImages, and
 * writes attempt counts and flags back with update.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HospitalDetailsDAO {


    /**
     * IGNORE means a conflicting row is skipped rather than replaced. Room then returns -1 instead
     * of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public Long insert(HospitalDetailsEntity hospitalDetails);

    @Query("select * from this_hospital_details where id=:id")
    HospitalDetailsEntity findById(Long id);

    /**
     * All four values must match exactly. A null argument matches no rows, because SQL equality
     * with NULL is never true.
     */
    @Query("select * from this_hospital_details where hospital_id=:hospitalId and uploaded_emp_id=:uploadedEmpId and state_name=:state and registryDate=:registryDate")
    public List<HospitalDetailsEntity> findByHospitalDetails(Long hospitalId, String uploadedEmpId,String state,String registryDate);

    /**
     * Pending rows only. With attempts 3 a row is still returned, with 4 it drops out. A NULL
     * count or NULL uploaded flag never matches.
     */
    @Query("select * from this_hospital_details where uploaded=0 and  upLoadAttempts <= 3")
    List<HospitalDetailsEntity> getUnUploadedImages();

    @Update
    public void update(HospitalDetailsEntity hospitalDetails);

    /**
     * Removes every record for that hospital, whatever its upload state.
     */
    @Query("delete from this_hospital_details where hospital_id=:hospitalId")
    public void removeAllImagesWithHospitalId(Long hospitalId);



    /**
     * Deleting an id that does not exist changes nothing and raises no error.
     */
    @Query("delete from this_hospital_details WHERE id = :id")

    void deleteById(long id);

}
