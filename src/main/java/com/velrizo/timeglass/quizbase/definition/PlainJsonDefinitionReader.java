/*
 * Reads the whole raw resource as UTF-8 text and hands it to the inherited parseJson, which turns
 * it into the level definitions.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * The raw resource holds the level definitions as plain UTF-8 JSON.
 */
public class PlainJsonDefinitionReader extends DefinitionReader
{
	@Override
	public List<LevelDefinition> read(Context context, int definitionResId)
	{
		// Try-with-resources closes the resource stream whether parsing succeeds or throws.
		try (InputStream in = context.getResources().openRawResource(definitionResId))
		{
			return parseJson(IOUtils.toString(in, "UTF-8"));
		}
		catch (Exception e)
		{
			// Any read or parse failure becomes unchecked, so the caller never gets a partial
			// list.
			throw new RuntimeException("Cannot read quiz definition", e);
		}
	}
}
