package com.soltetix;

import java.util.Set;

/**
 * Text lookup and error reporting behind Messages, installed through Messages.setHandler.
 */
public interface MessageHandler {
    
    /**
     * Berichtet Warnungen und Fehler.
     * 
     * @param message Eine kurze Fehlerbeschreibung.
     * @param exception Die aufgetretene Exception.
     */
    public void reportError ( String message, Exception exception );
    
    public String getString ( String key );
    
    public boolean isActive ();
    
    public void registerKey ( String registeredKey );
    
    public Set<String> getRegisteredKeys ();
    
}
