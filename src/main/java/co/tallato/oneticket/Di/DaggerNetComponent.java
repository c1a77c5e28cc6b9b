/*
 * Builds and wires the app's shared objects for the screens that ask for them. Calling builder()
 * gives a Builder that must receive both an AppModule and a NetModule before build() creates the
 * component. The constructor then creates three memoizing providers: one for the Application, one
 * for SharedPreferences built from that Application, and one for BmNetwork. Each inject method
 * hands the target to a private helper that pulls the values it needs from those providers and
 * stores them on the instance. Within one component every injected object therefore gets the same
 * SharedPreferences and the same BmNetwork.
 */
package co.tallato.oneticket.Di;

import android.app.Application;
import android.content.SharedPreferences;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.AppModule_ProvidesApplicationFactory;
import co.tallato.Dagger.NetModule;
import co.tallato.Dagger.NetModule_ProvidesBmNetworkFactory;
import co.tallato.Dagger.NetModule_ProvidesSharedPreferencesFactory;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl_MembersInjector;
import co.tallato.MasterActivity_MembersInjector;
import co.tallato.oneticket.MVP.presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenterImpl_MembersInjector;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl_MembersInjector;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl_MembersInjector;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.BmNetwork;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Each provider is wrapped by DoubleCheck, so its factory runs at most once per component and
   * later get() calls return that first value.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;
  private Provider<BmNetwork> providesBmNetworkProvider;
  private Provider<Application> providesApplicationProvider;

  private DaggerNetComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds each factory from the modules the Builder holds; build() has already checked that
   * neither module is null.
   */
  private void initialize(final Builder builder) {

    // Must be assigned before the SharedPreferences provider below, because that factory takes
    // this field as an argument and would otherwise receive null.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            NetModule_ProvidesSharedPreferencesFactory.create(
                builder.netModule, providesApplicationProvider));

    // Depends only on the NetModule, not on the Application provider, so its position in this
    // method does not matter.
    this.providesBmNetworkProvider =
        DoubleCheck.provider(NetModule_ProvidesBmNetworkFactory.create(builder.netModule));
  }

  @Override
  public void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter) {
    injectConfirmPurchasePresenterImpl(confirmPurchasePresenter);
  }

  @Override
  public void inject(UseTicketsPresenterImpl useTicketsPresenter) {
    injectUseTicketsPresenterImpl(useTicketsPresenter);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ConfirmPurchaseScreenImpl confirmPurchaseScreen) {
    injectConfirmPurchaseScreenImpl(confirmPurchaseScreen);
  }

  @Override
  public void inject(SplitPaymentScreenImpl splitPaymentScreen) {
    injectSplitPaymentScreenImpl(splitPaymentScreen);
  }

  /**
   * Fills the SharedPreferences and BmNetwork fields that MainActivity gets from its
   * MasterActivity parent. It does this through the parent's static injector methods, so both
   * values come from this component's single cached providers.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MasterActivity_MembersInjector.injectSharedPreferences(
        instance, providesSharedPreferencesProvider.get());
    MasterActivity_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private ConfirmPurchasePresenterImpl injectConfirmPurchasePresenterImpl(
      ConfirmPurchasePresenterImpl instance) {
    ConfirmPurchasePresenterImpl_MembersInjector.injectBmNetwork(
        instance, providesBmNetworkProvider.get());
    return instance;
  }

  /**
   * Receives only SharedPreferences; no BmNetwork is set on this presenter.
   */
  private UseTicketsPresenterImpl injectUseTicketsPresenterImpl(UseTicketsPresenterImpl instance) {
    UseTicketsPresenterImpl_MembersInjector.injectSharedPreferences(
        instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private ConfirmPurchaseScreenImpl injectConfirmPurchaseScreenImpl(
      ConfirmPurchaseScreenImpl instance) {
    ConfirmPurchaseScreenImpl_MembersInjector.injectPreferences(
        instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private SplitPaymentScreenImpl injectSplitPaymentScreenImpl(SplitPaymentScreenImpl instance) {
    SplitPaymentScreenImpl_MembersInjector.injectPreferences(
        instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Collects the two modules; the private constructor means the only way to get a Builder is
   * DaggerNetComponent.builder().
   */
  public static final class Builder {
    private AppModule appModule;
    private NetModule netModule;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException that names the missing module's class when either
     * setter was never called. For example, setting only appModule throws with a message ending in
     * "must be set" for NetModule.
     */
    public NetComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetComponent(this);
    }

    /**
     * Rejects null right away through Preconditions.checkNotNull, so a missing module is caught at
     * the call site rather than later in build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }

  @Override
  public void inject(BuyTicketsPresenterImpl buyTicketsPresenter) {}
}
