/*
 * Declares a single run method that takes no arguments and returns nothing.
 */
package unnamed;

/**
 * A piece of work that TaskRunner runs on its thread.
 */
interface Callback {
    void run();
}
