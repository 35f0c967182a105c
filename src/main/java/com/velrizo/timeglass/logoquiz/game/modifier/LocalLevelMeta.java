/*
 * Parses one level-metadata line of the form id|name|index; for example, "12|Sports|3" gives id
 * 12, name Sports and insertion index 3.
 */
package com.velrizo.timeglass.logoquiz.game.modifier;

import org.apache.commons.lang.StringUtils;

public class LocalLevelMeta {

    final int id;
    final String name;

    final int index;

    public LocalLevelMeta(String line) {
        String[] split = StringUtils.splitByWholeSeparator(line, "|");
        this.id = Integer.valueOf(split[0]);
        this.name = split[1];
        this.index = Integer.valueOf(split[2]);
    }
}
