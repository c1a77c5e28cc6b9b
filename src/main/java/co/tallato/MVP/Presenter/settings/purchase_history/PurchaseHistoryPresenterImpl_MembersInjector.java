/*
 * Dagger members injector for PurchaseHistoryPresenterImpl: it holds a Provider of BmNetwork and,
 * on injectMembers, asks it for an instance and writes that into the presenter's package-private
 * bmNetwork field.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseHistoryPresenterImpl_MembersInjector
        implements MembersInjector<PurchaseHistoryPresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public PurchaseHistoryPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<PurchaseHistoryPresenterImpl> create(
          Provider<BmNetwork> bmNetworkProvider) {
    return
            new PurchaseHistoryPresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(PurchaseHistoryPresenterImpl instance) {
    // The provider is asked once per injected presenter.
    injectBmNetwork(instance, bmNetworkProvider.get());
  }

  public static void injectBmNetwork(
          PurchaseHistoryPresenterImpl instance, BmNetwork bmNetwork) {
    // Direct assignment works because the field has package access and this class shares its
    // package.
    instance.bmNetwork = bmNetwork;
  }
}
