/*
 * Supplies SharedPreferences. The factory resolves the Application and passes it to
 * providesSharedPreferences, which returns the app's default preferences, and it rejects a null
 * result.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MockNetModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final MockNetModule module;
  /**
   * Read only inside provideInstance, so creating the factory does not yet require an Application
   * to be available.
   */
  private final Provider<Application> applicationProvider;

  public MockNetModule_ProvidesSharedPreferencesFactory(MockNetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {  
    return provideInstance(module, applicationProvider);
  }

  public static SharedPreferences provideInstance(MockNetModule module, Provider<Application> applicationProvider) {
    // The Application is resolved on every call, and the module method runs again each time.
    return proxyProvidesSharedPreferences(module, applicationProvider.get());
  }

  public static MockNetModule_ProvidesSharedPreferencesFactory create(MockNetModule module, Provider<Application> applicationProvider) {  
    return new MockNetModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }
  
  /** Proxies {@link MockNetModule#providesSharedPreferences(Application)} */
  public static SharedPreferences proxyProvidesSharedPreferences(MockNetModule instance, Application app) {
    // Throws NullPointerException with this message when providesSharedPreferences returns null,
    // so dependents never receive a null preferences object.
    return Preconditions.checkNotNull(instance.providesSharedPreferences(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
