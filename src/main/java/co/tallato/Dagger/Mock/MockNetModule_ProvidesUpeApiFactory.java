/*
 * Supplies UpeApi. get() resolves a Retrofit from retrofitProvider and passes it to
 * providesUpeApi, which creates the interface proxy, and a null result is rejected.
 */
package co.tallato.Dagger.Mock;

import co.tallato.sdk.Api.UpeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class MockNetModule_ProvidesUpeApiFactory implements Factory<UpeApi> {
  private final MockNetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public MockNetModule_ProvidesUpeApiFactory(MockNetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpeApi get() {  
    return provideInstance(module, retrofitProvider);
  }

  public static UpeApi provideInstance(MockNetModule module, Provider<Retrofit> retrofitProvider) {
    // Unlike providesAPI, providesUpeApi really uses this Retrofit, so the returned proxy sends
    // its requests through baseUrl.
    return proxyProvidesUpeApi(module, retrofitProvider.get());
  }

  public static MockNetModule_ProvidesUpeApiFactory create(MockNetModule module, Provider<Retrofit> retrofitProvider) {  
    return new MockNetModule_ProvidesUpeApiFactory(module, retrofitProvider);
  }
  
  /** Proxies {@link MockNetModule#providesUpeApi(Retrofit)} */
  public static UpeApi proxyProvidesUpeApi(MockNetModule instance, Retrofit retrofit) {
    // Throws NullPointerException with this message if providesUpeApi returns null.
    return Preconditions.checkNotNull(instance.providesUpeApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
