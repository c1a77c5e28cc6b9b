/*
 * Supplies the Retrofit binding of MockNetModule. The factory holds the module and providers for
 * Gson and OkHttpClient, resolves both when get() runs, and passes them to provideRetrofit through
 * a proxy that rejects null.
 */
package co.tallato.Dagger.Mock;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class MockNetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final MockNetModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public MockNetModule_ProvideRetrofitFactory(MockNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {  
    return provideInstance(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(MockNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Nothing is cached here: each call resolves both providers and invokes provideRetrofit again.
    return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the references and does not touch either
   * provider.
   */
  public static MockNetModule_ProvideRetrofitFactory create(MockNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new MockNetModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }
  
  /** Proxies {@link MockNetModule#provideRetrofit(Gson, OkHttpClient)} */
  public static Retrofit proxyProvideRetrofit(MockNetModule instance, Gson gson, OkHttpClient okHttpClient) {
    // A null from provideRetrofit throws NullPointerException with this message instead of
    // reaching a dependent.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
