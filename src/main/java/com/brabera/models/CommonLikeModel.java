/*
 * Plain public fields, so a JSON parser such as Gson can fill them by key name.
 */
package com.brabera.models;

/**
 * Reply of the like / preference update request.
 */
public class CommonLikeModel {
    public String status;
    public Integer code;
    public String message;
    public Object data;
}
