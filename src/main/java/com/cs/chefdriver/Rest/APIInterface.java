/*
 * Declares the driver app's server calls for Retrofit, which builds the implementation from this
 * interface when asked by the client that ApiClient makes, and decodes each answer into the named
 * model class with Gson. Each method sends the given RequestBody unchanged, so callers build the
 * JSON fields themselves. A returned Call does nothing until it is executed or enqueued, and
 * enqueued callbacks arrive on the main looper through ApiClient's executor. The path strings
 * alone choose the server route.
 */
package com.cs.chefdriver.Rest;

import com.cs.chefdriver.Models.AcceptRejectResponse;
import com.cs.chefdriver.Models.AppVersionList;
import com.cs.chefdriver.Models.ChangePasswordResponse;
import com.cs.chefdriver.Models.DashboardResponse;
import com.cs.chefdriver.Models.DeliveryResponse;
import com.cs.chefdriver.Models.DriverStatusResponse;
import com.cs.chefdriver.Models.ForgetPasswordResponse;
import com.cs.chefdriver.Models.LocationUpdateResponse;
import com.cs.chefdriver.Models.LoginResponse;
import com.cs.chefdriver.Models.LogoutResponse;
import com.cs.chefdriver.Models.MyEarningResponse;
import com.cs.chefdriver.Models.MyOrderItems;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.Models.PickupResponse;
import com.cs.chefdriver.Models.ProfileResponse;
import com.cs.chefdriver.Models.RatingResponse;
import com.cs.chefdriver.Models.ResetPasswordResponse;
import com.cs.chefdriver.Models.UserRegistrationResponse;
import com.cs.chefdriver.Models.UserRegistrationResponseStage2;
import com.cs.chefdriver.Models.VerifyMobileResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call is a POST of a JSON body to "api/" + the method name.
 */
public interface APIInterface {

    /**
     * Paths have no leading slash, so Retrofit resolves them against BASE_URL, which ends in '/'.
     * A leading slash would drop any path part of the base address.
     */
    @POST("api/getAppVersion")
    Call<AppVersionList> getAppVersion(@Body RequestBody body);

    @POST("api/getlocationupdate")
    Call<LocationUpdateResponse> getlocationupdate(@Body RequestBody body);

    @POST("api/getLogout")
    Call<LogoutResponse> getLogout(@Body RequestBody body);

    @POST("api/getProfile")
    Call<ProfileResponse> getProfile(@Body RequestBody body);

    @POST("api/getorderList")
    Call<OrderListResponse> getorderList(@Body RequestBody body);

    @POST("api/userLogin")
    Call<LoginResponse> userLogin(@Body RequestBody body);

    /**
     * The route is matched by this exact string, spelling and letter case included. Renaming the
     * Java method leaves the request unchanged, while editing the string changes which route is
     * called.
     */
    @POST("api/verfiyMobileNumber")
    Call<VerifyMobileResponse> verfiyMobileNumber(@Body RequestBody body);

    @POST("api/forgotPassword")
    Call<ForgetPasswordResponse> forgotPassword(@Body RequestBody body);

    @POST("api/resetPassword")
    Call<ResetPasswordResponse> resetPassword(@Body RequestBody body);

    @POST("api/userRegistration")
    Call<UserRegistrationResponse> userRegistration(@Body RequestBody body);

    /**
     * This is a separate request from userRegistration, with its own path and its own answer type.
     * The two differ only in those.
     */
    @POST("api/userRegistration1")
    Call<UserRegistrationResponseStage2> userRegistration1(@Body RequestBody body);

    @POST("api/changePassword")
    Call<ChangePasswordResponse> changePassword(@Body RequestBody body);

    @POST("api/getdashboard")
    Call<DashboardResponse> getdashboard(@Body RequestBody body);

    @POST("api/getdriveStatus")
    Call<DriverStatusResponse> getdriveStatus(@Body RequestBody body);

    @POST("api/getacceptreject")
    Call<AcceptRejectResponse> getacceptreject(@Body RequestBody body);

    @POST("api/getpickUp")
    Call<PickupResponse> getpickUp(@Body RequestBody body);

    @POST("api/getdelivery")
    Call<DeliveryResponse> getdelivery(@Body RequestBody body);

    @POST("api/getMyEarning")
    Call<MyEarningResponse> getMyEarning(@Body RequestBody body);

    @POST("api/getMyorder")
    Call<MyOrderItems> getMyorder(@Body RequestBody body);

    @POST("api/getratingList")
    Call<RatingResponse> getratingList(@Body RequestBody body);
}
