/*
 * Shows the startup splash image in a window sized to the image and centred on screen, with the
 * readable version, the version number and the build drawn over it. The constructor clears the
 * background and the root pane's opacity, and paint draws only the image and text without calling
 * super.paint.
 */
package com.telmelia;

import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 * Zeigt das Startfenster beim Programmstart an
 */
public class SplashWindow extends JWindow {

    ImageIcon splashIcon;

    public SplashWindow () {
        splashIcon = TimeFormat.getSplashIcon();
        setBackground ( null );
        getRootPane ().setBackground ( null );
        getRootPane ().setOpaque ( false );
        setSize ( splashIcon.getIconWidth (), splashIcon.getIconHeight () );
        LayoutHelper.centerWindow ( this );
    }

    @Override
    public void paint ( Graphics g ) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.drawImage ( splashIcon.getImage (), 0,0, splashIcon.getIconWidth (), splashIcon.getIconHeight (),null );
        g2d.setColor ( Color.darkGray );
        g2d.setFont ( g2d.getFont ().deriveFont ( 10.0f ) );
        g2d.drawString ( Telmelia.versionReadable, 20, 20 );
        g2d.drawString ( Telmelia.VERSION+" ("+Telmelia.build+")", 20, 40 );
    }


}
