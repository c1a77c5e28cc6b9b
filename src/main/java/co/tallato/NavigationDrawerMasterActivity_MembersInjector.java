/*
 * Dagger members injector for this activity that fills the two fields it inherits, passing each to
 * the static inject methods of MasterActivity_MembersInjector.
 */
package co.tallato;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerMasterActivity_MembersInjector
    implements MembersInjector<NavigationDrawerMasterActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<BmNetwork> bmNetworkProvider;

  public NavigationDrawerMasterActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<NavigationDrawerMasterActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new NavigationDrawerMasterActivity_MembersInjector(
        sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerMasterActivity instance) {
    // Each injectMembers call asks both providers for a value, so the scope of each binding
    // decides whether instances share the same object.
    MasterActivity_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    MasterActivity_MembersInjector.injectBmNetwork(instance, bmNetworkProvider.get());
  }
}
