package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The device's CGI: XML envelopes go to one path, JSON commands to another, both at the address
 * and port the device record holds.
 */
public interface DeviceApi {
    /**
     * Relative paths (no leading slash), so Retrofit appends them to the path of the device's base
     * URL rather than replacing it.
     */
    String PATH_XML = "cgi/xml";
    String PATH_JSON = "cgi/json";

    /**
     * The JSON route sets no header of its own: its RequestBody carries the media type.
     */
    @Headers("Content-Type: application/xml;charset=utf-8")
    @POST(PATH_XML)
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body Envelope envelope);

    /**
     * Any XML command; the caller reads the reply.
     */
    @Headers("Content-Type: application/xml;charset=utf-8")
    @POST(PATH_XML)
    Observable<ResponseBody> request(@Body Envelope envelope);

    /**
     * Any JSON command; the body is the JSON envelope as the caller built it.
     */
    @POST(PATH_JSON)
    Observable<ResponseBody> requestJson(@Body RequestBody body);
}
