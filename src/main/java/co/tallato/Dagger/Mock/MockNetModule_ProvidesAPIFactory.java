/*
 * Supplies the API binding. get() pulls a Retrofit from retrofitProvider and hands it, with the
 * stored module, to providesAPI, and a null result is rejected.
 */
package co.tallato.Dagger.Mock;

import co.tallato.sdk.API;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class MockNetModule_ProvidesAPIFactory implements Factory<API> {
  private final MockNetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public MockNetModule_ProvidesAPIFactory(MockNetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public API get() {  
    return provideInstance(module, retrofitProvider);
  }

  public static API provideInstance(MockNetModule module, Provider<Retrofit> retrofitProvider) {
    // The Retrofit is resolved even though providesAPI ignores it, so each call still triggers
    // retrofitProvider.get() and whatever that provider builds.
    return proxyProvidesAPI(module, retrofitProvider.get());
  }

  public static MockNetModule_ProvidesAPIFactory create(MockNetModule module, Provider<Retrofit> retrofitProvider) {  
    return new MockNetModule_ProvidesAPIFactory(module, retrofitProvider);
  }
  
  /** Proxies {@link MockNetModule#providesAPI(Retrofit)} */
  public static API proxyProvidesAPI(MockNetModule instance, Retrofit retrofit) {
    // Throws NullPointerException with this message if providesAPI returns null.
    return Preconditions.checkNotNull(instance.providesAPI(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
