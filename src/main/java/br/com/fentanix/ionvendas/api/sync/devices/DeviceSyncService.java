/*
 * Declares the device sync-file endpoints. These request a file build, poll its status, cancel it,
 * and download it by fileID. The download is @Streaming, so the body is not buffered in memory and
 * must be read from the stream and closed by the caller. The Range header carries the byte range
 * to fetch.
 */
package br.com.fentanix.ionvendas.api.sync.devices;

import br.com.fentanix.ionvendas.webapi.models.sync.devices.CancelUpdateFileBuildModel;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.RequestUpdateFileModel;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface DeviceSyncService {
    /**
     * The build request and its status query both return UpdateFile.
     */
    @POST("sync/devices/request")
    Call<UpdateFile> requestUpdateFile(
            @Body RequestUpdateFileModel request
    );

    /**
     * fileID goes straight into the path, and the same identifier is used by the streaming
     * download.
     */
    @GET("sync/devices/request/{fileID}/status")
    Call<UpdateFile> getUpdateFileStatus(
            @Path("fileID") String fileID
    );

    /**
     * Cancellation sends its model in the body rather than a fileID in the path, and returns Void.
     */
    @POST("sync/devices/cancel")
    Call<Void> cancelUpdateFile(
            @Body CancelUpdateFileBuildModel request
    );

    /*
     * Downloads the file as a stream; the desired range
     * is passed in the HTTP header "Range".
     */
    @GET("sync/devices/request/{fileID}")
    @Streaming
    Call<ResponseBody> downloadUpdateFile(
            @Path("fileID") String fileID,
            @Header("Range") String range
    );
}
