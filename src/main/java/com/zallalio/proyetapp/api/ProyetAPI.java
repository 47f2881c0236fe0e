/*
 * Retrofit interface with two GET requests, each returning an unexecuted Call that yields a
 * WResponse.
 */
package com.zallalio.proyetapp.api;

import com.zallalio.proyetapp.models.WResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProyetAPI {

    @GET("proyet")
    Call<WResponse> getConnectionData();

    @GET("versions/proyet")
    Call<WResponse> getLastVersion();
}
