/*
 * Lets an item hold and report a selected flag; constants give a -1 position sentinel and two mode
 * bit values.
 */
package com.lanrilia.hhgtchinachessthree.bean;

public interface ISelectable {
    int INVALID_POSITION = -1;
    int SELECT_MODE_SINGLE = 0x01;
    int SELECT_MODE_MULTI = 0x02;



    void setSelected (boolean select);
    boolean isSelected ();
}
