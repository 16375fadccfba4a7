/*
 * Record of a numeric id, a name, imgRes and four more ints ir0 to ir3, all set only by the
 * constructor and read through getters. The fields are package-private, so other code in the same
 * package can still change them directly.
 */
package com.zendavan.iperiodfree.objects;

public class SymptomType {
    int imgRes, nid, ir0, ir1, ir2, ir3;
    String name;

    public SymptomType(int _nid, String _name, int _imgRes, int _ir0, int _ir1, int _ir2, int _ir3){
        nid = _nid;
        name = _name;
        imgRes = _imgRes;
        ir0 = _ir0;
        ir1 = _ir1;
        ir2 = _ir2;
        ir3 = _ir3;
    }

    public String getName(){return name;}
    public int getNid(){return nid;}
    public int getImgRes(){return imgRes;}

    public int getIr0() {
        return ir0;
    }

    public int getIr1() {
        return ir1;
    }

    public int getIr2() {
        return ir2;
    }

    public int getIr3() {
        return ir3;
    }
}
