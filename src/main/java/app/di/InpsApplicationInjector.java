/*
 * Declares one argument-less injection call for the application.
 */
package app.di;

/**
 * Member injection of the Application: AppComponent implements it, and BaseApplication calls it
 * once before onCreate.
 */
public interface InpsApplicationInjector {
  void injectInpsApplication();
}
