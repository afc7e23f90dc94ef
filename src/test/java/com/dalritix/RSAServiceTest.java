package com.dalritix;

import static org.junit.Assert.assertEquals;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;

import javax.crypto.Cipher;

import org.junit.Test;

/** Plain JUnit: keys generated here, handed in as decimal numbers. */
public class RSAServiceTest {
	private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	@Test
	public void encryptsToTheCustomAlphabetAndDecryptsBack() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// The key is 1024 bits.
		generator.initialize(1024);
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
		RSAService service = new RSAService(null);
		// Order: modulus, public exponent, private exponent, each as a decimal string.
		service.setValue(key.getModulus().toString(), key.getPublicExponent().toString(),
				key.getPrivateExponent().toString());

		// The non-ASCII characters check that multi-byte text survives the round trip.
		String text = "寿光 city 123";
		String sealed = service.encrypt(text);
		assertEquals(text, service.decrypt(sealed));

		// Mapped back to the standard alphabet, the same text opens with a plain JDK cipher.
		StringBuilder standard = new StringBuilder();
		for (char c : sealed.toCharArray()) {
			// Each character is carried to the same index in the standard alphabet, while '='
			// padding is kept as is.
			standard.append(c == '=' ? c : STANDARD.charAt(new String(RSAService.encodingTable, "US-ASCII").indexOf(c)));
		}
		// The JDK's plain "RSA" uses PKCS#1 v1.5 padding, so this decrypt only passes if the
		// service pads the same way.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, key);
		assertEquals(text, new String(cipher.doFinal(java.util.Base64.getDecoder().decode(standard.toString()))));
		// "Man" is TWFu in the standard alphabet: indexes 19, 22, 5, 46.
		assertEquals("TW8Q", new String(Base64.encode(RSAService.encodingTable, "Man".getBytes())));
	}
}
