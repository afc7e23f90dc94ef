/*
 * Encrypts and decrypts strings with RSA, building keys from the modulus and exponent strings
 * stored by setValue, so setValue must run before encrypt or decrypt. encrypt turns the cipher
 * output into text by passing it with encodingTable to Base64.encode. decrypt reverses this with
 * decodingTable and Base64.decode, then decrypts with the private key. Both methods print to
 * standard output and return null when one of the caught checked crypto exceptions is thrown.
 */
package com.dalritix;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAService {

	/**
	 * Key material as strings, handed unchanged to RSATools; these fields stay null until setValue
	 * runs.
	 */
	public String RSA_MODULUS;
	public String RSA_PUBLIC_EXPONENT;
	public String RSA_PRIVATE_EXPONENT;
	
	/**
	 * 64-entry alphabet for the text form of ciphertext, inverted into decodingTable at class
	 * load. Each entry must be unique, or a later position overwrites an earlier one in
	 * decodingTable. Each entry must also be below 128, since a higher byte is negative and fails
	 * the array index in the static block.
	 */
	public static final byte[] encodingTable =
	{
	    (byte) 'A', (byte) 'B', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'H',
	    (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y',
	    (byte) 'z', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
	    (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
	    (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'g', (byte) 'h', (byte) 'i',
	    (byte) 'j', (byte) 'k', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'b',
	    (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
	    (byte) '4', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) '+', (byte) '/'
	};
	
    /**
     * Indexed by character code, it holds that character's position in encodingTable; characters
     * absent from the table keep the default 0.
     */
    public static final byte[] decodingTable = new byte[128];
    
	static {
        for (int i = 0; i < encodingTable.length; i++)
        {
        	decodingTable[encodingTable[i]] = (byte) i;
        }
    }
	
	// Padding named in full: Android's providers read the bare "RSA" as no padding.
	public static final String RSA = "RSA/ECB/PKCS1Padding";
	
	public RSAService(Context ctx){
	}
	
	public void setValue(String MODULUS, String PUBLIC_EXPONENT,String PRIVATE_EXPONENT){
		this.RSA_MODULUS = MODULUS;
		this.RSA_PUBLIC_EXPONENT = PUBLIC_EXPONENT;
		this.RSA_PRIVATE_EXPONENT = PRIVATE_EXPONENT;
	}
	
	public String encrypt(String content) {
		String result = null;
		try {
			PublicKey publicKey = RSATools.getPublicKey(RSA_MODULUS, RSA_PUBLIC_EXPONENT);
			RSATools.getPrivateKey(RSA_MODULUS, RSA_PRIVATE_EXPONENT);
			Cipher cipher = Cipher.getInstance(RSA);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// getBytes uses the platform default charset, and decrypt rebuilds the string with the
			// same default, so both sides must share one charset. With PKCS#1 padding the input
			// may be at most the modulus size in bytes minus 11; longer input throws
			// IllegalBlockSizeException, which is caught and yields null.
			byte[] dataEncode = cipher.doFinal(content.getBytes());
			result = new String(Base64.encode(encodingTable,dataEncode));
			System.out.println("encrypt"+result);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String decrypt(String result) {
		
		System.out.println("decrypt"+result);
		// This decoding runs outside the try, so a null argument, or anything Base64.decode
		// throws, reaches the caller instead of yielding null.
		byte[] dataEncode = Base64.decode(decodingTable,result.getBytes());
		String originalContent = null;
		
		try {
			
			RSATools.getPublicKey(RSA_MODULUS, RSA_PUBLIC_EXPONENT);
			PrivateKey privateKey = RSATools.getPrivateKey(RSA_MODULUS, RSA_PRIVATE_EXPONENT);
			Cipher cipher = Cipher.getInstance(RSA);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] dataDecode = cipher.doFinal(dataEncode);
			originalContent = new String(dataDecode);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return originalContent;
	}
}
