/*
 * Abstract base whose subclasses all share one static Pool, built once at class load.
 */
package app.continuation;

import app.util.Pool;

public abstract class ContinuationBase {


    public static final Pool pool = new Pool(10);

}
