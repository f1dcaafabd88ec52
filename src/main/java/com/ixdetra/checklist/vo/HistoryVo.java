/*
 * Holds a name together with a list of check states that starts out empty.
 */
package com.ixdetra.checklist.vo;

import java.util.ArrayList;

public class HistoryVo implements ObjectVo {


    public String name;
    public ArrayList<Boolean> checkList;


    public HistoryVo(String name){

        this.name = name;
        this.checkList = new ArrayList<Boolean>();
    }
}
