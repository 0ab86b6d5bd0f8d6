/*
 * A GregorianCalendar with addDays, which returns a shifted copy and leaves this calendar
 * unchanged, and gleicht, which compares only year, month and day.
 */
package com.telmelia.filereader3;

import java.util.GregorianCalendar;

public class CKalender extends GregorianCalendar
{ public CKalender addDays(int i)
  { CKalender result = new CKalender();
    result.setTime(getTime());
    result.add(DAY_OF_MONTH, i);
    return result;
  }
  
  public boolean gleicht(CKalender eingabe)
  { return (get(MONTH) == eingabe.get(MONTH) && get(YEAR) == eingabe.get(YEAR) && get(DAY_OF_MONTH) == eingabe.get(DAY_OF_MONTH));
  }
}
