package com.lormetix.adn.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's thread for background work. */
public class SdkExecutors {
    public static final ExecutorService background = Executors.newSingleThreadExecutor();
}
