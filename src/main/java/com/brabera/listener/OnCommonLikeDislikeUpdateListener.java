package com.brabera.listener;

/**
 * Handed to the movie like/unlike request of ApiCall.
 */
public interface OnCommonLikeDislikeUpdateListener {
}
