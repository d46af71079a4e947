/*
 * Streams one image by folder and ID; the body is not buffered, so callers must read it and close
 * it.
 */
package br.com.fentanix.ionvendas.api.images;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface ImageService {

    @Streaming
    @GET("images/{imageFolder}/{imageID}")
    Call<ResponseBody> getImage(@Path("imageFolder") String imageFolder, @Path("imageID") String imageID);

}
