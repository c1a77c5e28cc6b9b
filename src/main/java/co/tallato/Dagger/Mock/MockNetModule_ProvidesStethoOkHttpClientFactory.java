/*
 * Supplies the OkHttpClient binding. get() resolves a Cache from cacheProvider and passes it to
 * providesStethoOkHttpClient, which adds the Stetho interceptor and attaches that cache.
 */
package co.tallato.Dagger.Mock;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MockNetModule_ProvidesStethoOkHttpClientFactory implements Factory<OkHttpClient> {
  private final MockNetModule module;
  private final Provider<Cache> cacheProvider;

  public MockNetModule_ProvidesStethoOkHttpClientFactory(MockNetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    return provideInstance(module, cacheProvider);
  }

  public static OkHttpClient provideInstance(MockNetModule module, Provider<Cache> cacheProvider) {
    // The client's cache is whatever instance cacheProvider yields at this moment; a new client is
    // built on every call.
    return proxyProvidesStethoOkHttpClient(module, cacheProvider.get());
  }

  public static MockNetModule_ProvidesStethoOkHttpClientFactory create(MockNetModule module, Provider<Cache> cacheProvider) {  
    return new MockNetModule_ProvidesStethoOkHttpClientFactory(module, cacheProvider);
  }
  
  /** Proxies {@link MockNetModule#providesStethoOkHttpClient(Cache)} */
  public static OkHttpClient proxyProvidesStethoOkHttpClient(MockNetModule instance, Cache cache) {
    // A null client is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesStethoOkHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
