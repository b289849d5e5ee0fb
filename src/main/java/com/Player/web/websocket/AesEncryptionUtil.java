/*
 * Derives a channel node's dev_id by encrypting the text nodeId|umid|channel with AES, keyed by
 * the MD5 of customFlag, clientType and clientId, and returning the ciphertext as lowercase hex.
 */
package com.Player.web.websocket;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通道节点 dev_id 的生成: AES(key = MD5(厂商标识 + 客户端类型 + 客户端id)) 加密 "节点id|umid|通道号"，输出十六进制
 */
public class AesEncryptionUtil {

	public static String encryptDevId(String customFlag, int clientType, String clientId, String nodeId, String umid, int channel) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The three parts are joined with no separator, and MD5 gives 16 bytes, so the key is
			// AES-128.
			byte[] key = md5.digest((customFlag + clientType + clientId).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] out = cipher.doFinal((nodeId + "|" + umid + "|" + channel).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Masking to 0..255 makes each byte print as two digits, e.g. -1 as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
