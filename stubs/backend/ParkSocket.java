package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * The park socket (park-ws) of the backend stand-in, on Java-WebSocket: a driver app waiting in
 * the Vnukovo queue keeps it open, and it sends each of them the queue's message when the queue
 * changes.
 */
final class ParkSocket extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);

    ParkSocket(int port) throws InterruptedException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
        start();
        started.await();
    }

    String url() {
        return "ws://localhost:" + getPort() + "/park-ws/drivers";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        started.countDown();
    }
}
