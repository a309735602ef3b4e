/*
 * Part of the local note cloud (see LocalCloud): the skin list /skin/resources/list?prefix=... of
 * the sdk SkinApi, and a few plain skins made at start. A skin is a zip (skins/{id}.zip in the
 * bucket note-skins, fetched through /s3/requestskin and S3) of solid-colour PNG images named as
 * the app's theme drawables, a thumbnail (thumbnail/{id}.png) and three previews
 * (previews/default/{id}/{n}.png), all readable by plain URL. The list holds, for each skin, its
 * resources under the prefix asked for, with the skin's metadata (md5 = MD5 of the zip).
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Skins implements LocalCloud.Route {

    /** The image names the app looks for in an unpacked skin (ITheme.ThemeDrawable). */
    private static final String[] DRAWABLES = {"titlebar", "my", "calendar", "bottompic", "newbutton", "background", "home"};

    /** Resource keys, and beside each the metadata of its skin. */
    private final List<String> keys = new ArrayList<String>();
    private final List<JsonObject> metadata = new ArrayList<JsonObject>();
    private Storage storage;

    /** Makes the skins and stores their files. */
    void publish(Storage storage) throws IOException {
        this.storage = storage;
        publish("sea", "Sea", new Color(0x1E88E5));
        publish("forest", "Forest", new Color(0x43A047));
        publish("sunset", "Sunset", new Color(0xFB8C00));
    }

    private void publish(String id, String name, Color base) throws IOException {
        Color light = tint(base, 0.1f);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        for (String drawable : DRAWABLES) {
            out.putNextEntry(new ZipEntry(drawable));
            boolean round = "newbutton".equals(drawable);
            out.write(png(48, 48, "background".equals(drawable) ? light : base, round));
            out.closeEntry();
        }
        out.close();
        String zipKey = "skins/" + id + ".zip";
        String md5 = storage.putObject(Storage.SKINS_BUCKET, zipKey, zip.toByteArray());

        String thumbnailKey = "thumbnail/" + id + ".png";
        storage.putObject(Storage.SKINS_BUCKET, thumbnailKey, png(90, 160, base, false));
        StringBuilder previews = new StringBuilder();
        for (int n = 1; n <= 3; n++) {
            String key = "previews/default/" + id + "/" + n + ".png";
            storage.putObject(Storage.SKINS_BUCKET, key, png(180, 320, n == 2 ? light : base, false));
            previews.append(n > 1 ? ";" : "").append(storage.publicUrl(Storage.SKINS_BUCKET, key));
        }

        long time = System.currentTimeMillis();
        JsonObject meta = LocalCloud.json("id", id, "name", name, "innername", id, "tag", "plain",
                "category", "colour", "remarks", "", "desc", name + ": plain " + name.toLowerCase() + " colours",
                "thumbnail", storage.publicUrl(Storage.SKINS_BUCKET, thumbnailKey),
                "previews", previews.toString(), "url", zipKey, "clientversion", 1, "channel", "",
                "type", 0, "createtime", time, "modifytime", time, "md5", md5, "invalid", 0,
                "themeversion", 1, "statusbartranslucent", 0, "backgrounduseimage", 1);
        for (int i = 1; i <= 15; i++) {
            meta.addProperty("fillingcolor" + i, rgb(i == 1 ? light : i == 3 ? tint(base, 0.3f) : base));
        }
        String[] text = {"#212121", "#616161", "#FFFFFF", rgb(base), "#9E9E9E"};
        for (int i = 1; i <= text.length; i++) {
            meta.addProperty("txtcolor" + i, text[i - 1]);
        }
        keys.add(thumbnailKey);
        metadata.add(meta);
        keys.add("previews/default/" + id + "/");
        metadata.add(meta);
    }

    private static Color tint(Color base, float share) {
        return new Color(mix(base.getRed(), share), mix(base.getGreen(), share), mix(base.getBlue(), share));
    }

    private static int mix(int channel, float share) {
        return Math.round(channel * share + 255 * (1 - share));
    }

    private static String rgb(Color color) {
        return String.format("#%06X", color.getRGB() & 0xFFFFFF);
    }

    /** One solid shape: a filled rectangle, or a filled circle on a clear ground. */
    private static byte[] png(int width, int height, Color color, boolean round) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        if (round) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.fillOval(0, 0, width, height);
        } else {
            g.fillRect(0, 0, width, height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        if (!"/skin/resources/list".equals(call.path())) {
            call.refuse(404, -1001, "no such call: " + call.path());
            return;
        }
        String prefix = call.query("prefix");
        JsonArray list = new JsonArray();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).startsWith(prefix)) {
                list.add(LocalCloud.json("resourceUrl", storage.publicUrl(Storage.SKINS_BUCKET, keys.get(i)),
                        "userMetadata", metadata.get(i)));
            }
        }
        call.sendJson(200, LocalCloud.json("responseTime", System.currentTimeMillis(), "resourceInfos", list));
    }
}
