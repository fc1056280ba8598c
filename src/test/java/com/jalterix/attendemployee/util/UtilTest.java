/*
 * Checks two static helpers. VerhoeffAlgorithm.validateVerhoeff is run on whole digit strings
 * whose last digit is the check digit. ReflectionUtil's copy and copyFrom each build a new object
 * of the given class from the fields of another object.
 */
package com.jalterix.attendemployee.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsVO;
import com.jalterix.attendemployee.model.UserVO;

import org.junit.Test;

public class UtilTest {

    @Test
    public void verhoeffAcceptsTheCheckDigitAndRefusesAnyOther() {
        // 2363 is 236 followed by its check digit 3. The twelve-digit number is accepted as it
        // stands. It is refused with its last digit changed, refused with two neighbouring digits
        // swapped, and refused when a letter replaces a digit.
        assertTrue(VerhoeffAlgorithm.validateVerhoeff("2363"));
        assertTrue(VerhoeffAlgorithm.validateVerhoeff("234567890124"));
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("234567890125"));
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("234567890142"));
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("2345x7890124"));
    }

    @Test
    public void reflectionCopyMatchesFieldsAcrossBoxedAndPrimitiveTypes() throws Exception {
        HospitalDetailsEntity entity = new HospitalDetailsEntity();
        entity.setId(7L);
        entity.setHospitalName("City Hospital");
        // Fields are matched across the two classes, so the entity's Long id lands in the VO's id
        // and its name lands in the VO's name.
        HospitalDetailsVO vo = ReflectionUtil.copy(HospitalDetailsVO.class, entity);
        assertEquals(Long.valueOf(7L), vo.getId());
        assertEquals("City Hospital", vo.getHospitalName());
        assertFalse(vo.isUploaded()); // a null Boolean leaves the primitive at its default

        UserVO user = new UserVO();
        user.setUserName("E1001");
        user.setVehicleId(45L);
        // copyFrom works the other way, from a VO into a new entity; a null source gives null
        // rather than an empty entity.
        UserEntity copied = ReflectionUtil.copyFrom(UserEntity.class, user);
        assertEquals("E1001", copied.getUserName());
        assertEquals(Long.valueOf(45L), copied.getVehicleId());
        assertNull(ReflectionUtil.copyFrom(UserEntity.class, null));
    }
}
