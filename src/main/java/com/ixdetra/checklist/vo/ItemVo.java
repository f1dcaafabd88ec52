/*
 * Holds one checklist item for the widget rows, plus the title and repeat type of its checklist,
 * so that a click can save them as the selection without another lookup.
 */
package com.ixdetra.checklist.vo;

public class ItemVo implements ObjectVo {

    public int mainId;
    public String mainTitle;
    public String mainRepeat;

    public int id;
    public int sort;
    public String name;
    public boolean isCheck;

    /**
     * Set only by the boolean constructor; every other constructor leaves it false.
     */
    public boolean canEdit;

    /**
     * The defaults are -1 for both ids, sort 0, unchecked, and a null name, with mainTitle and
     * mainRepeat left null.
     */
    public ItemVo(){
        this.canEdit = false;
        this.mainId = -1;
        this.id = -1;
        this.sort = 0;
        this.name = null;
        this.isCheck = false;
    }

    /**
     * Leaves mainTitle and mainRepeat null, so the click extras built from such an item carry a
     * null title and repeat.
     */
    public ItemVo(int mainId, int id, int sort, String name, boolean isCheck){
        this.canEdit = false;
        this.mainId = mainId;
        this.id = id;
        this.sort = sort;
        this.name = name;
        this.isCheck = isCheck;
    }

    public ItemVo(int mainId, String mainTitle, String mainRepeat
            , int id, int sort, String name, boolean isCheck){
        this.canEdit = false;
        this.mainId = mainId;
        this.mainTitle = mainTitle;
        this.mainRepeat = mainRepeat;
        this.id = id;
        this.sort = sort;
        this.name = name;
        this.isCheck = isCheck;
    }

    public ItemVo(boolean canEdit){
        this();
        this.canEdit = canEdit;
    }
}
