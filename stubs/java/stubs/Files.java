package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Files of the stand-in for NetEase's servers: videos (made here, byte for byte the same on every run), blank images
 * and subtitle files, all served with byte ranges.
 */
final class Files {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private Files() {
    }

    /** A video of {@code size} bytes: an mp4 file-type box, then bytes that depend only on the path and the offset. */
    static byte[] video(String path, int size) {
        byte[] data = new byte[size];
        int seed = path.hashCode();
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (seed + i * 31 + (i >>> 9));
        }
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, Math.min(head.length, size));
        return data;
    }

    /** A blank image of one colour; {@code format} is "png" or "jpg". */
    static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, new Color(0xdd, 0xdd, 0xdd).getRGB());
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg".equals(format) ? "jpeg" : "png", out);
        return out.toByteArray();
    }

    static String contentType(String path) {
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".srt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** Answers 200 with the whole file, or 206 with the part a Range header asks for (416 when it lies outside). */
    static void serve(Call call, byte[] data, String contentType) throws IOException {
        String range = call.header("Range");
        call.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            call.send(200, contentType, data);
            return;
        }
        long size = data.length;
        long start;
        long end;
        if (m.group(1).isEmpty()) {
            start = Math.max(0, size - Long.parseLong(m.group(2)));
            end = size - 1;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? size - 1 : Math.min(Long.parseLong(m.group(2)), size - 1);
        }
        if (start >= size || start > end) {
            call.exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
            call.send(416, null, new byte[0]);
            return;
        }
        call.exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        call.exchange.getResponseHeaders().set("Content-Type", contentType);
        call.exchange.sendResponseHeaders(206, end - start + 1);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(data, (int) start, (int) (end - start + 1));
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
