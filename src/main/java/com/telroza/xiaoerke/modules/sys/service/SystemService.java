/*
 * Hashes and checks passwords, and hands out user-side WeChat parameters. A stored password is the
 * hex salt followed by the hex digest. validatePassword takes the first SALT_SIZE*2 characters
 * back out as the salt and rehashes the candidate. Only getWechatParameter uses the injected Redis
 * cache; the password methods are static.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统管理：密码与系统参数
 */
@Service
public class SystemService {

    /**
     * Total SHA-1 rounds; changing it makes every stored hash stop matching.
     */
    public static final int HASH_INTERATIONS = 1024;
    /**
     * Salt length in bytes. Hex doubles this, so each stored value begins with 16 salt characters.
     */
    public static final int SALT_SIZE = 8;

    @Autowired
    private SessionRedisCache sessionRedisCache;

    /**
     * 生成安全的密码：16位十六进制的随机盐加上 SHA-1 迭代1024次的散列
     */
    public static String entryptPassword(String plainPassword) {
        byte[] salt = new byte[SALT_SIZE];
        new SecureRandom().nextBytes(salt);
        return Hex.encodeHexString(salt) + Hex.encodeHexString(sha1(plainPassword, salt));
    }

    /**
     * 验证密码
     * @param plainPassword 明文密码
     * @param password 密文密码
     */
    public static boolean validatePassword(String plainPassword, String password) {
        // A value under 16 characters has no full salt, so it fails here rather than throwing from
        // substring.
        if (plainPassword == null || password == null || password.length() < SALT_SIZE * 2) {
            return false;
        }
        try {
            byte[] salt = Hex.decodeHex(password.substring(0, SALT_SIZE * 2).toCharArray());
            // SHA-1 gives 20 bytes, so a matching stored value is 16 + 40 = 56 hex characters.
            return password.equals(password.substring(0, SALT_SIZE * 2) + Hex.encodeHexString(sha1(plainPassword, salt)));
        } catch (DecoderException e) {
            return false;
        }
    }

    /**
     * 超级密码（设置 super_pwd）可登录任一账号；未设置时不可用
     */
    public static boolean validateSuperPwd(String loginName, String password) {
        String superPwd = Global.getConfig("super_pwd");
        // A missing or blank setting makes this false; loginName is not consulted.
        return superPwd != null && superPwd.trim().length() > 0 && superPwd.equals(password);
    }

    private static byte[] sha1(String input, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Salt goes only into the first round; rounds 2 to 1024 hash the previous digest
            // alone.
            digest.update(salt);
            byte[] result = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            for (int i = 1; i < HASH_INTERATIONS; i++) {
                digest.reset();
                result = digest.digest(result);
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用户公众号的微信参数（含 token），取自 Redis 缓存
     */
    public Map<String, Object> getWechatParameter() {
        return sessionRedisCache.getWeChatParamFromRedis("user");
    }
}
