/*
 * Supplies an OkHttp Cache by handing the Application from the given provider to
 * NetModule.providesOkHttpCache. The Application is requested on every get(), and nothing is
 * stored here. Each call therefore asks the module for another Cache unless the caller wraps this
 * factory.
 */
package co.tallato.Dagger;

import android.app.Application;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesOkHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvidesOkHttpCacheFactory(NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {  
    return provideInstance(module, applicationProvider);
  }

  public static Cache provideInstance(NetModule module, Provider<Application> applicationProvider) {  
    // If applicationProvider.get() throws, the module method is never reached.
    return proxyProvidesOkHttpCache(module, applicationProvider.get());
  }

  public static NetModule_ProvidesOkHttpCacheFactory create(NetModule module, Provider<Application> applicationProvider) {  
    return new NetModule_ProvidesOkHttpCacheFactory(module, applicationProvider);
  }

  /**
   * Usable directly when an Application is already at hand. A null Cache from the module throws a
   * NullPointerException.
   */
  public static Cache proxyProvidesOkHttpCache(NetModule instance, Application application) {  
    return Preconditions.checkNotNull(instance.providesOkHttpCache(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
