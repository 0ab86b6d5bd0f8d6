package com.soltetix;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the default message handler. It writes error reports to System.out
 * and returns the message key prefixed by "@".
 */
public class DefaultMessageHandler implements MessageHandler {

    /**
     * Duplicate registrations of the same key are ignored by the set.
     */
    private Set<String> registeredKeys = new HashSet<String>();
    
    @Override
    public void reportError(String message, Exception exception) {
        System.out.println("MILIEUFILM-CONTROLLER: Fehler: " + message);
        // exception must not be null, or this line throws.
        exception.printStackTrace();
    }

    @Override
    public String getString(String key) {
        // Returns the key with an "@" prefix, e.g. "Oeffnen" gives "@Oeffnen", so untranslated
        // keys stay visible.
        return "@" + key;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void registerKey(String key) {
        registeredKeys.add ( key );
    }
    
    @Override
    public Set<String> getRegisteredKeys () {
        // Returns the live set, not a copy, so callers' changes affect this handler.
        return registeredKeys;
    }
    
}
