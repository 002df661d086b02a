/*
 * Builds and caches two Retrofit instances, one for the main API and one for the sounds host. Both
 * share a single OkHttp client with 20-second connect and read timeouts and use a lenient Gson
 * converter. Each base URL can be overridden by a system property, but the property is read only
 * when its instance is first built, so setting it after the first getApi or getApiForSound call
 * does not change that instance. The other static getters return fixed request values such as the
 * key, OS and source identifiers.
 */
package com.dallevio.mainmenu.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static String   BASE_URL_SOUNDS  = "https://media.example/sounds/pubgstats/";
    private static String   APIKEY      = "YOUR_API_KEY";
    private static String SOURCE_LOC    = "statspubg";
    private static String SOURCE_CODE   = "statspubg";
    private static String OS            = "android";
    private static String   BASE_URL_DALLEVIO        = "https://api.example/";

    /**
     * Shared by both Retrofit instances, so they use one connection pool and the same timeouts.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit =null;
    private static Retrofit retrofitSounds =null;

    public static String getAPIKEY() {
        return APIKEY;
    }

    public static Retrofit getApi() {
        Gson gson = new GsonBuilder().setLenient().create();

        // Lazy and unsynchronized: the first call fixes the base URL, taken from the "api.url"
        // property if it is set and the built-in default otherwise.
        if (retrofit==null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", BASE_URL_DALLEVIO))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }

        return retrofit;
    }

    /**
     * Like getApi but for the sounds host, cached in its own field so it never returns the feedback
     * API's instance.
     */
    public static Retrofit getApiForSound() {
        Gson gson = new GsonBuilder().setLenient().create();

        if (retrofitSounds==null){
            retrofitSounds = new Retrofit.Builder()
                    .baseUrl(getBaseUrlSounds())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }

        return retrofitSounds;
    }

    /**
     * The sounds host, from the "sounds.url" setting when it is set; sound files are named
     * relative to it.
     */
    public static String getBaseUrlSounds() {
        return System.getProperty("sounds.url", BASE_URL_SOUNDS);
    }

    public static String getOS() {
        return OS;
    }

    public static String getSourceCode() {
        return SOURCE_CODE;
    }

    public static String getSourceLoc() {
        return SOURCE_LOC;
    }
}
