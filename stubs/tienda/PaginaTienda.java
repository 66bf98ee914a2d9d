// Stand-in for the Play Store page of the app (MainActivity.GetVersionCode reads it): a small HTTP
// server on 127.0.0.1 whose page, for any path, holds "Current Version" with the given version in
// the next sibling element.
package tienda;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PaginaTienda {

    private volatile String version;
    private HttpServer server;

    public PaginaTienda(String version) {
        this.version = version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Starts on a free port and returns "http://127.0.0.1:PORT/store/apps/details?id=". */
    public synchronized String iniciar() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", exchange -> {
                byte[] page = pagina().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public synchronized void parar() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private String pagina() {
        String v = version == null ? "" : version.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><title>TubeStudy</title></head><body>"
                + "<div><div>Current Version</div><span>" + v + "</span></div>"
                + "</body></html>";
    }
}
