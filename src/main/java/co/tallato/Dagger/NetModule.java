/*
 * Supplies the network-side bindings: default SharedPreferences and an OkHttp Cache built from the
 * Application, an OkHttpClient using that cache, two Retrofit service interfaces, and the sdk
 * BmNetwork. Every provider is @Singleton, so the component calls each at most once and reuses the
 * result.
 */
package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.sdk.API;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.BmNetwork;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Retrofit;

/**
 * Network bindings of the app. The BmNetwork is the sdk's singleton, which talks to the API
 * through RestClient.
 */
@Module
public class NetModule {
    String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    Cache providesOkHttpCache(Application app) {
        // 12 * 1024 * 1024 = 12,582,912 bytes, the most the cache directory may hold before OkHttp
        // evicts entries.
        return new Cache(app.getCacheDir(), 12 * 1024 * 1024);
    }

    @Provides
    @Singleton
    OkHttpClient providesStethoOkHttpClient(Cache cache) {
        OkHttpClient client = new OkHttpClient();
        // As a network interceptor, Stetho sees only requests that actually reach the network, not
        // ones answered from the cache.
        client.networkInterceptors().add(new StethoInterceptor());
        client.setCache(cache);
        return client;
    }

    @Provides
    @Singleton
    UpeApi providesUpeApi(Retrofit retrofit) {
        return retrofit.create(UpeApi.class);
    }

    @Provides
    @Singleton
    API providesAPI(Retrofit retrofit) {
        return retrofit.create(API.class);
    }

    @Provides
    @Singleton
    BmNetwork providesBmNetwork() {
        return BmNetwork.getInstance();
    }
}
