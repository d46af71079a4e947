/*
 * Retrofit calls for messages: fetch one by ID, create one from a Message body, and change a
 * message's status.
 */
package br.com.fentanix.ionvendas.api.messages;

import br.com.fentanix.ionvendas.entity.system.messages.Message;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageService {

    @GET("messages/{messageID}")
    Call<Message> getMessage(@Path("messageID") String messageID);

    @POST("messages")
    Call<Void> createMessage(@Body Message message);

    /**
     * The new status goes as a query parameter, such as messages/abc?status=X, rather than in a
     * body.
     */
    @PUT("messages/{messageID}")
    Call<Void> updateMessageStatus(@Path("messageID") String messageID, @Query("status") String status);

}
