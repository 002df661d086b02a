package com.dallevio.mainmenu.api;

import com.dallevio.mainmenu.model.ResponseModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls of the feedback mail API (RetrofitClient.getApi) and of the sounds host
 * (RetrofitClient.getApiForSound).
 */
public interface ApiConfig {

    /**
     * Posts one feedback message as a form; the API answers with a ResponseModel.
     */
    @FormUrlEncoded
    @POST("feedback/send")
    Call<ResponseModel> sendMail(@Field("apikey") String apikey, @Field("source") String source,
                                 @Field("email") String email, @Field("source_loc") String sourceLoc,
                                 @Field("os") String os, @Field("app") String app,
                                 @Field("feedback") String feedback);

    /**
     * Downloads one sound file, resolved against the sounds base URL. Not streamed: the small body
     * is read off the main thread before the callback runs.
     */
    @GET
    Call<ResponseBody> downloadSound(@Url String fileName);
}
