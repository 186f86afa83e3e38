package com.lanremex.conf;

/**
 * Marks a per-product configuration. ConfigBase implements it.
 */
public interface IConfig {

}
