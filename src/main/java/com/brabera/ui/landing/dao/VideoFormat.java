package com.brabera.ui.landing.dao;

/**
 * Element of the landing output's mfi list. No caller reads its members.
 */
public class VideoFormat {
}
