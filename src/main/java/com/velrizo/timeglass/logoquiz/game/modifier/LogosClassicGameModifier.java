/*
 * Injects country-specific classic levels into an already loaded game. Level contents come from
 * the raw questions_local definitions, looked up by id. Which of those levels appear, their names
 * and their positions come from a string array chosen by the real country code, falling back to
 * the US list. Each metadata line becomes a QuizLevel whose unlock threshold is derived from its
 * target index and a handicap that depends on the game mode. That level is then added to the game
 * at the same index.
 */
package com.velrizo.timeglass.logoquiz.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.logoquiz.R;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizGame;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.modifier.GameModifier;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogosClassicGameModifier implements GameModifier {

    private static final String DEFAULT_LEVELS_CONFIG = "localLevels_US";

    @Override
    public void modifyGame(Context applicationContext, QuizGame game) {
        Logger.log("LogosClassicGameModifier: will change your game! :p");

        List<LevelDefinition> localLevels = GameState.getDefinitionReader().read(applicationContext, R.raw.questions_local);
        // A capacity of twice the list size keeps the map under the default 0.75 load factor, so
        // filling it never triggers a rehash.
        Map<String, LevelDefinition> localLevelsById = new HashMap<>(localLevels.size() * 2);
        for (LevelDefinition localLevel : localLevels) {
            localLevelsById.put(localLevel.getId(), localLevel);
        }
        List<LocalLevelMeta> localLevelMetaList = getLocalLevelMetaList(applicationContext);
        // Reversing makes the levels get added to the game in the opposite order from the one in
        // which the string array lists them.
        Collections.reverse(localLevelMetaList); //to add localLevels one by one from bottom to top

        int answersHandicap = game.getGameMode().isClassic() ? Constants.BASE_ANSWERS_HANDICAP : Constants.EXPERT_ANSWERS_HANDICAP; //depends on game mode

        for (LocalLevelMeta localLevelMeta : localLevelMetaList) {
            // Meta ids are ints but definition ids are strings, so the lookup converts the id
            // first. Every id listed in the chosen array must exist in questions_local.
            LevelDefinition levelDefinition = localLevelsById.get(String.valueOf(localLevelMeta.id));
            // Inserted levels are always marked CLASSIC whatever mode the game runs in; only the
            // threshold handicap follows the mode.
            QuizLevel insert = new QuizLevel(localLevelMeta.id, localLevelMeta.name,
                    QuizGame.calculateThreshold(localLevelMeta.index, answersHandicap), GameMode.CLASSIC, levelDefinition.getCustomBackground(), levelDefinition.getQuestions()
            );
            game.addLevel(localLevelMeta.index, insert);
        }
    }

    private List<LocalLevelMeta> getLocalLevelMetaList(Context applicationContext) {
        List<LocalLevelMeta> localLevelMetaList = new ArrayList<>();
        for (String levelMeta : applicationContext.getResources().getStringArray(getLevelSourceResId(applicationContext))) {
            localLevelMetaList.add(new LocalLevelMeta(levelMeta));
        }
        return localLevelMetaList;
    }

    /**
     * A positive resource id is treated as found; otherwise the default US array name is resolved
     * instead.
     */
    private int getLevelSourceResId(Context applicationContext) {
        String levelSourceName = "localLevels_" + GameState.getRealCountryCode();
        int resourceId = Utils.getResourceByName(applicationContext, levelSourceName, "array");
        if (resourceId > 0) {
            Logger.log("Loading local levels from %s", levelSourceName);
            return resourceId;
        }
        Logger.log("Loading local levels from default %s", DEFAULT_LEVELS_CONFIG);
        return Utils.getResourceByName(applicationContext, DEFAULT_LEVELS_CONFIG, "array");
    }

}
