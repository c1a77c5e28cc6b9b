/*
 * Fills the sharedPreferences field of an AvailablePassTileDelegate from a Dagger provider.
 * injectMembers asks the provider for an instance each time and assigns it straight to the field,
 * which is why that field is package-private and not private.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvailablePassTileDelegate_MembersInjector
    implements MembersInjector<AvailablePassTileDelegate> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AvailablePassTileDelegate_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AvailablePassTileDelegate> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AvailablePassTileDelegate_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AvailablePassTileDelegate instance) {
    // provider.get() runs on each call, so whether every delegate gets the same instance depends
    // on the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      AvailablePassTileDelegate instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
