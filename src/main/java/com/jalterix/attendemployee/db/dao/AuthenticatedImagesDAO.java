/*
 * Room data access for authenticated-image rows: insert returning the row id, whole-row update,
 * delete and lookup by id, and a list of rows not yet marked pushed.
 */
package com.jalterix.attendemployee.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;

import java.util.List;

@Dao
public interface AuthenticatedImagesDAO {

    @Insert
    Long insert(AuthenticatedImagesEntity authenticatedImagesEntity);

    @Update
    void update(AuthenticatedImagesEntity authenticatedImagesEntity);

    @Query("DELETE FROM AuthenticatedImagesEntity WHERE id=:id")
    void deleteById(long id);

    /**
     * A NULL isPushed is left out too, since NULL=0 is never true in SQLite.
     */
    @Query("SELECT * FROM AuthenticatedImagesEntity WHERE isPushed=0")
    List<AuthenticatedImagesEntity> findByPushedFlag();

    @Query("SELECT * FROM AuthenticatedImagesEntity WHERE id=:id")
    AuthenticatedImagesEntity findById(long id);
}
