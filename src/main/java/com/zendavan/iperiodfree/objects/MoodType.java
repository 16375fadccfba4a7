/*
 * Holds one mood's id, name, image resource and the index that PeriodEntry's mood getters and
 * setters use; only the getters are public.
 */
package com.zendavan.iperiodfree.objects;

public class MoodType {
    int nid;
    String name;
    int imgRes;
    int dbInd;

    public MoodType(int _nid, String _name, int _imgRes, int _dbInd) {
        nid = _nid;
        name = _name;
        imgRes = _imgRes;
        dbInd  = _dbInd;
    }

    public String getName() {
        return name;
    }
    public int getNid() {
        return nid;
    }

    public int getImgRes() {
        return imgRes;
    }
    public int getDbInd() {
        return dbInd;
    }
}
