/*
 * Gives UseTicketsPresenterImpl its SharedPreferences. create and the constructor only keep the
 * provider; injectMembers asks it for a value on each call and writes that value into the
 * presenter's field. Because injectSharedPreferences assigns the field directly, the field must
 * stay non-private.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseTicketsPresenterImpl_MembersInjector implements MembersInjector<UseTicketsPresenterImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UseTicketsPresenterImpl_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UseTicketsPresenterImpl> create(Provider<SharedPreferences> sharedPreferencesProvider) {  
      return new UseTicketsPresenterImpl_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UseTicketsPresenterImpl instance) {  
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(UseTicketsPresenterImpl instance, SharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }
}
