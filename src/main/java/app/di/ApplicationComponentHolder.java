package app.di;

/**
 * Holds one AppComponent, set once at construction and never reassigned.
 */
public final class ApplicationComponentHolder {
  public final AppComponent singletonCImpl;

  public ApplicationComponentHolder(AppComponent appComponent) {
    singletonCImpl = appComponent;
  }
}
