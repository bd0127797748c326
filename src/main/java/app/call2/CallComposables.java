/*
 * Creates one static u2.e_2 at class load, shared by all callers.
 */
package app.call2;

public abstract class CallComposables {
    public static final u2.e_2 callLambda = new u2.e_2(false, 1497016651, DownloadEvent.a);
}
