/*
 * Supplies an UpeApi by taking a Retrofit from the given provider and passing it to
 * NetModule.providesUpeApi. Each get() requests the Retrofit again and keeps nothing. A null
 * result from the module is turned into a NullPointerException.
 */
package co.tallato.Dagger;

import co.tallato.sdk.Api.UpeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class NetModule_ProvidesUpeApiFactory implements Factory<UpeApi> {
  
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesUpeApiFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpeApi get() {  
    return provideInstance(module, retrofitProvider);
  }

  public static UpeApi provideInstance(NetModule module, Provider<Retrofit> retrofitProvider) {  
    // Whether the same Retrofit is reused depends only on how retrofitProvider was built.
    return proxyProvidesUpeApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvidesUpeApiFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {  
    return new NetModule_ProvidesUpeApiFactory(module, retrofitProvider);
  }

  /**
   * Can be called with an existing Retrofit and no provider, and it keeps the same null check.
   */
  public static UpeApi proxyProvidesUpeApi(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesUpeApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

}
