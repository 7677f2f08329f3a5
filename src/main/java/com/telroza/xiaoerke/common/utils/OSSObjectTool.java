/*
 * Stores and fetches Alibaba Cloud OSS objects through one lazily built, shared client. Every
 * upload goes through uploadFileInputStream, which always closes the caller's stream. routeImage
 * downloads an image, rotates it in memory and re-uploads it under the same key, replacing the
 * original. Public URLs come from a configured template rather than from the client.
 */
package com.telroza.xiaoerke.common.utils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.telroza.xiaoerke.common.config.Global;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.springframework.web.multipart.MultipartFile;

/**
 * 阿里云 OSS 存取。设置：oss.endpoint、oss.access_key_id、oss.access_key_secret、
 * oss.bucket_common_pic、oss.bucket_case_pic，以及对象公开地址 oss.url（其中 {bucket} 换为存储空间名）
 */
public class OSSObjectTool {

    /**
     * Read once at class initialization, so configuration changes made later are not seen.
     */
    public static final String BUCKET_COMMON_PIC = Global.getConfig("oss.bucket_common_pic");
    public static final String BUCKET_CASE_PIC = Global.getConfig("oss.bucket_case_pic");

    private static OSS client;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private static synchronized OSS getClient() {
        if (client == null) {
            client = new OSSClientBuilder().build(Global.getConfig("oss.endpoint"),
                    Global.getConfig("oss.access_key_id"), Global.getConfig("oss.access_key_secret"));
        }
        return client;
    }

    /**
     * 对象的公开地址；key 或 bucket 为 null 时返回 null
     */
    public static String getUrl(String key, String bucket) {
        if (key == null || bucket == null) {
            return null;
        }
        // Every {bucket} in the template is replaced, and then "/" and the key are appended.
        return Global.getConfig("oss.url").replace("{bucket}", bucket) + "/" + key;
    }

    /**
     * 上传流，返回 key
     */
    public static String uploadFileInputStream(String key, long length, InputStream input, String bucket) throws IOException {
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentLength(length);
        try {
            getClient().putObject(bucket, key, input, meta);
        } finally {
            // The stream is closed even when the upload fails, so callers must not reuse it.
            input.close();
        }
        return key;
    }

    /**
     * 上传文件，key 为 null 时用 uuid 加原文件扩展名；返回 key
     */
    public static String uploadFileByMultipartFile(String key, MultipartFile file, String bucket) throws IOException {
        if (key == null) {
            // Example: the original name a.b.png gives a 32-character uuid followed by .png.
            key = IdGen.uuid() + getExtname(file);
        }
        return uploadFileInputStream(key, file.getSize(), file.getInputStream(), bucket);
    }

    /**
     * 原文件扩展名（含 "."），没有时为空串
     */
    public static String getExtname(MultipartFile file) {
        String name = file.getOriginalFilename();
        int i = name == null ? -1 : name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i);
    }

    /**
     * 把已存图片顺时针旋转 route 度（按 90 度取整）后存回原 key
     */
    public static void routeImage(String bucket, String key, int route) throws IOException {
        // Integer division truncates toward zero, and the double modulo maps negatives into 0..3.
        // So -90 gives 3, 450 gives 1, and 45 gives 0, which returns without downloading.
        int turns = ((route / 90) % 4 + 4) % 4;
        if (turns == 0) {
            return;
        }
        OSSObject object = getClient().getObject(bucket, key);
        BufferedImage src;
        try (InputStream in = object.getObjectContent()) {
            src = ImageIO.read(in);
        }
        if (src == null) {
            throw new IOException("not an image: " + key);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Quarter and three-quarter turns swap width and height; TYPE_INT_RGB drops any alpha
        // channel.
        BufferedImage dest = turns == 2 ? new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dest.createGraphics();
        // Centers the source in the destination before rotating about the source center. For a
        // 400x300 image and one turn, dest is 300x400 and the shift is (-50, 50).
        g.translate((dest.getWidth() - w) / 2.0, (dest.getHeight() - h) / 2.0);
        g.rotate(Math.toRadians(turns * 90), w / 2.0, h / 2.0);
        g.drawImage(src, 0, 0, null);
        g.dispose();
        String ext = key.lastIndexOf('.') < 0 ? "jpg" : key.substring(key.lastIndexOf('.') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write returns false when no writer exists for the key's extension; the image is then
        // encoded as JPEG while the key keeps its name.
        if (!ImageIO.write(dest, ext, out)) {
            ImageIO.write(dest, "jpg", out);
        }
        byte[] bytes = out.toByteArray();
        uploadFileInputStream(key, bytes.length, new ByteArrayInputStream(bytes), bucket);
    }
}
