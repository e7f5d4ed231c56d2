package com.android.client;

/**
 * Empty class with no members; nothing here is called or overridden.
 */
public class UnityPlayerActivity2021 {}
