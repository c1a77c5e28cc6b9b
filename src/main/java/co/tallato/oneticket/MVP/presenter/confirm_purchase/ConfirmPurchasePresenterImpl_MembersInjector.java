/*
 * Fills the bmNetwork field of a ConfirmPurchasePresenterImpl from a Provider, which lets a Dagger
 * component satisfy the presenter's @Inject field. injectMembers asks the provider on each call
 * and passes the value to the static injectBmNetwork, which writes the package-visible field
 * directly. create is the factory for this injector.
 */
package co.tallato.oneticket.MVP.presenter.confirm_purchase;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchasePresenterImpl_MembersInjector implements MembersInjector<ConfirmPurchasePresenterImpl> {
    private final Provider<BmNetwork> bmNetworkProvider;

    public ConfirmPurchasePresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
        this.bmNetworkProvider = bmNetworkProvider;
    }

    @Override
    public void injectMembers(ConfirmPurchasePresenterImpl instance) {
        // Whether each call gets a new or a shared BmNetwork depends on how the provider is
        // scoped.
        injectBmNetwork(instance, bmNetworkProvider.get());
    }

    public static MembersInjector<ConfirmPurchasePresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
        return new ConfirmPurchasePresenterImpl_MembersInjector(bmNetworkProvider);
    }

    public static void injectBmNetwork(ConfirmPurchasePresenterImpl instance, BmNetwork bmNetwork) {
        instance.bmNetwork = bmNetwork;
    }
}
