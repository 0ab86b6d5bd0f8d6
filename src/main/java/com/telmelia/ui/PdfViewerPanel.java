/*
 * Shows one page of a PDF document as an image at the current zoom, drawn inside a fixed 315x445
 * view that the user can pan by dragging. setDocument parses the bytes and calls goToPage, which
 * picks and clamps the page; refresh then renders currentPage into pageImage and repaints
 * pageView. Zoom controls change zoom and call refresh, while dragging only moves the offset and
 * repaints the same image. The page counter and drag offsets are static, so every instance shares
 * them. The toolbar with the navigation and zoom buttons is built here but not added to the panel;
 * callers place it through getToolbar.
 */
package com.telmelia.ui;

import com.soltetix.Messages;
import com.telmelia.support.LayoutHelper;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.nio.ByteBuffer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class PdfViewerPanel extends JPanel {
    PdfViewerPanel viewer = this;
    /**
     * Rendering scale; the constructor starts it at 0.41, and every control keeps it between
     * ZOOM_MIN and ZOOM_MAX.
     */
    private double zoom = 1.0;
    public static final float ZOOM_STEP_SMALL = 0.05F;
    public static final float ZOOM_MIN = 0.2F;
    public static final float ZOOM_MAX = 2.0F;

    private JButton zoomOutButton = new JButton(LayoutHelper.loadIcon("zoom-.gif")); //$NON-NLS-1$
    private JButton zoomInButton = new JButton(LayoutHelper.loadIcon("zoom+.gif")); //$NON-NLS-1$
    private JButton firstPageButton = new JButton(LayoutHelper.loadIcon("firstpage.gif")); //$NON-NLS-1$
    private JButton lastPageButton = new JButton(LayoutHelper.loadIcon("lastpage.gif")); //$NON-NLS-1$
    private JButton nextPageButton = new JButton(LayoutHelper.loadIcon("nextpage.gif")); //$NON-NLS-1$
    private JButton prevPageButton = new JButton(LayoutHelper.loadIcon("prevpage.gif")); //$NON-NLS-1$
    public JLabel progressLabel = new JLabel(LayoutHelper.loadIcon("progress.gif")); //$NON-NLS-1$
    private JLabel pageLabel = new JLabel(""); //$NON-NLS-1$

    private JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private Image pageImage = null;

    /**
     * Fills the view dark grey, then clamps the pan offset to the current image size before
     * drawing, so a zoom change that shrinks the image can't leave it stranded off screen; an
     * IllegalArgumentException while painting is swallowed.
     */
    public JPanel pageView = new JPanel() {
        public void paintComponent(Graphics g) {
            try {
                g.setColor(Color.darkGray);
                g.fillRect(0, 0, pageView.getWidth(), pageView.getHeight());

                if (pageImage != null) {
                    clampOffset();
                    g.drawImage(pageImage, offsetX, offsetY, null);
                }
                g.dispose();
            } catch (IllegalArgumentException e) {
            }
        }
    };
    public JLayeredPane layeredPane = new JLayeredPane();

    private PDFFile pdfFile;
    private PDFPage currentPage;
    /**
     * Static, so shared by every instance: pageNumber is 1-based, offsetX/offsetY place the
     * image's top-left corner in pageView, and lastX/lastY hold the last pointer position for
     * dragging.
     */
    private static int pageNumber = 1, offsetX = -10, offsetY = -10, lastX = 0, lastY = 0;

    public PdfViewerPanel() {
        zoom = 0.41;
        offsetX = 31;
        offsetY = 23;

        firstPageButton.setToolTipText(Messages.getString("Zurueck10SeitenToolTip")); //$NON-NLS-1$
        lastPageButton.setToolTipText(Messages.getString("Vor10SeitenToolTip")); //$NON-NLS-1$
        nextPageButton.setToolTipText(Messages.getString("SeiteVorToolTip")); //$NON-NLS-1$
        prevPageButton.setToolTipText(Messages.getString("SeiteZurueckToolTip")); //$NON-NLS-1$
        zoomInButton.setToolTipText(Messages.getString("ReinZoomToolTip")); //$NON-NLS-1$
        zoomOutButton.setToolTipText(Messages.getString("RausZoomToolTip")); //$NON-NLS-1$

        toolbar.setOpaque(false);
        toolbar.add(firstPageButton);
        toolbar.add(prevPageButton);
        toolbar.add(pageLabel);
        toolbar.add(nextPageButton);
        toolbar.add(lastPageButton);
        toolbar.add(new JLabel("  ")); //$NON-NLS-1$
        toolbar.add(zoomInButton);
        toolbar.add(zoomOutButton);

        add(layeredPane);
        setOpaque(false);
        setPreferredSize(new Dimension(360, 460));
        setMinimumSize(new Dimension(360, 460));
        setMaximumSize(new Dimension(360, 460));

        layeredPane.add(pageView, new Integer(0));
        layeredPane.add(progressLabel, new Integer(1));
        layeredPane.setPreferredSize(new Dimension(315, 445));

        // A 40x40 label at 137,202 is centred at 157,222, the middle of the 315x445 page view, on
        // the layer above it.
        progressLabel.setLocation(137, 202);
        progressLabel.setSize(40, 40);

        pageView.setOpaque(false);
        pageView.setBounds(0, 0, 315, 445);
        pageView.setCursor(new Cursor(Cursor.HAND_CURSOR));
        pageView.setBorder(BorderFactory.createEtchedBorder());
        pageView.setPreferredSize(new Dimension(315, 445));
        pageView.setMinimumSize(new Dimension(315, 445));
        pageView.setMaximumSize(new Dimension(315, 445));

        pageView.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click zooms in by ZOOM_MAX/10, that is 0.2, capped at ZOOM_MAX.
                if (e.getClickCount() == 2) {
                    zoom += ZOOM_MAX / 10;
                    if (zoom > ZOOM_MAX)
                        zoom = ZOOM_MAX;
                    refresh();
                }
            }
        });
        pageView.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Rolling the wheel away from the user gives a negative rotation, so negating it
                // makes that zoom in; two notches from 0.41 give 0.51.
                int direction = -1 * e.getWheelRotation();
                zoom += direction * ZOOM_STEP_SMALL;
                if (zoom > ZOOM_MAX)
                    zoom = ZOOM_MAX;
                if (zoom < ZOOM_MIN)
                    zoom = ZOOM_MIN;
                refresh();
            }
        });
        pageView.addMouseMotionListener(new MouseMotionListener() {

            public void mouseMoved(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
            }

            // The pointer's movement since the last event shifts the offset; a repaint is enough
            // because the rendered image is unchanged.
            public void mouseDragged(MouseEvent e) {
                offsetX += e.getX() - lastX;
                offsetY += e.getY() - lastY;

                pageView.repaint();

                lastX = e.getX();
                lastY = e.getY();
            }
        });

        zoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoom += 0.1F;
                if (zoom > ZOOM_MAX)
                    zoom = ZOOM_MAX;
                refresh();
            }
        });

        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoom -= 0.1F;
                if (zoom < ZOOM_MIN)
                    zoom = ZOOM_MIN;
                refresh();
            }
        });

        prevPageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goToPage(pageNumber - 1);
                refresh();
            }
        });

        nextPageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goToPage(pageNumber + 1);
                refresh();
            }
        });

        // These two buttons jump ten pages; goToPage clamps, so from page 4 this one lands on page
        // 1.
        firstPageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goToPage(pageNumber - 10);
                refresh();
            }
        });

        lastPageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goToPage(pageNumber + 10);
                refresh();
            }
        });
    }

    public JPanel getToolbar() {
        return toolbar;
    }

    /**
     * Keeps the image within a 4-pixel margin of pageView and requires a non-null pageImage, which
     * paintComponent checks first. When the image is wider than the view, offsetX may range from
     * view minus image minus 4 up to 4, so either edge can be dragged into sight: view 315 and
     * image 400 give -89..4. When it fits, the range is 4 up to view minus image minus 4: image
     * 200 gives 4..111. Within 8 pixels of the view size the upper bound falls below 4 and, being
     * checked last, wins: image 310 gives 1.
     */
    public void clampOffset() {
        if (pageView.getWidth() - pageImage.getWidth(null) < 0) {
            if (offsetX < pageView.getWidth() - pageImage.getWidth(null) - 4)
                offsetX = pageView.getWidth() - pageImage.getWidth(null) - 4;
            if (offsetX > 4)
                offsetX = 4;
        } else {
            if (offsetX < 4)
                offsetX = 4;
            if (offsetX > pageView.getWidth() - pageImage.getWidth(null) - 4)
                offsetX = pageView.getWidth() - pageImage.getWidth(null) - 4;
        }
        if (pageView.getHeight() - pageImage.getHeight(null) < 0) {
            if (offsetY < pageView.getHeight() - pageImage.getHeight(null) - 4)
                offsetY = pageView.getHeight() - pageImage.getHeight(null) - 4;
            if (offsetY > 4)
                offsetY = 4;
        } else {
            if (offsetY < 4)
                offsetY = 4;
            if (offsetY > pageView.getHeight() - pageImage.getHeight(null) - 4)
                offsetY = pageView.getHeight() - pageImage.getHeight(null) - 4;
        }
    }

    /**
     * A null buffer clears the document and blanks the view. If parsing or loading page 1 throws,
     * currentPage is cleared and the trace printed, but refresh isn't called, so the old image
     * stays until the next refresh.
     */
    public void setDocument(ByteBuffer b) {
        if (b == null) {
            pdfFile = null;
            currentPage = null;
            refresh();
            return;
        }
        try {
            pdfFile = new PDFFile(b);
            goToPage(1);
            refresh();
        } catch (Exception e) {
            currentPage = null;
            e.printStackTrace();

        }
    }

    /**
     * Does nothing before a document is loaded. Clamps n to 1..getNumPages, loads that page and
     * sets the n/total label; callers render the page with refresh.
     */
    public void goToPage(int n) {
        if (pdfFile == null)
            return;

        pageNumber = n;
        if (pageNumber < 1)
            pageNumber = 1;
        if (pageNumber > pdfFile.getNumPages())
            pageNumber = pdfFile.getNumPages();

        currentPage = pdfFile.getPage(pageNumber);

        pageLabel.setText(pageNumber + "/" + pdfFile.getNumPages()); //$NON-NLS-1$
    }

    /**
     * The image is the page's bounding-box size times zoom, truncated: a 595x842 box at 0.41 gives
     * 243x345. With no page, pageImage becomes null and only the grey background is painted.
     */
    public void refresh() {
        if (currentPage == null) {
            pageImage = null;
        } else {
            Rectangle rect = new Rectangle(0, 0, (int) currentPage.getBBox().getWidth(),
                    (int) currentPage.getBBox().getHeight());
            // The two true flags make PDFRenderer draw the page background and wait for rendering
            // to finish.
            pageImage = currentPage.getImage((int) (rect.getWidth() * zoom), (int) (rect
                    .getHeight() * zoom), rect,
            // ImageObserver
                    null,
                    true, true
                    );
        }
        pageView.repaint();
    }
}
