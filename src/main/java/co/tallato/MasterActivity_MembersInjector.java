/*
 * Dagger member injector for MasterActivity. It holds one provider per @Inject field.
 * injectMembers asks each provider for a value and writes it into the package-visible field,
 * sharedPreferences first and then bmNetwork. The static inject methods let other code set a
 * single field directly.
 */
package co.tallato;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterActivity_MembersInjector implements MembersInjector<MasterActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<BmNetwork> bmNetworkProvider;

  public MasterActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<MasterActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new MasterActivity_MembersInjector(sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(MasterActivity instance) {
    // Values are taken from the providers on each call; whether they are shared instances depends
    // on how the providers are scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBmNetwork(instance, bmNetworkProvider.get());
  }

  public static void injectSharedPreferences(
      MasterActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectBmNetwork(MasterActivity instance, BmNetwork bmNetwork) {
    instance.bmNetwork = bmNetwork;
  }
}
