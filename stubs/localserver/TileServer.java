/*
 * Stand-in for the map tile server the journey planner's map lays over the map
 * ({@code MAP_TILE_URL} = http://localhost:8767/tiles in talnolor.properties), which cannot be had
 * here. GET /tiles/{z}/{x}/{y}.png answers a plain 256 x 256 PNG tile: a light square with its
 * border and its z/x/y written on it; a tile outside the zoom level's grid is 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class TileServer {

    public static final int PORT = 8767;
    private static final String STARTED = "localserver.TileServer.started";
    private static final int TILE_SIZE = 256;
    private static final int MAX_ZOOM = 21;
    private static final Pattern TILE = Pattern.compile("/tiles/(\\d+)/(\\d+)/(\\d+)\\.png");

    private TileServer() {
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Tile server on http://localhost:" + PORT + "/tiles/{z}/{x}/{y}.png");
        Thread.currentThread().join();
    }

    /**
     * Starts the server in this process unless it already runs. The flag sits in the system
     * properties, so test class loaders that each load this class share it.
     */
    public static void startOnce() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) return;
            System.setProperty("java.awt.headless", "true");
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", TileServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "tile-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.setProperty(STARTED, "true");
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Matcher m = TILE.matcher(ex.getRequestURI().getPath());
        byte[] body = null;
        if ("GET".equals(ex.getRequestMethod()) && m.matches()) {
            int z = Integer.parseInt(m.group(1));
            long x = Long.parseLong(m.group(2));
            long y = Long.parseLong(m.group(3));
            if (z <= MAX_ZOOM && x < (1L << z) && y < (1L << z)) {
                body = drawTile(z, x, y);
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] drawTile(int z, long x, long y) throws IOException {
        BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2, 0xEF, 0xE9));
        g.fillRect(0, 0, TILE_SIZE, TILE_SIZE);
        g.setColor(new Color(0xC8, 0xC4, 0xBC));
        g.drawRect(0, 0, TILE_SIZE - 1, TILE_SIZE - 1);
        g.setColor(new Color(0x55, 0x55, 0x55));
        g.drawString(z + "/" + x + "/" + y, 8, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
