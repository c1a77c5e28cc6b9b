/*
 * Supplies an OkHttpClient from NetModule.providesStethoOkHttpClient, feeding it the Cache
 * obtained from cacheProvider. create() only stores the module and the provider. Each get()
 * resolves the cache first and then asks the module for the client, with no caching at this level.
 */
package co.tallato.Dagger;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesStethoOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  public NetModule_ProvidesStethoOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    return provideInstance(module, cacheProvider);
  }

  public static OkHttpClient provideInstance(NetModule module, Provider<Cache> cacheProvider) {  
    // If cacheProvider.get() throws, the module method is never called.
    return proxyProvidesStethoOkHttpClient(module, cacheProvider.get());
  }

  public static NetModule_ProvidesStethoOkHttpClientFactory create(NetModule module, Provider<Cache> cacheProvider) {  
    return new NetModule_ProvidesStethoOkHttpClientFactory(module, cacheProvider);
  }

  /**
   * A null client from the module throws a NullPointerException with this message.
   */
  public static OkHttpClient proxyProvidesStethoOkHttpClient(NetModule instance, Cache cache) {  
    return Preconditions.checkNotNull(instance.providesStethoOkHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
