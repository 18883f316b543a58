/*
 * Groups the app, activity-retained and activity components in one holder whose three final fields
 * are set once by the constructor; NotificheActivityComponent.newComponentBundle fills it with its
 * own references.
 */
package app.di;

public final class ComponentBundle {
  public final AppComponent appComponent;

  public final ActivityRetainedComponent activityRetainedComponent;

  public final NotificheActivityComponent activityComponent;

  public ComponentBundle(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent,
      NotificheActivityComponent activityComponent) {
    this.appComponent = appComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activityComponent = activityComponent;
  }
}
