/*
 * Loads a quiz definition from a raw resource, decrypts all of its bytes with DES and passes the
 * resulting UTF-8 JSON text to the inherited parseJson to build the level list. Any failure while
 * copying, decrypting or parsing is rethrown as a RuntimeException, so callers get either a full
 * list or an exception.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.IOUtils;

public class ByteDefinitionReader extends DefinitionReader
{
	@Override
	public List<LevelDefinition> read(Context context, int definitionResId)
	{
		Logger.log("Decoding quiz definition.");

		InputStream in = context.getResources().openRawResource(definitionResId);
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try
		{
			IOUtils.copy(in, os);
			List<LevelDefinition> result = parseJson(unbox(os.toByteArray()));
			Logger.log("Decoding complete.");
			return result;
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot read quiz definition");
		}
	}

	// DECODE THE DEFINITION

	private String unbox(byte[] symSource) throws Exception
	{
		// The key is built from a fixed string; the resource must have been encrypted with the
		// same key bytes.
		DESKeySpec dks = new DESKeySpec("CHANGEME".getBytes("UTF8"));
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey key = skf.generateSecret(dks);
		// Uses the provider's default mode and padding for DES, which must match those used to
		// encrypt the resource.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(symSource), "UTF-8");
	}
}
