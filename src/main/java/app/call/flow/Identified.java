/*
 * Contract for objects that report a string id and a name.
 */
package app.call.flow;

public interface Identified {
    String getId();

    String getName();
}
