// Stand-in for the company server: the socket.io realtime channel (Engine.IO v3, as socket.io-client 1.0.1 speaks it).
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A device connects, emits "authenticate" {token} with its API v2 token and is answered "authenticated"
 * (it then joins the room of its company database key) or "unauthorized". The server talks to a device
 * with "message" (MessageID, payload), as RealtimeServiceManager listens for it.
 */
public class Realtime {

    private final SocketIOServer server;

    public Realtime(int port, Tokens tokens) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A restart right after a stop finds the port in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        // The device polls (no websocket) and its HTTP client gives up on a read after 10 s: the pings it is told to send
        // come sooner, so an idle poll is answered before then and the session stays up.
        config.setPingInterval(5000);
        server = new SocketIOServer(config);
        server.addEventListener("authenticate", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                Object token = data == null ? null : data.get("token");
                Tokens.Grant grant = tokens.check(token == null ? null : token.toString());
                if (grant == null) {
                    Map<String, Object> reason = new HashMap<>();
                    reason.put("message", "Token inválido ou expirado");
                    client.sendEvent("unauthorized", reason);
                    client.disconnect();
                    return;
                }
                client.joinRoom(grant.databaseKey);
                client.sendEvent("authenticated");
                BackendServer.log("realtime: %s autenticado (%s)", grant.databaseKey, client.getSessionId());
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** Number of authenticated devices of a company database. */
    public int connected(String databaseKey) {
        return server.getRoomOperations(databaseKey).getClients().size();
    }

    public void send(String databaseKey, String messageID, Map<String, Object> payload) {
        server.getRoomOperations(databaseKey).sendEvent("message", messageID, payload);
        BackendServer.log("realtime: %s -> %s %s", databaseKey, messageID, payload.keySet());
    }
}
