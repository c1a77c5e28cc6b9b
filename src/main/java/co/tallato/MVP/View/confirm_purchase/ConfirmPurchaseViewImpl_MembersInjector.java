/*
 * Fills the SharedPreferences field of a ConfirmPurchaseViewImpl. injectMembers takes a value from
 * the provider on every call and passes it to the static injectPreferences, which can also be
 * called directly with a chosen instance.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchaseViewImpl_MembersInjector implements MembersInjector<ConfirmPurchaseViewImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ConfirmPurchaseViewImpl_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ConfirmPurchaseViewImpl> create(Provider<SharedPreferences> preferencesProvider) {
    return new ConfirmPurchaseViewImpl_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchaseViewImpl instance) {
    // Calls get on each injection, so whether two views share one SharedPreferences depends on how
    // the provider is bound.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ConfirmPurchaseViewImpl instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
