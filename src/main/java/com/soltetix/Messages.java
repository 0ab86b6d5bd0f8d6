package com.soltetix;

/**
 * Returns Strings for a given "message key".
 */
public class Messages {

    /**
     * Shared by all callers; until setHandler is called, getString returns "@" + key.
     */
    private static MessageHandler handler = new DefaultMessageHandler();
    
    public static void setHandler(MessageHandler handler) {
        // Replaces the handler for every later call; a null handler makes getString and
        // reportError throw.
        Messages.handler = handler;
    }
    
    public static MessageHandler getHandler () {
        return handler;
    }
    
    /**
     * Encapsulates a call to the currently active MessageHandler.
     * getString ( key ) is a shortcut for Messages.getHandler().getString ( key );
     */
    public static String getString(String key) {
        return handler.getString ( key );
    }
    
    /**
     * Encapsulates a call to the currently active MessageHandler.
     * reportError ( message, exception ) is a shortcut for Messages.getHandler().reportError ( message, exception );
     */
    public static void reportError(String message,Exception exception) {
        handler.reportError ( message, exception );
    }
    
}
