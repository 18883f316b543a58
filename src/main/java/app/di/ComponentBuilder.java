package app.di;

import builder.ActivityRetainedBuilder;

/**
 * This holds the application and activity-retained components and builds nothing itself.
 */
public final class ComponentBuilder implements ActivityRetainedBuilder {
  public final AppComponent singletonImpl;

  public final ActivityRetainedComponent activityRetainedImpl;

  public ComponentBuilder(AppComponent singletonImpl, ActivityRetainedComponent activityRetainedImpl) {
    this.singletonImpl = singletonImpl;
    this.activityRetainedImpl = activityRetainedImpl;
  }
}
