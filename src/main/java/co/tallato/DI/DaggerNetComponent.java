/*
 * Builds one dependency graph from an AppModule and a NetModule and fills fields of activities,
 * views and presenters with the SharedPreferences and BmNetwork that graph holds. The Builder must
 * receive both modules before build() will create the component, and the constructor then wires
 * three providers once. Each provider is wrapped so its module method runs at most once per
 * component, and later get() calls return that same object. Each public inject overload forwards
 * to a private helper that calls the matching members injector with values from those providers,
 * so every target injected by one component shares the same preferences and network instances.
 */
package co.tallato.DI;

import android.app.Application;
import android.content.SharedPreferences;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.AppModule_ProvidesApplicationFactory;
import co.tallato.Dagger.NetModule;
import co.tallato.Dagger.NetModule_ProvidesBmNetworkFactory;
import co.tallato.Dagger.NetModule_ProvidesSharedPreferencesFactory;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew_MembersInjector;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl_MembersInjector;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate_MembersInjector;
import co.tallato.MasterActivity;
import co.tallato.MasterActivity_MembersInjector;
import co.tallato.sdk.BmNetwork;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Holds the Application from AppModule, which the SharedPreferences factory reads when it first
   * builds the preferences.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Built from NetModule alone, with no input from the other providers.
   */
  private Provider<BmNetwork> providesBmNetworkProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * module.
   */
  private DaggerNetComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
      return new Builder();
  }

  /**
   * Order matters here because the preferences factory captures providesApplicationProvider when
   * it is created. If that line ran first it would capture null and fail on its first get().
   * DoubleCheck makes each provider call its factory only on the first get() and hand back that
   * first result afterwards.
   */
  private void initialize(final Builder builder) {

    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    this.providesSharedPreferencesProvider = DoubleCheck.provider(NetModule_ProvidesSharedPreferencesFactory.create(builder.netModule, providesApplicationProvider));

    this.providesBmNetworkProvider = DoubleCheck.provider(NetModule_ProvidesBmNetworkFactory.create(builder.netModule));

  }

  /**
   * Every inject overload only delegates to its private helper, and the returned instance is
   * discarded.
   */
  @Override
  public void inject(ConfirmPurchaseViewImpl confirmPurchaseViewImpl) {
    injectConfirmPurchaseViewImpl(confirmPurchaseViewImpl);
  }

  @Override
  public void inject(MasterActivity masterActivity) {
    injectMasterActivity(masterActivity);
  }

  @Override
  public void inject(AvailablePassTileDelegate availablePassTileDelegate) {
    injectAvailablePassTileDelegate(availablePassTileDelegate);
  }

  @Override
  public void inject(HomePresenterImpl homePresenterImpl) {
    injectHomePresenterImpl(homePresenterImpl);
  }

  @Override
  public void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenterImpl) {
    injectConfirmPurchasePresenterImpl(confirmPurchasePresenterImpl);
  }

  @Override
  public void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenterImpl) {
    injectPurchaseHistoryPresenterImpl(purchaseHistoryPresenterImpl);
  }

  @Override
  public void inject(NotificationsPresenterImpl notificationsPresenterImpl) {
    injectNotificationsPresenterImpl(notificationsPresenterImpl);
  }

  @Override
  public void inject(PaymentMethodsPresenterImpl paymentMethodsPresenterImpl) {
    injectPaymentMethodsPresenterImpl(paymentMethodsPresenterImpl);
  }

  @Override
  public void inject(UseTicketsPresenterImpl useTicketsPresenterImpl) {
    injectUseTicketsPresenterImpl(useTicketsPresenterImpl);
  }

  @Override
  public void inject(UseTicketsPresenterNew useTicketsPresenterNew) {
    injectUseTicketsPresenterNew(useTicketsPresenterNew);
  }

  private ConfirmPurchaseViewImpl injectConfirmPurchaseViewImpl(ConfirmPurchaseViewImpl instance) {
    // The first get() on the preferences provider, from whichever target is injected first,
    // creates the Application and the SharedPreferences. Every later target receives that same
    // preferences object.
    ConfirmPurchaseViewImpl_MembersInjector.injectPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private MasterActivity injectMasterActivity(MasterActivity instance) {
    MasterActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    // The network value is fetched independently of the preferences, and after its first creation
    // it is the same object handed to every presenter below.
    MasterActivity_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private AvailablePassTileDelegate injectAvailablePassTileDelegate(AvailablePassTileDelegate instance) {
    AvailablePassTileDelegate_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private HomePresenterImpl injectHomePresenterImpl(HomePresenterImpl instance) {
    HomePresenterImpl_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private ConfirmPurchasePresenterImpl injectConfirmPurchasePresenterImpl(ConfirmPurchasePresenterImpl instance) {
    // Receives both values, like MasterActivity. Because each provider returns its cached object,
    // swapping these two calls would not change what arrives.
    ConfirmPurchasePresenterImpl_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    ConfirmPurchasePresenterImpl_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private PurchaseHistoryPresenterImpl injectPurchaseHistoryPresenterImpl(PurchaseHistoryPresenterImpl instance) {
    PurchaseHistoryPresenterImpl_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private NotificationsPresenterImpl injectNotificationsPresenterImpl(NotificationsPresenterImpl instance) {
    NotificationsPresenterImpl_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private PaymentMethodsPresenterImpl injectPaymentMethodsPresenterImpl(PaymentMethodsPresenterImpl instance) {
    PaymentMethodsPresenterImpl_MembersInjector.injectBmNetwork(instance, providesBmNetworkProvider.get());
    return instance;
  }

  private UseTicketsPresenterImpl injectUseTicketsPresenterImpl(UseTicketsPresenterImpl instance) {
    UseTicketsPresenterImpl_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private UseTicketsPresenterNew injectUseTicketsPresenterNew(UseTicketsPresenterNew instance) {
    UseTicketsPresenterNew_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Collects the two modules the component needs. The setters reject null at once through
   * Preconditions.checkNotNull.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }
    
    /**
     * A missing module gives an IllegalStateException that names its class. For example, calling
     * only appModule(...) and then build() fails on NetModule.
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
     * Returns this for chaining, and a second call replaces the module set earlier.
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
}
