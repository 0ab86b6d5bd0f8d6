/*
 * Callback that SettingsDialog runs on each Telmelia.localeListeners entry after a locale switch.
 */
package com.telmelia.ui;

public  interface Refreshable {
  void refresh();
}
