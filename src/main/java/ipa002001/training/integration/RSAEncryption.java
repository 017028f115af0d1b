/*
 * Turns a string into RSA ciphertext bytes under a public key that is read from a raw resource on
 * first use and then cached in a static field. encryptData asks getPublicKey for the key on every
 * call, and only the first successful call reads and parses the resource.
 */
package ipa002001.training.integration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

import ipa002001.training.R;
import ipa002001.training.TrainingApplication;

/**
 * Encrypts the security token's text with the service's RSA public key, which ships with the app
 * as res/raw/public_key (Base64 of the X.509 key).
 */
public class RSAEncryption {

	private static PublicKey publicKey;

	public static byte[] encryptData(String data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
			// PKCS#1 v1.5 padding takes at most the key's byte length minus 11 bytes of UTF-8
			// input; longer data makes doFinal fail, which is rethrown as an IOException like
			// every GeneralSecurityException here.
			return cipher.doFinal(data.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls do not both parse the key. It needs
	 * TrainingApplication.onCreate to have run, because that sets the instance used to open the
	 * resource.
	 */
	private static synchronized PublicKey getPublicKey() throws IOException,
			GeneralSecurityException {
		if (publicKey == null) {
			InputStream in = TrainingApplication.getInstance().getResources()
					.openRawResource(R.raw.public_key);
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int read; (read = in.read(buffer)) != -1;) {
					text.write(buffer, 0, read);
				}
				byte[] der = Base64.decode(text.toString("US-ASCII"), Base64.DEFAULT);
				publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
			} finally {
				in.close();
			}
		}
		return publicKey;
	}
}
