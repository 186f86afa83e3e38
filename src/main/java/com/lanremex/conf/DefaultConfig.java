/*
 * Adds nothing to GoEpowerConfig, so it keeps that class's hosts, endpoints and LIVE default
 * scope.
 */
package com.lanremex.conf;

public class DefaultConfig extends GoEpowerConfig {

}
