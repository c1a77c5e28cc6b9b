/*
 * Dagger members injector for NotificationsPresenterImpl. injectMembers takes one BmNetwork from
 * the provider on each call and assigns it to the presenter's package-visible bmNetwork field.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsPresenterImpl_MembersInjector implements MembersInjector<NotificationsPresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public NotificationsPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<NotificationsPresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
      return new NotificationsPresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(NotificationsPresenterImpl instance) {
    injectBmNetwork(instance, bmNetworkProvider.get());
  }

  public static void injectBmNetwork(NotificationsPresenterImpl instance, BmNetwork bmNetwork) {
    // Writes the field directly, so bmNetwork must stay non-private and in this package.
    instance.bmNetwork = bmNetwork;
  }
}
