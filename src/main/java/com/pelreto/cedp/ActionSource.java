/*
 * Producer of actions that sinks register with and unregister from.
 */
package com.pelreto.cedp;

public interface ActionSource {
    public void addActionSink(ActionSink sink);
    public void removeActionSink(ActionSink sink);
}
