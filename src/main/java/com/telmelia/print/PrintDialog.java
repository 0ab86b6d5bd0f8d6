package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.MessageDialog;
import com.telmelia.ReportHost;
import com.telmelia.TimeFormat;
import com.telmelia.model.Resource;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.Refreshable;
import com.soltetix.Messages;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPrintPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The big print dialog. Its content is made from the different print panels.
 */
public class PrintDialog extends JDialog {
	/**
	 * While greater than zero, tab changes are ignored.
	 */
	public int suppressEvents = 0;

	/**
	 * This dialog, for use inside the listeners.
	 */
	protected PrintDialog dialog = this;

	/**
	 * Constant used to generate Rich Text Format in the clipboard Transferable.
	 */
	public DataFlavor rtfFlavor = new DataFlavor("text/rtf", "Rich Formatted Text");

	/**
	 * Constant to activate PDF generation mode.
	 */
	public static final int FORMAT_PDF = 0;

	/**
	 * Constant to activate RTF generation mode.
	 */
	public static final int FORMAT_RTF = 1;

	/**
	 * Constant to activate text table generation mode.
	 */
	public static final int FORMAT_TEXT = 2;

	/**
	 * Constant to activate clipboard mode.
	 */
	public static final int FORMAT_CLIPBOARD = 3;
	
	/**
	 * Constant for printing into default printer device
	 */
	public static final int FORMAT_PRINT = 4;
	

	/**
	 * The current generation mode. Contains one of the FORMAT_XX constants.
	 */
	public int format = -1;

	/**
	 * The tabs of this dialog.
	 */
	protected JTabbedPane tabs = new JTabbedPane();
	
	/**
	 * The currently active print settings panel.
	 */
	protected PrintPanel currentPanel = null;
	
	/**
	 * The "Erstellen" button at the bottom of the dialog.
	 */
	protected JButton generateButton = new JButton();

	/**
	 * The "Delete" button at the bottom of the dialog.
	 */
	protected JButton deleteButton = new JButton(Messages.getString("DruckAuswahlLoeschen"));

	/**
	 * The "Schliessen" button at the bottom of the dialog.
	 */
	protected JButton closeButton = new JButton(Messages.getString("Schliessen"));
	
	/**
	 * The text label inside the dialog, which is shown when only selected items are printed.
	 */
	protected JLabel infoLabel = new JLabel(Messages.getString("NurAuswahlDruckenHinweis"));

	/**
	 * Tabbed pane with lists print tab.
	 */
	TabbedPrintPanel listsTab = new TabbedPrintPanel();

	/**
	 * Tabbed pane with plan-related tabs.
	 */
	TabbedPrintPanel planTab = new TabbedPrintPanel();

	/**
	 * Tabbed pane with excerpt print tabs.
	 */
	TabbedPrintPanel excerptTab = new TabbedPrintPanel();

	/**
	 * Category index set by configure; -1 or a value of 0 and above
	 * enables different list tabs.
	 */
	public int elementIndex = 0;
	
	/**
	 * Like elementIndex, but for items instead of one category
	 */
	public List<Resource> selectedItems = null;

	
	/**
	 * Tab that was last opened
	 */
	public static int lastTabIndex = 0;

	/**
	 * Subtab that was last opened with the lastTabIndex set
	 */
	public static int lastSubTabIndex = 0;
	
	/**
	 * @param parent
	 * @param title
	 */
	public PrintDialog(JFrame parent, String title) {
		// The dialog is modal.
		super(parent, title, true);
		// Initialize tabs
		this.planTab.tabbedPane.addTab(Messages.getString("Waagerecht"), new DrehplanPrintPanel());
		this.planTab.tabbedPane.addTab(Messages.getString("VertikaleStaebchen"), new SchedulePrintPanel());
		this.planTab.tabbedPane.addTab(Messages.getString("Drehfolge"), new DrehfolgePrintTab());

		this.tabs.addTab(Messages.getString("Drehplan"), this.planTab);

		this.listsTab.tabbedPane.addTab(Messages.getString("Drehplanlegende"), new LegendPagePanel());
		this.listsTab.tabbedPane.addTab(Messages.getString("Drehzeiten"), new PrintOptionsPanel2());
		this.listsTab.tabbedPane.addTab(Messages.getString("Stabliste"), new CastPrintPanel());
		this.listsTab.tabbedPane.addTab(Messages.getString("Motivliste"), new MotivListPrinter());
		this.listsTab.tabbedPane.addTab(Messages.getString("BilderProElement"), new PictureExportPanel());

		this.tabs.addTab(Messages.getString("Listen"), this.listsTab);

		this.excerptTab.tabbedPane.addTab(Messages.getString("Bildauszuege"), new PrintOptionsPanel(false));
		this.excerptTab.tabbedPane.addTab(Messages.getString("AuszuegeProElement"), new PrintOptionsPanel(true));

		this.tabs.addTab(Messages.getString("Auszuege"), this.excerptTab);

		this.tabs.addTab(Messages.getString("Kalender"), new CalendarPrintPanel());
		this.tabs.addTab(Messages.getString("Disposition"), new DispositionPanel());

		// Layout the dialog
	    this.infoLabel.setForeground(Color.red);
	    this.infoLabel.setHorizontalAlignment(JLabel.CENTER);
		GridBagLayout bagLayout = new GridBagLayout();
		getContentPane().setLayout(bagLayout);
		GridBagLayout bagLayout_ = new GridBagLayout();
		JPanel buttonPanel = new JPanel(bagLayout_);
		LayoutHelper.addToGrid(buttonPanel, bagLayout_, this.deleteButton, 4, 3, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHEAST);
		LayoutHelper.addToGrid(buttonPanel, bagLayout_, this.closeButton, 5, 3, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTHEAST);
		LayoutHelper.addToGrid(buttonPanel, bagLayout_, this.generateButton, 6, 3, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTHEAST);
		LayoutHelper.addToGrid(this, bagLayout,	this.infoLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), GridBagConstraints.NORTH);
		LayoutHelper.addToGrid(this, bagLayout,	this.tabs, 0, 1, 1, 1, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, bagLayout,	buttonPanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.NORTHEAST);
		getRootPane().setDefaultButton(this.generateButton);
		setResizable(true);
		
		// Add listeners
		this.tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Every top-level tab must implement ReportHost, or this cast fails.
				if (PrintDialog.this.suppressEvents > 0)	return;
				PrintDialog.this.currentPanel = ((ReportHost)tabs.getSelectedComponent()).getPrintSettings();
				PrintDialog.this.currentPanel.setIndex(PrintDialog.this.format);
			}
		});
		this.deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Drops the selected items and returns to full-document mode with elementIndex 0.
				configure(null, 0, false);
			}
		});
		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});
		this.generateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!AppState.isSaveable())	return;
				// the project's print/export protection
				if ((format == FORMAT_PRINT) ? AppState.document.security.isDrucken() : AppState.document.security.isExport()) {
					JOptionPane.showMessageDialog(dialog, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				File file = null;
				switch (PrintDialog.this.format) {
					case FORMAT_PDF:
					case FORMAT_RTF:
						// A null file means the user cancelled. After a write error the dialog
						// stays open.
						file = TimeFormat.chooseFile(dialog, (format == FORMAT_PDF) ? "pdf" : "rtf");	// Ask user for file name
						if (file == null)	return;
						try {
							ByteBuffer buffer = currentPanel.renderPdf(format, true);
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(buffer.array());
							fos.close();
							closeDialog();
						} catch (Exception e) {
							new ErrorDialog(Messages.getString("SichernFehler") + " Code: 7812");
						}
						break;

					case FORMAT_CLIPBOARD:
						// Put the RTF into the Clipboard using the ClipboardTransferable
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ClipboardTransferable(), null);
						if (AppState.settings.ExportiertMeldungAnzeigen) {
							// The callback clears the setting, so the message is not shown again
							// after that.
							MessageDialog messageDialog = new MessageDialog(dialog, Messages.getString("Export"), Messages.getString("ExportiertMeldung"), new Refreshable() { 
								public void refresh() {
									AppState.settings.ExportiertMeldungAnzeigen = false;
								}
							});
							messageDialog.setVisible(true);
						}
						closeDialog();
						break;
					case FORMAT_PRINT:
						try {
							// Printing always renders PDF, whatever the panel's text format.
							PDFFile pdfFile = new PDFFile(currentPanel.renderPdf(FORMAT_PDF, true));
							PDFPrintPage pdfPages = new PDFPrintPage(pdfFile);
							
							PrinterJob pjob = PrinterJob.getPrinterJob();
							PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
							
							Paper pap = new Paper();
							pap.setSize(currentPanel.getSettings().getPaperSize().toPdfRectangle().getWidth(), currentPanel.getSettings().getPaperSize().toPdfRectangle().getHeight());
							// The imageable area covers the whole sheet instead of the printer's
							// default margins.
							pap.setImageableArea(0.0d, 0.0d, pap.getWidth(), pap.getHeight());
							pf.setPaper(pap);
							pf.setOrientation((currentPanel.getSettings().isPortrait()) ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
							
							pjob.setJobName(currentPanel.title + " " + AppState.document.projectInfos.getProdTitel());
							Book book = new Book();
							book.append(pdfPages, pf, pdfFile.getNumPages());
							pjob.setPageable(book);
							
							// Cancelling the system print dialog leaves this dialog open.
							if (pjob.printDialog()) {
								pjob.print();
								closeDialog();
							}
						}
						catch (Exception exception) {
							exception.printStackTrace();
							new ErrorDialog("Printing Error. Code 2897");
						}
						break;
				}
			}
		});
	}

	/**
	 * Configures the print dialog for a given situation (i.e., activates and
	 * deactivates the correct printing trees and opens the correct panels).
	 * 
	 * @param selectedItems The items to print, or null to print everything.
	 * @param elementIndex Passes the same value to the PrintDialog instance's elementIndex.
	 * @param createFormattedList Not used.
	 */
	public void configure(List<Resource> selectedItems, int elementIndex, boolean createFormattedList) {
		this.selectedItems = selectedItems;
		this.elementIndex = elementIndex;
		// FORMAT_TEXT and -1 leave the title and button text unchanged.
		switch (this.format) {
			case FORMAT_PDF:
				setTitle(Messages.getString("PdfErstellen"));
				this.generateButton.setText(Messages.getString("PdfErstellen"));
				break;
			case FORMAT_RTF:
				setTitle(Messages.getString("RtfErstellen"));
				this.generateButton.setText(Messages.getString("RtfErstellen"));
				break;
			case FORMAT_CLIPBOARD:
				setTitle(Messages.getString("ExportInDieZwischenablage"));
				this.generateButton.setText(Messages.getString("ExportInDieZwischenablage"));
				break;
			case FORMAT_PRINT:
				this.generateButton.setText(Messages.getString("Drucken"));
				setTitle(Messages.getString("Drucken"));
				break;
		}
		
		// Element mode means selectedItems is non-null. The plan and disposition tabs need full
		// mode, excerpts need PDF or print, and the calendar needs both.
		boolean isPdfMode = this.format == FORMAT_PRINT || this.format == FORMAT_PDF; 
		boolean isNotElementMode = (this.selectedItems == null); 
		this.deleteButton.setVisible(!isNotElementMode);
		
		this.tabs.setEnabledAt(0, isNotElementMode);
		this.tabs.setEnabledAt(2, isPdfMode);
		this.tabs.setEnabledAt(3, isNotElementMode && isPdfMode);
		this.tabs.setEnabledAt(4, isNotElementMode);

		this.planTab.tabbedPane.setEnabledAt(1, isPdfMode);
		this.listsTab.tabbedPane.setEnabledAt(0, this.elementIndex >= 0 || isNotElementMode);
		// elementIndex -1 enables the location list, 0 or above enables the legend, and full mode
		// enables both.
		this.listsTab.tabbedPane.setEnabledAt(3, this.elementIndex == -1 || isNotElementMode);
		this.excerptTab.tabbedPane.setEnabledAt(0, isNotElementMode);
		
		if (this.selectedItems != null)
		    this.tabs.setSelectedIndex(1);
		
		// Show info label?
		this.infoLabel.setVisible(!isNotElementMode);
		// Fallbacks must point at tabs that are always enabled. Lists subtab 1 and excerpts subtab
		// 1 are never disabled above.
		if (!this.tabs.isEnabledAt(this.tabs.getSelectedIndex()))	this.tabs.setSelectedIndex(0);
		if (!this.planTab.tabbedPane.isEnabledAt(this.planTab.tabbedPane.getSelectedIndex()))	this.planTab.tabbedPane.setSelectedIndex(0);
		if (!this.listsTab.tabbedPane.isEnabledAt(this.listsTab.tabbedPane.getSelectedIndex()))	this.listsTab.tabbedPane.setSelectedIndex(1);
		if (!this.excerptTab.tabbedPane.isEnabledAt(this.excerptTab.tabbedPane.getSelectedIndex()))	this.excerptTab.tabbedPane.setSelectedIndex(1);
		
		Component component = this.tabs.getSelectedComponent();
		if (component instanceof TabbedPrintPanel) { 
			this.currentPanel = (PrintPanel)((TabbedPrintPanel)component).tabbedPane.getSelectedComponent();
		} 
		else {
			this.currentPanel = (PrintPanel)component;
		} 

		// No selected component leaves currentPanel null, so the first tab's settings are used.
		if (this.currentPanel == null)
			this.currentPanel = ((ReportHost)this.tabs.getComponentAt(0)).getPrintSettings();
		
		// Every panel gets the format, not only the visible one, so switching tabs later shows
		// panels already set up.
		for (int i = 0; i < this.tabs.getTabCount(); i++) {
		    component = this.tabs.getComponentAt(i);
		    if (component instanceof TabbedPrintPanel) {
		    	TabbedPrintPanel tpp = (TabbedPrintPanel)component;
		        for (int j = 0; j < tpp.tabbedPane.getTabCount(); j++) 
		        	((PrintPanel)tpp.tabbedPane.getComponentAt(j)).setIndex(this.format); 
		    } 
		    else if (component != null) {
		    	((PrintPanel)component).setIndex(PrintDialog.this.format);
		    } 
		}
	    
	    pack();
	}

	/**
	 * Closes the dialog and sets the modified flag of the application.
	 */
	public void closeDialog() {
		// The dialog is hidden rather than disposed.
		Telmelia.mainWindow.markModified();
		dialog.setVisible(false);
		// These are static, so the choice outlives this instance. lastSubTabIndex keeps its old
		// value when the selected tab has no subtabs.
		lastTabIndex = tabs.getSelectedIndex();
		if (tabs.getComponentAt(lastTabIndex) instanceof TabbedPrintPanel) {
			lastSubTabIndex = ((TabbedPrintPanel)tabs.getComponentAt(lastTabIndex)).tabbedPane.getSelectedIndex();		    
		}
	}
	
	/**
	 * Supplies the current panel's RTF output to the clipboard.
	 */
	class ClipboardTransferable implements Transferable {
		/**
		 * Renders afresh on every request. On failure, and for any other flavor, it returns null.
		 */
		public Object getTransferData(DataFlavor flavor) {
			if (flavor.equals(PrintDialog.this.rtfFlavor)) {
				try {
					return new ByteArrayInputStream(PrintDialog.this.currentPanel.renderPdf(PrintDialog.FORMAT_RTF, false).array());
				}
				catch (Exception e) {
					new ErrorDialog(Messages.getString("FehlerInDerZwischenablage") + " (Code 1298)");
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { PrintDialog.this.rtfFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return flavor.equals(PrintDialog.this.rtfFlavor);
		}
	}

}
