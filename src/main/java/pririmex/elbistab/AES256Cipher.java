package pririmex.elbistab;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with a 32-character key; the IV is the key's first 16 bytes.
 * The cipher text is kept as Base64 text.
 */
public class AES256Cipher
{
	public static String AES_Encode(String str, String key) throws Exception
	{
		byte[] keyData = key.getBytes("UTF-8");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));

		return Base64.encodeToString(c.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String AES_Decode(String str, String key) throws Exception
	{
		byte[] keyData = key.getBytes("UTF-8");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));

		return new String(c.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
	}
}
