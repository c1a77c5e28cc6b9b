/*
 * Fills the two injected fields of ConfirmPurchasePresenterImpl, bmNetwork and sharedPreferences,
 * from Dagger providers. create wraps the providers in an injector. injectMembers asks each
 * provider for a value at the moment of injection and passes it to the matching static setter.
 * Each setter assigns the field directly, so both fields must stay visible to this package.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchasePresenterImpl_MembersInjector implements
    MembersInjector<ConfirmPurchasePresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfirmPurchasePresenterImpl_MembersInjector(
      Provider<BmNetwork> bmNetworkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.bmNetworkProvider = bmNetworkProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ConfirmPurchasePresenterImpl> create(
      Provider<BmNetwork> bmNetworkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfirmPurchasePresenterImpl_MembersInjector(
        bmNetworkProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchasePresenterImpl instance) {
    injectBmNetwork(instance, bmNetworkProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so a caller can set one field without building an injector; the value is stored as
   * given, including null.
   */
  public static void injectBmNetwork(
      ConfirmPurchasePresenterImpl instance, BmNetwork bmNetwork) {
    instance.bmNetwork = bmNetwork;
  }

  public static void injectSharedPreferences(
      ConfirmPurchasePresenterImpl instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
