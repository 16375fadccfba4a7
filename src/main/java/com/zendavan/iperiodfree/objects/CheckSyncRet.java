/*
 * Holds a backup's timestamp, record count and flags; the defaults are null, -1 and 0.
 */
package com.zendavan.iperiodfree.objects;

public class CheckSyncRet {
    public String backupTimestamp = null;
    public int backupRecs = -1;
    public int backupFlags = 0;
}
