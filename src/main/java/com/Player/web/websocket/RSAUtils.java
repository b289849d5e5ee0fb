/*
 * Encrypts and decrypts strings with one embedded RSA key pair. The UTF-8 bytes are cut into
 * PKCS#1-sized blocks and the output is joined into a single Base64 string. Each public method
 * rebuilds its key from the Base64 text and runs the shared block loop. Any exception is rethrown
 * as an IllegalStateException that keeps the cause. Both network methods use the public key; local
 * data is encrypted with the public key and read back with the private key, so the two encrypt
 * methods behave the same.
 */
package com.Player.web.websocket;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA(1024, PKCS1) 分段加解密, 密文为 Base64。
 * 网络数据: 客户端用公钥加密请求，服务器用私钥加密回复、客户端用公钥解密。
 * 本地数据(设备列表缓存): 公钥加密，私钥解密。
 */
public class RSAUtils {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD3ycr9sYnqLA+vpyJ+CsiWDkov6HdoEv69PiBGn7y5/vzJdBAL676X7KrWuSGuubv0ODS0RhPqI4lsfOE0LVx/Ib90cM86RN1uMVPdo5dnBvQre2a+LA94m/QeRHQFgiJSoZaCsKEa0Epy9ggira9zNBw01vsUHhTEZpxjvEQhwIDAQAB";
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgSLHvLBCDYmYtd4bvrujO0+oXl4QxQPLIw/fq7aD/b0+FIdgsDl+/Ln7RJspiaedwce3Vn03a/T3TWSGH+mauCn38EKmMF6si5XagvsR6D5lX96yx9tR7Cd7Vs1gC4nr3F3MaEKJGmFljzUiuXtWJpM8TDBso2N5EXIY+zYfEVJjjGX0PYQFoZUOBVIuKPw0zSe8nIuoToCs6aij2lFhYfKPNg66H2mPiAvhfv52ZTrVlwegKa3MUrkCSHHjK/A4C44kvPfFVIPmF2Zmgu2A785MPxzGYHxuwcdF7nuMyCqAyUCQglua/Pt0PeEM1FbMnGxW/QoqpnlKn1q6mLKATUE6gbvEvdr9PnrpXxygDWVSO0ya97gTWxHn1ojAjLhBNYrXEeO4zdEI0L7REGgcIwVG5e0cvSPfzxOTlKrcEKO7tSuybLpjnDQjHYa1s/8+YzXALOEbWVTegD6SYwHozPSg0nNu9TJBNPcXOJ3yFNilv6Pwy55Qr39qqlQ/asa6RjZxRAcUZsm5PhH4LYIFjtLozc6DvPYtM4E+eT2T6N2H+VlKMceWY5OkT4a1IgBwaMAgBn+H8VGxy7QpTXHtiBAoFv77Kfm2xTd3oYTu+bsnQT9+CaJcLSLg+/ioCnZVeIwr+pmFeA1C7Yukr6ZbzbXszHzIaN6wB+ZVJR7EhaJGAKv/dwbadrCJjA9M2CIVyML4xCwV5vzTAKPU2YA5DT7mLrGlMLVioW5lC/F/NIEB8//Bn0v5hbnwF7Ao2+XJkILQQZ02U7AbDCdnri7b6V0FSOVm8mTXYS8fA==";
	/**
	 * Block sizes come from this modulus length: PKCS#1 v1.5 padding takes 11 bytes, giving
	 * 117-byte plaintext slices and 128-byte ciphertext blocks.
	 */
	private static final int KEY_BYTES = 128;

	/**
	 * The key is parsed again on every call; nothing caches it.
	 */
	private static Key publicKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
	}

	private static Key privateKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
	}

	/**
	 * Runs each slice of at most block bytes through its own doFinal and concatenates the outputs.
	 * Example: 300 bytes with block 117 give slices of 117, 117 and 66, which produce 3 × 128 =
	 * 384 bytes and then 512 Base64 characters. Empty data skips the loop and yields an empty
	 * array.
	 */
	private static byte[] run(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

	private static String encrypt(Key key, String data) throws Exception {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, key, data.getBytes("UTF-8"), KEY_BYTES - 11));
	}

	private static String decrypt(Key key, String data) throws Exception {
		// trim() removes outer whitespace, such as a trailing newline, that the basic decoder
		// would reject. The plaintext is decoded as UTF-8 only after all blocks are joined, so a
		// character split across two slices comes back intact.
		return new String(run(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data.trim()), KEY_BYTES), "UTF-8");
	}

	public static String NetDataEncryptWithRSA(String data) {
		try {
			return encrypt(publicKey(), data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA encrypt failed", e);
		}
	}

	public static String NetDataDecryptWithRSA(String data) {
		try {
			// Any failure, including malformed Base64, surfaces as IllegalStateException.
			return decrypt(publicKey(), data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA decrypt failed", e);
		}
	}

	public static String localDataEncryptWithRSA(String data) {
		try {
			return encrypt(publicKey(), data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA encrypt failed", e);
		}
	}

	public static String localDataDecryptWithRSA(String data) {
		try {
			return decrypt(privateKey(), data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA decrypt failed", e);
		}
	}
}
