/*
 * Fills a PaymentMethodsPresenterImpl's bmNetwork field from a Provider. injectMembers asks the
 * provider for an instance on each call and writes it straight to the package-visible field, which
 * is why the presenter cannot make that field private.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodsPresenterImpl_MembersInjector
    implements MembersInjector<PaymentMethodsPresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public PaymentMethodsPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<PaymentMethodsPresenterImpl> create(
      Provider<BmNetwork> bmNetworkProvider) {
    return new PaymentMethodsPresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(PaymentMethodsPresenterImpl instance) {
    // One provider lookup per presenter injected.
    injectBmNetwork(instance, bmNetworkProvider.get());
  }

  public static void injectBmNetwork(PaymentMethodsPresenterImpl instance, BmNetwork bmNetwork) {
    instance.bmNetwork = bmNetwork;
  }
}
