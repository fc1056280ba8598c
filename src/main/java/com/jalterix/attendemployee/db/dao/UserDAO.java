/*
 * Room data access for user rows: insert with replace on conflict, update, delete by username, and
 * lookups by username, id, role or offline_flag, returning either a list or a single entity.
 */
package com.jalterix.attendemployee.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalterix.attendemployee.db.UserEntity;

import java.util.List;

@Dao
public interface UserDAO {

    /**
     * A row that conflicts on a unique key or the primary key is deleted and replaced by the new
     * one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(UserEntity raceEntry);

    @Update
    void update(UserEntity raceEntry);

    @Query("delete from UserEntity where username =:username")
    void deleteByUserName(String username);

    @Query("select * from UserEntity")
    List<UserEntity> getAllUserEntries();

    @Query("SELECT * FROM UserEntity WHERE username =:id order by username")
    List<UserEntity> findByUserName(String id);

    @Query("SELECT * FROM UserEntity where offline_flag =:status")
    List<UserEntity> findByUserStatus(String status);

    @Query("select * from UserEntity where offline_flag =1")
    List<UserEntity> getActiveUserEntites();

    /**
     * If several active users share the role, Room returns the first row; with none it returns
     * null.
     */
    @Query("select * from UserEntity where offline_flag =1 and role =:role")
    UserEntity findActiveUserByRole(String role);

    @Query("select * from UserEntity")
    List<UserEntity> getUsers();

    @Query("select * from UserEntity where id=:id")
    UserEntity findById(String id);
    @Query("select * from UserEntity where role=:role ")
    UserEntity findByRole(String role);

    @Query("select * from UserEntity where username=:name")
    UserEntity findByName(String name);
}
