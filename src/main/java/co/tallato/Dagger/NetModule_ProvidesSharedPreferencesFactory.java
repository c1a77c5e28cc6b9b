/*
 * Adapts NetModule.providesSharedPreferences to Dagger's Factory interface, taking the Application
 * from another Provider at call time rather than at construction.
 */
package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> appProvider;

  public NetModule_ProvidesSharedPreferencesFactory(NetModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(NetModule module, Provider<Application> appProvider) {
    // The Application is read anew on every call, so this factory does no caching itself; each get
    // runs the module method again.
    return proxyProvidesSharedPreferences(module, appProvider.get());
  }

  public static NetModule_ProvidesSharedPreferencesFactory create(NetModule module, Provider<Application> appProvider) {
    return new NetModule_ProvidesSharedPreferencesFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvidesSharedPreferences(NetModule instance, Application app) {
    // A null result from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesSharedPreferences(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
