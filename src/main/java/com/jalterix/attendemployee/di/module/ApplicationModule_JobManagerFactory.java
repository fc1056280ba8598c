/*
 * Supplies the configured JobManager to Dagger: get() and the static jobManager both call
 * ApplicationModule.jobManager(). A null result is refused by checkNotNullFromProvides.
 */
package com.jalterix.attendemployee.di.module;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_JobManagerFactory
    implements Factory<JobManager> {
  private final ApplicationModule module;

  public ApplicationModule_JobManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public JobManager get() {
    return jobManager(module);
  }

  public static ApplicationModule_JobManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_JobManagerFactory(module);
  }

  /**
   * A direct call builds and starts another JobManager with the same configuration.
   * Single-instance use depends on the component's scoping.
   */
  public static JobManager jobManager(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.jobManager());
  }
}
