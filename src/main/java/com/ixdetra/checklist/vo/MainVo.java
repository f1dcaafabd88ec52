/*
 * Holds one checklist header: its id, a repeat type compared against the EnvHelper constants, its
 * title and its creation text.
 */
package com.ixdetra.checklist.vo;

public class MainVo implements ObjectVo {

    public int id;
    public String repeat; //반복타입 없음/매일/매주/매달
    public String title; //제목
    public String created; //최초생성일

    public MainVo(int id, String repeat, String title, String created){

        this.id = id;
        this.repeat = repeat;
        this.title = title;
        this.created = created;

    }

}
