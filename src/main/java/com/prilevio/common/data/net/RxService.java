/*
 * Builds Retrofit APIs that share one OkHttp client. createApi makes a new Retrofit on each call,
 * so the base URL from CoreApp is re-read every time, and the client's interceptor reads the
 * session id per request rather than at creation. getValueMap flattens a bean into string form
 * parameters by reflection.
 */
package com.prilevio.common.data.net;

import com.prilevio.common.CoreApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit接口。服务器地址每次创建时读取（登录页可切换服务器），
 * 已登录时每个请求带上sessionId参数
 */
public class RxService {

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                String sessionId = CoreApp.getInstance().getSessionId();
                // A null or empty session id leaves the request unchanged.
                if (sessionId != null && !sessionId.isEmpty()) {
                    HttpUrl url = request.url().newBuilder()
                            .addQueryParameter("sessionId", sessionId).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .baseUrl(CoreApp.getInstance().setBaseUrl() + "/")
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }

    /**
     * 把bean的非空字段转成表单参数（字段名 -> 字符串值）
     */
    public static Map<String, String> getValueMap(Object bean) {
        Map<String, String> map = new HashMap<>();
        // Walks from the bean's own class up to, but not including, Object; subclass fields are
        // seen first, so on a name clash the subclass value is kept. Static and synthetic fields
        // are skipped, and private fields are read through setAccessible.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                    continue;
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    // Null fields are left out; other values go through String.valueOf, e.g.
                    // Integer 5 becomes "5".
                    if (value != null && !map.containsKey(field.getName()))
                        map.put(field.getName(), String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return map;
    }
}
