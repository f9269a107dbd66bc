package com.priberio.lib.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.priberio.lib.net.url.NetBaseUrl;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Builds the Retrofit service the SDK posts its JSON requests through.
 */
public class RetrofitManage {

    public interface NetService {
        /**
         * @param path 相对于 baseUrl 的路径, 如 "plugins/scan"
         * @param body 以 JSON 提交的请求体
         */
        @POST
        Observable<Response<ResponseBody>> postJsonNet(@Url String path, @Body Object body);
    }

    public NetService createService() {
        return createService(NetBaseUrl.getBaseUrl());
    }

    public NetService createService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NetService.class);
    }
}
