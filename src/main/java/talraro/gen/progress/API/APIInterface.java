/*
 * Retrofit service interface that declares the app's HTTP endpoints as methods returning Call
 * objects, which the caller must execute or enqueue to send the request. Login, progress reports
 * and batched offline tracking are sent as form-encoded POST bodies, while the project list,
 * single location updates and the device-id check are GET requests with query parameters. Each
 * annotation value is joined to whatever base URL the Retrofit instance is built with.
 */
package talraro.gen.progress.API;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import talraro.gen.progress.Model.LoginResponseDao;
import talraro.gen.progress.Model.ProjectListModel;
import talraro.gen.progress.Model.ServiceData;
import talraro.gen.progress.Model.batchofflinetrack_model;
import talraro.gen.progress.Model.deviceid_model;

public interface APIInterface {


    /**
     * FormUrlEncoded requires at least one Field parameter and puts each one into the request body
     * rather than the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<List<LoginResponseDao>> loginApi(@Field("UserId") String useeid, @Field("Password") String password);

    @GET("GetProjectList")
    Call<List<ProjectListModel>> getProjectList(@Query("UserId") String UserId);

    /**
     * Every value, including coordinates, accuracy and time, travels as a String in the query
     * string, so the caller decides its text format.
     */
    @GET("InsUpTrackingData2")
    Call<ServiceData> insertLocation(@Query("Lat") String lat, @Query("Lon") String lon, @Query("IMEI") String imei,
                                     @Query("UserId") String userId, @Query("accuracy") String accuracy,
                                     @Query("DateTime") String datetime);

    @GET("Insert_CheckDeviceId")
    Call<List<deviceid_model>> chk_device_id(@Query("User_ID") String User_ID, @Query("AndroidDeviceId") String AndroidDeviceId);

    /**
     * The image goes as an ordinary string form field, so the caller must turn it into text before
     * calling.
     */
    @FormUrlEncoded
    @POST("ProgressTrackingDetail")
    Call<List<ProjectListModel>> send_Progrss_rpt(@Field("UserId") String useid,
                                                  @Field("Image") String Image,
                                                  @Field("Remark") String Remark,
                                                  @Field("ProjectName") String ProjectName,
                                                  @Field("datetime") String datetime);

    /**
     * The entire batch goes in one form field named "data", serialized by the caller.
     */
    @FormUrlEncoded
    @POST("offlinedata")
    Call<batchofflinetrack_model> SendbatchedOfflineTracking(@Field("data") String data);

}
