/*
 * Receiver that an action source hands each action to.
 */
package com.pelreto.cedp;

public interface ActionSink {
    public void push(Action action);
}
