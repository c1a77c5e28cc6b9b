/*
 * Sets the preferences field of a SplitPaymentScreenImpl from a provider. create wraps a provider
 * in a new injector. Each injectMembers call asks the provider for a value and passes it to the
 * static injectPreferences, which assigns the field directly; this works because the field is
 * non-private and in the same package.
 */
package co.tallato.oneticket.MVP.view.split_payment;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplitPaymentScreenImpl_MembersInjector
    implements MembersInjector<SplitPaymentScreenImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SplitPaymentScreenImpl_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SplitPaymentScreenImpl> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SplitPaymentScreenImpl_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SplitPaymentScreenImpl instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      SplitPaymentScreenImpl instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
