// Stand-in for Aliyun OSS, not reachable here. JDK only. The aliyun-sdk-oss client, given an IP endpoint,
// sends path-style requests: PUT /<bucket>/<key> stores the body in <folder>/<bucket>/<key>, GET (the public
// URL of OSSObjectTool.getUrl) and HEAD give it back, DELETE removes it; "?x-oss-process=image/info" answers
// the image's width and height. Signatures are not checked.
// Usage: java stubs/OssStandIn.java [port] [folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import javax.imageio.ImageIO;

public class OssStandIn {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args.length > 1 ? args[1] : "target/oss").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 7621), 0);
        server.createContext("/", ex -> {
            try {
                Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
                String method = ex.getRequestMethod();
                if (!file.startsWith(root) || file.getNameCount() - root.getNameCount() < 2) {
                    send(ex, 400, "InvalidObjectName".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("PUT")) {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                    StringBuilder etag = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(body)) etag.append(String.format("%02X", b));
                    ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
                    send(ex, 200, new byte[0]);
                } else if (!Files.isRegularFile(file)) {
                    // A missing object gets the bare code as plain text, whereas OSS answers its
                    // errors with an XML document that carries the code.
                    send(ex, 404, "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("DELETE")) {
                    Files.delete(file);
                    send(ex, 204, new byte[0]);
                } else if ("x-oss-process=image/info".equals(ex.getRequestURI().getQuery())) {
                    BufferedImage img = ImageIO.read(file.toFile());
                    // Only FileSize, ImageWidth and ImageHeight are returned; the image info of
                    // OSS also gives fields such as Format.
                    send(ex, img == null ? 400 : 200, (img == null ? "not an image" : "{\"FileSize\":{\"value\":\"" + Files.size(file)
                            + "\"},\"ImageWidth\":{\"value\":\"" + img.getWidth() + "\"},\"ImageHeight\":{\"value\":\"" + img.getHeight()
                            + "\"}}").getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = Files.probeContentType(file);
                    ex.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
                    if (method.equals("HEAD")) {
                        ex.getResponseHeaders().add("Content-Length", String.valueOf(Files.size(file)));
                        ex.sendResponseHeaders(200, -1);
                        ex.close();
                    } else {
                        send(ex, 200, Files.readAllBytes(file));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("oss stand-in listening");
    }

    static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
