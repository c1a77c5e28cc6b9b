package co.tallato.oneticket;

import android.content.SharedPreferences;

import co.tallato.MasterActivity_MembersInjector;
import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the SharedPreferences and BmNetwork fields of an existing MainActivity from two providers
 * passed in at creation. Each injectMembers call asks both providers again and delegates to
 * MasterActivity's static injectors. Whether two activities share one instance depends on the
 * providers it was given.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<BmNetwork> bmNetworkProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new MainActivity_MembersInjector(sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    MasterActivity_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    MasterActivity_MembersInjector.injectBmNetwork(instance, bmNetworkProvider.get());
  }
}
