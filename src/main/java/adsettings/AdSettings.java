package adsettings;

/**
 * Settings handed to AdManager.setup with the ads; AdManagerImpl reads none of them.
 */
public class AdSettings {
}
