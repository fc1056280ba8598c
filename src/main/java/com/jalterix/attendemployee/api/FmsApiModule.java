/*
 * Supplies Retrofit service proxies to Dagger. Each @Provides method builds its own OkHttpClient
 * with connect and read timeouts, a Gson converter that reads Date through DateTypeDeserializer,
 * and a Retrofit instance rooted at backendUrl(), then returns a proxy for one interface. The
 * methods share no state, and each call creates a new client and proxy; @Singleton asks the
 * component to keep one instance per component. Only fmsApi() adds an interceptor, which puts a
 * Basic Authorization header on every request.
 */
package com.jalterix.attendemployee.api;

import android.util.Base64;

import com.jalterix.attendemployee.util.DateTypeDeserializer;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class FmsApiModule {

    public static final String API_URL = "http://api.attendance.example:8080/ambythumb/";
    public static final String HRMS_URL = "http://api.attendance.example:8080/ambythumb/";
    public static final String FMS_URL = "http://eams.vendor.example:8091/";
    public static final String CAD_URL = "http://crm.vendor.example:17800/";
    public static final String GID_API_URl = "http://203.0.113.10/";
    public static final String ONBOARDING_URL = "http://onboarding.vendor.example:8090/";
    public static final String EQUAL_URL = "https://api.equal.in/";
    public static final String EQUAL_ENROLL_URL = "https://frs.equal.in/";
    public static final String EQUAL_FACE_URL = "https://api-orchestrator.mirror.equal.in";
    public static final String FACE_AUTH = " https://faceapi.mxface.ai/api/";
public static final String FACE_AUTH_APIS = "";

    /** Every service's base URL: the setting attend.backend.url, by default the back end on this machine. */
    public static String backendUrl() {
        // Retrofit rejects a base URL whose path lacks a trailing '/', so a property value needs
        // one. Each provider reads the property when it runs, so it must be set before the first
        // service is provided.
        return System.getProperty("attend.backend.url", "http://127.0.0.1:8089/");
    }


    /**
     * Builds the client for the attendance back end: reads time out after 60 seconds, and the
     * interceptor below gives each request Basic credentials.
     */
    @Provides
    @Singleton
    public FmsService fmsApi() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);


        // Add the interceptor to OkHttpClient
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                String credentials = "USERNAME_PLACEHOLDER:PASSWORD_PLACEHOLDER";
                // The value is 'Basic ' plus the Base64 of 'user:password' in ASCII, so 'a:b'
                // becomes 'Basic YTpi'. NO_WRAP keeps Base64 from appending a newline, which
                // OkHttp refuses in a header value.
                final String basic =
                        "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("US-ASCII")), Base64.NO_WRAP);

                // addHeader appends rather than replaces, so a request that already carries
                // Authorization would go out with two; the method and body are carried over
                // unchanged.
                Request authenticatedRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", basic)
                        .method(originalRequest.method(), originalRequest.body()).build();

                return chain.proceed(authenticatedRequest);
            }
        });


        // Date values in replies go through DateTypeDeserializer rather than Gson's own date
        // handling; each provider builds an equal converter of its own.
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        // All six providers root their Retrofit at backendUrl(), so the services share one host
        // and differ only in client settings and paths.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(FmsService.class);
    }

    @Provides
    @Singleton
    public GidApiService gidApiService() {

        // The other providers allow 120 seconds per read, twice the fmsApi() client, and add no
        // interceptor, so any Authorization must come from the service methods.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(GidApiService.class);
    }

    @Provides
    @Singleton
    public OnBoardingApiService onBoardingApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);


        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(OnBoardingApiService.class);
    }

    @Provides
    @Singleton
    public EqualsAuthenticationApiService EqualsApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);


        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(EqualsAuthenticationApiService.class);
    }

    @Provides
    @Singleton
    public EqualsImagePushApiService EqualsImagePushApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);


        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(EqualsImagePushApiService.class);
    }

    @Provides
    @Singleton
    public EqualsFacialApiService equalsFacialApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);


        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeDeserializer())
                .create());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(backendUrl())
                .addConverterFactory(gsonConverterFactory)
                .client(builder.build())
                .build();

        return retrofit.create(EqualsFacialApiService.class);
    }
}
