package se.obnetor.frt.linkpulse.dispatcher

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface LinkPulseMblApiService {
    /**
     * Sends one hit as query parameters; 204 means it was registered.
     */
    @GET("/")
    fun logMbl(@QueryMap params: Map<String, String>): Call<Void>
}
