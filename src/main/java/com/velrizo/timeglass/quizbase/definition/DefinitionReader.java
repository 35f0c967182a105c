/*
 * Base class for readers that turn a raw resource into level definitions: subclasses fetch and
 * decode the text, then call parseJson. The anonymous TypeToken keeps the List<LevelDefinition>
 * element type, so Gson builds LevelDefinition objects.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public abstract class DefinitionReader
{
	public abstract List<LevelDefinition> read(Context context, int definitionResId);

	protected List<LevelDefinition> parseJson(String definitionString)
	{
		Gson gson = new Gson();
		return gson.fromJson(definitionString, new TypeToken<List<LevelDefinition>>()
		{
		}.getType());
	}
}
