/*
 * Base class for the cipher wrappers: it holds the algorithm type and key and maps the type to a
 * JCE transformation string. Subclasses implement the four encrypt and decrypt operations and
 * fetch both values through the protected getters.
 */
package com.zaltalio.oichokabu.crypt;

import com.badlogic.gdx.Gdx;

import javax.crypto.spec.SecretKeySpec;

public abstract class Criptor {

	public enum Type {
		RSA, AES, Blowfish
	}

	private final static String TAG = "Criptor";

	private final Type _type;
	private final SecretKeySpec _key;
	private final String _iv;


	/**
	 * RSA and AES use ECB, which takes no IV, while Blowfish uses CBC and so needs the subclass to
	 * supply an IV.
	 */
	protected String getTransformation(){
		String s;

		switch(_type){
		case RSA:
			s =  "RSA/ECB/PKCS1Padding";
			break;
		case AES:
			s = "AES/ECB/PKCS5Padding";
			break;
		case Blowfish:
			s = "Blowfish/CBC/PKCS5Padding";
			break;
		default:
			s = "";
			break;
		}

		return s;
	}

	public Criptor(Type type, SecretKeySpec key, String iv) {
		_type = type;
		_key = key;
		_iv = iv;
	}

	protected SecretKeySpec getKey(){
		return _key;
	}

	public abstract byte[] encrypt(String buffer);

	public abstract byte[] encrypt(byte[] buffer);

	public abstract String decrypt(byte[] buffer) throws Exception;

	public abstract byte[] decryptByte(byte[] buffer) throws Exception;

	protected void putLog(String msg) {
		Gdx.app.log(TAG, msg);
	}

}
