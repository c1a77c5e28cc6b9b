package de.talnolor.android;

/**
 * A message box of the native library that is being shown. {@link JNICallback} holds at most one.
 */
interface MessageBoxHandler {
}
