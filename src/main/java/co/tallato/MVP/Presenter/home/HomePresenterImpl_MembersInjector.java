/*
 * Sets the injected bmNetwork field of HomePresenterImpl from a Dagger provider. injectMembers
 * pulls one value from the provider on each call and hands it to the static injectBmNetwork. That
 * setter writes the package-visible field directly.
 */
package co.tallato.MVP.Presenter.home;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenterImpl_MembersInjector implements MembersInjector<HomePresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public HomePresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<HomePresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
    return new HomePresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(HomePresenterImpl instance) {
    injectBmNetwork(instance, bmNetworkProvider.get());
  }

  public static void injectBmNetwork(
      HomePresenterImpl instance, BmNetwork bmNetwork) {
    instance.bmNetwork = bmNetwork;
  }
}
