/*
 * Holds three fixed message strings as public constants and has no other behaviour.
 */
package com.brabera.util.log;

public class ErrorMessage {

    public static final String ERROR_WITH_TIMER_BROADCAST_ID_MESSAGE = "Problem in timerbraodcast";

    public static final String SESSION_ERROR_ID_MESSAGE = "SESSION API MESSAGE";

    public static final String UNSUPPORTED_MEDIA_TYPE = "problem in multipart encode for entity";
}
