/*
 * Retrofit calls a device uses to send its configuration and to report database exports, either as
 * an uploaded file or as a JSON body sent with PUT.
 */
package br.com.fentanix.ionvendas.api.devices;

import br.com.fentanix.ionvendas.webapi.models.devices.DeviceConfiguration;
import br.com.fentanix.ionvendas.webapi.models.devices.ExtractDatabaseExports;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface DeviceService {

    @POST("devices/config")
    Call<Void> sendDeviceConfiguration(@Body DeviceConfiguration deviceConfiguration);


    /**
     * The file is passed as a MultipartBody.Part, which carries its own name and filename headers,
     * so its Part annotation takes no name; requestId goes as a plain part.
     */
    @Multipart
    @POST("devices/database/exports/file")
    Call<Void> uploadDatabaseExportFile(@Part("requestId") RequestBody requestId, @Part MultipartBody.Part file);


    @PUT("devices/database/exports")
    Call<Void> updateDatabaseExports(@Body ExtractDatabaseExports extractDatabaseExports);

}
