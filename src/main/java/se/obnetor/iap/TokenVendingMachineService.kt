package se.obnetor.iap

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The token vending machine: a device registers its uid and secret key once, then asks for AWS
 * credentials with a request signed by that key; the answer comes encrypted with it.
 */
interface TokenVendingMachineService {
    @GET("registerdevice")
    fun registerDevice(@Query("uid") uid: String, @Query("key") secret: String): Single<Response<Void>>

    @GET("gettoken")
    fun getToken(@Query("uid") uid: String, @Query("signature") hash: String,
                 @Query("timestamp") date: String): Single<Response<ResponseBody>>
}
