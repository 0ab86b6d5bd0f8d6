/*
 * Check box whose selected state shows the locked icon and unselected state the unlocked icon;
 * init sets both and the constructor calls it.
 */
package com.telmelia.ui;

import com.telmelia.support.LayoutHelper;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class LockCheckBox extends JCheckBox {
    Icon lockedIcon = LayoutHelper.loadIcon("locked.png"); //$NON-NLS-1$

    Icon unlockedIcon = LayoutHelper.loadIcon("unlocked.png"); //$NON-NLS-1$

    public LockCheckBox(String label) {
        super(label);
        init();
    }

    public void init() {
        setSelectedIcon(lockedIcon);
        setIcon(unlockedIcon);
    }
}
