/*
 * Resolves message keys from the open document's customized strings, falling back to
 * LocalizedFormats.localize, and reports errors both in an ErrorDialog and on the console.
 */
package com.telmelia;

import com.telmelia.support.ErrorDialog;
import com.soltetix.DefaultMessageHandler;

/**
 * MessageHandler that prefers the strings stored in the current document
 */
public class LocalStrings extends DefaultMessageHandler {
  
  @Override
  public void reportError(String msg, Exception e) {
    new ErrorDialog(msg + e.toString());
    System.out.println(msg);
    e.printStackTrace();
  }
  
  @Override
  public String getString(String string) {
    // With no document open, or a key that is not customized, the localized bundle answers.
    if (AppState.document != null && AppState.document.projectInfos.getCustomizedStrings().containsKey(string))
      return (String)AppState.document.projectInfos.getCustomizedStrings().get(string);
    else
      return LocalizedFormats.localize(string);
  }

  @Override
  public boolean isActive() {
    return false;
  }
}
