/*
 * Supplies BmNetwork. get() takes an Application from appProvider and passes it, with the stored
 * module, to providesBmNetwork, which builds its own network chain from it.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;

import co.tallato.sdk.BmNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MockNetModule_ProvidesBmNetworkFactory implements Factory<BmNetwork> {
  private final MockNetModule module;
  private final Provider<Application> appProvider;

  public MockNetModule_ProvidesBmNetworkFactory(MockNetModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public BmNetwork get() {  
    return provideInstance(module, appProvider);
  }

  public static BmNetwork provideInstance(MockNetModule module, Provider<Application> appProvider) {
    // Only the Application is injected; Gson, the cache, the client and Retrofit are not drawn
    // from other providers, so their bindings in the graph play no part in this object.
    return proxyProvidesBmNetwork(module, appProvider.get());
  }

  public static MockNetModule_ProvidesBmNetworkFactory create(MockNetModule module, Provider<Application> appProvider) {  
    return new MockNetModule_ProvidesBmNetworkFactory(module, appProvider);
  }
  
  /** Proxies {@link MockNetModule#providesBmNetwork(Application)} */
  public static BmNetwork proxyProvidesBmNetwork(MockNetModule instance, Application app) {
    // A null from providesBmNetwork becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesBmNetwork(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
