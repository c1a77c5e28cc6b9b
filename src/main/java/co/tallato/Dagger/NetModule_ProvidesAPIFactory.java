/*
 * Supplies an API object by taking a Retrofit from the given provider and passing it to
 * NetModule.providesAPI. get() and provideInstance ask the provider for a Retrofit on each call
 * and cache nothing themselves. proxyProvidesAPI turns a null result into a NullPointerException
 * with the stated message.
 */
package co.tallato.Dagger;

import co.tallato.sdk.API;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class NetModule_ProvidesAPIFactory implements Factory<API> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesAPIFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public API get() {  
    return provideInstance(module, retrofitProvider);
  }

  /**
   * Whether each call sees the same Retrofit depends only on how retrofitProvider was built.
   */
  public static API provideInstance(NetModule module, Provider<Retrofit> retrofitProvider) {  
    return proxyProvidesAPI(module, retrofitProvider.get());
  }

  public static NetModule_ProvidesAPIFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {  
    return new NetModule_ProvidesAPIFactory(module, retrofitProvider);
  }

  public static API proxyProvidesAPI(NetModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(instance.providesAPI(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
