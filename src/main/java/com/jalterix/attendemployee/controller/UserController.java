/*
 * Saves a user's changes: updateUser turns a UserVO into a UserEntity and passes it to the
 * database's user DAO for update.
 */
package com.jalterix.attendemployee.controller;

import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.di.component.AppComponent;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.ReflectionUtil;

import javax.inject.Inject;

public class UserController {
    @Inject
    AppDatabase database;

    public UserController(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void updateUser(UserVO user)
    {
        // The DAO takes a UserEntity, so the value object's data is copied into a new entity
        // first.
        UserEntity userNew=ReflectionUtil.copyFrom(UserEntity.class, user);
        database.userDAO().update(userNew);
    }
}
