/*
 * Supplies the OkHttp Cache. get() reads the Application from applicationProvider and calls
 * providesOkHttpCache, which places a 12 MiB cache in the app's cache directory.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MockNetModule_ProvidesOkHttpCacheFactory implements Factory<Cache> {
  private final MockNetModule module;
  private final Provider<Application> applicationProvider;

  public MockNetModule_ProvidesOkHttpCacheFactory(MockNetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {  
    // No instance is kept here: each get() calls providesOkHttpCache again, and that method
    // constructs a new Cache each time.
    return provideInstance(module, applicationProvider);
  }

  public static Cache provideInstance(MockNetModule module, Provider<Application> applicationProvider) {
    return proxyProvidesOkHttpCache(module, applicationProvider.get());
  }

  public static MockNetModule_ProvidesOkHttpCacheFactory create(MockNetModule module, Provider<Application> applicationProvider) {  
    return new MockNetModule_ProvidesOkHttpCacheFactory(module, applicationProvider);
  }
  
  /** Proxies {@link MockNetModule#providesOkHttpCache(Application)} */
  public static Cache proxyProvidesOkHttpCache(MockNetModule instance, Application app) {
    // If providesOkHttpCache returns null, this throws NullPointerException with the message below
    // rather than passing null to the OkHttpClient binding.
    return Preconditions.checkNotNull(instance.providesOkHttpCache(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
