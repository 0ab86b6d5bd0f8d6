/*
 * Wraps a COM dispatch object that holds a date and time as calendar fields and a UTC field, each
 * paired with a flag saying whether it is specified, plus an interval flag and the whole value as
 * text. Every accessor goes through DispatchPtr's late-bound get, put or invokeN by name, so each
 * call reaches the COM object and a wrong name fails only at run time. The static iid and
 * IID_TOKEN register this class as the proxy for that interface once, when the class loads; the
 * constructors bind to a new COM object by ProgID or class ID, or take an existing pointer.
 */
package com.telmelia.wmi;

import java.util.Date;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemDateTime extends DispatchPtr {

  /**
   * Interface ID requested when the proxy binds by ProgID or class ID.
   */
  public final static GUID iid = new GUID("{5e97458a-cf77-11d3-B38F-00105A1F473A}");
  /**
   * The token returned by registration is what getIIDToken reports for this proxy.
   */
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemDateTime.class);

  /**
   * Leaves the proxy without a COM object so a pointer can be moved in later, as the sibling
   * wrappers do with stealUnknown.
   */
  public WbemDateTime() {}

  public WbemDateTime(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemDateTime(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemDateTime(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  /**
   * Reads the whole value as one string; a result of any other type throws ClassCastException.
   */
  public String getValue() throws COMException {
    return (String)get("Value");
  }

  public void setValue(String value) throws COMException {
    put("Value", value);
  }

  /**
   * Each int getter unboxes an Integer, so a null property value throws NullPointerException and
   * another type throws ClassCastException.
   */
  public int getYear() throws COMException {
    return ((Integer)get("Year")).intValue();
  }

  public void setYear(int year) throws COMException {
    put("Year", year);
  }

  /**
   * Each Specified flag belongs to the field above it and is unboxed from Boolean the same way.
   */
  public boolean isYearSpecified() throws COMException {
    return ((Boolean)get("YearSpecified")).booleanValue();
  }

  public void setYearSpecified(boolean yearSpecified) throws COMException {
    put("YearSpecified", yearSpecified);
  }

  public int getMonth() throws COMException {
    return ((Integer)get("Month")).intValue();
  }

  public void setMonth(int month) throws COMException {
    put("Month", month);
  }

  public boolean isMonthSpecified() throws COMException {
    return ((Boolean)get("MonthSpecified")).booleanValue();
  }

  public void setMonthSpecified(boolean monthSpecified) throws COMException {
    put("MonthSpecified", monthSpecified);
  }

  public int getDay() throws COMException {
    return ((Integer)get("Day")).intValue();
  }

  public void setDay(int day) throws COMException {
    put("Day", day);
  }

  public boolean isDaySpecified() throws COMException {
    return ((Boolean)get("DaySpecified")).booleanValue();
  }

  public void setDaySpecified(boolean daySpecified) throws COMException {
    put("DaySpecified", daySpecified);
  }

  public int getHours() throws COMException {
    return ((Integer)get("Hours")).intValue();
  }

  public void setHours(int hours) throws COMException {
    put("Hours", hours);
  }

  public boolean isHoursSpecified() throws COMException {
    return ((Boolean)get("HoursSpecified")).booleanValue();
  }

  public void setHoursSpecified(boolean hoursSpecified) throws COMException {
    put("HoursSpecified", hoursSpecified);
  }

  public int getMinutes() throws COMException {
    return ((Integer)get("Minutes")).intValue();
  }

  public void setMinutes(int minutes) throws COMException {
    put("Minutes", minutes);
  }

  public boolean isMinutesSpecified() throws COMException {
    return ((Boolean)get("MinutesSpecified")).booleanValue();
  }

  public void setMinutesSpecified(boolean minutesSpecified) throws COMException {
    put("MinutesSpecified", minutesSpecified);
  }

  public int getSeconds() throws COMException {
    return ((Integer)get("Seconds")).intValue();
  }

  public void setSeconds(int seconds) throws COMException {
    put("Seconds", seconds);
  }

  public boolean isSecondsSpecified() throws COMException {
    return ((Boolean)get("SecondsSpecified")).booleanValue();
  }

  public void setSecondsSpecified(boolean secondsSpecified) throws COMException {
    put("SecondsSpecified", secondsSpecified);
  }

  public int getMicroseconds() throws COMException {
    return ((Integer)get("Microseconds")).intValue();
  }

  public void setMicroseconds(int microseconds) throws COMException {
    put("Microseconds", microseconds);
  }

  public boolean isMicrosecondsSpecified() throws COMException {
    return ((Boolean)get("MicrosecondsSpecified")).booleanValue();
  }

  public void setMicrosecondsSpecified(boolean microsecondsSpecified) throws COMException {
    put("MicrosecondsSpecified", microsecondsSpecified);
  }

  /**
   * UTC is an int like the calendar fields and has its own Specified flag.
   */
  public int getUTC() throws COMException {
    return ((Integer)get("UTC")).intValue();
  }

  public void setUTC(int utc) throws COMException {
    put("UTC", utc);
  }

  public boolean isUTCSpecified() throws COMException {
    return ((Boolean)get("UTCSpecified")).booleanValue();
  }

  public void setUTCSpecified(boolean utcSpecified) throws COMException {
    put("UTCSpecified", utcSpecified);
  }

  public boolean isInterval() throws COMException {
    return ((Boolean)get("IsInterval")).booleanValue();
  }

  /**
   * Despite the parameter name, this writes the IsInterval flag itself.
   */
  public void setInterval(boolean intervalSpecified) throws COMException {
    put("IsInterval", intervalSpecified);
  }

  // not backed by a COM call; always yields null
  public java.util.Date getVarDate(boolean converted) throws COMException {
    return null;
  }

  /**
   * Boxes the flag so both arguments fit the Object array that invokeN takes.
   */
  public void setVarDate(java.util.Date dt, boolean converted) throws COMException {
    invokeN("SetVarDate", new Object[] { dt, new Boolean(converted) });
  }

  /**
   * The file time comes back cast to String, and setFileTime takes it back in the same form.
   */
  public String getFileTime(boolean converted) throws COMException {
    return (String)invokeN("GetFileTime", new Object[] { new Boolean(converted) });
  }

  public void setFileTime(String time, boolean converted) throws COMException {
    invokeN("SetFileTime", new Object[] { time, new Boolean(converted) });
  }
}
