/*
 * Supplies a BmNetwork by calling NetModule.providesBmNetwork with no other inputs. Each get()
 * calls the module method again, so DaggerNetComponent wraps this factory with DoubleCheck to keep
 * a single instance.
 */
package co.tallato.Dagger;

import co.tallato.sdk.BmNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvidesBmNetworkFactory implements Factory<BmNetwork> {
  private final NetModule module;

  public NetModule_ProvidesBmNetworkFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public BmNetwork get() {  
    return provideInstance(module);
  }

  public static BmNetwork provideInstance(NetModule module) {  
    return proxyProvidesBmNetwork(module);
  }

  public static NetModule_ProvidesBmNetworkFactory create(NetModule module) {  
    return new NetModule_ProvidesBmNetworkFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException with this message instead of reaching an
   * injected field.
   */
  public static BmNetwork proxyProvidesBmNetwork(NetModule instance) {  
    return Preconditions.checkNotNull(instance.providesBmNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
