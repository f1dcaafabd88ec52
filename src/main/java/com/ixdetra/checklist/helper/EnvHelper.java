/*
 * Repeat-type strings stored with checklists; the widget compares against them to pick badge
 * labels and reset rules.
 */
package com.ixdetra.checklist.helper;

public class EnvHelper {

    //자주쓰이는 상수
    public static final String REPEAT_NO = "NO_REPEAT";
    public static final String REPEAT_DAILY = "DAILY";
    public static final String REPEAT_WEEKLY = "WEEKLY";
    public static final String REPEAT_MONTHLY = "MONTHLY";

}
