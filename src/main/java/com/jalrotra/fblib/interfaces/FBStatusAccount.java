package com.jalrotra.fblib.interfaces;

/**
 * Listener for changes of the account's status.
 */
public interface FBStatusAccount {
}
