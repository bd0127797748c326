/*
 * Coroutine exception handler element registered under the key passed to the constructor. Its
 * handleException has an empty body, so exceptions routed to it are neither logged nor rethrown.
 */
package app.webrtc4;

import kotlinx.coroutines.CoroutineExceptionHandler;

import xj.AbstractCoroutineContextElement;
import xj.CoroutineContext;
import xj.g_2;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public CoroutineErrorHandler(g_2 key) {
      super(key);
   }

   @Override
   public final void handleException(CoroutineContext context, Throwable exception) {
   }
}
