/*
 * Holds the print settings for a breakdown printout: items per page as a grid, chronological
 * order, and one flag per column, with defaults set in the constructor. forStyle builds named
 * presets on top of those defaults. toXml and loadSettings write and read the settings as an XML
 * element named Breakdown, and loading first builds the defaults and then applies fromXml.
 */
package com.telmelia.print;

import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import com.soltetix.Messages;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

public class BreakdownSettings extends PrintItem implements Serializable
{
	public static enum BreakdownStyle
	{
		STYLE_NORMAL,
		STYLE_CARDS
	}

	@XmlName("ColumnsPerPage")
	private int ColumnsPerPage;
	@XmlName("RowsPerPage")
	private int RowsPerPage;
	@XmlName("ChronologicalOrder")
	private boolean ChronologicalOrder;
	
	/**
	 * Indexed by column number 0 to 21, and isColumnFlag and setColumnFlag use the index as given.
	 */
	private boolean[] columnFlags;
	public BreakdownSettings(String name)
	{
		super(name);
		ColumnsPerPage=1;
		RowsPerPage=1;
		ChronologicalOrder=true;
		columnFlags=new boolean[22];
		// Categories 0 to 13 all print their id except 13, and only category 1 prints a count;
		// category and name printing are on for each of them.
		for (int t=0;t<14;t++)
		{
			getCategory(t).setPrintId(t!=13);
			getCategory(t).setPrintCount(t==1);
			getCategory(t).setPrintCategory(true);
			getCategory(t).setPrintName(true);
		}
		setColumnPrinted(20,false);
		// Of columns 6 to 21, only 8 and 9 start flagged; indices 0 to 5 keep Java's default of
		// false.
		for (int s=6;s<22;s++)
			columnFlags[s]=(s>=8&&s<=9);
		setShootingScheduleLayout(ScheduleLayout.createDefault());
	}
	public static BreakdownSettings forStyle(BreakdownStyle style)
	{
		BreakdownSettings s=new BreakdownSettings(""); //$NON-NLS-1$
		switch (style)
		{
			case STYLE_NORMAL:
			{
				s.setName(Messages.getString("BilderauszuegeStyle1")); //$NON-NLS-1$
			};break;
			
			case STYLE_CARDS:
			{
				s.setName(Messages.getString("BilderauszuegeStyle2"));  //$NON-NLS-1$
				// The cards style puts a 2 by 2 grid on each page, so four items per page, on a
				// non-portrait page.
				s.setRowsPerPage(2);
				s.setColumnsPerPage(2);
				s.setPortrait(false);
			};break;
		}
		return s;
	}
	@Override
	public Element toXml()
	{
		Element e=super.toXml();
		e.setName("Breakdown"); //$NON-NLS-1$
		return e;
	}
	public static PrintSettings loadSettings(Element e,int version)
	{		
		// Defaults come first, so any value that fromXml leaves unset keeps its constructor value.
		BreakdownSettings s=new BreakdownSettings(""); //$NON-NLS-1$
		s.fromXml(e,version);
		return s;
		
	}
	public int getColumnsPerPage()
	{
		return ColumnsPerPage;
	}
	public void setColumnsPerPage(int columnspp)
	{
		this.ColumnsPerPage=columnspp;
	}
	public int getRowsPerPage()
	{
		return RowsPerPage;
	}
	public void setRowsPerPage(int rowspp)
	{
		this.RowsPerPage=rowspp;
	}
	public boolean isChronologicalOrder()
	{
		return ChronologicalOrder;
	}
	public void setChronologicalOrder(boolean chronologicalorder)
	{
		this.ChronologicalOrder=chronologicalorder;
	}
	public boolean isColumnFlag(int col)
	{
		return columnFlags[col];
	}
	public void setColumnFlag(int col,boolean value)
	{
		this.columnFlags[col]=value;
	}
}
