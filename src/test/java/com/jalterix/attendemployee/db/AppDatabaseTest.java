/*
 * Checks the DAOs against a real database file. setUp deletes any file named AppDatabase.DB_NAME
 * and opens it again through AppDatabase.init, and tearDown closes it. Each test inserts one row
 * through a DAO and reads it back through a query. It then changes or deletes that row and checks
 * that the query results follow.
 */
package com.jalterix.attendemployee.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalterix.attendemployee.db.dao.AuthenticatedImagesDAO;
import com.jalterix.attendemployee.db.dao.UserDAO;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsDAO;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Opens the real database file through AppDatabase.init, so AppDatabase_Impl builds the schema. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Deleting the file first means every test starts from an empty schema, not from rows left
        // by an earlier test.
        ctx.deleteDatabase(AppDatabase.DB_NAME);
        db = AppDatabase.init(ctx);
    }

    @After
    public void tearDown() {
        // Closes the database before the next setUp deletes and reopens the file.
        db.close();
    }

    @Test
    public void user_insertFindAndSavePunchOut() {
        UserDAO dao = db.userDAO();
        UserEntity user = new UserEntity();
        user.setUserName("EMP01");
        user.setRole("PILOT");
        user.setLoggedInUser(true);
        user.setPunchInTime("1700000000000");
        // insert returns the row id the database assigned, which the lookup below must match.
        long id = dao.insert(user);

        UserEntity found = dao.findByName("EMP01");
        assertNotNull(found);
        assertEquals(id, found.getId());
        assertTrue(found.isLoggedInUser());
        // One row, marked as logged in, gives exactly one active user.
        assertEquals(1, dao.getActiveUserEntites().size());

        found.setPunchOutTime("1700000360000");
        // found is the row read back, with its id, so update writes over that same row.
        dao.update(found);
        assertEquals("1700000360000", dao.findByName("EMP01").getPunchOutTime());
    }

    @Test
    public void authenticatedImage_pushedRowLeavesThePendingList() {
        AuthenticatedImagesDAO dao = db.authenticatedImagesDAO();
        AuthenticatedImagesEntity image = new AuthenticatedImagesEntity();
        image.setEmployeeId("EMP01");
        image.setImageByte("aGVsbG8=");
        image.setPushed(false);
        image.setConfidenceScore(0.9);
        long id = dao.insert(image);

        // findByPushedFlag lists the rows still to be pushed, and the one inserted with pushed
        // false is its only entry.
        List<AuthenticatedImagesEntity> pending = dao.findByPushedFlag();
        assertEquals(1, pending.size());
        assertEquals(id, pending.get(0).getId());

        AuthenticatedImagesEntity row = pending.get(0);
        row.setPushed(true);
        dao.update(row);
        // Once it is saved as pushed, the row drops out of the pending list.
        assertTrue(dao.findByPushedFlag().isEmpty());
    }

    @Test
    public void hospitalDetails_insertListAndDelete() {
        HospitalDetailsDAO dao = db.hospitalDetailsDAO();
        HospitalDetailsEntity details = new HospitalDetailsEntity();
        details.setHospitalId(7L);
        details.setUploaded(false);
        details.setUpLoadAttempts(0L);
        long id = dao.insert(details);

        // A row saved with uploaded false shows up in getUnUploadedImages, here carrying hospital
        // id 7.
        List<HospitalDetailsEntity> unUploaded = dao.getUnUploadedImages();
        assertEquals(1, unUploaded.size());
        assertEquals(Long.valueOf(7L), unUploaded.get(0).getHospitalId());

        // Deletes by the id that insert returned; after that, findById and the un-uploaded list
        // must both come back empty.
        dao.deleteById(id);
        assertNull(dao.findById(id));
        assertTrue(dao.getUnUploadedImages().isEmpty());
    }
}
