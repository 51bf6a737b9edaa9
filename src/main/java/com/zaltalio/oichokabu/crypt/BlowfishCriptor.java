/*
 * Encrypts and decrypts strings or bytes with Blowfish in CBC mode with PKCS5 padding. The key and
 * IV are built from the raw bytes of the two constructor strings. Each call builds a new Cipher
 * from the parent's transformation and key, so calls share no cipher state. On failure the encrypt
 * methods print the error and return null, while the decrypt methods print it and rethrow it
 * wrapped in a plain Exception.
 */
package com.zaltalio.oichokabu.crypt;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCriptor extends Criptor {

	AlgorithmParameterSpec _iv;

	public BlowfishCriptor(String key, String iv) {

		super(Type.Blowfish, new SecretKeySpec(key.getBytes(), "Blowfish"), iv);

        // Blowfish has an 8-byte block, so CBC init fails unless the IV string encodes to exactly
        // 8 bytes in the platform default charset.
        _iv = new IvParameterSpec(iv.getBytes());
	}

	@Override
	public byte[] encrypt(String buffer) {
		byte[] result;
		try {
			Cipher encryptCipher = Cipher.getInstance(getTransformation());
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.getKey(), _iv);
			result = encryptCipher.doFinal(buffer.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	@Override
	public String decrypt(byte[] buffer) throws Exception {
		try {
			Cipher decryptCipher = Cipher.getInstance(getTransformation());
			decryptCipher.init(Cipher.DECRYPT_MODE, this.getKey(),
					_iv);
			byte[] decdata = decryptCipher.doFinal(buffer);
			return new String(decdata, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	@Override
	public byte[] encrypt(byte[] byteBuffer) {
		byte[] result;
		try {
			Cipher encryptCipher = Cipher.getInstance(getTransformation());
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.getKey(), _iv);
			result = encryptCipher.doFinal(byteBuffer);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public byte[] decryptByte(byte[] buffer) throws Exception {
		try {
			Cipher decryptCipher = Cipher.getInstance(getTransformation());
			decryptCipher.init(Cipher.DECRYPT_MODE, this.getKey(),
					_iv);
			return decryptCipher.doFinal(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}
}
