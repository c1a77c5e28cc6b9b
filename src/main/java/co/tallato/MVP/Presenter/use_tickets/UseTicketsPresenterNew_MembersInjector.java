/*
 * Dagger member injector for UseTicketsPresenterNew: create wraps a SharedPreferences provider,
 * and injectMembers takes one instance from it per call and assigns it to the presenter's field.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseTicketsPresenterNew_MembersInjector implements MembersInjector<UseTicketsPresenterNew> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UseTicketsPresenterNew_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UseTicketsPresenterNew> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UseTicketsPresenterNew_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UseTicketsPresenterNew instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, which works because sharedPreferences isn't private and this class
   * is in the presenter's package.
   */
  public static void injectSharedPreferences(UseTicketsPresenterNew instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
