/*
 * Holds the server addresses and builds Retrofit proxies for ApiService-style interfaces. There
 * are two long-lived Retrofit builders, one per base URL, and both share a single
 * OkHttpClient.Builder with 300-second timeouts. Each create call builds a fresh Gson that reads
 * Date fields with a fixed text pattern. It then adds a Gson converter to the shared builder,
 * builds a new client and Retrofit instance, and returns the generated proxy.
 */
package com.dalsavo.news.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口地址
 */

public class ConstantsApi {

    /**
     * Relative paths such as "app/api/login" are appended to this base; Retrofit requires a base
     * URL that ends in "/".
     */
    public static final String BASE_URL = "https://news.example/";
    /**
     * 管理后台地址
     */
    public static final String BASE_MANAGE_URL = "https://manage.example/";
    /**
     * This is a complete URL with its own query string, so it is used as-is rather than passed
     * through either builder.
     */
    public static final String UPDATE_URL = "https://news.example/api/app/apk/update?source=android";
    private static Retrofit.Builder mBuilder = new Retrofit.Builder()
            .baseUrl(BASE_URL);
    private static Retrofit.Builder mBuilderManage = new Retrofit.Builder()
            .baseUrl(BASE_MANAGE_URL);

    /**
     * A limit of 300 seconds (five minutes) applies separately to connecting, reading and writing,
     * which leaves room for large uploads.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS);


    public static <S> S createService(Class<S> serviceClass) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        // Each call appends another converter factory to the shared builder. Retrofit tries
        // converters in the order they were added, so the first one added serves each type it can
        // handle.
        mBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        // Calling build() on the shared OkHttpClient.Builder creates a new client every time a
        // service is created.
        Retrofit retrofit = mBuilder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
    /**
     * This works like createService but targets BASE_MANAGE_URL with its own builder.
     */
    public static <S> S createServiceManage(Class<S> serviceClass) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        mBuilderManage.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = mBuilderManage.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Turns a JSON string in "yyyy-MM-dd HH:mm:ss" form into a Date read in the device's default
     * time zone. Text that does not fit returns null, so the field ends up null instead of failing
     * the whole parse.
     */
    public static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            String dateStr = json.getAsString();
            System.out.println(dateStr);
            // A new formatter is made per call because SimpleDateFormat keeps mutable state and is
            // not safe to share across threads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return formatter.parse(dateStr);
            } catch (ParseException e) {
                System.err.println("Failed to parse Date due to:" + e.toString());
                return null;
            }
        }
    }
}
