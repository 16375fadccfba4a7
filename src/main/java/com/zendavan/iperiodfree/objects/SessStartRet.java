/*
 * Mutable public-field holder grouping an integer command, popup title, message, button label and
 * link, and backup flags, record count and timestamp.
 */
package com.zendavan.iperiodfree.objects;

public class SessStartRet {
    public int masterCmdInt = 0;
    public String popupMsg, popupButtonLbl, popupButtonLink;
    public String popupTitle = null;
    public int backupFlags, backupRecs;
    public String backupTimestamp = null;
}
