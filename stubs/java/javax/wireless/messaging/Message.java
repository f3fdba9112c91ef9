/*
 * Stand-in for the phone's WMA (JSR-120) API, which no Maven artifact provides: only the members
 * the application calls. See README, "Stand-ins".
 */
package javax.wireless.messaging;

/**
 * A message a MessageConnection sends.
 */
public interface Message {
}
