package com.ixdetra.checklist.vo;

/**
 * Has no fields. In the widget it is the first row of a checklist, and clicking it clears the
 * saved selection.
 */
public class FolderVo implements ObjectVo {

    /* 체크리스트(피드) 목록 화면으로 돌아가는 버튼*/
}
