/*
 * Base callback whose refresh does nothing unless a subclass overrides it.
 */
package com.telmelia;

public class Refreshable {

    public void refresh() {
        // do nothing
    }
    
}
