/*
 * Runtime exception carrying a Play Games Status, whose getMessage appends that status directly to
 * the given message text with no separator.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.google.android.gms.common.api.Status;

public class SnapshotException extends RuntimeException {
    private final String message;
    private final Status status;

    public SnapshotException(String message, Status status) {

        this.message = message;
        this.status = status;
    }

    @Override
    public String getMessage() {
        return new StringBuilder(message).append(status).toString();
    }
}
