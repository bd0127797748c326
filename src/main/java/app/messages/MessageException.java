/*
 * Final exception carrying only a message, passed unchanged to BaseException.
 */
package app.messages;

import app.errors.BaseException;

public final class MessageException extends BaseException {
    
    public MessageException(String message) {
        super(message);
    }
  
}
