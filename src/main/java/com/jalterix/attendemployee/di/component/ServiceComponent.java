/*
 * Declares a component that depends on AppComponent, exposes all of its bindings again, and adds
 * injection for NotificationHelper.
 */
package com.jalterix.attendemployee.di.component;

import com.jalterix.attendemployee.di.scope.ActivityScope;
import com.jalterix.attendemployee.util.NotificationHelper;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface ServiceComponent extends AppComponent {
    void inject(NotificationHelper notificationHelper);

}
