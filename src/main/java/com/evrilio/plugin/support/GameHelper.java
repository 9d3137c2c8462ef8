package com.evrilio.plugin.support;

/**
 * The game service's helper that GameServiceMultiPlaySupport is built with and keeps.
 */
public class GameHelper {
}
