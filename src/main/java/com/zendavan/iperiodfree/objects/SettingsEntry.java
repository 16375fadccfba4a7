/*
 * Holds two text labels, an image name and an integer action for one entry; setVal replaces all
 * four at once.
 */
package com.zendavan.iperiodfree.objects;

public class SettingsEntry {
    public String major, minor, imgName;
    public int action;
    public SettingsEntry(){
        major = minor = imgName = null;
        // -1 marks an entry whose action has not been set.
        action = -1;
    }

    public void setVal(String _major, String _minor, String _imgName, int _action){
        major = _major;
        minor = _minor;
        imgName = _imgName;
        action = _action;
    }
}
