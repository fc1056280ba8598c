package com.jalterix.attendemployee.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalterix.attendemployee.db.dao.AuthenticatedImagesDAO;
import com.jalterix.attendemployee.db.dao.UserDAO;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsDAO;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;

/**
 * The app's Room database. No annotation processor runs: Room finds the hand-written
 * {@link AppDatabase_Impl} by name, and that class (not the annotations) defines the schema.
 */
@Database(entities = {UserEntity.class, AuthenticatedImagesEntity.class, HospitalDetailsEntity.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    /** File name of the database in the app's databases directory. */
    public static final String DB_NAME = "attend_employee.db";

    /**
     * Builds a new database handle. Not cached here: the only caller, ApplicationModule.database(),
     * is a @Singleton binding, so Dagger keeps the one instance. Main-thread queries are allowed
     * because activities call the DAOs in onCreate and from Retrofit callbacks.
     */
    public static AppDatabase init(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public abstract UserDAO userDAO();

    public abstract AuthenticatedImagesDAO authenticatedImagesDAO();

    public abstract HospitalDetailsDAO hospitalDetailsDAO();
}
