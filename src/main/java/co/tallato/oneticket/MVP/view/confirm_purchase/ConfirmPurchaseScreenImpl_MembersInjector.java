/*
 * Fills ConfirmPurchaseScreenImpl's preferences field for Dagger: injectMembers takes a
 * SharedPreferences from the provider and assigns it directly, which is why that field is
 * package-visible rather than private.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchaseScreenImpl_MembersInjector implements MembersInjector<ConfirmPurchaseScreenImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ConfirmPurchaseScreenImpl_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ConfirmPurchaseScreenImpl> create(Provider<SharedPreferences> preferencesProvider) {
    return new ConfirmPurchaseScreenImpl_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchaseScreenImpl instance) {
    // get() is called on each injection, so the provider decides whether instances are shared.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ConfirmPurchaseScreenImpl instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
